/*
 * Lets the golfer enter a custom tip either as a currency amount typed in cents or as a
 * whole-number percentage. It previews the entry while it is typed and reports the tip to the
 * parent fragment as a fraction. The cart subtotal and currency formatter come from the
 * activity-scoped FNBViewModel in onCreate, before any view exists. Both mode buttons go through
 * updateOptionSelection, which records the mode and clears the input, so the text watcher and
 * onConfirmClick always read the entry under the current mode. Confirm and cancel are forwarded to
 * the FNBCustomTipDialogListener found in onAttach.
 */
package com.tordeno.android.golfer.fnb.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.fnb.viewmodel.FNBViewModel;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.EditTextField;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class FNBCustomTipDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Implemented by the fragment that shows this dialog. onConfirmCustomTipClick gets the tip as
     * a fraction in both input modes, such as 0.15 for 15 percent.
     */
    public interface FNBCustomTipDialogListener {
        void onConfirmCustomTipClick(BigDecimal tipPercentage);
        void onCancelCustomTipClick();
    }

    /**
     * Input modes kept in mCurrentOptionSelected: NORMAL_OPTION reads the field as cents,
     * PERCENTAGE_OPTION reads it as a percent.
     */
    private static final int NORMAL_OPTION = 0;
    private static final int PERCENTAGE_OPTION = 1;

    /**
     * Stays zero when the view model has no cart; in that case a confirm in amount mode does
     * nothing.
     */
    private BigDecimal mCartSubtotal = BigDecimal.ZERO;

    private Button mNormalOptionButton;
    private Button mPercentageOptionButton;
    private TextView mInputTextView;
    private EditTextField mInputEditTextField;
    private Button mConfirmButton;

    private int mCurrentOptionSelected;

    private FNBCustomTipDialogListener mListener;

    private FNBViewModel mViewModel;

    /**
     * Currency formatter from the menu, used both for the live preview and for the zero hint.
     */
    private NumberFormat mNumberFormatter;

    public FNBCustomTipDialogFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, R.style.AlertDialogTheme);

        // Scoped to the activity, so the dialog sees the same cart and menu as the fragment that
        // opened it.
        mViewModel = new ViewModelProvider(requireActivity()).get(FNBViewModel.class);
        if (mViewModel.getCart().getValue() != null) {
            mCartSubtotal = mViewModel.getCart().getValue().subtotal;
        }
        mNumberFormatter = mViewModel.getMenu().getCurrencyNumberFormatter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fnb_custom_tip, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A tap outside the dialog does not cancel it.
        if (getDialog() != null) getDialog().setCanceledOnTouchOutside(false);

        final CustomTextView headerTextView = view.findViewById(R.id.custom_tip_header);
        headerTextView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 20);

        mNormalOptionButton = view.findViewById(R.id.custom_tip_normal);
        mNormalOptionButton.setOnClickListener(this);

        // Expects the language first, then the country. With fewer than two entries the button
        // keeps its layout text instead of the currency symbol.
        String[] locales = mViewModel.getMenu().getCurrencyLocaleStrings();
        if (locales != null && locales.length > 1) {
            Currency currency = Currency.getInstance(new Locale(locales[0], locales[1]));
            mNormalOptionButton.setText(currency.getSymbol());
        }

        mPercentageOptionButton = view.findViewById(R.id.custom_tip_percentage);
        mPercentageOptionButton.setOnClickListener(this);

        mInputTextView = view.findViewById(R.id.custom_tip_textview);
        mInputEditTextField = view.findViewById(R.id.custom_tip_edit_text);

        mInputEditTextField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Amount mode treats the digits as cents, so typing 1250 shows 12.50 through the
                // currency formatter. Percent mode shows 15 as 15%. An empty field clears the
                // preview and disables confirm.
                if (charSequence.length() > 0) {
                    if (mCurrentOptionSelected == NORMAL_OPTION) {
                        BigDecimal value = new BigDecimal(charSequence.toString());
                        // Dividing by 100 always gives an exact decimal, so this unscaled divide
                        // cannot throw for a non-terminating result.
                        value = value.divide(new BigDecimal(100));
                        mInputTextView.setText(mNumberFormatter.format(value));
                    } else {
                        mInputTextView.setText(String.format("%s%%", charSequence));
                    }

                    enableConfirmButton(true);
                } else {
                    mInputTextView.setText("");
                    enableConfirmButton(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {}

        });

        Button cancelOptionButton = view.findViewById(R.id.custom_tip_cancel);
        cancelOptionButton.setOnClickListener(this);

        mConfirmButton = view.findViewById(R.id.custom_tip_ok);
        mConfirmButton.setOnClickListener(this);

        // Both calls need mConfirmButton and the input views assigned above, because
        // updateOptionSelection resets the input and toggles the confirm button.
        enableConfirmButton(false);
        updateOptionSelection(NORMAL_OPTION);

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The listener is the parent fragment, not the activity, so the dialog must be shown
            // from a fragment that implements FNBCustomTipDialogListener. A parent of any other
            // type fails here with ClassCastException.
            mListener = (FNBCustomTipDialogListener) getParentFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Parent activity must implement FNBCustomTipDialogListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached dialog holds no reference to the parent fragment.
        mListener = null;
    }

    /**
     * Fills the chosen button with the menu section color and turns the other white with colored
     * text, then records the mode.
     */
    private void updateOptionSelection(int selectedOption) {

        if (selectedOption == NORMAL_OPTION) {

            mNormalOptionButton.setBackgroundColor(ApplicationPS.sharedInstance.getMenuSectionColor());
            mNormalOptionButton.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());

            mPercentageOptionButton.setBackgroundColor(Color.WHITE);
            mPercentageOptionButton.setTextColor(ApplicationPS.sharedInstance.getMenuSectionColor());

        } else {

            mPercentageOptionButton.setBackgroundColor(ApplicationPS.sharedInstance.getMenuSectionColor());
            mPercentageOptionButton.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());

            mNormalOptionButton.setBackgroundColor(Color.WHITE);
            mNormalOptionButton.setTextColor(ApplicationPS.sharedInstance.getMenuSectionColor());

        }

        // Set before resetInput, which picks its hint from the current mode. Switching modes
        // therefore always discards the typed entry.
        mCurrentOptionSelected = selectedOption;

        resetInput();
    }

    private void onNormalOptionClick() {
        updateOptionSelection(NORMAL_OPTION);
    }

    private void onPercentageOptionClick() {
        updateOptionSelection(PERCENTAGE_OPTION);
    }

    private void resetInput() {
        if (mCurrentOptionSelected == NORMAL_OPTION) {
            // A long zero makes the formatter show a zero currency amount as the hint.
            long amount = 0;
            mInputTextView.setHint(mNumberFormatter.format(amount));
        } else {
            mInputTextView.setHint("0%");
        }

        // Clearing the field also runs the text watcher, which empties the preview so the hint
        // shows.
        mInputEditTextField.setText("");
        enableConfirmButton(false);
    }

    /**
     * Enabled uses the menu section color; disabled uses light gray.
     */
    private void enableConfirmButton(boolean enabled) {
        if (enabled) {
            mConfirmButton.setEnabled(true);
            mConfirmButton.setTextColor(ApplicationPS.sharedInstance.getMenuSectionColor());
        } else {
            mConfirmButton.setEnabled(false);
            mConfirmButton.setTextColor(Color.LTGRAY);
        }
    }

    private void onConfirmClick() {
        // Confirm is only enabled while the field has text, so both branches parse a non-empty
        // entry.
        BigDecimal tipPercentage;
        if (mCurrentOptionSelected == NORMAL_OPTION) {
            // The field holds cents: 1250 becomes 12.50, then 12.50 / 40.00 subtotal gives 0.3125,
            // a fraction rather than a percentage. A zero subtotal gives no fraction, so the click
            // is ignored.
            if (mCartSubtotal.signum() == 0) {
                return;
            }
            tipPercentage = new BigDecimal(mInputEditTextField.getText().toString())
                    .divide(new BigDecimal(100), 10, RoundingMode.HALF_UP)
                    .divide(mCartSubtotal, 10, RoundingMode.HALF_UP);
        } else {
            // Percent mode needs no subtotal: 15 becomes 0.1500000000 at scale 10, rounded half
            // up.
            tipPercentage = new BigDecimal(mInputEditTextField.getText().toString())
                    .divide(new BigDecimal(100), 10, RoundingMode.HALF_UP);
        }
        mListener.onConfirmCustomTipClick(tipPercentage);
    }

    private void onCancelClick() {
        mListener.onCancelCustomTipClick();
    }

    /**
     * Routes clicks by view id. All four buttons register this fragment as their listener in
     * onViewCreated.
     */
    @Override
    public void onClick(View view) {
        final int id = view.getId();

        if (id == R.id.custom_tip_normal) {
            onNormalOptionClick();
        } else if (id == R.id.custom_tip_percentage) {
            onPercentageOptionClick();
        } else if (id == R.id.custom_tip_cancel) {
            onCancelClick();
        } else if (id == R.id.custom_tip_ok) {
            onConfirmClick();
        }
    }

}
