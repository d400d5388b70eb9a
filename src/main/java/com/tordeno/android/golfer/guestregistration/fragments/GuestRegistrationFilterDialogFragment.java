/*
 * Shows a dialog that edits a GuestRegistrationFilter through two radio groups, one for access
 * type and one for status, and reports the result to a listener. The host is expected to call
 * setFilter and setListener before the dialog is shown; without setFilter, onCreate creates a
 * default filter. The bound layout receives this fragment as its parent and the filter object. The
 * public click methods change that same object in place, so onApplyFilter receives the object that
 * setFilter supplied, now edited. The status section is hidden for permanent access, and the
 * access section is hidden unless permanent access is enabled.
 */
package com.tordeno.android.golfer.guestregistration.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.databinding.GuestRegistrationFilterViewBinding;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationFilter;

public class GuestRegistrationFilterDialogFragment extends DialogFragment {
    private GuestRegistrationFilterViewBinding binding;
    private GuestRegistrationFilter filter;
    /**
     * Defaults to false, so the access section stays hidden if setFilter is never called.
     */
    private boolean permanentEnabled;

    public interface GuestRegistrationFilterDialogListener {
        void onCancelFilter();
        void onApplyFilter(GuestRegistrationFilter filter);
    }
    public GuestRegistrationFilterDialogListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogTheme);

        // A filter given through setFilter before onCreate is kept. Otherwise a new default one is
        // used.
        if (filter == null) {
            filter = new GuestRegistrationFilter();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.guest_registration_filter_view, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.setParent(this);
        binding.setFilter(filter);

        int accessId;
        // Picks the radio button matching the stored access. Any value other than TEMPORARY or
        // PERMANENT checks "All".
        switch (filter.filterAccess) {
            case TEMPORARY:
                accessId = binding.grFilterTempRadioButton.getId();
                break;
            case PERMANENT:
                accessId = binding.grFilterPermRadioButton.getId();
                break;
            default:
                accessId = binding.grFilterAllRadioButton.getId();
        }
        int statusId;
        // Likewise for status. Any value other than FUTURE, EXPIRED or ACTIVE checks "All".
        switch (filter.filterStatus) {
            case FUTURE:
                statusId = binding.grFilterStatusFutureRadioButton.getId();
                break;
            case EXPIRED:
                statusId = binding.grFilterStatusExpiredRadioButton.getId();
                break;
            case ACTIVE:
                statusId = binding.grFilterStatusActiveRadioButton.getId();
                break;
            default:
                statusId = binding.grFilterStatusAllRadioButton.getId();

        }
        binding.grFilterAccessRadioGroup.check(accessId);
        binding.grFilterStatusRadioGroup.check(statusId);

        // Both visibility updates run after the radio groups are checked, so the initial layout
        // matches the filter passed in.
        updateAccessVisibility();
        updateStatusVisibility();
    }

    /**
     * Both the status header and its group are hidden while access is PERMANENT.
     */
    private void updateStatusVisibility() {
        binding.grFilterStatusHeader.setVisibility(filter.filterAccess == GuestRegistrationFilter.GuestRegistrationFilterAccess.PERMANENT ? View.GONE : View.VISIBLE);
        binding.grFilterStatusRadioGroup.setVisibility(filter.filterAccess == GuestRegistrationFilter.GuestRegistrationFilterAccess.PERMANENT ? View.GONE : View.VISIBLE);
    }

    private void updateAccessVisibility() {
        binding.grFilterAccessHeader.setVisibility(permanentEnabled ? View.VISIBLE : View.GONE);
        binding.grFilterAccessRadioGroup.setVisibility(permanentEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * filter must not be null, because it is written to when permanentEnabled is false. Forcing
     * TEMPORARY changes the caller's object, so a filter left on PERMANENT cannot stay selected
     * while that option is hidden.
     */
    public void setFilter(GuestRegistrationFilter filter, boolean permanentEnabled) {
        this.filter = filter;
        if (!permanentEnabled) {
            this.filter.filterAccess = GuestRegistrationFilter.GuestRegistrationFilterAccess.TEMPORARY;
        }
        this.permanentEnabled = permanentEnabled;
    }

    public void setListener(GuestRegistrationFilterDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Visibility is updated right after the access changes. For PERMANENT, the status is reset to
     * ALL because the status section becomes hidden and its previous choice can no longer be seen
     * or changed.
     */
    public void accessRadioButtonClicked(@NonNull GuestRegistrationFilter.GuestRegistrationFilterAccess access) {
        filter.filterAccess = access;
        updateStatusVisibility();
        if (access == GuestRegistrationFilter.GuestRegistrationFilterAccess.PERMANENT) {
            filter.filterStatus = GuestRegistrationFilter.GuestRegistrationFilterStatus.ALL;
        }
    }

    public void statusRadioButtonClicked(@NonNull GuestRegistrationFilter.GuestRegistrationFilterStatus status) {
        filter.filterStatus = status;
    }

    /**
     * The listener is notified before the dialog is dismissed. With no listener the dialog simply
     * closes.
     */
    public void onCancelClicked() {
        if (listener != null) {
            listener.onCancelFilter();
        }
        this.dismiss();
    }

    /**
     * The listener receives the edited filter object itself, not a copy made here.
     */
    public void onApplyClicked() {
        if (listener != null) {
            listener.onApplyFilter(filter);
        }
        this.dismiss();
    }
}
