/*
 * Shows a header label above a spinner of generic options and reports the option chosen. setupUI
 * inflates the layout once per constructor. setupView then fills the spinner and keeps
 * selectedOption in step with user picks, calling the listener on each one. takeFocus hides the
 * keyboard from another field and opens the dropdown.
 */
package com.tordeno.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tordeno.android.golfer.R;
import com.tordeno.android.util.BrandAttribute;
import com.tordeno.android.util.FontType;

import java.util.ArrayList;

public class PSHeaderPickerView<T> extends ConstraintLayout {

    public CustomTextView configNameHeaderTextView;
    public Spinner configOptionsSpinner;

    /**
     * Public, so callers may assign it directly as well as through setListener. When it is null,
     * selections only update selectedOption.
     */
    public Listener<T> listener;

    public T selectedOption;
    public ArrayList<T> options;

    public PSHeaderPickerView(Context context) {
        super(context);

        setupUI();
    }

    public PSHeaderPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupUI();
    }

    private void setupUI() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without attaching, so the returned root can be searched before it is added as
        // the single child.
        View mView = inflater.inflate(R.layout.guest_registration_config_view, this, false);

        configNameHeaderTextView = mView.findViewById(R.id.gr_ae_config_name_header);
        configNameHeaderTextView.setTypeface(BrandAttribute.brandTypeface(FontType.MEDIUM));

        configOptionsSpinner = mView.findViewById(R.id.gr_ae_config_options_spinner);

        addView(mView);
        invalidate();
        requestLayout();
    }

    public void setupView(String configName, ArrayList<T> options, int initialSelectedRow) {
        configNameHeaderTextView.setText(configName);

        // With null or empty options only the header text changes. Earlier options, adapter and
        // selection stay as they were.
        if (options != null && options.size() > 0) {
            this.options = options;
            // initialSelectedRow must be a valid index, otherwise get throws before the spinner is
            // touched.
            selectedOption = options.get(initialSelectedRow);

            ArrayAdapter<T> spinnerArrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, options);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            configOptionsSpinner.setAdapter(spinnerArrayAdapter);
            configOptionsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int newIndex, long id) {
                    // Uses the list passed to this call, not the options field, so the index
                    // always matches the adapter it came from.
                    selectedOption = options.get(newIndex);

                    if (listener != null) listener.onOptionSelected(selectedOption);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });

            // The selection listener is already attached, so the spinner can report this initial
            // row through the listener too.
            configOptionsSpinner.setSelection(initialSelectedRow);
        }
    }

    public void setListener(Listener<T> listener) {
        this.listener = listener;
    }

    public void addBottomPadding(int value) {
        setPadding(0, 0, 0, value);
    }

    public void takeFocus(final TextView view) {
        if (view != null) {
            view.clearFocus();
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the root view's window token, so the keyboard is closed for the whole window.
            imm.hideSoftInputFromWindow(view.getRootView().getWindowToken(), 0);
        }

        configOptionsSpinner.requestFocus();
        // performClick opens the spinner's dropdown as if it had been tapped.
        configOptionsSpinner.performClick();
    }

    public interface Listener<T> {
        void onOptionSelected(T newOption);
    }
}
