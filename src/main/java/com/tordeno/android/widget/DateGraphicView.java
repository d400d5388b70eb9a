/*
 * Inflates its layout into itself and sizes the two texts with the club's fonts, skipped in the
 * layout editor; setDateFromTimestamp fills both from one timestamp.
 */
package com.tordeno.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.tordeno.android.golfer.databinding.DateGraphicViewBinding;
import com.tordeno.android.util.DateUtil;
import com.tordeno.android.util.FontType;

import java.util.Date;

/**
 * A small calendar leaf: the month's short name over the day of the month.
 */
public class DateGraphicView extends FrameLayout {

    private DateGraphicViewBinding binding;

    public DateGraphicView(Context context) {
        super(context);
        init();
    }

    public DateGraphicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DateGraphicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        binding = DateGraphicViewBinding.inflate(LayoutInflater.from(getContext()), this, true);
        // The font calls go through ApplicationPS.sharedInstance, so they are left out in the
        // editor.
        if (!isInEditMode()) {
            binding.dateGraphicMonth.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 13);
            binding.dateGraphicDay.setTextSizeMultiplierWithCustomFont(FontType.BOLD, 20);
        }
    }

    /**
     * Shows the local date of a timestamp in seconds, e.g. "Mar" over "7".
     */
    public void setDateFromTimestamp(int timestamp) {
        // Converted once so month and day come from the same date.
        Date date = DateUtil.convertTimestampToDate(timestamp);
        binding.dateGraphicMonth.setText(DateUtil.convertDateToString(date, "MMM", null));
        // "d" has no leading zero, so the seventh shows as "7", not "07".
        binding.dateGraphicDay.setText(DateUtil.convertDateToString(date, "d", null));
    }
}
