/*
 * Shows a paged newsfeed in a RecyclerView, binding each NewsfeedListItem to a card. Until the
 * caller marks the end reached, it appends one extra spinner row after the last item.
 * getItemViewType picks the row kind from the position alone, onCreateViewHolder inflates the
 * matching layout, and the ViewHolder records that kind so onBindViewHolder fills only item rows.
 * Taps on item rows go back to the caller through NewsfeedAdapterOnClickListener with the tapped
 * item. The list is shared by reference through the constructor and setNewsfeeds, and this class
 * calls no notify methods, so callers must notify the RecyclerView after changing the list or the
 * end flag.
 */
package com.tordeno.android.golfer.newsfeed.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.newsfeed.data.NewsfeedListItem;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.DynamicImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NewsfeedAdapter extends RecyclerView.Adapter<NewsfeedAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * These are the row type codes: LIST_ITEM for positions inside the list, SPINNER for the
     * trailing loading row.
     */
    private final int LIST_ITEM = 0;
    private final int SPINNER = 1;
    private ArrayList<NewsfeedListItem> mNewsfeeds;
    /**
     * While this is false, getItemCount adds one row past the list for the spinner. Because it
     * starts false, the spinner shows until the caller says no more pages remain.
     */
    private Boolean mEndReached = false;
    private NewsfeedAdapterOnClickListener mOnClickListener;

    public NewsfeedAdapter(Context context, ArrayList<NewsfeedListItem> newsfeeds, NewsfeedAdapterOnClickListener listener) {
        this.mContext = context;
        this.mNewsfeeds = newsfeeds;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mOnClickListener = listener;
    }

    @Override
    public NewsfeedAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than LIST_ITEM gets the progress bar layout.
        if (viewType == LIST_ITEM) {
            View layout = mLayoutInflater.inflate(R.layout.activity_newsfeed_item, parent, false);
            return new ViewHolder(layout, viewType);
        } else {
            View layout = mLayoutInflater.inflate(R.layout.layout_progress_bar, parent, false);
            return new ViewHolder(layout, viewType);
        }
    }

    @Override
    public void onBindViewHolder(NewsfeedAdapter.ViewHolder viewHolder, int position) {
        if (viewHolder.viewType == LIST_ITEM) {
            // Only item rows reach this point, so the position is always below the list size.
            NewsfeedListItem model = this.mNewsfeeds.get(position);
            if (model.imageUrl != null) {
                viewHolder.image.setVisibility(View.VISIBLE);
                // The ratio is height over width, so a 400 by 300 image gives 0.75. This is float
                // division, so a zero width gives Infinity or NaN rather than throwing.
                viewHolder.image.setAspectRatio((float)model.imageHeightPixels/(float)model.imageWidthPixels);
                Picasso.get().load(model.imageUrl).into(viewHolder.image);
            } else {
                // Hiding the view and cancelling any pending load stops a recycled row from later
                // receiving another item's picture.
                viewHolder.image.setVisibility(View.GONE);
                Picasso.get().cancelRequest(viewHolder.image);
            }
            if (model.isRegistered) {
                GradientDrawable background = (GradientDrawable) viewHolder.registration.getBackground();
                // mutate gives this background its own state, so the tint does not spread to other
                // views sharing the same drawable.
                background.mutate().setColorFilter(ApplicationPS.sharedInstance.getMenuSectionColor(), PorterDuff.Mode.SRC);
                viewHolder.registration.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());
                viewHolder.registration.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM));

                String registration;
                // A count of 3 shows "Reserved for 3"; a count of 1 or less shows just "Reserved".
                if (model.registrationCount > 1) {
                    registration = String.format("Reserved for %d", model.registrationCount);
                } else {
                    registration = "Reserved";
                }
                viewHolder.registration.setText(registration);
                viewHolder.registration.setVisibility(View.VISIBLE);
            } else {
                viewHolder.registration.setVisibility(View.GONE);
            }
            if (model.name != null) {
                viewHolder.name.setText(model.name);
                viewHolder.name.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
            }
            if (model.isAnnouncement && model.tagline != null && model.tagline.length() > 0) {
                viewHolder.detail.setText(model.tagline);
                viewHolder.detail.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
                viewHolder.detail.setVisibility(View.VISIBLE);
            } else {
                viewHolder.detail.setVisibility(View.GONE);
            }
            if (!model.hideDisplayDatetime && model.displayDateLocal != null){
                String dateString;
                // With the start time hidden, only the date is shown. displayDateLocal is parsed
                // as MM/dd/yyyy and rewritten as weekday, full month name and day of month.
                if(model.hideStartDatetime){
                    dateString = Common.convertDateFormat("MM/dd/yyyy",
                            "EEEE, MMMM d",
                            model.displayDateLocal);
                }else{
                    // Otherwise the reformatted date and displayTimeLocal fill the
                    // newsfeed_date_time string, in that order.
                    dateString = mContext.getString(R.string.newsfeed_date_time,
                            Common.convertDateFormat("MM/dd/yyyy",
                                    "EEEE, MMMM d",
                                    model.displayDateLocal),
                            model.displayTimeLocal);
                }
                viewHolder.dateTime.setText(dateString);
                viewHolder.dateTime.setVisibility(View.VISIBLE);
            } else {
                viewHolder.dateTime.setVisibility(View.GONE);
            }
            // Seat counts appear only for reservable non-announcement events with a positive cap
            // whose display timestamp is not yet past. The current time is divided by 1000 so both
            // sides are in seconds.
            if (!model.isAnnouncement && model.isReservable && !model.hideSpotsAvailable && model.maxSignups > 0 && model.displayTimestamp >= System.currentTimeMillis()/1000) {
                if (model.totalSignupsCount < model.maxSignups) {
                    viewHolder.seatIcon.setColorFilter(ApplicationPS.sharedInstance.getMenuSectionColor());
                    viewHolder.seatAvailability.setTextColor(Color.BLACK);
                    // For example, maxSignups 20 and totalSignupsCount 14 pass 6 and 20 to the
                    // newsfeed_seats_availability string.
                    viewHolder.seatAvailability.setText(mContext.getString(R.string.newsfeed_seats_availability, model.maxSignups - model.totalSignupsCount, model.maxSignups));
                } else {
                    // A full event greys out both the icon and the text instead of showing a
                    // count.
                    viewHolder.seatIcon.setColorFilter(Color.GRAY);
                    viewHolder.seatAvailability.setTextColor(Color.GRAY);
                    viewHolder.seatAvailability.setText(mContext.getString(R.string.newsfeed_no_spots));
                }
                viewHolder.seatIcon.setVisibility(View.VISIBLE);
                viewHolder.seatAvailability.setVisibility(View.VISIBLE);
            } else {
                viewHolder.seatIcon.setVisibility(View.GONE);
                viewHolder.seatAvailability.setVisibility(View.GONE);
            }
        }
    }

    public int getItemViewType(int position) {
        // Any position past the list is the one extra row that getItemCount adds while the end is
        // not reached.
        return (position < this.mNewsfeeds.size()) ? LIST_ITEM : SPINNER;
    }

    @Override
    public int getItemCount() {
        // For example, 10 items give 11 rows while more pages may load, and 10 rows once the end
        // is reached.
        return this.mNewsfeeds.size() + ((this.mEndReached)? 0 : 1);
    }

    /**
     * This returns the adapter's own list, so changes to it show up on the next bind.
     */
    public ArrayList<NewsfeedListItem> getNewsfeeds() {
        return mNewsfeeds;
    }

    /**
     * This replaces the backing list without notifying the RecyclerView.
     */
    public void setNewsfeeds(ArrayList<NewsfeedListItem> newsfeeds) {
        this.mNewsfeeds = newsfeeds;
    }

    public Boolean getEndReached() {
        return mEndReached;
    }

    public void setEndReached(Boolean endReached) {
        this.mEndReached = endReached;
    }

    /**
     * The holder is an inner (non-static) class so onClick can reach the adapter's listener and
     * list.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        DynamicImageView image;
        TextView registration;
        TextView name;
        TextView detail;
        TextView dateTime;
        ImageView seatIcon;
        TextView seatAvailability;

        ProgressBar progressBar;
        int viewType;

        /**
         * Only the views for the given type are looked up, and the other type's fields stay null.
         * That is why onBindViewHolder checks viewType before touching any views.
         */
        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == LIST_ITEM) {
                this.image = (DynamicImageView) itemView.findViewById(R.id.newsfeed_item_imageview);
                this.registration = (TextView) itemView.findViewById(R.id.newsfeed_item_registration_textview);
                this.name = (TextView) itemView.findViewById(R.id.newsfeed_item_name_textview);
                this.detail = (TextView) itemView.findViewById(R.id.newsfeed_item_detail_textview);
                this.dateTime = (TextView) itemView.findViewById(R.id.newsfeed_item_datetime_textview);
                this.seatIcon = (ImageView) itemView.findViewById(R.id.newsfeed_item_icon_imageview);
                this.seatAvailability = (TextView) itemView.findViewById(R.id.newsfeed_item_seats_textview);
                // Only item rows take taps; the spinner row gets no listener.
                itemView.setOnClickListener(this);
            } else if (viewType == SPINNER) {
                this.progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
                // MULTIPLY tints the indeterminate spinner light grey.
                this.progressBar.getIndeterminateDrawable().setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
            }
            this.viewType = viewType;
        }

        @Override
        public void onClick(View view) {
            if (mOnClickListener != null) {
                // getAdapterPosition returns NO_POSITION while the row is being removed or laid
                // out, so the tap is ignored then rather than indexing the list.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    mOnClickListener.listItemClicked(mNewsfeeds.get(position));
                }
            }
        }
    }

    /**
     * This receives the tapped item. If null is passed to the constructor, taps do nothing.
     */
    public interface NewsfeedAdapterOnClickListener {
        void listItemClicked(NewsfeedListItem model);
    }
}
