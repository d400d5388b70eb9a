/*
 * Binds pending reservations as swipeable rows. Each row shows a date badge with the short month
 * name and day number, plus the venue, the time text, the party size, and notes and cancel
 * buttons. The notes button appears only when the reservation has a valid note. Both buttons find
 * the reservation by adapter position at click time and pass the object itself to the listener,
 * which owns the actual dialogs and service calls.
 */
package com.tordeno.android.golfer.diningreservation.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.diningreservation.models.PendingDiningReservation;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.DateUtil;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.SwipeViewHolder;

import java.util.ArrayList;
import java.util.Calendar;

public class PendingDiningReservationsAdapter extends RecyclerView.Adapter<PendingDiningReservationsAdapter.ViewHolder> {

    /**
     * Both callbacks receive the reservation object, so the listener does not need its own copy of
     * the list.
     */
    public interface PendingDiningReservationsAdapterListener {
        void onCancelClicked(PendingDiningReservation reservation);
        void onNotesClicked(PendingDiningReservation reservation);
    }

    private Context mContext;
    private ArrayList<PendingDiningReservation> mReservations;
    private PendingDiningReservationsAdapterListener mListener;

    public PendingDiningReservationsAdapter(Context context, ArrayList<PendingDiningReservation> menuItems, PendingDiningReservationsAdapterListener listener) {
        mContext = context;
        mReservations = menuItems;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View itemView = inflater.inflate(R.layout.pending_dining_reservation_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        PendingDiningReservation reservation = mReservations.get(position);

        // The badge comes from getDateTime(), while the time label shows the reservation's time
        // string as is. For a date of 5 March in an English locale, the badge reads "Mar" and "5".
        Calendar c = Calendar.getInstance();
        c.setTime(reservation.getDateTime());
        String month = c.getDisplayName(Calendar.MONTH, Calendar.SHORT, DateUtil.getLocale());
        viewHolder.monthTextView.setText(month);
        viewHolder.dayTextView.setText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));

        viewHolder.venueTextView.setText(reservation.venue);
        viewHolder.timeTextView.setText(reservation.time);
        // For example, a party size of 4 shows as "Party size: 4".
        viewHolder.partySizeTextView.setText(String.format("Party size: %d", reservation.partySize));

        // Visibility is set in both branches because holders are recycled; leaving one branch out
        // would let one row's button state leak into another row.
        if (Common.isStringValid(reservation.note)) {
            viewHolder.notesButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.notesButton.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mReservations.size();
    }

    public class ViewHolder extends SwipeViewHolder {
        LinearLayout dateGraphicLinearLayout;
        CustomTextView monthTextView;
        CustomTextView dayTextView;
        CustomTextView venueTextView;
        CustomTextView timeTextView;
        CustomTextView partySizeTextView;
        ImageButton notesButton;
        ImageButton cancelButton;

        public ViewHolder(View itemView) {
            super(itemView);

            dateGraphicLinearLayout = itemView.findViewById(R.id.pending_reservation_item_date_graphic);
            monthTextView = itemView.findViewById(R.id.pending_reservation_item_month_label);
            monthTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 17f);
            dayTextView = itemView.findViewById(R.id.pending_reservation_item_day_label);
            dayTextView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 22f);
            venueTextView = itemView.findViewById(R.id.pending_reservation_item_venue_label);
            venueTextView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 20f);
            venueTextView.enableAutoSize();
            timeTextView = itemView.findViewById(R.id.pending_reservation_item_time_label);
            timeTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 17f);
            partySizeTextView = itemView.findViewById(R.id.pending_reservation_item_party_size_label);
            partySizeTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 17f);
            notesButton = itemView.findViewById(R.id.pending_reservation_item_notes_button);
            // Mutating before the colour filter keeps the tint on this button only. The cancel
            // button keeps its layout colour.
            Drawable notesDrawable = notesButton.getBackground().mutate();
            notesDrawable.setColorFilter(ApplicationPS.sharedInstance.getMenuSectionColor(), PorterDuff.Mode.SRC);
            notesButton.setOnClickListener(view -> {
                // The position is read when the button is clicked, not when the row is bound.
                // NO_POSITION appears during pending layout changes, and a click at that moment is
                // dropped.
                if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) mListener.onNotesClicked(mReservations.get(getAdapterPosition()));
            });
            cancelButton = itemView.findViewById(R.id.pending_reservation_item_cancel_button);
            cancelButton.setOnClickListener(view -> {
                // Indexes into the adapter's current list, which refresh may have replaced since
                // this row was bound.
                if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) mListener.onCancelClicked(mReservations.get(getAdapterPosition()));
            });
        }

    }

    /**
     * The reference is swapped and every row is rebound; the button listeners above read this
     * field at click time, so they follow the new list.
     */
    public void refresh(ArrayList<PendingDiningReservation> reservations) {
        mReservations = reservations;
        notifyDataSetChanged();
    }
}
