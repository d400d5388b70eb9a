/*
 * Keeps the chosen time as real minutes in currentHour and currentMinute, while the minute spinner
 * holds slot indexes once the interval is above one. applyInterval finds the TimePicker in the
 * window, relabels the minute spinner by the interval and shows the clamped current time. It runs
 * from setMinuteInterval and again from onStart, since the picker may be found only once the
 * dialog is shown. onTimeChanged turns slots back into minutes and snaps out-of-range choices, and
 * the positive button reports the stored time.
 */
package com.tordeno.android.widget;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.text.DecimalFormat;

/**
 * A time picker dialog in spinner style whose minutes step by an interval and whose time stays
 * between a minimum and a maximum. The listener gets the real minute, not the spinner position.
 */
public class CustomSpinnerTimePickerDialog extends TimePickerDialog {

    private final OnTimeSetListener listener;
    private TimePicker timePicker;
    /**
     * All times are minutes of the day, so the default maximum, 1439, is 23:59.
     */
    private int minuteInterval = 1;
    private int minTime = 0;
    private int maxTime = 24 * 60 - 1;
    private int currentHour;
    private int currentMinute;
    /**
     * Set while showTime moves the spinners, so onTimeChanged ignores the callbacks this causes.
     */
    private boolean adjusting = false;

    public CustomSpinnerTimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
        // The platform gets no listener, so only onClick reports a time, in real minutes rather
        // than slots.
        super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar, null, hourOfDay, minute, is24HourView);
        this.listener = listener;
        this.currentHour = hourOfDay;
        this.currentMinute = minute;
    }

    /**
     * An interval that does not divide 60 evenly loses the last slot of the hour.
     */
    public void setMinuteInterval(int minuteInterval) {
        // Zero or a negative interval becomes 1, which also keeps the divisions by the interval
        // from dividing by zero.
        this.minuteInterval = minuteInterval > 0 ? minuteInterval : 1;
        applyInterval();
    }

    public void setMinimumTime(int hourOfDay, int minute) {
        minTime = hourOfDay * 60 + minute;
    }

    public void setMaximumTime(int hourOfDay, int minute) {
        maxTime = hourOfDay * 60 + minute;
    }

    @Override
    protected void onStart() {
        super.onStart();
        applyInterval();
    }

    private void applyInterval() {
        if (timePicker == null) {
            timePicker = findTimePicker(getWindow() != null ? getWindow().peekDecorView() : null);
        }
        if (timePicker == null) {
            return;
        }
        int id = Resources.getSystem().getIdentifier("minute", "id", "android");
        NumberPicker minuteSpinner = id != 0 ? timePicker.findViewById(id) : null;
        if (minuteSpinner != null && minuteInterval > 1) {
            // Interval 15 gives 4 slots labelled 00, 15, 30, 45; interval 7 gives 8 slots, 00 to
            // 49.
            int slots = 60 / minuteInterval;
            String[] displayedValues = new String[slots];
            DecimalFormat df = new DecimalFormat("00");
            for (int i = 0; i < slots; i++) {
                displayedValues[i] = df.format(i * minuteInterval);
            }
            // Old labels are cleared first so they need not fit the range while it changes.
            minuteSpinner.setDisplayedValues(null);
            minuteSpinner.setMinValue(0);
            minuteSpinner.setMaxValue(slots - 1);
            minuteSpinner.setDisplayedValues(displayedValues);
        }
        showTime(clamp(currentHour * 60 + currentMinute));
    }

    private static TimePicker findTimePicker(View view) {
        if (view instanceof TimePicker) {
            return (TimePicker) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TimePicker found = findTimePicker(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Rounds down to a slot of the interval, then keeps the time within the minimum and maximum.
     */
    private int clamp(int minutesOfDay) {
        int time = Math.max(minTime, Math.min(maxTime, minutesOfDay));
        // For 10:37 with interval 15: 637 % 60 is 37, 37 % 15 is 7, so the minute is 30 and the
        // time 630, 10:30.
        int minute = time % 60 - (time % 60) % minuteInterval;
        time = time - time % 60 + minute;
        // With a minimum of 10:05 and interval 15, 10:05 rounds down to 10:00 and is lifted to
        // 10:15.
        if (time < minTime) {
            time += minuteInterval;
        }
        return time;
    }

    private void showTime(int minutesOfDay) {
        currentHour = minutesOfDay / 60;
        currentMinute = minutesOfDay % 60;
        adjusting = true;
        timePicker.setHour(currentHour);
        // The spinner takes a slot, so minute 30 with interval 15 is slot 2.
        timePicker.setMinute(currentMinute / minuteInterval);
        adjusting = false;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        if (adjusting) {
            return;
        }
        // Keeps the view the callback came from, so onClick has a picker even if applyInterval
        // never found one.
        timePicker = view;
        // Slot back to minutes: hour 9, slot 3, interval 15 gives 540 + 45 = 585.
        int time = hourOfDay * 60 + minute * minuteInterval;
        int clamped = clamp(time);
        if (clamped != time) {
            showTime(clamped);
        } else {
            currentHour = hourOfDay;
            currentMinute = minute * minuteInterval;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE) {
            if (listener != null) {
                listener.onTimeSet(timePicker, currentHour, currentMinute);
            }
        } else {
            super.onClick(dialog, which);
        }
    }
}
