/*
 * Dialog fragment that shows a title, a NumericStepperView and two buttons, and reports the result
 * through a listener. setupDialog must be called before the view is created, because onViewCreated
 * reads the title, header, initial value and minimum from plain fields. Cancel calls
 * onCancelClicked and confirm calls onConfirmClicked with the stepper's current value. Neither
 * button dismisses the dialog in this code, so the listener has to.
 */
package com.tordeno.android.golfer;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.NumericStepperView;

public class NumericStepperDialogFragment extends DialogFragment {

    private NumericStepperView mNumericStepperView;
    private CustomTextView mTitleTextView;
    private NumericStepperDialogListener mListener;

    private String mTitle;
    private String mStepperHeader;
    private int mInitialValue;
    private int mMinValue;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Drops the platform title bar, since the layout has its own title view, and applies the
        // app's alert dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AlertDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.numeric_stepper_dialog, container, false);
        return  v;
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // getDialog() is null when the fragment is shown as an embedded view instead of as a
        // dialog, hence the check.
        if (getDialog() != null) {
            // Touches outside the dialog do not close it, so it ends only through the buttons or
            // the listener.
            getDialog().setCanceledOnTouchOutside(false);
        }

        mTitleTextView = v.findViewById(R.id.ns_dialog_title);
        // If the title is empty or missing, the title view keeps the text from the layout.
        if (Common.isStringValid(mTitle)) {
            mTitleTextView.setText(mTitle);
        }

        mNumericStepperView = v.findViewById(R.id.ns_dialog_stepper);
        // The minimum is passed together with the initial value; any clamping is done by
        // NumericStepperView.
        mNumericStepperView.setInitialValue(mInitialValue, mMinValue);
        if (Common.isStringValid(mStepperHeader)) {
            mNumericStepperView.setHeaderTitle(mStepperHeader);
        }

        Button negativeButton = v.findViewById(R.id.ns_dialog_negative_button);
        negativeButton.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM));
        negativeButton.setTextColor(Color.GRAY);
        // Without a listener this button does nothing, and it never dismisses the dialog.
        negativeButton.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onCancelClicked();
            }
        });


        Button positiveButton = v.findViewById(R.id.ns_dialog_positive_button);
        positiveButton.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM));
        positiveButton.setTextColor(ApplicationPS.sharedInstance.getMenuSectionColor());
        positiveButton.setOnClickListener(view -> {
            if (mListener != null) {
                // Reads the stepper's value at click time, so the user's changes since the dialog
                // opened are included.
                mListener.onConfirmClicked(mNumericStepperView.getValue());
            }
        });

    }

    /**
     * Stores the configuration for onViewCreated to apply; values set after the view exists are
     * not shown until the view is created again.
     */
    public void setupDialog(String title, String stepperHeader, int initialValue, int minValue, NumericStepperDialogListener listener) {
        mTitle = title;
        mStepperHeader = stepperHeader;
        mInitialValue = initialValue;
        mMinValue = minValue;
        mListener = listener;
    }

    public interface NumericStepperDialogListener {
        public void onConfirmClicked(int dialogValue);
        public void onCancelClicked();
    }

}
