/*
 * Shows a dialog that collects the old password and the new password entered twice, and hands them
 * to the host once the two new entries match. The host receives them through the Listener
 * interface when the attaching context implements it. onAttach picks the listener up and onDetach
 * clears it, so a Save press with no listener attached only runs the match check. The dialog does
 * not dismiss itself after Save.
 */
package com.tordeno.android.golfer.aspen.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.tordeno.android.golfer.R;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.PSButton;
import com.tordeno.android.widget.psheadertextfield.PSHeaderTextFieldView;

public class AspenAccountResetDialogFragment extends DialogFragment {

    /**
     * Implemented by the hosting context; it receives this dialog together with the old and new
     * password strings exactly as typed.
     */
    public interface Listener {
        void updatePassword(AspenAccountResetDialogFragment dialogFragment, String oldPwd, String newPwd);
    }

    /**
     * Set only when the attaching context implements Listener; it is null otherwise and again
     * after detach.
     */
    private Listener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_h_k_account_reset_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        CustomTextView headerTextView = view.findViewById(R.id.hk_reset_header_tv);
        headerTextView.setTextColor(Color.BLACK);
        headerTextView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 25);

        PSHeaderTextFieldView oldPwdView = view.findViewById(R.id.hk_reset_old_pwd_view);
        oldPwdView.setupView("Old Password", "");

        PSHeaderTextFieldView newPwdView = view.findViewById(R.id.hk_reset_new_pwd_view);
        newPwdView.setupView("New Password", "");

        PSHeaderTextFieldView reNewPwdView = view.findViewById(R.id.hk_reset_re_new_pwd_view);
        reNewPwdView.setupView("Re-Enter New Password", "");

        PSButton submitButton = view.findViewById(R.id.hk_reset_submit_button);
        submitButton.setText("Save");
        submitButton.setTextSize(18);
        submitButton.setOnClickListener(v -> {
            // A re-entered password that differs from the new one is refused before sending.
            if (!newPwdView.getTextFieldValue().equals(reNewPwdView.getTextFieldValue())) {
                Toast.makeText(getContext(), "Sorry, your passwords must match!", Toast.LENGTH_LONG).show();
                return;
            }
            // The old password and empty entries are not checked here and are passed through
            // unchanged; with no listener, the press does nothing more after the match check.
            if (listener != null)
                listener.updatePassword(this, oldPwdView.getTextFieldValue(), newPwdView.getTextFieldValue());
        });

        PSButton backButton = view.findViewById(R.id.hk_reset_back_button);
        backButton.setOnClickListener(v -> dismiss());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A context that does not implement Listener is accepted without error, leaving Save with
        // no recipient.
        if (context instanceof Listener) {
            listener = (Listener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
