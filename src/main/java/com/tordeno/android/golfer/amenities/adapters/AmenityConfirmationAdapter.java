/*
 * Builds one scrolling list for an amenity booking confirmation: a header, an optional
 * participants section, one radio group per add-on and a comments footer with a book button. The
 * rows come from the mixed items list, filled once by setupViewTypes, and getItemViewType maps
 * each entry to a layout. User input is written straight back into shared objects: a radio choice
 * sets selectedOptionId on its add-on, and comment text sets request.notes. Participants arrive
 * through refreshParticipants, which rebinds every row. Add, remove and book actions are handed to
 * the listener rather than handled here.
 */
package com.tordeno.android.golfer.amenities.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.amenities.models.AmenityAddOn;
import com.tordeno.android.golfer.amenities.models.AmenityReservationRequest;
import com.tordeno.android.golfer.amenities.viewmodels.AmenityViewModel;
import com.tordeno.android.golfer.attendees.model.Attendee;
import com.tordeno.android.golfer.databinding.AmenityConfirmationFooterItemBinding;
import com.tordeno.android.golfer.databinding.AmenityConfirmationHeaderViewBinding;
import com.tordeno.android.util.BrandAttribute;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.CurrencyUtil;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomRadioGroup;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class AmenityConfirmationAdapter extends RecyclerView.Adapter<AmenityConfirmationAdapter.ViewHolder> implements AmenityConfirmationParticipantsAdapter.AmenityConfirmationParticipantsAdapterListener {

    /**
     * These view types are also stored as Integer entries in items, where getItemViewType returns
     * them unchanged.
     */
    private static final int HEADER_VIEW_TYPE = 101;
    private static final int ADD_ON_SINGLE_VIEW_TYPE = 102;
    private static final int FOOTER_VIEW_TYPE = 103;
    private static final int SECTION_VIEW_TYPE = 104;
    private static final int ADD_ON_OPTION_VIEW_TYPE = 105;
    private static final int PARTICIPANT_VIEW_TYPE = 107;

    private AmenityReservationRequest request;
    /**
     * Holds Integer view-type markers, String section titles and AmenityAddOn objects, and its
     * order is the on-screen row order.
     */
    private final ArrayList<Object> items;
    private final String logoUrl;
    private final String defaultParticipantUrl;
    private final String amenityCancelationPolicy;
    /**
     * One less than the party size, and zero or below means no participants section is built.
     */
    private final int participantLimit;
    private Context context;
    private ArrayList<Attendee> attendees;
    private final AmenityConfirmationAdapterListener listener;

    public AmenityConfirmationAdapter(
            final AmenityReservationRequest request,
            final AmenityConfirmationAdapterListener listener,
            final int maxPartySize,
            final String logoUrl,
            final String defaultParticipantUrl,
            final String amenityCancelationPolicy) {

        this.request = request;
        this.listener = listener;
        this.attendees = new ArrayList<>();
        this.logoUrl = logoUrl;
        this.defaultParticipantUrl = defaultParticipantUrl;
        this.amenityCancelationPolicy = amenityCancelationPolicy;

        // A positive maxPartySize on the booking hold wins over the constructor argument. For
        // example, a hold max of 4 gives a limit of 3, and a null hold max with an argument of 1
        // gives 0.
        if (this.request.bookingHold != null && this.request.bookingHold.maxPartySize != null && this.request.bookingHold.maxPartySize > 0) {
            this.participantLimit = this.request.bookingHold.maxPartySize - 1;
        } else {
            this.participantLimit = maxPartySize - 1;
        }

        this.items = new ArrayList<>();
        // Must run last, because setupViewTypes reads request and participantLimit.
        setupViewTypes();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        this.context = parent.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        // Header and footer holders are built from data bindings, and the other types use the
        // view-and-type constructor, which looks up only that type's views.
        if (viewType == HEADER_VIEW_TYPE) {
            AmenityConfirmationHeaderViewBinding viewBinding = AmenityConfirmationHeaderViewBinding.inflate(layoutInflater, parent, false);
            return new ViewHolder(viewBinding);
        } else if (viewType == ADD_ON_SINGLE_VIEW_TYPE) {
            // The add-on row is a radio group created in code, so it needs
            // RecyclerView.LayoutParams as the item root.
            CustomRadioGroup radioGroup = new CustomRadioGroup(parent.getContext());
            ViewGroup.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            radioGroup.setLayoutParams(layoutParams);
            return new ViewHolder(radioGroup, viewType);
        } else if (viewType == SECTION_VIEW_TYPE) {
            View view = layoutInflater.inflate(R.layout.header_item, parent, false);
            return new ViewHolder(view, viewType);
        } else if(viewType == FOOTER_VIEW_TYPE){
            AmenityConfirmationFooterItemBinding footerViewBinding = AmenityConfirmationFooterItemBinding.inflate(layoutInflater, parent, false);
            return new ViewHolder(footerViewBinding);
        } else if(viewType == PARTICIPANT_VIEW_TYPE){
            return new ViewHolder(layoutInflater.inflate(R.layout.amenity_add_participants_view, parent, false), viewType);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        if (holder.getItemViewType() == HEADER_VIEW_TYPE) {

            holder.bind(request);

        } else if (holder.getItemViewType() == ADD_ON_SINGLE_VIEW_TYPE) {

            // Add Ons
            final AmenityAddOn addOn = (AmenityAddOn) this.items.get(position);

            // Maps each option's label to its optionId, and insertion order keeps the buttons in
            // option order. A repeated label keeps its first position but takes the later id.
            LinkedHashMap<String, Integer> map = new LinkedHashMap<>();

            for (AmenityAddOn.Option option : addOn.options ) {
                map.put(option.typeOption, option.optionId);

                // Zero counts as no selection, so a default is applied only once and the first
                // default wins. A choice the user already made survives rebinding.
                if (option.isDefault && addOn.selectedOptionId == 0) {
                    addOn.selectedOptionId = option.optionId;
                }
            }

            LinearLayout.LayoutParams layoutParamsRadioGroup = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParamsRadioGroup.setMargins(15, 35, 0, 25);

            LinearLayout.LayoutParams layoutParamsHorizontalLine = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
            layoutParamsHorizontalLine.setMargins(0, 10, 0, 0);

            // A recycled holder's listener still points at its previous add-on. It is cleared
            // before the buttons are rebuilt and checked so that setup does not write into that
            // other add-on.
            holder.radioGroup.setOnCheckedChangeListener(null);
            holder.radioGroup.setupRadioButtons(map, 0, layoutParamsRadioGroup, layoutParamsHorizontalLine);

            holder.radioGroup.check(addOn.selectedOptionId);

            // The checked id is stored as the option id, so this relies on the radio buttons using
            // optionId values as their ids.
            holder.radioGroup.setOnCheckedChangeListener((group, checkedRadioButtonViewId) -> addOn.selectedOptionId = checkedRadioButtonViewId);

        } else if (holder.getItemViewType() == SECTION_VIEW_TYPE) {
            holder.sectionTextView.setText((String) this.items.get(position));
        } else if (holder.getItemViewType() == PARTICIPANT_VIEW_TYPE) {

            // A new nested adapter is created on every bind and shares this attendees list.
            if (this.attendees != null && this.attendees.size() > 0) {
                holder.participantsRecyclerView.setVisibility(View.VISIBLE);
                holder.participantsRecyclerView.setAdapter(new AmenityConfirmationParticipantsAdapter(this.attendees, this.defaultParticipantUrl, this));

                // The add control hides only when the count equals the limit exactly, so with a
                // limit of 3 it hides at 3 attendees.
                if (this.attendees.size() == participantLimit) {
                    holder.addParticipantGroup.setVisibility(View.GONE);
                } else {
                    holder.addParticipantGroup.setVisibility(View.VISIBLE);
                }

            } else {
                holder.participantsRecyclerView.setVisibility(View.GONE);
                holder.addParticipantGroup.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Any entry that is not an Integer, String or add-on falls through to the footer type.
        if (this.items.get(position) instanceof Integer) {
            // View type stored directly
            return (int) this.items.get(position);
        } else if (this.items.get(position) instanceof String) {
            // Section header
            return SECTION_VIEW_TYPE;
        } else if (this.items.get(position) instanceof AmenityAddOn.Option) {
            // Add on option
            return ADD_ON_OPTION_VIEW_TYPE;
        } else if (this.items.get(position) instanceof AmenityAddOn) {
            // Add on
            return ADD_ON_SINGLE_VIEW_TYPE;
        }

        return FOOTER_VIEW_TYPE;
    }

    /**
     * This is an inner class so holders can read the adapter's listener, request, logoUrl and
     * cancellation policy. Only the fields for the holder's own view type are set, and the rest
     * stay null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        AmenityConfirmationHeaderViewBinding headerViewBinding;
        AmenityConfirmationFooterItemBinding footerViewBinding;
        CustomTextView sectionTextView;
        CustomRadioGroup radioGroup;
        RecyclerView participantsRecyclerView;
        CustomTextView addParticipantsTextView;
        Group addParticipantGroup;

        public ViewHolder(@NonNull AmenityConfirmationHeaderViewBinding headerViewBinding) {
            super(headerViewBinding.getRoot());
            this.headerViewBinding = headerViewBinding;
        }

        /**
         * Used for section, add-on and participant rows, and it configures views once per holder
         * rather than on each bind.
         */
        public ViewHolder (@NonNull View view, int viewType) {
            super(view);

            if (viewType == SECTION_VIEW_TYPE) {
                this.sectionTextView = view.findViewById(R.id.header_textview);
                this.sectionTextView.setTextSizeMultiplier(17);
                this.sectionTextView.enableAutoSize();
                this.sectionTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM));
            } else if (viewType == ADD_ON_SINGLE_VIEW_TYPE) {
                this.radioGroup = (CustomRadioGroup) view;
            } else if (viewType == PARTICIPANT_VIEW_TYPE) {
                this.participantsRecyclerView = view.findViewById(R.id.amenity_participants_recycler_view);
                this.participantsRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.HORIZONTAL, false));
                this.participantsRecyclerView.addItemDecoration(new SpacingItemDecoration(10, 0, 0, 10));

                this.addParticipantGroup = view.findViewById(R.id.amenity_participants_add_group);
                this.addParticipantsTextView = view.findViewById(R.id.amenity_participants_add_text_view);
                this.addParticipantsTextView.setTypeface(BrandAttribute.brandTypeface(FontType.MEDIUM));

                // Nothing is added here. New attendees come back through refreshParticipants.
                this.addParticipantsTextView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.addParticipants();
                    }
                });
            }
        }

        /**
         * Only valid on a header holder, since headerViewBinding is null on every other type.
         */
        public void bind(final AmenityReservationRequest request) {

            this.headerViewBinding.setRequest(request);
            this.headerViewBinding.setAmenityLogoUrl(logoUrl);

            // Without a listener the three header titles are left unset.
            if (listener != null) {
                this.headerViewBinding.setHeaderName(listener.getViewModel().getHeaderTitle());
                this.headerViewBinding.setTopHeader(listener.getViewModel().getSelectedSlotsName());
                this.headerViewBinding.setBottomHeader(listener.getViewModel().getSelectedSlotsDateRange());
            }

            // The price text is set only when a booking hold exists. It shows the per-person price
            // formatted as currency when payment is enabled, and null otherwise.
            if (request.bookingHold != null) {
                this.headerViewBinding.setPrice(request.bookingHold.isPaymentEnabled() ? String.format(this.itemView.getContext().getString(R.string.price_per_person), CurrencyUtil.convertToCurrency(request.bookingHold.pricePerPerson)) : null);
            }
        }

        /**
         * The text watcher and the footer text are set once when the holder is created, not on
         * each bind.
         */
        public ViewHolder(AmenityConfirmationFooterItemBinding footerViewBinding){
            super(footerViewBinding.getRoot());

            this.footerViewBinding = footerViewBinding;
            this.footerViewBinding.amenityConfirmationCommentEdittext.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every keystroke overwrites request.notes with the full current text.
                    request.notes = s.toString();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            String footerTitle = null;
            // The title appears only when a valid policy string exists, otherwise it is null.
            if (Common.isStringValid(amenityCancelationPolicy)) {
                footerTitle = "Cancellation Policy";
            }

            this.footerViewBinding.setFooterTitle(footerTitle);
            this.footerViewBinding.setFooterContent(amenityCancelationPolicy);

            this.footerViewBinding.amenityComponentReviewContinueButton.setOnClickListener(v -> {
                if (listener != null) {
                    listener.bookReservation();
                }
            });
        }
    }

    /**
     * Fills items in display order: header, then participants, then add-ons, then comments and
     * footer. For example, a hold with min 2 and a limit of 3 gives the section title
     * "PARTICIPANTS (Min: 1, Max: 3)".
     */
    private void setupViewTypes() {

        this.items.add(HEADER_VIEW_TYPE);

        if (participantLimit > 0) {
            StringBuilder headerString = new StringBuilder("PARTICIPANTS");
            // Without a booking hold the title is just "PARTICIPANTS".
            if (request.bookingHold != null) {
                headerString.append(" (");
                if (request.bookingHold.minPartySize != null) {
                    // The minimum is shown only when it is above zero after subtracting one.
                    if (request.bookingHold.minPartySize - 1 > 0) {
                        headerString.append("Min: " + (request.bookingHold.minPartySize - 1) + ", ");
                    }
                }
                headerString.append("Max: " + participantLimit + ")");
            }
            this.items.add(headerString.toString());
            this.items.add(PARTICIPANT_VIEW_TYPE);
        }

        if (request.bookingHold != null && request.bookingHold.addOns != null && request.bookingHold.addOns.size() > 0) {
            // Each add-on adds two rows: its type name as a section title, then its radio group.
            for (AmenityAddOn addOn : request.bookingHold.addOns) {
                this.items.add(addOn.addOnTypeName);
                this.items.add(addOn);
            }
        }

        this.items.add("ADDITIONAL COMMENTS");
        this.items.add(FOOTER_VIEW_TYPE);
    }

    /**
     * Replaces the list by reference and rebinds every row, which also rebuilds the nested
     * participants adapter.
     */
    public void refreshParticipants(final ArrayList<Attendee> attendees) {
        this.attendees = attendees;
        this.notifyDataSetChanged();
    }

    /**
     * Receives taps from the nested participants adapter and forwards the attendee and its
     * position unchanged.
     */
    @Override
    public void participantSelected(Attendee participant, int index) {
        if (this.listener != null) {
            this.listener.removeParticipant(participant, index);
        }
    }

    /**
     * Implemented by the screen that hosts this list, which supplies the view model for header
     * titles and performs the add, remove and book actions.
     */
    public interface AmenityConfirmationAdapterListener {
        void addParticipants();
        AmenityViewModel getViewModel();
        void removeParticipant(Attendee participant, int index);
        void bookReservation();
    }
}
