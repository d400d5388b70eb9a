/*
 * Renders one filter row with a title, a value label and the input its mode selects: a date
 * dialog, an inline time picker, a number picker over a list of options, or a stepper. A
 * constructor fixes the mode, title and starting value before setupUI runs, so the layout is wired
 * once for that mode. Tapping the row marks the view as touched, tells the listener, and then
 * opens the dialog or toggles the inline picker and turns the caret. Changes flow back to the
 * FilterPickerViewListener through updateDate, the number picker listener or the stepper
 * callbacks. Date changes are held back until the first tap or a call to updateMinDate.
 */
package com.tordeno.android.golfer.amenities.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.util.BrandAttribute;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.CustomTimePicker;
import com.tordeno.android.util.DateUtil;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.StepperView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.Date;

public class FilterPickerView extends LinearLayout implements StepperView.StepperViewListener {

    // Views
    private CustomTextView pickerTextView;
    private CustomTimePicker timePicker;
    private NumberPicker numberPicker;
    private StepperView stepperPicker;
    private ImageView caretImageView;

    // Data
    private Context context;
    private FilterPickerViewListener listener;
    /**
     * Takes one of the mode constants; the XML constructors leave it at 0, which is
     * DATE_PICKER_MODE.
     */
    private int mode;
    private String headerTitle;
    /**
     * Current value for the date and time modes; it must be set before the row is tapped, the time
     * picker moves or updateMinDate runs, since those paths read it directly.
     */
    private Date date;
    /**
     * Lower bound for the date dialog; the date constructor starts it at the moment of
     * construction.
     */
    private Date minDate;
    private String[] numberPickerOptions;
    private int numberPickerSelectedIndex;
    private int stepperValue;
    /**
     * Holds back dateUpdated during setup; the first row tap or a call to updateMinDate clears it.
     */
    private boolean initialLoad = true;

    // Constants
    public static final int DATE_PICKER_MODE = 0;
    public static final int TIME_PICKER_MODE = 1;
    public static final int NUMBER_PICKER_MODE = 2;
    public static final int STEPPER_PICKER_MODE = 3;

    // Interfaces
    public interface FilterPickerViewListener {
        void pickerSelected(FilterPickerView pickerView);
        void dateUpdated(FilterPickerView pickerView, Date date);
        void optionUpdated(FilterPickerView pickerView, int index);
        void stepperUpdated(FilterPickerView pickerView, int value, boolean isPositiveButton);
    }

    // Constructors
    public FilterPickerView(Context context) {
        super(context);

        this.context = context;

        this.setupUI();
    }

    public FilterPickerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        this.context = context;

        this.setupUI();
    }

    public FilterPickerView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        this.context = context;

        this.setupUI();
    }

    public FilterPickerView(Context context, int mode, String headerTitle, Date date, FilterPickerViewListener listener) {
        super(context);

        this.context = context;
        this.mode = mode;
        this.headerTitle = headerTitle;
        this.date = date;
        this.minDate = new Date();
        this.listener = listener;

        this.setupUI();
    }

    /**
     * selectedIndex must lie within the options array, because setupUI shows that entry straight
     * away.
     */
    public FilterPickerView(Context context, int mode, String headerTitle, String[] numberPickerOptions, int selectedIndex, FilterPickerViewListener listener) {
        super(context);

        this.context = context;
        this.mode = mode;
        this.headerTitle = headerTitle;
        this.listener = listener;
        this.numberPickerOptions = numberPickerOptions;
        this.numberPickerSelectedIndex = selectedIndex;

        this.setupUI();
    }

    /**
     * The value seeds the StepperView's starting count.
     */
    public FilterPickerView(Context context, int mode, String headerTitle, int stepperValue, FilterPickerViewListener listener) {
        super(context);

        this.context = context;
        this.mode = mode;
        this.headerTitle = headerTitle;
        this.stepperValue = stepperValue;
        this.listener = listener;

        this.setupUI();
    }

    //region UI Setup
    private void setupUI() {
        // Inflates the row layout into this view, so every findViewById below searches only this
        // row.
        inflate(this.context, R.layout.amenity_filter_picker_item, this);

        // General
        LinearLayout pickerRow = (LinearLayout) this.findViewById(R.id.amenity_filter_picker_linear_layout);
        ConstraintLayout pickerConstraintLayout = (ConstraintLayout) this.findViewById(R.id.amenity_filter_picker_constraint_layout);

        // Title TextView
        CustomTextView filterTitleTextView = (CustomTextView) this.findViewById(R.id.amenity_filter_picker_title_text_view);
        filterTitleTextView.setTypeface(BrandAttribute.brandTypeface(FontType.MEDIUM));
        filterTitleTextView.setText(this.headerTitle);

        // Picker TextView
        this.pickerTextView = (CustomTextView) this.findViewById(R.id.amenity_filter_picker_text_view);
        this.pickerTextView.setTypeface(BrandAttribute.brandTypeface(FontType.REGULAR));
        this.pickerTextView.setTextColor(BrandAttribute.brandSectionColor());

        // Time Picker
        this.timePicker = (CustomTimePicker) this.findViewById(R.id.amenity_filter_time_picker);
        if (this.mode == TIME_PICKER_MODE) {
            // Keeps the day of the current date and swaps in the picked hour and minute.
            this.timePicker.setOnTimeChangedListener((timePicker, hour, minute) -> {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(this.date);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);

                this.updateDate(calendar.getTime());
            });
        }

        // Number Picker
        this.numberPicker = (NumberPicker) this.findViewById(R.id.amenity_filter_number_picker);
        // Runs in every mode; without options the picker is reset to an empty range and the label
        // is cleared.
        this.setNumberPicker();

        // Caret ImageView
        this.caretImageView = (ImageView) this.findViewById(R.id.amenity_filter_picker_caret_image_view);
        if (this.mode == DATE_PICKER_MODE) {
            // The caret stays at 270 degrees in date mode because rotateCaret returns early there.
            this.caretImageView.setRotation(270);
        }

        // Stepper Picker
        this.stepperPicker = (StepperView) this.findViewById(R.id.amenity_filter_stepper_picker);
        if (this.mode == STEPPER_PICKER_MODE) {
            // Stepper mode hides the label and caret block and lets the StepperView show the title
            // and value; its changes arrive through the callbacks below.
            pickerConstraintLayout.setVisibility(View.GONE);

            this.stepperPicker.setVisibility(View.VISIBLE);
            this.stepperPicker.setupStepperView(this, this.headerTitle, this.stepperValue, true, 0, false, 0);
        }

        // OnClickListener
        pickerRow.setOnClickListener(view -> {
            // From the first tap on, date changes are reported to the listener.
            this.initialLoad = false;

            if (this.listener != null) {
                this.listener.pickerSelected(this);
            }

            if (this.mode == DATE_PICKER_MODE) {
                this.showDatePicker();
            } else if (this.mode == TIME_PICKER_MODE) {
                this.timePicker.setVisibility(this.timePicker.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            } else if (this.mode == NUMBER_PICKER_MODE) {
                this.numberPicker.setVisibility(this.numberPicker.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }

            // Turns the caret after the toggle so it follows the new visibility; date mode leaves
            // it untouched.
            this.rotateCaret();
        });

        // Seeds the time picker and label from the starting date while initialLoad is still true,
        // so the listener is not told about this value; in time mode, 14:05 shows as 2:05 PM.
        if ((this.mode == DATE_PICKER_MODE || this.mode == TIME_PICKER_MODE) && this.date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(this.date);
            this.timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            this.timePicker.setMinute(calendar.get(Calendar.MINUTE));
            this.updateDate(this.date);
        }
    }
    //endregion

    //region Setup
    private void setNumberPicker() {
        // With null or empty options the picker is emptied, the row text is cleared and no
        // listener is kept.
        if (this.numberPickerOptions != null && this.numberPickerOptions.length > 0) {
            // Displayed values are cleared before the range changes so the picker never pairs an
            // old array with a new range of a different size.
            this.numberPicker.setDisplayedValues(null);
            this.numberPicker.setMinValue(0);
            this.numberPicker.setMaxValue(this.numberPickerOptions.length - 1);
            // No wrapping, so scrolling stops at the first and last option.
            this.numberPicker.setWrapSelectorWheel(false);
            this.numberPicker.setDisplayedValues(this.numberPickerOptions);
            this.numberPicker.setValue(this.numberPickerSelectedIndex);
            this.pickerTextView.setText(this.numberPickerOptions[this.numberPickerSelectedIndex]);

            this.numberPicker.setOnValueChangedListener((picker, oldValue, newValue) -> {
                // The picker value is the option index itself, because the range runs from 0 to
                // length minus 1.
                this.numberPickerSelectedIndex = newValue;
                this.numberPicker.setValue(this.numberPickerSelectedIndex);
                this.pickerTextView.setText(this.numberPickerOptions[this.numberPickerSelectedIndex]);

                if (this.listener != null) {
                    this.listener.optionUpdated(this, this.numberPickerSelectedIndex);
                }
            });
        } else {
            this.numberPicker.setOnValueChangedListener(null);
            this.numberPicker.setDisplayedValues(null);
            this.numberPicker.setMinValue(0);
            this.numberPicker.setMaxValue(0);
            this.pickerTextView.setText("");
        }
    }
    //endregion

    //region Helper Methods
    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        // Opens the dialog on the current date's year, month and day.
        calendar.setTime(this.date);

        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                (view, year, monthOfYear, dayOfMonth) -> {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(this.date);
                    // Only the year, month and day change, so the time of day from the current
                    // date is kept.
                    cal.set(year, monthOfYear, dayOfMonth);

                    this.updateDate(cal.getTime());
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );

        datePickerDialog.setAccentColor(ApplicationPS.sharedInstance.getMenuSectionColor());
        datePickerDialog.setOkColor(ApplicationPS.sharedInstance.getMenuSectionColor());
        datePickerDialog.setCancelColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());
        // The calendar is reused for the minimum only after the dialog has taken its starting
        // values; minDate is set only by the date constructor and updateMinDate.
        calendar.setTime(this.minDate);
        datePickerDialog.setMinDate(calendar);

        // Without a FragmentActivity there is no fragment manager, and the dialog is not shown.
        if (this.context instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) this.context;
            datePickerDialog.show(fragmentActivity.getSupportFragmentManager(), "datePickerDialog");
        }
    }

    private void updateDate(Date date) {
        // Stores the new value first so that both the label and the listener see it.
        this.date = date;

        if (this.mode == DATE_PICKER_MODE) {
            String dateString = DateUtil.convertDateToString(this.date,"MMM dd, yyyy", null);
            // Appends (Today) when the date falls on the current day, otherwise (Tomorrow) when it
            // matches the day from Common.getDayTimestamp(false, false); any other date shows only
            // the formatted text.
            if (Common.getIsSameDay(date, new Date())) {
                dateString = String.format("%s %s",dateString, "(Today)");
            } else if (Common.getIsSameDay(date, DateUtil.convertTimestampToDate(Common.getDayTimestamp(false, false)))) {
                dateString = String.format("%s %s",dateString,"(Tomorrow)");
            }

            this.pickerTextView.setText(dateString);
        } else if (this.mode == TIME_PICKER_MODE) {
            this.pickerTextView.setText(DateUtil.convertDateToString(this.date, "h:mm a", null));
        }

        // Setup calls leave initialLoad true, so only changes after a tap or updateMinDate reach
        // the listener.
        if (this.listener != null && !this.initialLoad) {
            this.listener.dateUpdated(this, this.date);
        }
    }

    public void hidePicker() {
        // Every mode except time hides the number picker, date and stepper modes included.
        if (this.mode == TIME_PICKER_MODE) {
            this.timePicker.setVisibility(View.GONE);
        } else {
            this.numberPicker.setVisibility(View.GONE);
        }

        // The caret turns on each call, whatever the picker's visibility was before.
        this.rotateCaret();
    }
    //endregion

    //region Caret Manipulation
    private void rotateCaret() {
        if (this.mode == DATE_PICKER_MODE) {
            return;
        }

        // Adds 180 degrees to the current angle, so two turns bring the caret back round: 0, then
        // 180, then 360.
        float rotation = this.caretImageView.getRotation() + 180;
        this.caretImageView.animate().rotation(rotation)
                .setInterpolator(new AccelerateDecelerateInterpolator());
    }
    //endregion

    //region StepperView Callbacks
    @Override
    public void onIncrementClicked(int count) {
        if (this.listener != null) {
            // Forwards the StepperView count, with true for increment and false for decrement.
            this.listener.stepperUpdated(this, count, true);
        }
    }

    @Override
    public void onDecrementClicked(int count) {
        if (this.listener != null) {
            this.listener.stepperUpdated(this, count, false);
        }
    }
    //endregion

    //region Getters and Setters
    public int getMode() {
        return this.mode;
    }

    public void updateMinDate(Date date) {
        // Enables the callback so that a clamped date is reported to the listener.
        this.initialLoad = false;
        this.minDate = date;

        // Raises the date to the new minimum when the date falls before it: a date at 9:00 with a
        // minimum of 10:00 moves to 10:00 and triggers dateUpdated, while a date equal to or after
        // the minimum is left as it is.
        if (this.minDate.after(this.date)) {
            this.updateDate(date);
        }
    }

    public void updateNumberPicker(String[] array) {
        this.numberPickerOptions = array;
        // The selection resets to the first option, so a shorter new array cannot leave the index
        // out of range.
        this.numberPickerSelectedIndex = 0;
        this.setNumberPicker();
    }
    //endregion
}
