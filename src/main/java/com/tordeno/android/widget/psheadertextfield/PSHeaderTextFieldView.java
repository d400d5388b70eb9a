/*
 * Compound field that inflates a header label above an EditTextField and adds it to this
 * LinearLayout. It is usually built through Builder, which fills a PSHeaderTextFieldViewModel that
 * the three-argument constructor applies before installing the Listener. Each edit is reported
 * once: to the Listener, along with associatedItem, when one is set, otherwise straight to
 * associatedItem. setCurrencyMode appends a currency symbol to the header, so it belongs after the
 * header is set.
 */
package com.tordeno.android.widget.psheadertextfield;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.tordeno.android.golfer.R;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.EditTextField;

import java.text.NumberFormat;
import java.util.Locale;

public class PSHeaderTextFieldView extends LinearLayout {

    private CustomTextView headerTextView;
    private EditTextField editTextField;

    /**
     * Passed back with each edit so one Listener can tell several fields apart.
     */
    public AssociatedItem associatedItem;
    public Listener listener;

    public PSHeaderTextFieldView(Context context) {
        super(context);
        setupUI();
   }

    public PSHeaderTextFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupUI();
    }

    public PSHeaderTextFieldView(Context context, PSHeaderTextFieldViewModel model, Listener listener) {
        super(context);
        setupUI();
        setupViewWithModel(model);
        setListener(listener);
    }

    private void setupUI() {
        // Inflated without attaching, then added once with addView below.
        @SuppressLint("InflateParams") final View view = LayoutInflater.from(getContext()).inflate(R.layout.ps_header_text_field_view, this, false);

        headerTextView = view.findViewById(R.id.ps_tf_header_tv);
        // Header text is black unless setupViewWithModel applies the BLACK_WHITE style.
        headerTextView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM,16);
        headerTextView.setTextColor(Color.BLACK);

        editTextField = view.findViewById(R.id.ps_tf_et);
        editTextField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
                // Not used
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // Not used
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // A set Listener takes the place of the direct call, and the item then hears only
                // what the Listener forwards.
                if (listener != null) {
                    listener.onTextChange(s.toString(), associatedItem);
                } else if (associatedItem != null) {
                    associatedItem.onTextChange(s.toString());
                }
            }
        });

        addView(view);
        invalidate();
        requestLayout();
    }

    public void setupView(final @NonNull String headerTitle, final String hint) {
        headerTextView.setText(headerTitle);
        editTextField.setHint(hint);
    }


    /**
     * Its private fields are read by the outer view and written by Builder, both nested in the
     * same top-level class.
     */
    public static class PSHeaderTextFieldViewModel {
        private EditTextField.Type type = EditTextField.Type.DEFAULT;
        private EditTextField.Style style = EditTextField.Style.DEFAULT;
        private String text;
        private String header;
        private String placeholder;
        private boolean isMultiLine;
        private AssociatedItem associatedItem;

    }

    /**
     * Each setter changes one shared model and returns the builder for chaining; the model is
     * applied only when build runs.
     */
    public static class Builder {

        private final PSHeaderTextFieldViewModel model;

        public Builder() {
            this.model = new PSHeaderTextFieldViewModel();
        }

        public Builder setType(final EditTextField.Type type) {
            this.model.type = type;
            return this;
        }

        public Builder setStyle(final EditTextField.Style style) {
            this.model.style = style;
            return this;
        }

        public Builder setText(final String text) {
            this.model.text = text;
            return this;
        }

        public Builder setHeaderTitle(final String header) {
            this.model.header = header;
            return this;
        }

        public Builder setPlaceholder(final String placeholder) {
            this.model.placeholder = placeholder;
            return this;
        }

        public Builder isMultiLine(final boolean isMultiLine) {
            this.model.isMultiLine = isMultiLine;
            return this;
        }

        public Builder setAssociatedItem(final AssociatedItem associatedItem) {
            this.model.associatedItem = associatedItem;
            return this;
        }

        /**
         * Applies the model before installing the listener, so the listener hears only later
         * edits.
         */
        public PSHeaderTextFieldView build(final Context context, final Listener listener) {
            return new PSHeaderTextFieldView(context, model, listener);
        }
    }
    public void setupViewWithModel(final @NonNull PSHeaderTextFieldView.PSHeaderTextFieldViewModel model) {
        setupView(model.header, model.placeholder);

        editTextField.setType(model.type);
        editTextField.setStyle(model.style);
        editTextField.setSingleLine(!model.isMultiLine);
        editTextField.setText(model.text);
        // associatedItem is assigned after setText and then given the initial text explicitly;
        // model.text may be null and is passed on as is.
        associatedItem = model.associatedItem;

        if (associatedItem != null)
            associatedItem.onTextChange(model.text);

        // Only BLACK_WHITE changes the header colour; other styles keep the black set in setupUI.
        if (model.style == EditTextField.Style.BLACK_WHITE)
            headerTextView.setTextColor(Color.WHITE);
    }

    public void setListener(final Listener listener) {
        this.listener = listener;
    }

    /**
     * Uses the currency locale from Common and falls back to "$" when it has no currency; a header
     * "Amount" becomes "Amount ($)", and each call appends again. Input then accepts decimal
     * numbers.
     */
    public void setCurrencyMode() {
        final NumberFormat numberFormat = NumberFormat.getCurrencyInstance(Common.getCurrencyLocale());
        final String symbol = numberFormat.getCurrency() != null ? numberFormat.getCurrency().getSymbol() : "$";
        headerTextView.setText(String.format("%s (%s)", headerTextView.getText().toString(), symbol));
        editTextField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    /**
     * Maps a code such as "en-US" to Locale("en", "US"); when it cannot be split, the default
     * locale's currency format is used.
     */
    private NumberFormat getCurrencyNumberFormatter(String currencyLocale) {
        final String locale[] = getCurrencyLocaleStrings(currencyLocale);

        if (locale == null) {
            return NumberFormat.getCurrencyInstance();
        } else {
            return  NumberFormat.getCurrencyInstance(new Locale(locale[0], locale[1]));
        }
    }

    /**
     * Returns null for null, empty or hyphen-free input and for one that splits into fewer than
     * two parts, like "en-"; "a-b-c" keeps three parts, of which callers use two.
     */
    private String[] getCurrencyLocaleStrings(String currencyLocale) {
        String locale[] = null;

        if (currencyLocale != null) {
            if (currencyLocale.length() > 0 && currencyLocale.contains("-")) {
                final String tempLocale[] = currencyLocale.split("-");
                if (tempLocale.length > 1) {
                    locale = tempLocale;
                }
            }
        }
        return locale;
    }

    public void updateText(final String text) {
        editTextField.setText(text);
    }

    public String getTextFieldValue() {
        // An absent text yields an empty string, not null.
        return editTextField.getText() != null ? editTextField.getText().toString() : "";
    }

    public void dismissKeyboard() {
        editTextField.dismissKeyboard();
    }

    /**
     * Receives every edit with the field's associatedItem, which may be null.
     */
    public interface Listener {
        void onTextChange(final String value, final AssociatedItem associatedItem);
    }

    public interface AssociatedItem {
        void onTextChange(final String value);
    }

}
