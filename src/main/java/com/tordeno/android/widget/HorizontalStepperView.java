/*
 * A compound row that inflates a header, a value text and left and right buttons. Taps on these
 * are forwarded to a HorizontalStepperListener as decrement, increment and value-clicked events.
 * The view never changes its value by itself; callers write the text back through updateValue,
 * updateNumericValue or updateDate. Views are built once by initView, directly in code or after
 * setAttributes has read the XML header title, so that title is known at inflation.
 */
package com.tordeno.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;

public class HorizontalStepperView extends LinearLayout {

    /**
     * Values for the horizontalStepperViewType attribute and setType. The numeric type is the
     * default when the attribute is absent.
     */
    public static final int HORIZONTAL_STEPPER_NUMERIC_TYPE = 0;
    public static final int HORIZONTAL_STEPPER_DATE_TYPE = 1;
    public static final int HORIZONTAL_STEPPER_TIME_TYPE = 2;

    private CustomTextView mHeaderTextView;
    private TextView mValueTextView;
    private ImageButton mLeftImageButton;
    private ImageButton mRightImageButton;
    
    private String mHeader;
    private int mStepperType;
    private HorizontalStepperListener mListener;
    
    public interface HorizontalStepperListener {
        void incrementStepperClicked(HorizontalStepperView stepperView);
        void decrementStepperClicked(HorizontalStepperView stepperView);
        void stepperValueClicked(HorizontalStepperView stepperView);
    }

    /**
     * No attributes are read here, so the header stays hidden until setHeaderTitle is called.
     */
    public HorizontalStepperView(Context context) {
        super(context);
        initView();
    }

    public HorizontalStepperView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setAttributes(context, attrs);
    }

    public HorizontalStepperView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttributes(context, attrs);
    }

    /**
     * Initialize view
     */
    private void initView() {
        // Inflated without attaching, then added as a single child of this LinearLayout once its
        // views and listeners are set up.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.horizontal_stepper_view, this, false);

        // Header text
        mHeaderTextView = (CustomTextView) view.findViewById(R.id.horizontal_stepper_header_text_view);
        if (Common.isStringValid(mHeader)) {
            mHeaderTextView.setText(mHeader);
            mHeaderTextView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 18.0f);
        } else {
            mHeaderTextView.setVisibility(View.GONE);
        }

        // Left button
        mLeftImageButton = (ImageButton) view.findViewById(R.id.horizontal_stepper_left_image_button);
        // The listener is read at tap time, so it can be set after construction. Taps before then
        // are ignored.
        mLeftImageButton.setOnClickListener(clickedView -> {
            if (mListener != null) {
                mListener.decrementStepperClicked(HorizontalStepperView.this);
            }
        });

        // Right button
        mRightImageButton = (ImageButton) view.findViewById(R.id.horizontal_stepper_right_image_button);
        mRightImageButton.setOnClickListener(clickedView -> {
            if (mListener != null) {
                mListener.incrementStepperClicked(HorizontalStepperView.this);
            }
        });

        // Value text
        mValueTextView = (TextView) view.findViewById(R.id.horizontal_stepper_value_text_view);
        // Requires ApplicationPS.sharedInstance to be available whenever this view is built.
        mValueTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
        mValueTextView.setOnClickListener(clickedView -> {
            if (mListener != null) {
                mListener.stepperValueClicked(HorizontalStepperView.this);
            }
        });
        addView(view);
    }

    private void setAttributes(Context context, @Nullable AttributeSet attributeSet) {
        // Parse custom XML attributes
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.HorizontalStepperView, 0, 0);
        try {
            // Header title
            mHeader = typedArray.getString(R.styleable.HorizontalStepperView_horizontalStepperViewHeaderTitle);

            // Type
            mStepperType = typedArray.getInteger(R.styleable.HorizontalStepperView_horizontalStepperViewType, HORIZONTAL_STEPPER_NUMERIC_TYPE);

            // initView runs inside the try so the typed array is recycled even if inflation
            // throws. The header must already be read so initView can decide whether to show it.
            initView();
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Updates the value of the stepper.
     *
     * @param value     the new text that should be displayed in the stepper.
     */
    private void updateTextView(String value) {
        if (mValueTextView != null) {
            mValueTextView.setText(value);
            invalidate();
            requestLayout();
        }
    }

    public void updateValue(String value) {
        // No null check is needed because both construction paths run initView, which assigns the
        // value view.
        mValueTextView.setText(value);
    }

    public void updateNumericValue(int value) {
        mValueTextView.setText(String.valueOf(value));
    }

    public void updateDate(String date) {
        mValueTextView.setText(date);
    }

    public void setType(int type) {
        mStepperType = type;
    }

    /**
     * Also shows a header that was hidden because none was given at construction.
     */
    public void setHeaderTitle(String headerTitle) {
        mHeaderTextView.setText(headerTitle);
        mHeaderTextView.setVisibility(View.VISIBLE);
        invalidate();
        requestLayout();
    }

    public void setHorizontalStepperListener(HorizontalStepperListener listener) {
        mListener = listener;
    }
}
