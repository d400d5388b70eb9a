/*
 * A dialog that lets the user pick a day with Today, Tomorrow or the date picker. Each path ends
 * in select(), which sets the day to midnight. In the range start step, select() stores the day
 * and switches to the end step. Otherwise it dismisses and calls the listener. showMode() sets the
 * title and the picker for the current mode, and runs again when the mode changes.
 */
package com.tordeno.android.golfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.tordeno.android.golfer.databinding.DateSelectionViewBinding;

import java.util.Calendar;
import java.util.Date;

/**
 * Asks for a day: Today, Tomorrow, or a tap on the calendar. In range mode it asks for the start
 * day and then the end day (not before the start) and hands both on. Days come at midnight.
 * The caller sets date (the day shown first), listener and dateSelectionMode before show().
 */
public class DateSelectionDialogFragment extends DialogFragment {

    public enum DateSelectionMode {
        SINGLE,
        RANGE_START,
        RANGE_END
    }

    public interface DateSelectionDialogFragmentListener {
        void onDateSelected(Date date);

        void onDateRangeSelected(Date startDate, Date endDate);
    }

    public Date date;
    public DateSelectionDialogFragmentListener listener;
    public DateSelectionMode dateSelectionMode = DateSelectionMode.SINGLE;

    /**
     * Cleared in onDestroyView so the fragment does not hold on to the old view.
     */
    private DateSelectionViewBinding binding;
    /**
     * Set by the first pick in range mode and kept for the dialog's life, so the end step can
     * bound the picker and check the order of the two days.
     */
    private Date rangeStartDate;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DateSelectionViewBinding.inflate(inflater, container, false);
        binding.setParent(this);
        binding.setDate(date);
        showMode();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    private void showMode() {
        switch (dateSelectionMode) {
            case RANGE_START:
                binding.dsvTitleTextView.setText("Select a start date");
                break;
            case RANGE_END:
                binding.dsvTitleTextView.setText("Select an end date");
                break;
            default:
                binding.dsvTitleTextView.setText("Select a date");
                break;
        }

        Calendar shown = Calendar.getInstance();
        // In the end step the picker cannot go before the start day and opens on it. Otherwise it
        // opens on date, or on today when date is null.
        if (dateSelectionMode == DateSelectionMode.RANGE_END && rangeStartDate != null) {
            binding.dsvDatePicker.setMinDate(rangeStartDate.getTime());
            shown.setTime(rangeStartDate);
        } else if (date != null) {
            shown.setTime(date);
        }
        // The change listener sends each day tapped in the picker straight to select. Running
        // showMode again re-initializes the picker with a fresh listener.
        binding.dsvDatePicker.init(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH),
                (view, year, monthOfYear, dayOfMonth) -> {
                    Calendar picked = Calendar.getInstance();
                    // The current time of day is left in place here and cleared by select.
                    picked.set(year, monthOfYear, dayOfMonth);
                    select(picked);
                });
    }

    public void onTodayTapped() {
        select(Calendar.getInstance());
    }

    public void onTomorrowTapped() {
        Calendar tomorrow = Calendar.getInstance();
        // Adding to DAY_OF_YEAR rolls over months and years, so 31 December becomes 1 January.
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        select(tomorrow);
    }

    private void select(Calendar day) {
        // Setting midnight makes days compare by date alone. A start picked at 15:00 and an end
        // picked at 09:00 on the same day are then equal, not reversed.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        Date selected = day.getTime();

        switch (dateSelectionMode) {
            case RANGE_START:
                rangeStartDate = selected;
                // Changing the mode and rerunning showMode turns this same dialog into the end
                // step.
                dateSelectionMode = DateSelectionMode.RANGE_END;
                showMode();
                return;
            case RANGE_END:
                // An end before the start is ignored and the dialog stays open, but the same day
                // as the start is accepted.
                if (rangeStartDate != null && selected.before(rangeStartDate)) {
                    return;
                }
                // The dialog is dismissed before the listener is called.
                dismiss();
                if (listener != null) {
                    listener.onDateRangeSelected(rangeStartDate, selected);
                }
                return;
            default:
                dismiss();
                if (listener != null) {
                    listener.onDateSelected(selected);
                }
        }
    }
}
