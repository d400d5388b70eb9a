/*
 * Shows one concierge event in a title-less dialog. show() puts the event into the fragment
 * arguments as a Parcelable, and onCreate reads it back. onCreateView inflates the view binding.
 * onViewCreated then fills the banner, name, date range and description from the event.
 * onDestroyView drops the binding. onViewCreated relies on the event that onCreate restored, so
 * the dialog should only be opened through show().
 */
package com.tordeno.android.golfer.myreservations.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.databinding.FragmentConciergeEventDialogBinding;
import com.tordeno.android.golfer.myreservations.models.ConciergeEvent;
import com.tordeno.android.util.BrandAttribute;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.DateUtil;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.ProgressDialogDialogFragment;
import com.squareup.picasso.Picasso;

import java.util.Date;

public class ConciergeEventDialogFragment extends ProgressDialogDialogFragment {

    private static final String EVENT_KEY = "concierge_event_key";
    private FragmentConciergeEventDialogBinding binding;
    private ConciergeEvent conciergeEvent;

    public static void show(FragmentManager fragmentManager, ConciergeEvent conciergeEvent) {
        ConciergeEventDialogFragment fragment = new ConciergeEventDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(EVENT_KEY, conciergeEvent);
        fragment.setArguments(bundle);
        fragment.show(fragmentManager, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is built, so it is called in onCreate and not
        // later; STYLE_NO_TITLE removes the dialog's title area.
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogTheme);
        if (getArguments() != null) {
            // Fragment arguments are kept across recreation, so the event is restored here after a
            // configuration change as well as on first creation.
            this.conciergeEvent = getArguments().getParcelable(EVENT_KEY);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = FragmentConciergeEventDialogBinding.inflate(inflater, container, false);
        return this.binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no usable URL the banner view gets the brand section color as its background, so
        // the header area is never left blank.
        if (Common.isStringValid(conciergeEvent.bannerImageUrl)) {
            Picasso.get().load(conciergeEvent.bannerImageUrl).into(binding.ceBannerIv);
        } else {
            binding.ceBannerIv.setBackgroundColor(BrandAttribute.brandSectionColor());
        }

        binding.exExitIb.setOnClickListener(v ->
                dismiss()
        );

        // The name's font size is set first, and auto-size is enabled before the text is assigned.
        binding.ceNameTv.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 25);
        binding.ceNameTv.enableAutoSize();
        binding.ceNameTv.setText(conciergeEvent.name);

        String dateString;
        // An end time is optional. When it is missing, only the start is shown in the full
        // "weekday, month day, year @ time" pattern.
        if (conciergeEvent.endsAtTimestamp != null) {
            // Both ends are turned into Date objects only to check whether they fall on the same
            // calendar day, which decides how the end time is formatted.
            Date date1 = DateUtil.convertTimestampToDate((int) conciergeEvent.startsAtTimestamp);
            Date date2 = DateUtil.convertTimestampToDate(conciergeEvent.endsAtTimestamp.intValue());
            String timeFormat = "h:mm a";

            // On the same day the end shows only its time, for example "… @ 2:00 PM to 4:30 PM".
            // On a different day the end repeats the full weekday and date pattern.
            if (!Common.getIsSameDay(date1, date2)) {
                timeFormat = "EEEE, MMM d, yyyy '@' h:mm a";
            }

            dateString = DateUtil.convertTimestampToString((int) conciergeEvent.startsAtTimestamp,
                    "EEEE, MMM d, yyyy '@' h:mm a", null)
                    + " to " + DateUtil.convertTimestampToString(conciergeEvent.endsAtTimestamp.intValue(),
                    timeFormat, null);
        } else {
            dateString = DateUtil.convertTimestampToString((int) conciergeEvent.startsAtTimestamp,
                    "EEEE, MMM d, yyyy '@' h:mm a", null);
        }
        binding.ceDatesTv.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 23);
        binding.ceDatesTv.setText(dateString);
        binding.ceDescriptionTv.setText(conciergeEvent.description);
        binding.ceDescriptionTv.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 20);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the binding is cleared here to stop it holding the
        // destroyed view hierarchy.
        this.binding = null;
    }
}
