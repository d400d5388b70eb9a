/*
 * Binds a list of hotel rooms to rows showing the room name, an optional hotel name and a price
 * formatted as currency, and reports Book taps to a listener. The activity calls refresh with each
 * successful result, which swaps the whole list and redraws every row. Each ViewHolder is the
 * click listener of its own button and looks up its room by adapter position when tapped.
 */
package com.tordeno.android.golfer.hotelbookings.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.api.interfaces.hotelbookings.HotelRoom;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.PSButton;

import java.text.NumberFormat;
import java.util.ArrayList;

public class HotelBookingsAdapter extends RecyclerView.Adapter<HotelBookingsAdapter.ViewHolder> {

    public interface HotelBookingsListener {
        void onHotelRoomBookButtonClicked(HotelRoom hotelRoom);
    }

    private HotelBookingsListener listener;
    private ArrayList<HotelRoom> hotelRooms;

    /**
     * Built once from Common.getCurrencyLocale, so every row formats prices with the symbol and
     * grouping of that single locale.
     */
    private final NumberFormat currencyFormat;

    public HotelBookingsAdapter(HotelBookingsListener listener) {
        this.listener = listener;
        // Starts empty, so getItemCount is 0 until the first refresh.
        this.hotelRooms = new ArrayList<>();
        currencyFormat = NumberFormat.getCurrencyInstance(Common.getCurrencyLocale());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hotel_bookings_room_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(hotelRooms.get(position));
    }

    @Override
    public int getItemCount() {
        return hotelRooms.size();
    }

    public void refresh(ArrayList<HotelRoom> hotelRooms) {
        // Stores the given list object itself, and notifyDataSetChanged rebinds all rows because
        // no difference between the old and new lists is computed.
        this.hotelRooms = hotelRooms;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CustomTextView titleTextView;
        CustomTextView hotelNameTextView;
        CustomTextView priceTextView;
        PSButton bookButton;

        public ViewHolder(View itemView) {
            super(itemView);

            this.titleTextView = itemView.findViewById(R.id.hotel_booking_title_tv);
            // Text sizes pass through the app's font-size multiplier, scaling base sizes of 20,
            // 18, 18 and 19.
            titleTextView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 20);

            this.hotelNameTextView = itemView.findViewById(R.id.hotel_booking_hotel_name_tv);
            hotelNameTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 18);

            this.priceTextView = itemView.findViewById(R.id.hotel_booking_price_tv);
            priceTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 18);

            this.bookButton = itemView.findViewById(R.id.hotel_booking_book_button);
            bookButton.setTextSize(ApplicationPS.sharedInstance.fontSizeWithMultiplier(19));
            bookButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener == null) {
                return;
            }

            // The position is read at click time, so the room matches the row's current place even
            // after a refresh.
            listener.onHotelRoomBookButtonClicked(hotelRooms.get(this.getAbsoluteAdapterPosition()));
        }

        private void bind(HotelRoom hotelRoom) {
            this.titleTextView.setText(hotelRoom.getName());
            // Holders are reused, so the hotel name row must be made visible again here after an
            // earlier bind hid it.
            if (Common.isStringValid(hotelRoom.getHotelName())) {
                hotelNameTextView.setText(hotelRoom.getHotelName());
                hotelNameTextView.setVisibility(View.VISIBLE);
            } else {
                hotelNameTextView.setVisibility(View.GONE);
            }

            priceTextView.setText(currencyFormat.format(hotelRoom.getPrice()));
        }
    }
}
