/*
 * Lets the user request a bookable resource by loading the resource named by the intent's
 * resource_id extra, showing its details and picture, and collecting party size, notes, caddie
 * choice, response type and a date and time. The date and time dialogs each change part of the
 * shared timePicked value and write its formatted text into dateText. The request button runs
 * makeRequest, which checks party size, that a date was chosen and, through validateTime and
 * isDateBetween, the resource's lead days and daily hours before sending the request. The resource
 * arrives through a callback, so setupUI and validation rely on that callback having run.
 */
package com.tordeno.android.golfer.resource;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.resource.models.Resource;
import com.tordeno.android.golfer.resource.models.ResourceDay;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.ProgressDialogActivity;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Interval;

public class ResourceRequestActivity extends ProgressDialogActivity {

	private String TAG = "ResourceRequestActivity";

	Button makeReqBtn;
	View caddieView;
	Switch caddieSwitch;
	TextView title;
	EditText numInParty;
	EditText notes;
	/**
	 * Set by the getResourceForId callback and null until then; setupUI, validateTime and
	 * makeRequest all read it.
	 */
	Resource resource;
	TextView details;
	TextView dateText;
	Button dateBtn;
	Button timeBtn;
	/**
	 * Starts at the moment onCreate runs; the date dialog replaces only its year, month and day
	 * and the time dialog only its hour and minute, so the seconds from that moment carry through.
	 */
	Date timePicked;
	Spinner responseSpinner;
	ImageView resourceImageView;
	ProgressBar progressBar;


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Resource.getResourceForId(getIntent().getExtras().getString("resource_id"),
				ResourceRequestActivity.this, new Resource.GetResourceCallback() {
					@Override
					public void callback(Resource _resource) {
						resource = _resource;
						if(Common.isStringValid(resource.resourceType) && !resource.resourceType.contentEquals("GOLF")){
							caddieView.setVisibility(View.GONE);
						}
						setupUI();
					}
				});
		
		setContentView(R.layout.activity_resource_request);

		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		caddieView = findViewById(R.id.caddie);
		caddieSwitch = (Switch)findViewById(R.id.caddie_switch);
		dateText = (TextView)findViewById(R.id.date_text);
		Calendar calendar = Calendar.getInstance();
		timePicked = calendar.getTime();
		title= (TextView)findViewById(R.id.titleText);
		title.setText(getIntent().getExtras().getString("title"));
		numInParty = (EditText)findViewById(R.id.num_text);
		notes = (EditText)findViewById(R.id.notes_text);
		details = (TextView)findViewById(R.id.details_text);
		resourceImageView = (ImageView)findViewById(R.id.resource_image);
		dateBtn=(Button)findViewById(R.id.date_button);
		dateBtn.setOnClickListener(dateBtnClicked);

		timeBtn=(Button)findViewById(R.id.time_button);
		timeBtn.setOnClickListener(timeBtnClicked);

		responseSpinner=(Spinner)findViewById(R.id.response_type_btn);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
				R.array.response_array, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		responseSpinner.setAdapter(adapter);

		progressBar = findViewById(R.id.request_progress);
		// Shown from the start and hidden by setupUI once the resource has loaded.
		progressBar.setVisibility(View.VISIBLE);

		makeReqBtn=(Button)findViewById(R.id.request_btn);
		makeReqBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hides the keyboard if it was opened implicitly before the request starts.
				InputMethodManager imm = (InputMethodManager) ResourceRequestActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
				progressBar.setVisibility(View.VISIBLE);
				makeRequest();

			}
		});

		Resource.getResourceForId(getIntent().getExtras().getString("resource_id"),
				ResourceRequestActivity.this, new Resource.GetResourceCallback() {
					@Override
					public void callback(Resource _resource) {
						resource = _resource;
						// Caddies only apply to golf: a valid resourceType other than GOLF hides
						// the caddie row, while a missing type leaves it shown.
						if(Common.isStringValid(resource.resourceType) && !resource.resourceType.contentEquals("GOLF")){
							caddieView.setVisibility(View.GONE);
						}
						setupUI();
					}
				});
	}

	/**
	 * Fills the views from the loaded resource and ends the loading state; the user profile icon
	 * serves as Picasso's placeholder and error image, and is set directly when no picture path is
	 * valid.
	 */
	void setupUI(){
		details.setText(resource.resourceDetails);
		if(Common.isStringValid(resource.resourceNotesPlaceholder)) {
			notes.setHint(resource.resourceNotesPlaceholder);
		}
		title.setText(resource.resourceName);
		progressBar.setVisibility(View.INVISIBLE);

		Log.d(TAG, "picture path: " + resource.picturePath);
		if(Common.isStringValid(resource.picturePath)) {
			Log.d(TAG, "Calling Picasso for resource picture...");
			Picasso.get()
				.load(resource.picturePath)
				.placeholder(R.drawable.user_profile_icon)
				.error(R.drawable.user_profile_icon)
				.into(resourceImageView);
		}
		else{
			resourceImageView.setImageResource(R.drawable.user_profile_icon);
		}
	}


	View.OnClickListener dateBtnClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			final View someView;
			final AlertDialog alertDialog;

			someView = View.inflate(ResourceRequestActivity.this, R.layout.date_picker, null);
			alertDialog = new AlertDialog.Builder(ResourceRequestActivity.this).create();

			someView.findViewById(R.id.date_time_set).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					DatePicker dp = (DatePicker) someView.findViewById(R.id.date_picker);
					dp.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {


						}
					});
					// Keeps the current hour and minute and swaps in the picked day, so 14:20 on
					// one day becomes 14:20 on the chosen day.
					final Calendar calendar = new GregorianCalendar();
					calendar.setTime(timePicked);


					calendar.set(Calendar.YEAR, dp.getYear());
					calendar.set(Calendar.MONTH, dp.getMonth());
					calendar.set(Calendar.DAY_OF_MONTH, dp.getDayOfMonth());
					timePicked = calendar.getTime();

					// dateText holds this formatted string, which makeRequest both checks for
					// emptiness and sends as the request time.
					SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy, hh:mm a");
					dateText.setText(sdf.format(timePicked));

					alertDialog.dismiss();
				}
			});

			alertDialog.setView(someView);
			alertDialog.show();
		}
	};

	View.OnClickListener timeBtnClicked = new View.OnClickListener() {

		public void onClick(View v) {
			final View someView;
			final AlertDialog alertDialog;

			someView = View.inflate(ResourceRequestActivity.this, R.layout.time_picker, null);
			alertDialog = new AlertDialog.Builder(ResourceRequestActivity.this).create();

			someView.findViewById(R.id.date_time_set).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					TimePicker tp = (TimePicker) someView.findViewById(R.id.time_picker);
					Calendar calendar = new GregorianCalendar();
					calendar.setTime(timePicked);

					// HOUR_OF_DAY takes the picker's 0 to 23 hour, so a 2 PM pick sets 14 while
					// the day stays as before.
					calendar.set(Calendar.HOUR_OF_DAY, tp.getCurrentHour());
					calendar.set(Calendar.MINUTE, tp.getCurrentMinute());

					timePicked = calendar.getTime();

					SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy, hh:mm a");
					dateText.setText(sdf.format(timePicked));
					alertDialog.dismiss();
				}

			});

			alertDialog.setView(someView);
			alertDialog.show();

		}
	};

	/**
	 * Checks timePicked against the loaded resource, shows an alert for the first rule it breaks
	 * and returns false, otherwise returns true.
	 */
	Boolean validateTime(){
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(timePicked);

		DateTime dateNow = DateTime.now();
		DateTime datePicked = new DateTime(timePicked);
		// Calendar numbers Sunday as 1 through Saturday as 7, and each ResourceDay.dayNum is
		// compared with that value.
		int currentDay = calendar.get(Calendar.DAY_OF_WEEK);


		// Whole calendar days from today to the picked day, ignoring times of day: with
		// minLeadDays 2, picking tomorrow gives 1 and is rejected, while the day after gives 2 and
		// passes.
		int advancedDays = Days.daysBetween(dateNow.withTimeAtStartOfDay(), datePicked.withTimeAtStartOfDay()).getDays();

		if(advancedDays < resource.minLeadDays){
			Common.showAlertDialog(ResourceRequestActivity.this, "Alert", "Time needs to be at least "+resource.minLeadDays+" day(s) out. Please choose another day.", getString(R.string.ok), null, null);
			return false;
		}
		// A day with no matching entry passes; a matching inactive entry rejects, and a matching
		// active one must contain the picked time of day.
		for (ResourceDay day : resource.resourceDays)
		{

			if (!day.active && day.dayNum == currentDay)
			{
				Common.showAlertDialog(ResourceRequestActivity.this, "Alert", "Chosen day is not available. Please choose another day.", getString(R.string.ok), null, null);

				return false;
			}

			if (day.dayNum == currentDay)
			{

				if(!isDateBetween(timePicked, day.startTime, day.stopTime))
				{
					Common.showAlertDialog(ResourceRequestActivity.this, "Alert", "Chosen time is outside normal operating hours. Please choose another time.", getString(R.string.ok), null, null);
					return false;
				}
			}

		}
		return true;
	}

	Boolean isDateBetween(Date date, String start, String end)
	{

		// Formatting and reparsing as HH:mm drops the date so all three values share one day and
		// only clock times are compared; a start or end string that fails to parse makes the check
		// fail.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		String dateToCompare = sdf.format(date);
		DateTime compareDate = null;
		DateTime startDate = null;
		DateTime endDate = null;
		try {
			compareDate = new DateTime(sdf.parse(dateToCompare));
			startDate = new DateTime(sdf.parse(start));
			endDate = new DateTime(sdf.parse(end));
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
		// A Joda Interval includes its start but excludes its end, so a pick exactly at stopTime
		// fails. An end earlier than the start is taken as hours running past midnight.
		if (endDate.isBefore(startDate)) {
			// With 22:00 to 02:00, 23:30 passes as not before the start, 01:00 passes as before
			// the end, and 12:00 fails both.
			return !compareDate.isBefore(startDate) || compareDate.isBefore(endDate);
		}
		Interval interval = new Interval(startDate, endDate);
		return interval.contains(compareDate);

	}



	/**
	 * Disables the button and then checks, in order, party size, that a date or time was picked,
	 * and validateTime; each failure hides the progress bar and re-enables the button so the user
	 * can retry.
	 */
	void makeRequest() {

		makeReqBtn.setEnabled(false);
		if( numInParty.getText().toString().length() == 0 || Integer.parseInt(numInParty.getText().toString()) < 1 )
		{
			progressBar.setVisibility(View.GONE);
			Common.showAlertDialog(ResourceRequestActivity.this, "Alert", "We need the number of people in your party to make a reservation request.", getString(R.string.ok), null, null);
			makeReqBtn.setEnabled(true);
			return;
		}


		// dateText stays empty until one of the picker dialogs is confirmed, so this stops a
		// request that still has the untouched default time.
		if(dateText.getText().toString().length()==0){
			progressBar.setVisibility(View.GONE);
			Common.showAlertDialog(ResourceRequestActivity.this, "Alert", "We need the date and time to make a resource request.", getString(R.string.ok), null, null);
			makeReqBtn.setEnabled(true);

			return;
		}

		if(!validateTime()){
			progressBar.setVisibility(View.GONE);
			makeReqBtn.setEnabled(true);
			return;
		}

		// Sends the displayed date text rather than timePicked itself, together with the raw party
		// size text and the spinner's current label.
		Resource.requestResourceWithSize(ResourceRequestActivity.this, numInParty.getText().toString(), resource.resourceType,
				caddieSwitch.isChecked(), notes.getText().toString(), resource.resourceID,
				dateText.getText().toString(),
				responseSpinner.getSelectedItem().toString(),
				new Resource.RequestResourceCallback() {
					@Override
					public void callback(String error) {
						// A null error means success; in both cases the activity closes once the
						// alert is acknowledged.
						if(error == null) {
							progressBar.setVisibility(View.GONE);
							Common.showAlertDialog(ResourceRequestActivity.this, "Message", "Request Received. We will send a confirmation shortly", getString(R.string.ok), () -> ResourceRequestActivity.this.finish(), null);
						}
						else{
							progressBar.setVisibility(View.GONE);
							Common.showAlertDialog(ResourceRequestActivity.this, "Alert", "Error Processing request. Please try again", getString(R.string.ok), () -> ResourceRequestActivity.this.finish(), null);
						}
					}
				}
		);
	}

}
