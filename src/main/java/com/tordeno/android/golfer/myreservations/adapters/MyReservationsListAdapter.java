/*
 * Shows reservations as rows in a RecyclerView. Each row has an optional month and day date badge,
 * up to three lines of text, a colored status strip, a status icon and a horizontal strip of
 * attendees. Each row holder owns its own MyReservationPartyAdapter, created once and refilled on
 * every bind, so recycled rows reuse it. Taps are passed to MyReservationsItemClickListener with
 * the adapter position, and refresh swaps the whole list and redraws.
 */
package com.tordeno.android.golfer.myreservations.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.myreservations.models.MyReservation;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.DateUtil;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;

import java.util.ArrayList;
import java.util.Date;

public class MyReservationsListAdapter extends RecyclerView.Adapter<MyReservationsListAdapter.ViewHolder> {

    /**
     * Used to inflate rows in onCreateViewHolder.
     */
    private Context context;
    private ArrayList<MyReservation> myReservations;
    /**
     * May be null, in which case onClick ignores taps.
     */
    private MyReservationsItemClickListener itemClickListener;

    /**
     * Gets the tapped row view and its adapter position, an index into the adapter's current
     * reservation list.
     */
    public interface MyReservationsItemClickListener {
        void onMyReservationItemClicked(View view, int position);
    }

    public MyReservationsListAdapter(Context context,
                                     ArrayList<MyReservation> myReservations,
                                     MyReservationsItemClickListener listener) {
        this.context            = context;
        this.myReservations     = myReservations;
        this.itemClickListener  = listener;
    }

    /**
     * A non-static inner class so onClick can reach the adapter's itemClickListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout dateGraphicView;
        CustomTextView monthTextView;
        CustomTextView dayTextView;
        CustomTextView firstTextView;
        CustomTextView secondTextView;
        CustomTextView thirdTextView;
        ConstraintLayout containerLayout;
        LinearLayout statusLinearLayout;
        ImageView statusImageView;
        MyReservationPartyAdapter adapter;
        RecyclerView partyRecyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            dateGraphicView         = itemView.findViewById(R.id.mrl_item_date_graphic_linear_layout);
            monthTextView           = itemView.findViewById(R.id.mrl_item_month_text_view);
            dayTextView             = itemView.findViewById(R.id.mrl_item_day_text_view);
            firstTextView           = itemView.findViewById(R.id.mrl_item_first_text_view);
            firstTextView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 21f);
            secondTextView          = itemView.findViewById(R.id.mrl_item_second_text_view);
            secondTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 17f);
            thirdTextView           = itemView.findViewById(R.id.mrl_item_third_text_view);
            thirdTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 16f);
            statusLinearLayout      = itemView.findViewById(R.id.mrl_item_status_linear_layout);
            statusImageView         = itemView.findViewById(R.id.mrl_item_status_icon);
            // Made once per holder with an empty list; bind refills it instead of building a new
            // adapter for each reservation.
            adapter                 = new MyReservationPartyAdapter(new ArrayList<>());
            partyRecyclerView       = itemView.findViewById(R.id.mrl_item_party_rv);
            // Horizontal and not reversed, so attendees appear in list order along the row.
            partyRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(),
                    LinearLayoutManager.HORIZONTAL,
                    false));
            partyRecyclerView.setAdapter(adapter);
            // The whole row is the tap target, handled by onClick below.
            itemView.setOnClickListener(this);
        }

        /**
         * Hides the badge when shouldDisplayDate is false, even if a date string exists; otherwise
         * a valid string in yyyy-MM-dd form shows the month as a short name (MMM) and the day
         * without a leading zero (d), so a day written 05 shows as 5; an invalid string hides the
         * badge.
         */
        private void configureDateGraphicView(MyReservation myReservation) {
            if (myReservation.shouldDisplayDate == false)
                dateGraphicView.setVisibility(View.GONE);
            else if (Common.isStringValid(myReservation.dateString)) {
                dateGraphicView.setVisibility(View.VISIBLE);
                Date date = DateUtil.convertStringToDateTime(myReservation.dateString, "yyyy-MM-dd", null);
                if (date != null) {
                    monthTextView.setText(DateUtil.convertDateToString(date, "MMM", null));
                    dayTextView.setText(DateUtil.convertDateToString(date, "d", null));
                }
            }
            else {
                dateGraphicView.setVisibility(View.GONE);
            }
        }

        /**
         * A status color shows the strip filled with that color; without one the strip is
         * INVISIBLE, which keeps its space in the layout, unlike GONE. getHexValue must give a
         * string Color.parseColor accepts, such as #RRGGBB, or parseColor throws
         * IllegalArgumentException.
         */
        private void configureStatusView(MyReservation myReservation) {
            if (myReservation.statusColor != null) {
                statusLinearLayout.setVisibility(View.VISIBLE);
                statusLinearLayout.setBackgroundColor(Color.parseColor(myReservation.statusColor.getHexValue()));
            }
            else {
                statusLinearLayout.setVisibility(View.INVISIBLE);
            }
        }

        private void configureStatusImageView(MyReservation myReservation) {
            // When there is no image, or its id is 0 or less, the image view is cleared so a
            // recycled row does not keep its previous icon.
            if (myReservation.statusImage != null && myReservation.statusImage.getImage() > 0)
                statusImageView.setImageResource(myReservation.statusImage.getImage());
            else
                statusImageView.setImageDrawable(null);
        }

        /**
         * The third line, the status strip, the status icon and the party strip are each set both
         * when their data is present and when it is absent, so a recycled row does not show the
         * previous reservation's values for them.
         */
        public void bind(MyReservation myReservation) {
            configureDateGraphicView(myReservation);
            firstTextView.setText(myReservation.firstText);
            secondTextView.setText(myReservation.secondText);
            // A missing or invalid third text uses GONE, so the layout closes the gap the line
            // would take.
            if (Common.isStringValid(myReservation.thirdText)) {
                thirdTextView.setVisibility(View.VISIBLE);
                thirdTextView.setText(myReservation.thirdText);
            }
            else {
                thirdTextView.setVisibility(View.GONE);
            }
            configureStatusView(myReservation);
            configureStatusImageView(myReservation);
            // Null and empty attendee lists are treated alike: the strip is hidden and the nested
            // adapter gets an empty list, which drops the previous reservation's attendees.
            if (myReservation.attendees != null && myReservation.attendees.size() > 0) {
                partyRecyclerView.setVisibility(View.VISIBLE);
                adapter.refresh(myReservation.attendees);
            }
            else {
                partyRecyclerView.setVisibility(View.GONE);
                adapter.refresh(new ArrayList<>());
            }
        }

        @Override
        public void onClick(final View view) {
            // getAdapterPosition can be NO_POSITION (-1) while the layout is updating; such a tap
            // is ignored.
            if (itemClickListener == null || getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // The position is read again here; it is an index into the list the adapter holds at
            // the time of the tap.
            itemClickListener.onMyReservationItemClicked(view, getAdapterPosition());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the custom layout
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout's own size parameters apply.
        final View movieView = inflater.inflate(R.layout.my_reservations_list_item, parent, false);
        // Return a new holder instance
        return new ViewHolder(movieView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position indexes myReservations directly, so the list must not change without a
        // refresh or notify call.
        holder.bind(myReservations.get(position));
    }

    @Override
    public int getItemCount() {
        return myReservations.size();
    }

    /**
     * Keeps the given list itself and redraws all rows, and it must not be null.
     */
    public void refresh(ArrayList<MyReservation> myReservations) {
        this.myReservations = myReservations;
        notifyDataSetChanged();
    }
}
