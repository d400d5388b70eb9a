/*
 * Edits a hotel booking filter (arrival and departure dates, numbers of adults and children)
 * through four picker views, and hands it to Listener when the toolbar's right option is tapped.
 * The filter comes from newInstance or, after recreation, from the activity's
 * HotelBookingsViewModel in onViewCreated. Each picker callback writes its value straight into
 * that filter object. The pickers are told apart by the integer tag set on each one, and the
 * departure picker's minimum date follows the arrival date.
 */
package com.tordeno.android.golfer.hotelbookings.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.tordeno.android.golfer.amenities.views.FilterPickerView;
import com.tordeno.android.golfer.databinding.FragmentHotelBookingFilterBinding;
import com.tordeno.android.golfer.hotelbookings.viewmodels.HotelBookingFilter;
import com.tordeno.android.golfer.hotelbookings.viewmodels.HotelBookingsViewModel;
import com.tordeno.android.widget.ProgressDialogFragment;
import com.tordeno.android.widget.ToolbarView;

import java.util.Date;

/**
 * Use the {@link HotelBookingFilterFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HotelBookingFilterFragment extends ProgressDialogFragment implements ToolbarView.ToolbarViewListener, FilterPickerView.FilterPickerViewListener {

    /**
     * Implemented by the hosting activity; onAttach uses the context when newInstance gave no
     * listener.
     */
    public interface Listener {
        void filterUpdated(HotelBookingFilter filter);
    }

    /**
     * Tag values set on the pickers so the shared callbacks can tell which picker fired; they need
     * only be distinct from one another.
     */
    private static final int ARRIVAL_DATE_PICKER_VIEW_TYPE = 101;
    private static final int DEPARTURE_DATE_PICKER_VIEW_TYPE = 102;
    private static final int ADULT_PICKER_VIEW_TYPE = 103;
    private static final int CHILDREN_PICKER_VIEW_TYPE = 104;

    private FragmentHotelBookingFilterBinding binding;

    private HotelBookingFilter filter;

    /**
     * Kept in a field because dateUpdated must move its minimum date whenever the arrival date
     * changes.
     */
    private FilterPickerView departureDatePicker;

    private String title;
    private String applyText;
    private Listener listener;

    /**
     * The listener and filter are held only in fields, not in arguments. A fragment recreated by
     * the system uses the no-argument constructor and takes them back from its activity and its
     * view model, and its texts from the saved state.
     */
    public HotelBookingFilterFragment() {
    }

    private HotelBookingFilterFragment(Listener listener, HotelBookingFilter filter, String title, String applyText) {
        this.listener = listener;
        this.filter = filter;
        this.title = title;
        this.applyText = applyText;
    }

    public static HotelBookingFilterFragment newInstance(Listener listener, HotelBookingFilter filter, String title, String applyText) {
        return new HotelBookingFilterFragment(listener, filter, title, applyText);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A listener passed to newInstance takes precedence; a recreated fragment has none and
        // falls back to the host if it implements Listener.
        if (listener == null && context instanceof Listener) {
            listener = (Listener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the two toolbar texts come back from the saved state, as written by
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            applyText = savedInstanceState.getString("applyText");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("applyText", applyText);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = FragmentHotelBookingFilterBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fetches the activity-scoped view model, which ViewModelProvider returns as the instance
        // already held for the activity; it must hold a non-null filter, since the pickers read
        // its fields next.
        if (filter == null) {
            filter = new ViewModelProvider(requireActivity()).get(HotelBookingsViewModel.class).getFilter();
        }

        binding.hotelBookingFilterToolbar.setToolbarTitle(title);
        binding.hotelBookingFilterToolbar.setToolbarViewListener(this);
        binding.hotelBookingFilterToolbar.setRightOptionText(applyText);

        // picker type 0: date picker
        FilterPickerView arrivalPicker = new FilterPickerView(getContext(), 0, "Arrival Date", filter.arrivalDate, this);
        arrivalPicker.setTag(ARRIVAL_DATE_PICKER_VIEW_TYPE);
        binding.hotelBookingFilterLinearLayout.addView(arrivalPicker);

        departureDatePicker = new FilterPickerView(getContext(), 0, "Departure Date", filter.departureDate, this);
        departureDatePicker.setTag(DEPARTURE_DATE_PICKER_VIEW_TYPE);
        // Departure cannot be picked earlier than arrival from the moment the view is built.
        departureDatePicker.updateMinDate(filter.arrivalDate);
        binding.hotelBookingFilterLinearLayout.addView(departureDatePicker);

        // picker type 3: number stepper
        FilterPickerView adultPickerView = new FilterPickerView(getContext(), 3, "Adults", filter.numberOfAdults, this);
        adultPickerView.setTag(ADULT_PICKER_VIEW_TYPE);
        binding.hotelBookingFilterLinearLayout.addView(adultPickerView);

        FilterPickerView childrenPickerView = new FilterPickerView(getContext(), 3, "Children", filter.numberOfChildren, this);
        childrenPickerView.setTag(CHILDREN_PICKER_VIEW_TYPE);
        binding.hotelBookingFilterLinearLayout.addView(childrenPickerView);
    }

    @Override
    public void dateUpdated(FilterPickerView filterPickerView, Date date) {
        // A new arrival date also becomes the departure picker's minimum; the departure value
        // itself is left as it was.
        if ((int) filterPickerView.getTag() == ARRIVAL_DATE_PICKER_VIEW_TYPE) {
            this.filter.arrivalDate = date;
            departureDatePicker.updateMinDate(date);
        }
        if ((int) filterPickerView.getTag() == DEPARTURE_DATE_PICKER_VIEW_TYPE) {
            this.filter.departureDate = date;
        }
    }

    @Override
    public void optionUpdated(FilterPickerView filterPickerView, int i) {

    }

    @Override
    public void stepperUpdated(FilterPickerView filterPickerView, int value, boolean increment) {
        if ((int) filterPickerView.getTag() == ADULT_PICKER_VIEW_TYPE) {
            // The stepper's new count is stored as given, and the increment flag is not used.
            this.filter.numberOfAdults = value;
        }
        if ((int) filterPickerView.getTag() == CHILDREN_PICKER_VIEW_TYPE) {
            this.filter.numberOfChildren = value;
        }
    }

    @Override
    public void pickerSelected(FilterPickerView filterPickerView) {

    }

    @Override
    public void leftOptionClicked() {
        // The back arrow goes through the activity's onBackPressed, so the same back-stack
        // handling applies as for the system button.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void rightOptionClicked() {
        if (this.listener != null) {
            // Passes the edited filter on, and the activity then pops this fragment and fetches
            // rooms; without a listener the tap does nothing.
            this.listener.filterUpdated(filter);
        }
    }
}
