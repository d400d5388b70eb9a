/*
 * Shows a list of spa locations as cards, each of which can expand to reveal a description,
 * contact info and opening hours. Expansion state lives in showMoreSet, keyed by adapter position.
 * A tap on the top labels adds the position, a tap on the show-less row removes it, and each
 * change calls notifyItemChanged so that bind runs again and toggles the sections. Any other
 * click, on the card itself or on the select button, goes to the listener together with the
 * position. refresh swaps in new data and redraws every row but leaves showMoreSet untouched, so
 * expanded state stays tied to positions rather than to particular locations.
 */
package com.tordeno.android.golfer.resortsuite.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteSpaLocation;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteSpaLocations;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.widget.CustomTextView;
import com.squareup.picasso.Picasso;

import java.util.HashSet;

public class ResortSuiteSpaLocationsAdapter extends RecyclerView.Adapter<ResortSuiteSpaLocationsAdapter.ViewHolder> {

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// Inflates with the adapter's own context instead of the parent's. The layout is then
		// attached to viewGroup's layout params without being added to it.
		LayoutInflater inflater = LayoutInflater.from(context);
		return new ViewHolder(inflater.inflate(R.layout.resort_suite_spa_location_list_item, viewGroup, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int position) {
		ResortSuiteSpaLocation spaLocation = spaLocations.spaLocations.get(position);
		viewHolder.bind(spaLocation);
	}

	@Override
	public int getItemCount() {
		// Reads the nested list directly, so both the wrapper object and its spaLocations list
		// must be non-null whenever the RecyclerView asks for a count.
		return spaLocations.spaLocations.size();
	}

	/**
	 * The clicked View is passed along so that a receiver can tell a tap on the select button from
	 * a tap on the whole card.
	 */
	public interface ResortSuiteSpaLocationsListener {
		void onSpaLocationClicked(View view, int position);
	}

	private Context context;
	private ResortSuiteSpaLocations spaLocations;
	private ResortSuiteSpaLocationsListener listener;
	/**
	 * Holds the adapter positions of the cards that are currently expanded. It is only changed in
	 * onClick and read in bind.
	 */
	private HashSet<Integer> showMoreSet;

	public ResortSuiteSpaLocationsAdapter(Context context, ResortSuiteSpaLocations spaLocations, ResortSuiteSpaLocationsListener listener) {
		this.context = context;
		this.spaLocations = spaLocations;
		this.listener = listener;
		this.showMoreSet = new HashSet<>();
	}

	/**
	 * The holder itself is the click listener for the top labels, the select button, the show-less
	 * row and the root view, and onClick tells these apart by view id.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		CardView locationImageViewContainer;
		ImageView locationImageView;
		LinearLayout topLabelsLinearLayout;
		CustomTextView nameTextView;
		LinearLayout showMoreLinearLayout;
		CustomTextView showMoreTextView;
		ImageButton selectButton;

		LinearLayout additionalInfoLinearLayout;
		CustomTextView descriptionTextView;

		LinearLayout contactInfoLinearLayout;
		CustomTextView contactInfoHeaderTextView;
		CustomTextView addressTextView;
		CustomTextView emailTextView;
		CustomTextView phoneTextView;

		LinearLayout openingHoursLinearLayout;
		CustomTextView openingHoursHeaderTextView;
		CustomTextView sundayTextView;
		CustomTextView mondayTextView;
		CustomTextView tuesdayTextView;
		CustomTextView wednesdayTextView;
		CustomTextView thursdayTextView;
		CustomTextView fridayTextView;
		CustomTextView saturdayTextView;

		LinearLayout showLessLinearLayout;
		CustomTextView showLessTextView;

		public ViewHolder(View view) {
			super(view);

			locationImageViewContainer = view.findViewById(R.id.resort_suite_spa_location_image_container_cv);
			locationImageView = view.findViewById(R.id.resort_suite_spa_location_image);

			topLabelsLinearLayout = view.findViewById(R.id.resort_suite_spa_location_top_labels_ll);
			topLabelsLinearLayout.setOnClickListener(this);
			nameTextView = view.findViewById(R.id.resort_suite_spa_location_name_tv);
			nameTextView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 20);

			showMoreLinearLayout = view.findViewById(R.id.resort_suite_spa_location_show_more_ll);
			showMoreTextView = view.findViewById(R.id.resort_suite_spa_location_show_more_tv);
			showMoreTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 19);
			showMoreTextView.setText("Show More Information");

			selectButton = view.findViewById(R.id.resort_suite_spa_location_select_ib);
			Drawable background = selectButton.getBackground();
			// mutate() gives this button its own copy of the drawable state, so the tint does not
			// spread to other buttons that share the same background. SRC mode replaces the
			// drawable's colour with the menu section colour.
			background.mutate().setColorFilter(ApplicationPS.sharedInstance.getMenuSectionColor(), PorterDuff.Mode.SRC);
			selectButton.setOnClickListener(this);

			additionalInfoLinearLayout = view.findViewById(R.id.resort_suite_spa_location_additional_info_ll);
			descriptionTextView = view.findViewById(R.id.resort_suite_spa_location_description_tv);
			descriptionTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 19);

			contactInfoLinearLayout = view.findViewById(R.id.resort_suite_spa_location_contact_info_ll);
			contactInfoHeaderTextView = view.findViewById(R.id.resort_suite_spa_location_contact_info_header_tv);
			contactInfoHeaderTextView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 19);
			contactInfoHeaderTextView.setText("Contact Info");
			addressTextView = view.findViewById(R.id.resort_suite_spa_location_address_tv);
			addressTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 19);
			emailTextView = view.findViewById(R.id.resort_suite_spa_location_email_tv);
			emailTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 19);
			emailTextView.setTextColor(ApplicationPS.sharedInstance.getMenuSectionColor());
			phoneTextView = view.findViewById(R.id.resort_suite_spa_location_phone_tv);
			phoneTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 19);
			phoneTextView.setTextColor(ApplicationPS.sharedInstance.getMenuSectionColor());

			openingHoursLinearLayout = view.findViewById(R.id.resort_suite_spa_location_opening_hours_ll);
			openingHoursHeaderTextView = view.findViewById(R.id.resort_suite_spa_location_opening_hours_header_tv);
			openingHoursHeaderTextView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 19);
			openingHoursHeaderTextView.setText("Opening Hours");
			sundayTextView = view.findViewById(R.id.resort_suite_spa_location_sunday_tv);
			sundayTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 19);
			mondayTextView = view.findViewById(R.id.resort_suite_spa_location_monday_tv);
			mondayTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 19);
			tuesdayTextView = view.findViewById(R.id.resort_suite_spa_location_tuesday_tv);
			tuesdayTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 19);
			wednesdayTextView = view.findViewById(R.id.resort_suite_spa_location_wednesday_tv);
			wednesdayTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 19);
			thursdayTextView = view.findViewById(R.id.resort_suite_spa_location_thursday_tv);
			thursdayTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 19);
			fridayTextView = view.findViewById(R.id.resort_suite_spa_location_friday_tv);
			fridayTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 19);
			saturdayTextView = view.findViewById(R.id.resort_suite_spa_location_saturday_tv);
			saturdayTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 19);

			showLessLinearLayout = view.findViewById(R.id.resort_suite_spa_location_show_less_ll);
			showLessLinearLayout.setOnClickListener(this);
			showLessTextView = view.findViewById(R.id.resort_suite_spa_location_show_less_tv);
			showLessTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 19);
			showLessTextView.setText("Show Less Information");

			// Clicks on the root view match neither the top-labels id nor the show-less id, so
			// they reach the listener branch in onClick.
			view.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			int position = getAdapterPosition();

			// The branch is chosen by comparing view ids. A view that does not carry either the
			// top-labels id or the show-less id, such as the select button, is forwarded to the
			// listener.
			if (view.getId() == topLabelsLinearLayout.getId()) {
				// A card that is already expanded ignores further taps on its top labels, so no
				// redraw is triggered.
				if (showMoreSet.contains(position)) {
					return;
				}
				showMoreSet.add(position);
				notifyItemChanged(position);

			} else if (view.getId() == showLessLinearLayout.getId()) {
				showMoreSet.remove(position);
				notifyItemChanged(position);

			} else {
				if (listener != null) {
					listener.onSpaLocationClicked(view, position);
				}
			}
		}

		private void bind(ResortSuiteSpaLocation spaLocation) {
			final int position = getAdapterPosition();

			// With no usable URL the whole image card is hidden. Otherwise Picasso shows the
			// placeholder until the image has loaded into this row's ImageView.
			if (Common.isStringValid(spaLocation.imageUrl)) {
				locationImageViewContainer.setVisibility(View.VISIBLE);
				Picasso.get().load(spaLocation.imageUrl).placeholder(R.drawable.picasso_placeholder).into(locationImageView);

			} else {
				locationImageViewContainer.setVisibility(View.GONE);
			}

			nameTextView.setText(spaLocation.locationName);

			// Description, contact info and opening hours are only filled in for expanded cards. A
			// collapsed card just hides the whole block, which may still hold text from an earlier
			// location in its hidden views.
			if (showMoreSet.contains(position)) {
				additionalInfoLinearLayout.setVisibility(View.VISIBLE);

				if (Common.isStringValid(spaLocation.description)) {
					descriptionTextView.setVisibility(View.VISIBLE);
					descriptionTextView.setText(spaLocation.description);

				} else {
					descriptionTextView.setVisibility(View.GONE);
				}

				setupContactInfo(spaLocation);
				setupOpeningHours(spaLocation);
				showMoreLinearLayout.setVisibility(View.GONE);

			} else {
				additionalInfoLinearLayout.setVisibility(View.GONE);
				showMoreLinearLayout.setVisibility(View.VISIBLE);
			}
		}

		private void setupContactInfo(ResortSuiteSpaLocation spaLocation) {
			// hasContactInfo decides whether the whole block is shown. Inside it, each of address,
			// email and phone is hidden on its own when its string fails isStringValid.
			if (spaLocation.hasContactInfo()) {
				contactInfoLinearLayout.setVisibility(View.VISIBLE);

				if (Common.isStringValid(spaLocation.address)) {
					addressTextView.setVisibility(View.VISIBLE);
					addressTextView.setText(spaLocation.address);

				} else {
					addressTextView.setVisibility(View.GONE);
				}

				if (Common.isStringValid(spaLocation.email)) {
					emailTextView.setVisibility(View.VISIBLE);
					emailTextView.setText(spaLocation.email);
					// The lambda captures this location's address, and each bind replaces the
					// listener. When the email is missing the old listener is left in place, but
					// the view is GONE and cannot be tapped.
					emailTextView.setOnClickListener(view -> email(spaLocation.email));

				} else {
					emailTextView.setVisibility(View.GONE);
				}

				if (Common.isStringValid(spaLocation.phone)) {
					phoneTextView.setVisibility(View.VISIBLE);
					phoneTextView.setText(spaLocation.phone);
					phoneTextView.setOnClickListener(view -> call(spaLocation.phone));

				} else {
					phoneTextView.setVisibility(View.GONE);
				}

			} else {
				contactInfoLinearLayout.setVisibility(View.GONE);
			}
		}

		private void setupOpeningHours(ResortSuiteSpaLocation spaLocation) {
			// Each day's line is the label plus the raw window value, for example "Sunday: %s"
			// with "9am-5pm" gives "Sunday: 9am-5pm". All seven lines are written together; none
			// of them is hidden on its own.
			if (spaLocation.hasOpeningHours()) {
				openingHoursLinearLayout.setVisibility(View.VISIBLE);
				sundayTextView.setText(String.format("Sunday: %s", spaLocation.sundayWindow));
				mondayTextView.setText(String.format("Monday: %s", spaLocation.mondayWindow));
				tuesdayTextView.setText(String.format("Tuesday: %s", spaLocation.tuesdayWindow));
				wednesdayTextView.setText(String.format("Wednesday: %s", spaLocation.wednesdayWindow));
				thursdayTextView.setText(String.format("Thursday: %s", spaLocation.thursdayWindow));
				fridayTextView.setText(String.format("Friday: %s", spaLocation.fridayWindow));
				saturdayTextView.setText(String.format("Saturday: %s", spaLocation.saturdayWindow));

			} else {
				openingHoursLinearLayout.setVisibility(View.GONE);
			}
		}

		private void email(String recipient) {
			// Hands the recipient to the launcher under the "email" action, using the adapter's
			// context. The null and false arguments are passed as they stand.
			LauncherFactory.CreateLauncher(ResortSuiteSpaLocationsAdapter.this.context, null, false, null, null, "email",
				new String[] { recipient }).
				run();
		}

		private void call(String number) {
			// Keeps only the digits before launching the call, so "(555) 123-4567" becomes
			// "5551234567". A leading "+" is dropped as well.
			String phoneNumber = number.replaceAll("[^0-9]","");
			LauncherFactory.CreateLauncher(ResortSuiteSpaLocationsAdapter.this.context, null, false, null, null, "call",
				new String[] { phoneNumber }).
				run();
		}
	}

	/**
	 * Replaces the data and redraws all rows. showMoreSet is not cleared, so a position that was
	 * expanded stays expanded for whichever location now sits at that position.
	 */
	public void refresh(ResortSuiteSpaLocations spaLocations) {
		this.spaLocations = spaLocations;
		notifyDataSetChanged();
	}
}
