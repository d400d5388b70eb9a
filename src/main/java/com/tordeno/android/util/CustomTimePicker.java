/*
 * TimePicker that steps minutes by a fixed interval. It reaches the internal minute NumberPicker
 * through reflection, relabels its slots as multiples of the interval and scales the minute it
 * reports by that interval. Before setMinuteInterval succeeds, the interval stays 1, so the picker
 * acts like a plain TimePicker.
 */
package com.tordeno.android.util;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.lang.reflect.Field;
import java.text.DecimalFormat;

public class CustomTimePicker extends TimePicker
{
    private int mCurrentMinute;
    /**
     * Starts at 1 so the overridden getters return unscaled values until an interval is set.
     */
    private int mMinuteInterval = 1;

    public CustomTimePicker(Context context)
    {
        super(context);
    }

    public CustomTimePicker(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CustomTimePicker(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public CustomTimePicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setMinuteInterval(int minuteInterval, int currentMinute)
    {
        // Integer division sets the slot count: 15 gives 4 slots labelled 00, 15, 30 and 45, and 7
        // gives 8 slots ending at 49. An interval of 0 throws ArithmeticException before the try
        // block.
        int maxField = 60 / minuteInterval;
        String[] displayedValues = new String[maxField];
        DecimalFormat df = new DecimalFormat("00");
        for (int i = 0; i < maxField; i++)
        {
            displayedValues[i] = df.format(i * minuteInterval);
        }

        try
        {
            // The minute spinner is only reachable through the internal resource id
            Class<?> classForid = Class.forName("com.android.internal.R$id");
            Field field = classForid.getField("minute");
            NumberPicker mMinuteSpinner = (NumberPicker) findViewById(field.getInt(null));
            if (mMinuteSpinner != null)
            {
                mMinuteSpinner.setMinValue(0);
                mMinuteSpinner.setMaxValue(maxField - 1);
                mMinuteSpinner.setDisplayedValues(displayedValues);
                // The reported minute is the position times the interval, not the spinner index. For
                // example, position 2 at interval 15 gives 30.
                this.mMinuteInterval = minuteInterval;
                // The division rounds down, so a current minute of 40 at interval 15 selects
                // position 2, shown as 30.
                int pos = currentMinute / minuteInterval;
                mMinuteSpinner.setValue(pos);
                this.mCurrentMinute = pos * minuteInterval;
            }
        }
        catch (Exception e)
        {
            // If any reflection step fails, the spinner and the stored interval stay unchanged.
            e.printStackTrace();
        }
    }

    @Override
    public int getMinute()
    {
        // Turns the spinner position into minutes; position 3 at interval 15 returns 45.
        return super.getMinute() * mMinuteInterval;
    }

    @Override
    public Integer getCurrentMinute()
    {
        Integer minute = super.getCurrentMinute();
        // From API 23 the inherited value is returned unchanged; on older APIs it is multiplied by
        // the interval.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? minute : minute * mMinuteInterval;
    }
}
