/*
 * Shows a titled dialog with one editable text field and two buttons, reporting the taps and the
 * entered text to a listener. Callers pass texts and listener through setupDialog before showing;
 * onViewCreated applies them to the views and hooks up the buttons. The texts are written in
 * onSaveInstanceState and read back in onCreate, but the listener is not saved, so after
 * recreation it falls back to a parent fragment that implements the interface. Neither button
 * dismisses the dialog; the listener receives the dialog instance to act on, and a touch outside
 * does not cancel it.
 */
package com.tordeno.android.golfer;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.EditTextField;

public class TextFieldDialogFragment extends DialogFragment {

    private CustomTextView titleTV;
    private EditTextField textField;
    private Button negativeButton;
    private Button positiveButton;

    private String title;
    private String message;
    private String negativeButtonTitle;
    private String positiveButtonTitle;

    private TextFieldDialogFragmentListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout supplies its own title view, so the window title is suppressed.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AlertDialogTheme);
        // A dialog recreated by the system takes its texts back from the saved state and the
        // fragment that shows it as its listener.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            message = savedInstanceState.getString("message");
            negativeButtonTitle = savedInstanceState.getString("negativeButtonTitle");
            positiveButtonTitle = savedInstanceState.getString("positiveButtonTitle");
        }
        // The null check keeps a listener set through setupDialog before onCreate from being
        // replaced by the parent fragment.
        if (listener == null && getParentFragment() instanceof TextFieldDialogFragmentListener) {
            listener = (TextFieldDialogFragmentListener) getParentFragment();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("message", message);
        outState.putString("negativeButtonTitle", negativeButtonTitle);
        outState.putString("positiveButtonTitle", positiveButtonTitle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_work_order_task_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getDialog() != null) {
            // getDialog is null when the fragment is shown embedded rather than as a dialog, so
            // the outside-touch setting is skipped then.
            getDialog().setCanceledOnTouchOutside(false);
        }

        titleTV = view.findViewById(R.id.tf_dialog_title);
        titleTV.setText(title);

        textField = view.findViewById(R.id.tf_dialog_message);
        textField.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
        // The message is the field's starting text, which the user can edit before confirming.
        textField.setText(message);

        negativeButton = view.findViewById(R.id.tf_dialog_negative_button);
        negativeButton.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM));
        negativeButton.setTextColor(Color.GRAY);
        negativeButton.setText(negativeButtonTitle);
        negativeButton.setOnClickListener( v -> {
            // With no listener a tap does nothing and the dialog stays open.
            if (listener != null) {
                listener.onCancelClicked(this);
            }
        });

        positiveButton = view.findViewById(R.id.tf_dialog_positive_button);
        positiveButton.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM));
        positiveButton.setTextColor(ApplicationPS.sharedInstance.getMenuSectionColor());
        positiveButton.setText(positiveButtonTitle);
        positiveButton.setOnClickListener( v -> {
            if (listener != null) {
                // The text is read when the button is tapped, so it reflects the user's edits.
                listener.onConfirmClicked(this, textField.getText().toString());
            }
        });
    }

    /**
     * The values are held in fields and saved with the instance state, so they outlive the
     * fragment being recreated, for example on rotation. The title is stored here and applied to
     * titleTV when the view is created.
     */
    public void setupDialog(String title, String message, String negativeButtonTitle, String positiveButtonTitle, TextFieldDialogFragmentListener listener) {
        // Texts are copied into the views only in onViewCreated, so calling this after the view
        // exists changes nothing on screen until the view is recreated.
        this.title = title;
        this.message = message;
        this.negativeButtonTitle = negativeButtonTitle;
        this.positiveButtonTitle = positiveButtonTitle;
        this.listener = listener;
    }

    /**
     * Both callbacks get the dialog itself so the receiver can dismiss it; onConfirmClicked also
     * gets the field's current text.
     */
    public interface TextFieldDialogFragmentListener {
        void onCancelClicked(TextFieldDialogFragment dialog);
        void onConfirmClicked(TextFieldDialogFragment dialog, String text);
    }
}
