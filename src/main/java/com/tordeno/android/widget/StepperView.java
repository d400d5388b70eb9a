/*
 * Compound view with a header, a numeric value, and minus and plus buttons that step the value by
 * one within optional bounds. initView inflates the layout and wires the buttons, and
 * setupStepperView later supplies the listener, header, start value and bounds. Every change runs
 * updateUI, which rewrites the value text and greys out a button once its bound is reached. The
 * buttons stay clickable when greyed, but their click handlers check the same bounds and do
 * nothing.
 */
package com.tordeno.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tordeno.android.golfer.R;
import com.tordeno.android.util.BrandAttribute;
import com.tordeno.android.util.FontType;

public class StepperView extends ConstraintLayout {
    /**
     * Current value, starting at 0; only setupStepperView and the two buttons change it, one step
     * per click.
     */
    private int value;
    /**
     * When false, minValue is ignored and the decrement button has no floor.
     */
    private boolean hasMinValue;
    private int minValue;
    private boolean hasMaxValue;
    private int maxValue;

    private CustomTextView headerTextView;
    private CustomTextView valueTextView;
    private ImageButton decrementButton;
    private ImageButton incrementButton;

    private StepperViewListener listener;

    public interface StepperViewListener {
        void onIncrementClicked(int value);
        void onDecrementClicked(int value);
    }

    public StepperView(Context context) {
        super(context);
        initView();
    }

    public StepperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StepperView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * The value is stored as given even if it lies outside the bounds; the buttons can then only
     * move it back toward the allowed range.
     */
    public void setupStepperView(StepperViewListener listener, String header, int value, boolean hasMinValue, int minValue, boolean hasMaxValue, int maxValue) {
        this.listener = listener;
        this.value = value;
        this.hasMinValue = hasMinValue;
        this.minValue = minValue;
        this.hasMaxValue = hasMaxValue;
        this.maxValue = maxValue;

        // Header Text View
        headerTextView.setText(header);

        updateUI();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot is false so the inflated tree can be configured first and then attached by
        // addView at the end.
        View view = inflater.inflate(R.layout.stepper_view, this,false);

        this.value = 0;
        this.hasMinValue = false;
        this.hasMaxValue = false;

        // Header Text View
        headerTextView = view.findViewById(R.id.stepper_header);
        headerTextView.setTypeface(BrandAttribute.brandTypeface(FontType.MEDIUM));

        // Value Text View
        valueTextView = view.findViewById(R.id.stepper_value);
        valueTextView.setTypeface(BrandAttribute.brandTypeface(FontType.REGULAR));
        valueTextView.setTextColor(BrandAttribute.brandSectionColor());

        // Decrement Button
        decrementButton = view.findViewById(R.id.stepper_button_minus_ib);
        decrementButton.setOnClickListener(v -> {
            // Example with a minimum of 1 and value 2: the click sets the value to 1, refreshes,
            // then reports 1 to the listener. A further click fails the check and nothing happens.
            if (value > minValue || !hasMinValue) {
                value--;
                updateUI();

                if (listener != null) {
                    listener.onDecrementClicked(value);
                }
            }
        });

        // Increment Button
        incrementButton = view.findViewById(R.id.stepper_button_plus_ib);
        incrementButton.setOnClickListener(v -> {
            // Mirror of the decrement handler, checked against maxValue; the listener receives the
            // value after the step.
            if (value < maxValue || !hasMaxValue) {
                value++;
                updateUI();

                if (listener != null) {
                    listener.onIncrementClicked(value);
                }
            }
        });

        // Runs before setupStepperView, so the view shows 0 with both buttons active until it is
        // configured.
        updateUI();

        addView(view);
    }

    private void updateUI() {
        updateValueText();
        updateButtons();
    }

    private void updateValueText() {
        valueTextView.setText(String.valueOf(value));
    }

    private void updateButtons() {
        updateDecrementButton();
        updateIncrementButton();
    }

    private void updateDecrementButton() {
        boolean active;
        // Greyed when the value is at or below a set minimum, so a start value below the minimum
        // also greys it.
        if (hasMinValue && value <= minValue) {
            active = false;
        } else {
            active = true;
        }

        // Active or deactive button base on state
        if (active) {
            decrementButton.setColorFilter(Color.BLACK);
        } else {
            decrementButton.setColorFilter(getContext().getColor(R.color.greylight));
        }
    }

    private void updateIncrementButton() {
        boolean active;
        if (hasMaxValue && value >= maxValue) {
            active = false;
        } else {
            active = true;
        }

        // Active or deactive button base on state
        if (active) {
            incrementButton.setColorFilter(Color.BLACK);
        } else {
            incrementButton.setColorFilter(getContext().getColor(R.color.greylight));
        }
    }
}
