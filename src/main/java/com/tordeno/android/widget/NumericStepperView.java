/*
 * An integer stepper with a header, a value label and decrement and increment buttons. Each
 * constructor ends in initView, which inflates the layout and wires the buttons; the XML
 * constructors first read the headerTitle attribute so that initView can show it. Decrement stops
 * at the floor set by setInitialValue, while increment has no upper bound. After each change, the
 * decrement button is tinted grey at the floor and black above it, and then the listener is told
 * of the click.
 */
package com.tordeno.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;

public class NumericStepperView extends ConstraintLayout {

    public interface NumericStepperListener {
        void onDecrementClicked(NumericStepperView numericStepperView);
        void onIncrementClicked(NumericStepperView numericStepperView);
    }

    private TextView mHeaderTextView;
    private TextView mValueTextView;
    private ImageButton mDecrementButton;
    private NumericStepperListener mListener;

    private String mHeaderTitle;
    /**
     * Both this and mMinValue start at 0 until setInitialValue runs, so the decrement button
     * starts out greyed.
     */
    private int mValue;
    private int mMinValue;

    public NumericStepperView(Context context) {
        super(context);
        initView();
    }

    public NumericStepperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttributes(context, attrs);
    }

    public NumericStepperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttributes(context, attrs);
    }

    // region Initialization
    private void initView() {
        // Inflated with attachToRoot false and added by addView at the end, so the lookups below
        // search mainView rather than this view.
        View mainView = LayoutInflater.from(getContext()).inflate(R.layout.numeric_stepper_view, this, false);

        mHeaderTextView = (TextView) mainView.findViewById(R.id.numeric_stepper_header);
        mHeaderTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));

        // mHeaderTitle is set only on the XML path. From the one-argument constructor it is null,
        // and the layout's own header text stays.
        if (Common.isStringValid(mHeaderTitle)) {
            mHeaderTextView.setText(mHeaderTitle);
        }

        mValueTextView = (TextView) mainView.findViewById(R.id.numeric_stepper_value);

        mDecrementButton = (ImageButton) mainView.findViewById(R.id.numeric_stepper_decrement_button);
        mDecrementButton.setOnClickListener(view -> {
            // At the floor a click does nothing and the listener is not called. For example, value
            // 1 with floor 0 goes to 0, and the next click is ignored.
            if (mValue > mMinValue) {
                --mValue;
                mValueTextView.setText(String.valueOf(mValue));
                updateDecrementButton();
                if (mListener != null) {
                    mListener.onDecrementClicked(NumericStepperView.this);
                }
            }
        });

        updateDecrementButton();

        ImageButton incrementButton = (ImageButton) mainView.findViewById(R.id.numeric_stepper_increment_button);
        incrementButton.setOnClickListener(view -> {
            // There is no ceiling, so repeated clicks keep raising mValue.
            ++mValue;
            mValueTextView.setText(String.valueOf(mValue));
            updateDecrementButton();
            if (mListener != null) {
                mListener.onIncrementClicked(NumericStepperView.this);
            }
        });

        addView(mainView);
    }

    private void setAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NumericStepperView, 0, 0);

        try {
            mHeaderTitle = a.getString(R.styleable.NumericStepperView_headerTitle);
            // initView runs inside the try, after the header attribute is read. The finally block
            // recycles the TypedArray even if inflation throws.
            initView();
        } finally {
            a.recycle();
        }
    }

    private void updateDecrementButton() {
        if (mValue <= mMinValue) {
            mDecrementButton.setColorFilter(getContext().getColor(R.color.greylight));
        } else {
            mDecrementButton.setColorFilter(Color.BLACK);
        }
    }
    // endregion

    // region Setters
    public void setHeaderTitle(String headerTitle) {
        // Null or invalid titles are ignored, and the current header is kept.
        if (Common.isStringValid(headerTitle)) {
            mHeaderTitle = headerTitle;
            mHeaderTextView.setText(headerTitle);
            invalidate();
            requestLayout();
        }
    }

    /**
     * The value is not clamped. Value -2 with floor 0 is shown as is, and decrement stays inactive
     * until increments bring the value to 1.
     */
    public void setInitialValue(int value, int minValue) {
        mValue = value;
        mValueTextView.setText(String.valueOf(mValue));

        mMinValue = minValue;
        // Runs after mMinValue is assigned, so the tint is compared against the new floor.
        updateDecrementButton();

        invalidate();
        requestLayout();
    }

    public void setNumericStepperListener(NumericStepperListener listener) {
        mListener = listener;
    }
    // endregion

    // region Getters
    public int getValue() {
        return mValue;
    }
    // endregion
}
