/*
 * Collects the location, optional entry notes and phone number for a work order request and stores
 * them in the WorkOrderRequestViewModel shared with the host activity. Location and phone are
 * prefilled from the view model's golfer info and written back on every edit. Submit pushes all
 * four values through updateWorkOrderDetails and then tells the host activity. The view model is
 * fetched in onCreate, before onViewCreated reads it. The host activity must implement the
 * listener interface.
 */
package com.tordeno.android.golfer.workorder.fragments;

import android.content.Context;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.workorder.model.WorkOrderGolferInfo;
import com.tordeno.android.golfer.workorder.viewmodel.WorkOrderRequestViewModel;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.EditTextField;
import com.tordeno.android.widget.PSSwitch;

public class WorkOrderRequestDetailFragment extends Fragment {

    /**
     * Implemented by the host activity. onSubmitClicked runs only after the details have been
     * stored in the view model.
     */
    public interface WorkOrderRequestDetailFragmentListener {
        void onSubmitClicked();
    }

    /**
     * Scoped to the activity, so every fragment that asks the activity for it shares the same
     * instance and golfer info.
     */
    private WorkOrderRequestViewModel viewModel;

    private EditTextField locationETF;
    private EditTextField entryETF;
    /**
     * Controls whether the entry notes field is visible; its checked state is also sent on submit.
     */
    private PSSwitch switchCompat;
    private Button submitButton;

    private WorkOrderRequestDetailFragmentListener listener;

    public static WorkOrderRequestDetailFragment newInstance() {
        return new WorkOrderRequestDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Using requireActivity as owner gives the activity-wide instance. It must exist here
        // because onViewCreated reads it straight away.
        viewModel = new ViewModelProvider(requireActivity()).get(WorkOrderRequestViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_work_order_request_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        CustomTextView locationHeaderTV = (CustomTextView) view.findViewById(R.id.work_order_location_header_tv);
        // The header size comes from the shared default_edit_text_header_text_size dimension, read
        // as a float.
        locationHeaderTV.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, ResourcesCompat.getFloat(getResources(), R.dimen.default_edit_text_header_text_size));

        locationETF = (EditTextField) view.findViewById(R.id.work_order_location_etf);
        locationETF.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
        // Prefills only when golfer info exists and has a valid location; otherwise the field
        // keeps the layout's content.
        if (viewModel.getGolferInfo() != null && Common.isStringValid(viewModel.getGolferInfo().location)) {
            locationETF.setText(viewModel.getGolferInfo().location);
        }
        // Copies each edit into the golfer info and passes it back through updateGolferInfo, so
        // the view model holds the current location even before submit.
        locationETF.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable editable) {
                WorkOrderGolferInfo golferInfo = viewModel.getGolferInfo();
                golferInfo.location = editable.toString();
                viewModel.updateGolferInfo(golferInfo);
            }
        });

        switchCompat = (PSSwitch) view.findViewById(R.id.work_order_entry_switch);
        // The lambda reads entryETF only when the switch changes, which is after the assignment
        // below has run.
        switchCompat.setOnCheckedChangeListener((compoundButton, b) -> entryETF.setVisibility(b ? View.VISIBLE : View.GONE));

        entryETF = (EditTextField) view.findViewById(R.id.work_order_entry_notes_etf);
        entryETF.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));

        CustomTextView phoneHeaderTV = (CustomTextView) view.findViewById(R.id.work_order_phone_header_tv);
        phoneHeaderTV.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, ResourcesCompat.getFloat(getResources(), R.dimen.default_edit_text_header_text_size));

        final EditTextField phoneETF = (EditTextField) view.findViewById(R.id.work_order_phone_etf);
        phoneETF.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
        // Same prefill rule as for location, applied to the phone number.
        if (viewModel.getGolferInfo() != null && Common.isStringValid(viewModel.getGolferInfo().phone)) {
            phoneETF.setText(viewModel.getGolferInfo().phone);
        }
        // Stores the phone text in golfer info on every change, like the location watcher.
        phoneETF.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable editable) {
                WorkOrderGolferInfo golferInfo = viewModel.getGolferInfo();
                golferInfo.phone = editable.toString();
                viewModel.updateGolferInfo(golferInfo);
            }
        });
        // Added after the storing watcher. When it rewrites the text as a formatted number, the
        // watchers fire again, so the stored phone ends up as the formatted string.
        phoneETF.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        // The phone input type brings up a phone keypad instead of the full keyboard.
        phoneETF.setInputType(EditorInfo.TYPE_CLASS_PHONE);

        submitButton = (Button) view.findViewById(R.id.work_order_request_submit_button);
        submitButton.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM));
        // The submit button takes the same menu section colors as the rest of the themed UI.
        submitButton.setBackgroundColor(ApplicationPS.sharedInstance.getMenuSectionColor());
        submitButton.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());

        // Reads all four fields at tap time. Entry notes are sent even when the switch is off and
        // the field is hidden. The view model is updated before the listener runs, so the host
        // sees the final values.
        submitButton.setOnClickListener(view1 -> {
            viewModel.updateWorkOrderDetails(
                    locationETF.getText().toString(),
                    switchCompat.isChecked(),
                    entryETF.getText().toString(),
                    phoneETF.getText().toString()
            );

            if (listener != null) {
                listener.onSubmitClicked();
            }
        });

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement the listener; any other context fails at attach with a
        // RuntimeException.
        if (context instanceof WorkOrderRequestDetailFragmentListener) {
            listener = (WorkOrderRequestDetailFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement WorkOrderRequestDetailFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a submit tap after detach calls nothing.
        listener = null;
    }

}
