/*
 * Binds a grid of available reservation times. Each cell shows the time in the locale's short
 * style and, when there is one, a venue name. A tap is reported to the listener as an adapter
 * position. Cell backgrounds and text take the application's menu section colours. The list is
 * held by reference and swapped through refresh, which redraws every cell.
 */
package com.tordeno.android.golfer.diningreservation.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.diningreservation.models.DiningReservationVenueAvailability;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class DiningReservationAvailabilityAdapter extends RecyclerView.Adapter<DiningReservationAvailabilityAdapter.ViewHolder> {

    /**
     * Receives a position, not an item, so the listener must index into the same list this adapter
     * was last given.
     */
    public interface DiningReservationAvailabilityAdapterClickListener {
        void onAvailableTimeClicked(int position);
    }

    private Context mContext;
    private ArrayList<DiningReservationVenueAvailability> mTimes;
    private DiningReservationAvailabilityAdapterClickListener mListener;

    public DiningReservationAvailabilityAdapter(Context context, ArrayList<DiningReservationVenueAvailability> times, DiningReservationAvailabilityAdapterClickListener listener) {
        mContext = context;
        mTimes = times;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View menuItemView = inflater.inflate(R.layout.dining_reservation_availability_item, parent, false);

        // The cast needs the recycler view to use a GridLayoutManager, because inflating with the
        // parent produces that manager's layout params type.
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) menuItemView.getLayoutParams();
        // The height is 35% of half the parent width, and the halving is integer division done
        // first: a parent 1081 pixels wide gives 540, then 189.0, which becomes 189.
        lp.height = (int) ((double)(parent.getMeasuredWidth() / 2) * 0.35);

        return new ViewHolder(menuItemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        DiningReservationVenueAvailability availability = mTimes.get(position);

        // SHORT style follows the device locale, so the same time can read "7:30 PM" or "19:30".
        DateFormat df = SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT);
        viewHolder.timeTextView.setText(df.format(availability.getDateTime()));
        // Show the venue name only when one is given
        if (Common.isStringValid(availability.venueName)) {
            viewHolder.nameTextView.setVisibility(View.VISIBLE);
            viewHolder.nameTextView.setText(availability.venueName);
        } else {
            viewHolder.nameTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mTimes.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout containerLayout;
        CustomTextView timeTextView;
        CustomTextView nameTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            containerLayout = itemView.findViewById(R.id.dra_item_container);

            GradientDrawable background = (GradientDrawable) containerLayout.getBackground();
            // Mutating first gives this cell its own copy of the drawable state, so the tint does
            // not spread to other views built from the same background resource.
            background.mutate();
            // SRC mode replaces the drawable's colours with the menu section colour rather than
            // blending with them.
            background.setColorFilter(ApplicationPS.sharedInstance.getMenuSectionColor(), PorterDuff.Mode.SRC);

            timeTextView = itemView.findViewById(R.id.dra_item_time_text_view);
            timeTextView.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());
            timeTextView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 18f);

            nameTextView = itemView.findViewById(R.id.dra_item_name_text_view);
            nameTextView.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());
            nameTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 15f);
            nameTextView.enableAutoSize();

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION is returned while the list is updating, so a tap at that moment is
            // ignored.
            if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // The position is read at click time, so it reflects any changes made after
                // binding; a tap while the list is updating is ignored.
                mListener.onAvailableTimeClicked(getAdapterPosition());
            }
        }

    }

    /**
     * No diffing: the reference is swapped and every cell is rebound.
     */
    public void refresh(ArrayList<DiningReservationVenueAvailability> times) {
        mTimes = times;
        notifyDataSetChanged();
    }
}
