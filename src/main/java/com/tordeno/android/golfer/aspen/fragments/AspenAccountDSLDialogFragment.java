/*
 * Shows a dialog where the user picks a dependent and sets that dependent's spending limit, either
 * unlimited or a fixed amount. The dependents arrive through the fragment arguments, and onCreate
 * makes the first one the selection. onViewCreated wires the picker, toggle group, limit field and
 * Save button, then calls dependentSelected to push the stored limit into the controls. A limit of
 * zero stands for unlimited: dependentSelected reads it that way, and Save sends zero when
 * Unlimited is checked. Saving goes through the activity-scoped AspenViewModel, whose observed
 * result drives the progress indicator and the status message; on success the new limit is written
 * back into the dependent object.
 */
package com.tordeno.android.golfer.aspen.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.aspen.models.AspenDependent;
import com.tordeno.android.golfer.aspen.viewmodel.AspenViewModel;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.PSButton;
import com.tordeno.android.widget.PSHeaderPickerView;
import com.tordeno.android.widget.ProgressDialogDialogFragment;
import com.tordeno.android.widget.psheadertextfield.PSHeaderTextFieldView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class AspenAccountDSLDialogFragment extends ProgressDialogDialogFragment {

    /**
     * Bundle key under which newInstance stores the dependents list and onCreate reads it back.
     */
    private static final String DEPENDENTS_KEY = "aspen_dependents_key";

    private PSHeaderPickerView<AspenDependent> headerPickerView;
    private CustomTextView headerTextView;
    private CustomTextView errorTextView;

    private Button unlimitedToggleButton;
    private Button limitToggleButton;
    private MaterialButtonToggleGroup toggleGroup;
    private PSHeaderTextFieldView limitTextField;

    private AspenViewModel viewModel;

    /**
     * Created on the first formatLimit call and reused after that.
     */
    private DecimalFormat decimalFormat;

    private ArrayList<AspenDependent> dependents;
    /**
     * Dependent whose limit the controls show. It starts as the first list entry and is replaced
     * by picker choices. It stays null when the list is missing or empty, and then the toggle
     * listener, dependentSelected and Save skip their work.
     */
    private AspenDependent selectedDependent;

    public static AspenAccountDSLDialogFragment newInstance(ArrayList<AspenDependent> dependents) {

        AspenAccountDSLDialogFragment fragment = new AspenAccountDSLDialogFragment();

        Bundle args = new Bundle();
        args.putParcelableArrayList(DEPENDENTS_KEY, dependents);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogTheme);
        // Obtained from the host activity's ViewModelProvider, so it outlives this dialog and is
        // the same instance the activity's other fragments get.
        viewModel = new ViewModelProvider(requireActivity()).get(AspenViewModel.class);
        if (getArguments() != null) {
            dependents = getArguments().getParcelableArrayList(DEPENDENTS_KEY);
            if (dependents != null && dependents.size() > 0) {
                selectedDependent = dependents.get(0);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_h_k_account_d_s_l_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        headerTextView = view.findViewById(R.id.dsl_header_tv);
        headerTextView.setTextColor(Color.BLACK);
        headerTextView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 25);

        headerPickerView = view.findViewById(R.id.dsl_picker_view);
        // The picker starts at index 0, matching the default selectedDependent chosen in onCreate.
        headerPickerView.setupView("Dependent", dependents, 0);
        headerPickerView.setListener(this::dependentSelected);

        toggleGroup = view.findViewById(R.id.dsl_toggle_group);
        // Registered before unlimitedToggleButton, limitToggleButton and limitTextField are looked
        // up, which works only because the listener reads them when a check event fires. The first
        // event comes from dependentSelected at the end of this method, after all three are
        // assigned.
        toggleGroup.addOnButtonCheckedListener((group, checkedId, isChecked) -> {
            errorTextView.setVisibility(View.GONE);
            limitTextField.dismissKeyboard();
            // Unchecking events are ignored, and nothing changes unless the dependent has a known
            // limit. Choosing Limited refills the field with the stored limit, which discards any
            // unsaved edit.
            if (selectedDependent != null && selectedDependent.cardInfo != null && selectedDependent.cardInfo.limit != null) {
                if (checkedId == unlimitedToggleButton.getId() && isChecked) {
                    limitTextField.setVisibility(View.GONE);
                } else if (checkedId == limitToggleButton.getId() && isChecked) {
                    limitTextField.setVisibility(View.VISIBLE);
                    limitTextField.updateText(formatLimit(selectedDependent.cardInfo.limit));
                }
            }
        });

        unlimitedToggleButton = view.findViewById(R.id.dsl_unlimited_toggle_button);

        limitToggleButton = view.findViewById(R.id.dsl_limited_toggle_button);

        limitTextField = view.findViewById(R.id.dsl_limited_text_field);
        limitTextField.setupView("Limit", "1000.00");
        limitTextField.setCurrencyMode();

        errorTextView = view.findViewById(R.id.dsl_limited_error_tv);
        errorTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 18);

        PSButton submitButton = view.findViewById(R.id.dsl_submit_button);
        submitButton.setText("Save");
        submitButton.setTextSize(18);
        submitButton.setOnClickListener(v -> {
            if (selectedDependent != null && selectedDependent.memberInfo != null && Common.isStringValid(selectedDependent.memberInfo.cardNumber)) {
                limitTextField.dismissKeyboard();
                errorTextView.setVisibility(View.GONE);
                try {
                    // Empty field text counts as "0". Text that BigDecimal cannot parse throws
                    // NumberFormatException, which the catch below turns into the validity
                    // message. For example, "12.5" parses to 12.5, "" becomes 0, and "abc" lands
                    // in the catch.
                    BigDecimal limitValue = new BigDecimal(Common.isStringValid(limitTextField.getTextFieldValue()) ? limitTextField.getTextFieldValue() : "0");
                    BigDecimal newLimit = BigDecimal.ZERO;
                    // With Unlimited checked, newLimit stays zero, the value dependentSelected
                    // reads as unlimited. With Limited checked, a value equal to zero such as
                    // "0.00" is refused before any request is sent.
                    if (toggleGroup.getCheckedButtonId() == limitToggleButton.getId()) {
                        if (limitValue.compareTo(BigDecimal.ZERO) == 0) {
                            showMessage("Limit must be greater than 0.", true);
                            return;
                        }
                        newLimit = new BigDecimal(limitTextField.getTextFieldValue());
                    }
                    // Captured so the success callback updates the dependent and limit that were
                    // actually sent, even if the picker selection changes while the request runs.
                    BigDecimal savedLimit = newLimit;
                    AspenDependent savedDependent = selectedDependent;

                    // Each Save press starts a new request and registers a new observer bound to
                    // this fragment's lifecycle. LOADING shows progress, ERROR shows the server
                    // message in red, and SUCCESS applies the result.
                    viewModel.updateDependentSpendingLimit(selectedDependent.memberInfo.cardNumber, newLimit).observe(this, response -> {
                        switch (response.status) {
                            case LOADING:
                                startProgress(null);
                                break;

                            case ERROR:

                                endProgress();
                                showMessage(response.message, true);
                                break;

                            case SUCCESS:

                                endProgress();

                                // Writes the saved limit into the dependent object from the list,
                                // so picking it again shows the new value without reloading.
                                if (savedDependent.cardInfo != null) {
                                    savedDependent.cardInfo.limit = savedLimit;
                                }

                                // Labels change only while the saved dependent is still the one
                                // shown. A saved amount of 250 labels the Limited button "250.00",
                                // and the field is refreshed from that label. A saved unlimited
                                // value resets the label to "Limited".
                                if (savedDependent == selectedDependent && toggleGroup.getCheckedButtonId() == limitToggleButton.getId()) {
                                    limitToggleButton.setText(String.format("%s", formatLimit(savedLimit)));
                                    limitTextField.updateText(limitToggleButton.getText().toString());
                                } else if (savedDependent == selectedDependent) {
                                    limitToggleButton.setText("Limited");
                                }

                                showMessage("Dependent updated successfully.", false);

                                break;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    showMessage("Check if limit is valid.", true);
                }
            }
        });

        PSButton backButton = view.findViewById(R.id.dsl_back_button);
        backButton.setOnClickListener(v -> dismiss());

        //set initial value
        dependentSelected(selectedDependent);
    }

    /**
     * Called by the picker and once at setup; it stores the choice and syncs the controls. A
     * dependent without card info or a limit leaves the controls as the previous selection left
     * them.
     */
    private void dependentSelected(AspenDependent dependent) {
        selectedDependent = dependent;

        if (selectedDependent == null || selectedDependent.cardInfo == null || selectedDependent.cardInfo.limit == null) {
            return;
        }

        // Zero means unlimited. Any other value, for example 500, checks Limited and labels that
        // button "500.00".
        boolean isLimited = selectedDependent.cardInfo.limit.compareTo(BigDecimal.ZERO) != 0;

        limitToggleButton.setText(!isLimited ? "Limited" : formatLimit(selectedDependent.cardInfo.limit));

        if (selectedDependent != null && selectedDependent.memberInfo != null && selectedDependent.cardInfo != null) {
            // Checking a button fires the toggle listener, which shows or hides the limit field to
            // match.
            toggleGroup.check(isLimited ? limitToggleButton.getId() : unlimitedToggleButton.getId());
            if (isLimited) {
                limitTextField.updateText(formatLimit(selectedDependent.cardInfo.limit));
            }
        }
    }

    /**
     * Errors show in the errorred colour and successes in greendark. The message hides itself 3500
     * ms after it is posted.
     */
    private void showMessage(String message, boolean isError) {
        errorTextView.setTextColor(getContext().getColor(isError ? R.color.errorred : R.color.greendark));
        errorTextView.setVisibility(View.VISIBLE);
        errorTextView.setText(message);
        new Handler().postDelayed(() -> errorTextView.setVisibility(View.GONE), 3500);
    }

    /**
     * Always gives two decimals, no grouping separators, and a dot as the decimal separator
     * whatever the device locale. For example, 1234.5 becomes "1234.50" and 3.456 becomes "3.46".
     */
    private String formatLimit(BigDecimal limit) {
        if (decimalFormat == null) {
            decimalFormat = new DecimalFormat();
            decimalFormat.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.ROOT));
            decimalFormat.setMaximumFractionDigits(2);
            decimalFormat.setMinimumFractionDigits(2);
            decimalFormat.setGroupingUsed(false);
        }
        return decimalFormat.format(limit);
    }

}
