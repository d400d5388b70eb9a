/*
 * Fills a RadioGroup with styled radio buttons built from a label-to-id map, optionally adding a
 * divider view after each button. setupRadioButtons is guarded by the set flag, so a group is
 * populated once and later calls do nothing, even with different items. Buttons take their font
 * size and typeface from ApplicationPS.sharedInstance and get a tint that is white when disabled
 * and black when enabled.
 */
package com.tordeno.android.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.util.FontType;

import java.util.LinkedHashMap;
import java.util.Map;

public class CustomRadioGroup extends RadioGroup {

    private Context context;
    private boolean set;

    public CustomRadioGroup(Context context) {
        super(context);

        this.context = context;
    }
    public CustomRadioGroup(Context context,AttributeSet attrs) {
        super(context,attrs);

        this.context = context;
    }

    public void setupRadioButtons(LinkedHashMap<String, Integer> items, int defaultCheck, LinearLayout.LayoutParams buttonLayoutParams, LinearLayout.LayoutParams dividerLayoutParams) {

        // The buttons are only added once, on the first call.
        if (!this.set) {
            if (items != null && items.size() > 0) {
                // LinkedHashMap iterates in insertion order, so buttons appear in the order the
                // map was filled. Each value becomes the button's view id, which check() matches
                // against.
                for (Map.Entry<String, Integer> rb : items.entrySet()) {
                    String label = rb.getKey();
                    int id = rb.getValue();

                    RadioButton r2 = new RadioButton(this.context);
                    r2.setId(id);
                    r2.setTextSize(ApplicationPS.sharedInstance.fontSizeWithMultiplier(17));
                    r2.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM));
                    r2.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                    r2.setText(label);
                    // The negated state_enabled matches views that are not enabled, and the first
                    // matching state set wins.
                    r2.setButtonTintList(new ColorStateList(
                            new int[][]{
                                    new int[]{-android.R.attr.state_enabled},
                                    new int[]{android.R.attr.state_enabled}
                            },
                            new int[] {
                                    Color.WHITE,
                                    Color.BLACK
                            }
                    ));

                    this.addView(r2,buttonLayoutParams);

                    // Null dividerLayoutParams skips dividers; otherwise one follows every button,
                    // including the last.
                    if (dividerLayoutParams != null) {
                        addDivider(dividerLayoutParams);
                    }
                }
                this.check(defaultCheck);
            }
            // Set even when items is null or empty, so such a first call blocks any later setup.
            this.set = true;
        }
    }

    /**
     * Adds a divider view to this radio group.
     */
    public void addDivider(LinearLayout.LayoutParams layoutParams) {
        View divider = new View(this.context);
        divider.setBackgroundColor(this.context.getColor(R.color.greylighter));

        this.addView(divider,layoutParams);
    }
}
