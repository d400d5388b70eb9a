/*
 * Shows a confirmation dialog with an optional title, message, up to two buttons and an optional
 * switch, all fed through fragment arguments. A factory packs the texts, switch settings and
 * positive button colour into a Bundle. onCreate reads them back into fields, onViewCreated builds
 * and wires the views from those fields, and onStart dims the screen behind. Callers register
 * positive, negative and dismiss callbacks through setters. These live only in fields and are
 * cleared in onDetach, so they must be set again on any instance the fragment manager recreates.
 */
package com.tordeno.android.golfer;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.util.BrandAttribute;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;

public class DialogView extends DialogFragment
{

    // Dialog arguments
    private static final String DIALOG_TITLE = "dialog_title";
    private static final String DIALOG_MESSAGE = "dialog_message";
    private static final String DIALOG_SWITCH_MESSAGE = "dialog_switch_message";
    private static final String DIALOG_FORCE_SWITCH = "dialog_force_switch";
    private static final String DIALOG_POSITIVE_BUTTON = "dialog_positive_button";
    private static final String DIALOG_NEGATIVE_BUTTON = "dialog_negative_button";
    private static final String DIALOG_POSITIVE_BUTTON_COLOR = "dialog_positive_button_color";

    private String mTitle; // Title of this dialog.
    private String mMessage; // Message body of this dialog.
    /**
     * Switch label; when Common.isStringValid rejects it, the whole switch branch in onViewCreated
     * is skipped and mForceSwitch has no effect.
     */
    private String mSwitchMessage;
    /**
     * When true and a switch label is given, the positive button starts disabled in light grey and
     * is enabled only while the switch is checked.
     */
    private boolean mForceSwitch = false;
    private String mPositiveText; // Text for positive button of this dialog.
    private String mNegativeText; // Text for negative button of this dialog.
    /**
     * A value of 0 counts as unset: onViewCreated then uses the menu section colour for the
     * positive button and Color.GRAY for the negative one.
     */
    private int mPositiveButtonColor; // Color for the positive button text.
    private int mNegativeButtonColor; // Color for the negative button text

    private TextView mMessageTextView;
    private Button mPositiveButton;
    private SwitchCompat mSwitch;

    /**
     * Uses brandSectionColor for the positive button text and shows no switch.
     */
    public static DialogView newInstance(String title, String message, String positiveText, String negativeText)
    {
        return createInstance(title, message, positiveText, negativeText, null, false, BrandAttribute.brandSectionColor());
    }

    public static DialogView newInstance(String title, String message, String positiveText, String negativeText, String switchMessage, boolean forceSwitch, int positiveButtonTextColor)
    {
        return createInstance(title, message, positiveText, negativeText, switchMessage, forceSwitch, positiveButtonTextColor);
    }

    /**
     * Values go into the arguments Bundle rather than into fields so they survive when the system
     * destroys and recreates the fragment.
     */
    private static DialogView createInstance(String title, String message, String positiveText, String negativeText, String switchMessage, boolean forceSwitch, int positiveButtonTextColor)
    {
        DialogView view = new DialogView();

        Bundle args = new Bundle();
        args.putString(DIALOG_TITLE, title);
        args.putString(DIALOG_MESSAGE, message);
        args.putString(DIALOG_SWITCH_MESSAGE, switchMessage);
        args.putBoolean(DIALOG_FORCE_SWITCH, forceSwitch);
        args.putString(DIALOG_POSITIVE_BUTTON, positiveText);
        args.putString(DIALOG_NEGATIVE_BUTTON, negativeText);
        args.putInt(DIALOG_POSITIVE_BUTTON_COLOR, positiveButtonTextColor);

        view.setArguments(args);

        return view;
    }

    /**
     * Public so the fragment manager can recreate the dialog; callers should use newInstance so
     * the instance carries its arguments.
     */
    public DialogView()
    {
        // Intentionally empty
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The no-title style drops the platform title bar; the title is shown by the layout's own
        // TextView instead.
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogTheme);

        // Context and activity are both needed by the analytics call, so it runs only when both
        // are non-null.
        if (getContext() != null && getActivity() != null) {

            FirebaseAnalytics.getInstance(getContext()).setCurrentScreen(getActivity(),
                    "Popup", null);
        }
        
        // A fragment built with the bare constructor has no arguments, so every text field stays
        // null and the positive colour keeps 0, which selects the fallback colour in
        // onViewCreated.
        if (getArguments() != null)
        {
            mTitle = getArguments().getString(DIALOG_TITLE);
            mMessage = getArguments().getString(DIALOG_MESSAGE);
            mSwitchMessage = getArguments().getString(DIALOG_SWITCH_MESSAGE);
            mForceSwitch = getArguments().getBoolean(DIALOG_FORCE_SWITCH, false);
            mPositiveText = getArguments().getString(DIALOG_POSITIVE_BUTTON);
            mNegativeText = getArguments().getString(DIALOG_NEGATIVE_BUTTON);
            // The brandSectionColor default applies only when the key is absent; createInstance
            // always writes it.
            mPositiveButtonColor = getArguments().getInt(DIALOG_POSITIVE_BUTTON_COLOR, BrandAttribute.brandSectionColor());
        }
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.dialog_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // A stray tap outside the dialog does not close it.
        if (getDialog() != null)
        {
            getDialog().setCanceledOnTouchOutside(false);
        }

        TextView titleTextView = view.findViewById(R.id.dialog_title);
        titleTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM));
        if (Common.isStringValid(mTitle))
        {
            titleTextView.setText(mTitle);
        }
        else
        {
            titleTextView.setVisibility(View.GONE);
        }

        mMessageTextView = view.findViewById(R.id.dialog_message);
        mMessageTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
        if (Common.isStringValid(mMessage))
        {
            mMessageTextView.setText(mMessage);
        }
        else
        {
            mMessageTextView.setVisibility(View.GONE);
        }

        View divider = view.findViewById(R.id.dialog_button_divider);

        mPositiveButton = view.findViewById(R.id.dialog_positive_button);
        mPositiveButton.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM));
        // With newInstance the value comes from the caller or from brandSectionColor; only a 0
        // value falls back to the menu section colour.
        if (mPositiveButtonColor != 0)
        {
            mPositiveButton.setTextColor(mPositiveButtonColor);
        }
        else
        {
            mPositiveButton.setTextColor(ApplicationPS.sharedInstance.getMenuSectionColor());
        }

        if (Common.isStringValid(mPositiveText))
        {
            mPositiveButton.setText(mPositiveText);
            // Dismisses first, then calls the callback, which can be null because listeners are
            // optional and are cleared on detach.
            mPositiveButton.setOnClickListener(v -> {
                dismiss(); // Dismiss this dialog after clicking on positive button.
                if (mPositiveListener != null)
                {
                    mPositiveListener.onPositiveButtonClicked();
                }
            });
        }
        else
        {
            mPositiveButton.setVisibility(View.GONE);
            // The divider only separates two buttons, so hiding either button also hides it.
            divider.setVisibility(View.GONE);
        }

        Button negativeButton = view.findViewById(R.id.dialog_negative_button);
        negativeButton.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM));
        if (mNegativeButtonColor != 0)
        {
            negativeButton.setTextColor(mNegativeButtonColor);
        }
        else
        {
            // Unlike the positive colour, there is no argument for this one, so without
            // setNegativeButtonColor the button is always grey.
            negativeButton.setTextColor(Color.GRAY);
        }

        if (Common.isStringValid(mNegativeText))
        {
            negativeButton.setText(mNegativeText);
            negativeButton.setOnClickListener(v -> {
                dismiss(); // Dismiss this dialog after clicking on negative button.
                if (mNegativeListener != null)
                {
                    mNegativeListener.onNegativeButtonClicked();
                }
            });
        }
        else
        {
            negativeButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        mSwitch = view.findViewById(R.id.dialog_switch);
        if (Common.isStringValid(mSwitchMessage))
        {
            mSwitch.setVisibility(View.VISIBLE);
            mSwitch.setText(mSwitchMessage);
            mSwitch.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
            // The listener is attached before setChecked(false). An unchanged checked state does
            // not fire it, so the initial disabled state is also set explicitly below.
            if (mForceSwitch)
            {
                mSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                {
                    mPositiveButton.setEnabled(isChecked);
                    // Checking restores the configured colour; unchecking greys the button again.
                    mPositiveButton.setTextColor(isChecked ? mPositiveButtonColor : Color.LTGRAY);
                });
            }
            mSwitch.setChecked(false);

            // When a switch sits under the message, the message text is aligned to the start edge.
            mMessageTextView.setGravity(Gravity.START);

            // Without forceSwitch the button stays enabled and keeps its colour.
            mPositiveButton.setEnabled(!mForceSwitch);
            if (mForceSwitch)
            {
                mPositiveButton.setTextColor(Color.LTGRAY);
            }
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        if (getDialog() != null)
        {
            // Both the dialog and its window are null-checked; changes to lp only take effect
            // through setAttributes.
            Window window = getDialog().getWindow();
            if (window != null)
            {
                WindowManager.LayoutParams lp = window.getAttributes();

                // Set dim amount of the window.
                lp.dimAmount = 0.80f;
                // dimAmount runs from 0 (no dimming) to 1 (fully dark). 0.80 darkens the screen
                // behind strongly, and FLAG_DIM_BEHIND makes the window manager apply it.
                lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;

                window.setAttributes(lp);
            }
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Dropping the callbacks stops the dialog from holding on to objects from the caller once
        // it leaves its host.
        mPositiveListener = null;
        mNegativeListener = null;
        mOnDismissListener = null;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface)
    {
        // The dismiss callback runs here for every way the dialog closes, not only for the two
        // buttons.
        super.onDismiss(dialogInterface);

        if (mOnDismissListener != null)
        {
            mOnDismissListener.onDismiss();
        }
    }

    /*
     ********************************************************************************
     * Public interface
     ***************************************************************************** */
    private DialogPositiveButtonListener mPositiveListener;
    public interface DialogPositiveButtonListener
    {
        void onPositiveButtonClicked();
    }

    /**
     * The callback runs from the positive button's click handler, after dismiss().
     */
    public void setOnPositiveButtonClickListener(DialogPositiveButtonListener listener)
    {
        mPositiveListener = listener;
    }

    private DialogNegativeButtonListener mNegativeListener;
    public interface DialogNegativeButtonListener
    {
        void onNegativeButtonClicked();
    }

    /**
     * The callback runs from the negative button's click handler, after dismiss().
     */
    public void setOnNegativeButtonClickListener(DialogNegativeButtonListener listener)
    {
        mNegativeListener = listener;
    }

    private DialogOnDismissListener mOnDismissListener;
    public interface DialogOnDismissListener
    {
        void onDismiss();
    }

    public void setOnDismissListener(DialogOnDismissListener listener)
    {
        mOnDismissListener = listener;
    }

    /**
     * onCreate overwrites this field from the arguments when they exist, so a value set here is
     * used only if it is set after onCreate and before onViewCreated.
     */
    public void setPositiveButtonColor(int color) { mPositiveButtonColor = color; }

    /**
     * Not stored in the arguments, so a recreated dialog shows the grey fallback.
     */
    public void setNegativeButtonColor(int color) { mNegativeButtonColor = color; }
}
