package com.tordeno.android.golfer.resortsuite.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Dialog to be used to select date and time of a ResortSuite spa booking.
 */

public class DateTimeSelectorDialogFragment extends DialogFragment {
  // DATA
  private String titleText;
  private String buttonText;
  private Date date;

  // UI
  private DatePicker datePicker;
  private TimePicker timePicker;
  private CustomTextView title;
  private Button button;

  // LISTENER
  private DateSelectionDialogFragmentListener listener;

  /**
   * This listener notifies the parent when the user presses button, providing the selected date.
   */
  public interface DateSelectionDialogFragmentListener {
    /**
     * @param date - Selected date that the user chose.
     */
    void onDateSelected(Date date);
  }

  /**
   * Falls back to the current time only when setupDialog did not supply a date before the fragment
   * was created.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // create in a dialog style without a title
    setStyle(STYLE_NO_TITLE, R.style.AlertDialogTheme);

    // make sure date is filled with current time if not set
    if (this.date == null) {
      Calendar cal = Calendar.getInstance();
      date = cal.getTime();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {

    // Inflate the dialog layout
    View view = inflater.inflate(R.layout.fragment_date_time_selector_dialog, container, false);
    return view;
  }

  @Override
  public void onViewCreated(final View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // title
    title = view.findViewById(R.id.selector_title_tv);
    title.setText(titleText != null ? titleText : "Select Time");

    // get calendar from date
    Calendar calendar = new GregorianCalendar();
    // Calendar months are zero-based, and DatePicker.updateDate expects the same, so the values
    // pass straight through.
    calendar.setTime(date);

    // date picker
    datePicker = view.findViewById(R.id.selector_date_picker);
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH);
    int day = calendar.get(Calendar.DAY_OF_MONTH);
    datePicker.updateDate(year, month, day);

    // time picker
    timePicker = view.findViewById(R.id.selector_time_picker);
    int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
    int minute = calendar.get(Calendar.MINUTE);
    // setCurrentHour takes 0-23 regardless of whether the picker shows a 12- or 24-hour clock.
    timePicker.setCurrentHour(hourOfDay);
    timePicker.setCurrentMinute(minute);

    // button
    button = view.findViewById(R.id.select_date_time_button);
    button.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM));
    button.setTextColor(ApplicationPS.sharedInstance.getMenuSectionColor());
    button.setText(buttonText != null ? buttonText : "Select");
    // With no listener a click does nothing. The dialog is never dismissed here, so the listener
    // must close it if needed.
    button.setOnClickListener((v) -> {

      // delegate selected date to listener if set
      if (listener != null) {
        // get date picker
        datePicker = view.findViewById(R.id.selector_date_picker);

        // get time picker
        timePicker = view.findViewById(R.id.selector_time_picker);

        // use calendar to merge date and time
        Calendar calendar1 =
          new GregorianCalendar(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
            timePicker.getCurrentHour(), timePicker.getCurrentMinute());

        // pass this back to listener to pick up
        listener.onDateSelected(calendar1.getTime());
      }
    });
  }

  /**
   * Use this to initialize the dialog.
   * @param listener - Listener to call back when user presses on confirm button.
   */
  public void setupDialog(DateSelectionDialogFragmentListener listener) {
    // Leaves title, button text and date as they were, so the defaults "Select Time", "Select" and
    // now apply.
    this.listener = listener;
  }

  /**
   * Use this to initialize the dialog.
   * @param listener - Listener to call back when user presses on confirm button.
   * @param titleText - Text to display as title
   * @param buttonText - Text to display on the confirm button
   * @param date - Date to initialize the time picker
   */
  public void setupDialog(DateSelectionDialogFragmentListener listener,
                          String titleText,
                          String buttonText,
                          Date date) {
    // Null title or button text falls back to the defaults. A null date is replaced with the
    // current time in onCreate, but only if this runs before onCreate.
    this.listener = listener;
    this.titleText = titleText;
    this.buttonText = buttonText;
    this.date = date;
  }
}
