/*
 * Shows each FNBMenuCustomField as an optional label above a text input and writes typed text
 * straight into that field's value, so the list passed in ends up holding the user's entries. Each
 * holder keeps the one TextWatcher it currently has attached, and onBindViewHolder swaps it out on
 * every bind so recycled views write only to their current field.
 */
package com.tordeno.android.golfer.fnb.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.fnb.models.FNBMenuCustomField;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.EditTextField;

import java.util.ArrayList;

public class FNBMenuCustomFieldsAdaptor extends RecyclerView.Adapter<FNBMenuCustomFieldsAdaptor.ViewHolder> {

    /**
     * Fonts and sizes are set once when the holder is created, not on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CustomTextView nameTextView;
        public EditTextField valueTextField;
        /**
         * The watcher currently attached to valueTextField, kept so the next bind can remove it.
         */
        TextWatcher valueTextWatcher;

        public ViewHolder(View itemView) {
            super(itemView);

            CustomTextView textView = itemView.findViewById(R.id.custom_field_entry_name_text_view);
            this.nameTextView = textView;
            nameTextView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 16);

            EditTextField editText = itemView.findViewById(R.id.custom_field_entry_value_text_field);
            this.valueTextField = editText;

            valueTextField.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
        }
    }

    private ArrayList<FNBMenuCustomField> mCustomFields;
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    public FNBMenuCustomFieldsAdaptor(Context context, ArrayList<FNBMenuCustomField> fields) {
        this.mContext = context;
        this.mCustomFields = fields;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.fnb_custom_field_entry, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        //get custom field
        final FNBMenuCustomField customField = mCustomFields.get(position);

        // Since && binds tighter than ||, the label shows when the name is non-empty or the field
        // is required. Named and required gives "name (Required)", unnamed and required gives
        // "Required", named and optional gives the name, and unnamed and optional hides the label.
        if (customField.name != null && customField.name.length() > 0 || customField.required){
            if (customField.required){
                if (customField.name != null && customField.name.length() > 0){
                    holder.nameTextView.setText(customField.name + " (Required)");
                }else{
                    holder.nameTextView.setText("Required");
                }
            }else{
                holder.nameTextView.setText(customField.name);
            }

            holder.nameTextView.setVisibility(View.VISIBLE);
        }else{
            holder.nameTextView.setVisibility(View.GONE);
        }

        //hint
        holder.valueTextField.setHint(customField.placeholder);
        //value
        if (holder.valueTextWatcher != null) {
            holder.valueTextField.removeTextChangedListener(holder.valueTextWatcher);
        }
        // Text is set while no watcher is attached, so restoring the value writes nothing back; a
        // null or empty value clears the text so the hint shows.
        holder.valueTextField.setText(customField.value != null && customField.value.length() > 0 ? customField.value : null);

        // The previous watcher is removed before rebinding, so a recycled view only writes into
        // the field it is currently bound to.
        holder.valueTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The full untrimmed text is written on every change, so the model always matches
                // what is on screen.
                customField.value = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        holder.valueTextField.addTextChangedListener(holder.valueTextWatcher);
    }

    @Override
    public int getItemCount() {
        return mCustomFields.size();
    }
}
