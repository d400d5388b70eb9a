/*
 * Shows a top-up dialog with a header, a card-type picker, an amount field, and Continue and Back
 * buttons, using the same untitled AlertDialogTheme style as the other account dialogs. Back
 * dismisses the dialog.
 */
package com.tordeno.android.golfer.aspen.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.tordeno.android.golfer.R;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.PSButton;
import com.tordeno.android.widget.PSHeaderPickerView;
import com.tordeno.android.widget.psheadertextfield.PSHeaderTextFieldView;

import java.util.ArrayList;

public class AspenAccountTopUpDialogFragment extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_h_k_account_top_up_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        CustomTextView headerTextView = view.findViewById(R.id.hk_top_up_header_tv);
        headerTextView.setTextColor(Color.BLACK);
        // Black text, medium custom font and a multiplier of 25, the same header styling the other
        // account dialogs use.
        headerTextView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 25);

        PSHeaderPickerView<String> cardTypePickerView = view.findViewById(R.id.hk_top_up_card_type);
        // The picker is set up with an empty list and starting index 0.
        cardTypePickerView.setupView("Card Type", new ArrayList<String>(), 0);

        PSHeaderTextFieldView amountTextField = view.findViewById(R.id.hk_top_up_amount_view);
        amountTextField.setupView("Top Up Amount", "");

        PSButton continueButton = view.findViewById(R.id.hk_top_up_submit_button);
        continueButton.setText("Continue");
        continueButton.setTextSize(18);

        PSButton backButton = view.findViewById(R.id.hk_top_up_back_button);
        // Back closes the dialog without passing anything back to the host.
        backButton.setOnClickListener(v -> dismiss());
    }
}
