/*
 * Shows a guest's visits in a RecyclerView as one flat list of section headers and visit rows.
 * flattenList turns the current, future and past groups into the items list: a String title
 * followed by Visit wrappers that record which group each visit came from. getItemViewType tells
 * the rows apart by runtime type, and onCreateViewHolder and the ViewHolder constructor wire up
 * the views for each type. When there are no items, the count is forced to 1 so that a single
 * empty-message row appears. refresh replaces the data and rebinds everything, and clicks report
 * the visit and its group to the listener.
 */
package com.tordeno.android.golfer.guestregistration.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuestVisits;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationVisitConfig;
import com.tordeno.android.util.DateUtil;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;

import java.util.ArrayList;
import java.util.Calendar;

public class GuestRegistrationGuestVisitsAdapter extends RecyclerView.Adapter<GuestRegistrationGuestVisitsAdapter.ViewHolder> {
    /**
     * Row view types returned by getItemViewType and passed to the ViewHolder constructor.
     */
    private static final int SECTION = 101;
    private static final int VISIT = 102;
    private static final int NO_VISITS = 103;
    private GuestRegistrationGuestVisits guestVisits;
    /**
     * Flattened rows: a String for a section title and a Visit for a visit. The list is replaced
     * only by flattenList and is otherwise only appended to there.
     */
    private ArrayList<Object> items;
    private GuestRegistrationGuestVisitsAdapterListener listener;
    /**
     * Builds items immediately, so getItemCount is valid before the first bind; a null guestVisits
     * yields the empty state.
     */
    public GuestRegistrationGuestVisitsAdapter(GuestRegistrationGuestVisits guestVisits, GuestRegistrationGuestVisitsAdapterListener listener) {
        this.guestVisits = guestVisits;
        this.listener = listener;
        flattenList();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any type other than SECTION or VISIT falls through to the empty-message layout, and the
        // holder is told NO_VISITS so that it wires that layout.
        if (viewType == SECTION) {
            View itemView = inflater.inflate(R.layout.header_item, parent, false);
            return new ViewHolder(itemView, viewType);
        } else if (viewType == VISIT) {
            View itemView = inflater.inflate(R.layout.guest_registration_guest_visit_item, parent, false);
            return new ViewHolder(itemView, viewType);
        } else {
            View itemView = inflater.inflate(R.layout.generic_message_item, parent, false);
            return new ViewHolder(itemView, NO_VISITS);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (getItemViewType(position) == SECTION) {
            String sectionTitle = (String) items.get(position);
            holder.sectionTitle.setText(sectionTitle);
        } else if (getItemViewType(position) == VISIT) {
            Visit visitItem = (Visit) items.get(position);
            GuestRegistrationGuestVisits.GuestVisit visit = visitItem.guestVisit;
            //only one date
            if (visit.getStartsAtCalendar().get(Calendar.DAY_OF_YEAR) == visit.getEndsAtCalendar().get(Calendar.DAY_OF_YEAR) &&
                    visit.getStartsAtCalendar().get(Calendar.YEAR) == visit.getEndsAtCalendar().get(Calendar.YEAR)) {
                holder.visitorDateRange.setText(DateUtil.convertTimestampToString(visit.visitStartsAt, "E, MMM d, yyyy", null));
            } else {
                // hyphen_range is a format string that takes the start and end text, and each date
                // is formatted as E, MMM d, yyyy.
                holder.visitorDateRange.setText(
                        String.format(holder.itemView.getContext().getString(R.string.hyphen_range), DateUtil.convertTimestampToString(visit.visitStartsAt, "E, MMM d, yyyy", null), DateUtil.convertTimestampToString(visit.visitEndsAt, "E, MMM d, yyyy", null))
                );
            }

            // Each visit config contributes its display value, and the values are joined with
            // commas. The field is hidden when the visit has no configs.
            ArrayList<String> configStrings = new ArrayList<>();
            if (visit.visitConfigs != null && visit.visitConfigs.size() > 0) {
                for (GuestRegistrationVisitConfig visitConfig : visit.visitConfigs) {
                    configStrings.add(visitConfig.getDisplayValue());
                }

                if(configStrings.size() > 0) {
                    holder.visitorConfigs.setVisibility(View.VISIBLE);
                    holder.visitorConfigs.setText(TextUtils.join(", ", configStrings));
                } else {
                    holder.visitorConfigs.setVisibility(View.GONE);
                }
            } else {
                holder.visitorConfigs.setVisibility(View.GONE);
            }

            if (visit.passStatus == null) {
                holder.passIcon.setVisibility(View.GONE);
            } else {
                holder.passIcon.setVisibility(View.VISIBLE);
                // Switching on an enum dereferences it, so the null case has to be handled before
                // this switch.
                switch (visit.passStatus) {
                    case APPROVED:
                        holder.passIcon.setImageResource(R.drawable.guest_pass);
                        break;
                    case PENDING:
                        holder.passIcon.setImageResource(R.drawable.guest_pass_pending);
                        break;
                    case REJECTED:
                        holder.passIcon.setImageResource(R.drawable.guest_pass_declined);
                        break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns 1 for an empty list so the NO_VISITS row can appear; getItemViewType agrees by
        // returning NO_VISITS for that position.
        return items != null && items.size() != 0 ? items.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if ((items == null || items.size() == 0)) {
            return NO_VISITS;
        } else if (items.get(position) instanceof String) {
            return SECTION;
        }
        return VISIT;
    }

    /**
     * Inner, non-static class so that its click handler can reach listener and items. Only the
     * fields for its own view type are set and the rest stay null, and onBindViewHolder touches
     * only the fields that match the position's type.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CustomTextView emptyTextView;
        CustomTextView sectionTitle;
        CustomTextView visitorDateRange;
        CustomTextView visitorConfigs;
        ImageView passIcon;
        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == SECTION) {
                sectionTitle = itemView.findViewById(R.id.header_textview);
                sectionTitle.setTextSizeMultiplierWithCustomFont(FontType.BOLD, ResourcesCompat.getFloat(itemView.getResources(), R.dimen.fnb_section_header_text_size));
            } else if (viewType == VISIT) {
                // Reads the adapter position at tap time and ignores taps while it is NO_POSITION
                // during a layout change. The Visit cast holds because only VISIT holders get this
                // listener.
                itemView.setOnClickListener(view -> {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        Visit visit = (Visit) items.get(position);
                        listener.onVisitClicked(visit.guestVisit, visit.visitStatus);
                    }
                });
                visitorDateRange = itemView.findViewById(R.id.gr_guest_visit_name_tv);
                visitorDateRange.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 21);
                visitorConfigs = itemView.findViewById(R.id.gr_guest_visit_configs_tv);
                visitorConfigs.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 17);
                passIcon = itemView.findViewById(R.id.gr_guest_visit_pass_iv);
            } else if (viewType == NO_VISITS) {
                emptyTextView = itemView.findViewById(R.id.generic_text_view);
                emptyTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 20);
                // The empty message is set once at creation because this row has no per-position
                // data to bind.
                emptyTextView.setText(itemView.getContext().getString(R.string.gr_empty_guest_visits));
            }
        }
    }

    /**
     * Groups are added in the order Current, Future, Past, and each header is added only when its
     * group has visits. For example, two current visits and one past visit give Current, visit,
     * visit, Past, visit, which is five rows.
     */
    private void flattenList() {
        items = new ArrayList<>();
        if (guestVisits != null) {
            if (guestVisits.current != null && guestVisits.current.size() > 0) {
                items.add("Current");
                for (GuestRegistrationGuestVisits.GuestVisit currentVisit : guestVisits.current) {
                    items.add(new Visit(currentVisit, Visit.CURRENT));
                }
            }
            if (guestVisits.future != null && guestVisits.future.size() > 0) {
                items.add("Future");
                for (GuestRegistrationGuestVisits.GuestVisit futureVisit : guestVisits.future) {
                    items.add(new Visit(futureVisit, Visit.FUTURE));
                }
            }
            if (guestVisits.past != null && guestVisits.past.size() > 0) {
                items.add("Past");
                for (GuestRegistrationGuestVisits.GuestVisit passedVisit : guestVisits.past) {
                    items.add(new Visit(passedVisit, Visit.PAST));
                }
            }
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, since no per-item difference is computed.
     */
    public void refresh(GuestRegistrationGuestVisits guestVisits) {
        this.guestVisits = guestVisits;
        flattenList();
        notifyDataSetChanged();
    }

    /**
     * visitStatus is one of Visit.CURRENT, Visit.FUTURE or Visit.PAST, taken from the group the
     * visit was listed under.
     */
    public interface GuestRegistrationGuestVisitsAdapterListener {
        void onVisitClicked(GuestRegistrationGuestVisits.GuestVisit  visit, int visitStatus);
    }

    /**
     * Pairs a visit with the group it came from, so a click can report that group without
     * searching the source lists.
     */
    public static class Visit {
        public static final int CURRENT = 101;
        public static final int FUTURE = 102;
        public static final int PAST = 103;

        public GuestRegistrationGuestVisits.GuestVisit guestVisit;
        public int visitStatus;

        public Visit(GuestRegistrationGuestVisits.GuestVisit guestVisit, int visitStatus) {
            this.guestVisit = guestVisit;
            this.visitStatus = visitStatus;
        }

    }
}
