/*
 * Optionally tints a switch's track and thumb with the app's menu section color, controlled by a
 * boolean XML attribute. Only the XML constructor reads that attribute and calls initView. The
 * code-only constructor leaves the standard look.
 */
package com.tordeno.android.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.util.Common;

/**
 * Custom switch component that takes and maps Pacesetter specific attributes
 */
public class PSSwitch extends SwitchCompat {

    /**
     * False unless psSwitchUseBrandAttrs is set to true in XML.
     */
    private boolean useBrandAttributes;

    public PSSwitch(Context context) {
        super(context);
    }

    public PSSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Get brand attributes if needed
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PSSwitch, 0, 0);

        try {
            useBrandAttributes = ta.getBoolean(R.styleable.PSSwitch_psSwitchUseBrandAttrs, false);

            initView();
        } finally {
            ta.recycle();
        }
    }

    private void initView() {
        // The tints are set once here, so a later change of the menu section color is not
        // reflected.
        if (useBrandAttributes) {
            // Apply brand attributes here
            setTrackTintList(new ColorStateList(
                    new int[][]{
                            new int[]{-android.R.attr.state_checked},
                            new int[]{android.R.attr.state_checked}
                    },
                    new int[]{
                            ContextCompat.getColor(getContext(), R.color.greylight),
                            Common.getColorWithAlpha(ApplicationPS.getInstance().getMenuSectionColor(), 0.85f)
                    }
            ));
            // The thumb is white when off and the full menu section color when on. The track
            // behind it is greylight when off and, when on, the same color passed through
            // Common.getColorWithAlpha with 0.85. States are matched in order, so the unchecked
            // entry is tested first.
            setThumbTintList(new ColorStateList(
                    new int[][]{
                            new int[]{-android.R.attr.state_checked},
                            new int[]{android.R.attr.state_checked}
                    },
                    new int[]{
                            ContextCompat.getColor(getContext(), R.color.white),
                            ApplicationPS.getInstance().getMenuSectionColor()
                    }
            ));
        }
    }
}
