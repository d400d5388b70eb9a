/*
 * Shows the user's own BookedSession list in the same activity_list_item rows, with a delete
 * button on each row. The row and its delete button share one onClick. That handler resolves the
 * current position to a session and calls onDeleteClicked or onSessionClicked. onBindViewHolder
 * picks an image source, fills the text views, shows the delete button unless cancellations are
 * blocked, and finally marks the row booked or waitlisted through setStatus. The two flags set at
 * construction control the image choice, and refresh or refreshItem swap the held list.
 */
package com.tordeno.android.golfer.activities.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.activities.BookedSession;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class MyActivityListAdapter extends RecyclerView.Adapter<MyActivityListAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<BookedSession> mBookedSessions;
    private ActivityListItemClickListener mListener;
    /**
     * When true, the resource avatar is never loaded, whatever each session says.
     */
    private boolean mIsNewsfeed;
    /**
     * Enables falling back to the session's event image when the avatar is not used.
     */
    private boolean mShowImage;

    /**
     * Unlike ActivityListAdapter's listener, this one receives the session itself rather than a
     * position.
     */
    public interface ActivityListItemClickListener {
        void onSessionClicked(BookedSession bookedSession);
        void onDeleteClicked(BookedSession bookedSession);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CircleImageView avatarImageView;
        TextView nameTextView;
        TextView timeTextView;
        TextView detailTextView;
        TextView spotTextView;
        TextView availableTextView;
        LinearLayout statusContainer;
        ImageView statusImageView;
        TextView statusTextView;
        ImageButton deleteButton;

        public ViewHolder(View v) {
            super(v);

            // Sets up avatar
            avatarImageView = v.findViewById(R.id.activity_list_item_avatar);

            // Sets up name textview
            nameTextView = v.findViewById(R.id.activity_list_item_name);
            // The name auto-sizes to 18 sp at most here, against 23 sp in ActivityListAdapter; the
            // smaller text views stop at 14 sp.
            nameTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM));
            // Name auto-sizes between 12 and 18 sp.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(nameTextView, 12, 18, 1, TypedValue.COMPLEX_UNIT_SP);

            // Sets up time textview
            timeTextView = v.findViewById(R.id.activity_list_item_time);
            timeTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));

            // Sets up detail textview
            detailTextView = v.findViewById(R.id.activity_list_item_detail);
            detailTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(detailTextView, 12, 14, 1, TypedValue.COMPLEX_UNIT_SP);

            // Sets up spot textview
            spotTextView = v.findViewById(R.id.activity_list_item_spot);
            spotTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(spotTextView, 12, 14, 1, TypedValue.COMPLEX_UNIT_SP);

            // Sets up Availability textview
            availableTextView = v.findViewById(R.id.activity_list_item_availability);
            availableTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(availableTextView, 12, 14, 1, TypedValue.COMPLEX_UNIT_SP);

            // Sets up status container with colors and icon assets
            statusContainer = v.findViewById(R.id.activity_list_item_status_container);
            statusImageView = v.findViewById(R.id.activity_list_item_status_icon);
            statusTextView = v.findViewById(R.id.activity_list_item_status_textview);

            // Sets up delete button
            deleteButton = v.findViewById(R.id.activity_list_item_delete);
            // The delete button and the row use the same handler, which tells them apart by view
            // id.
            deleteButton.setOnClickListener(this);

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be -1 during layout changes; such clicks are ignored.
            int position = getAdapterPosition();
            // The session is looked up when the click happens, so the listener receives whatever
            // is currently at that position in the held list.
            if (mListener != null && position != RecyclerView.NO_POSITION){
                if (v.getId() == R.id.activity_list_item_delete)
                    mListener.onDeleteClicked(mBookedSessions.get(position));
                else
                    mListener.onSessionClicked(mBookedSessions.get(position));
            }
        }
    }

    /**
     * Stores the list by reference. The two flags are fixed for the adapter's lifetime.
     */
    public MyActivityListAdapter(Context context, ArrayList<BookedSession> bookedSessions, ActivityListItemClickListener listener, boolean isNewsfeed, boolean showImage) {
        mContext = context;
        mBookedSessions = bookedSessions;
        mListener = listener;
        mIsNewsfeed = isNewsfeed;
        mShowImage = showImage;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        BookedSession bookedSession = mBookedSessions.get(position);

        // Loads the resource avatar, otherwise the event image, otherwise hides the image view
        holder.avatarImageView.setVisibility(View.VISIBLE);
        // The avatar is made visible first because the fallback path may have hidden it on a
        // recycled holder. The resource avatar loads only with a valid URL when neither the
        // adapter nor the session is a newsfeed. For example, a session with isNewsfeed true and a
        // valid avatar URL falls through to the event image.
        if (Common.isStringValid(bookedSession.resourceAvatarUrl) && !(mIsNewsfeed || bookedSession.isNewsfeed)) {
            Picasso.get()
                    .load(bookedSession.resourceAvatarUrl)
                    .error(R.drawable.user_profile_icon)
                    .placeholder(R.drawable.user_profile_icon)
                    .into(holder.avatarImageView);
        } else {
            // The event image loads only if mShowImage is set and imageUrl is valid; otherwise the
            // image view is hidden.
            if(mShowImage && Common.isStringValid(bookedSession.imageUrl)) {
                Picasso.get()
                        .load(bookedSession.imageUrl)
                        .error(R.drawable.event_placeholder)
                        .placeholder(R.drawable.event_placeholder)
                        .into(holder.avatarImageView);
            } else {
                holder.avatarImageView.setVisibility(View.GONE);
            }
        }

        //region Sets the textview text based on whether the strings are valid
        if(Common.isStringValid(bookedSession.activityName))
            holder.nameTextView.setText(bookedSession.activityName);

        // getStartDateTimeFormatted is called twice, once to check and once to set the text.
        if(Common.isStringValid(bookedSession.getStartDateTimeFormatted()))
            holder.timeTextView.setText(bookedSession.getStartDateTimeFormatted());

        holder.detailTextView.setVisibility(View.VISIBLE);
        // %d requires partySize to be an integer type; a party of 4 shows "Party Size: 4".
        holder.detailTextView.setText(String.format("Party Size: %d", bookedSession.partySize));

        // The availability view is reused for cellIdentifier. Detail turns black when it is shown
        // and gray when it is hidden, the same color rule ActivityListAdapter uses.
        if(Common.isStringValid(bookedSession.cellIdentifier)) {
            holder.availableTextView.setVisibility(View.VISIBLE);
            holder.availableTextView.setText(bookedSession.cellIdentifier);
            holder.detailTextView.setTextColor(Color.BLACK);
        } else {
            holder.availableTextView.setVisibility(View.GONE);
            holder.detailTextView.setTextColor(Color.GRAY);
        }

        if(bookedSession.showWaitlistSpot) {
            holder.spotTextView.setVisibility(View.VISIBLE);
            // ordinal is formatted with %d, so an ordinal of 2 shows "Waitlist Spot: 2".
            holder.spotTextView.setText(String.format("Waitlist Spot: %d", bookedSession.ordinal));
        } else {
            holder.spotTextView.setVisibility(View.GONE);
        }

        // The delete button is hidden when cancellations are blocked and shown otherwise.
        if(bookedSession.cancellationsBlocked()) {
            holder.deleteButton.setVisibility(View.GONE);
        } else
            holder.deleteButton.setVisibility(View.VISIBLE);
        //endregion

        setStatus(holder, bookedSession);
    }

    @Override
    public int getItemCount() {
        return mBookedSessions.size();
    }

    /**
     * Only two states exist here, waitlisted or booked, and the status container is always
     * visible.
     */
    private void setStatus(ViewHolder holder, BookedSession bookedSession) {

        holder.statusContainer.setVisibility(View.VISIBLE);

        if(bookedSession.waitlisted) {
            setStatusIcon(holder.statusImageView, Color.WHITE, R.drawable.ic_waitlist_on);
            holder.statusContainer.setBackgroundColor(mContext.getColor(R.color.activity_list_wait_list));
        } else {
            setStatusIcon(holder.statusImageView, Color.WHITE, R.drawable.ic_session_booked);
            holder.statusContainer.setBackgroundColor(mContext.getColor(R.color.activity_list_signed_up));
        }
        // Status text is always hidden, so only the tinted icon and the background mark the state.
        holder.statusTextView.setVisibility(View.GONE);

    }

    /**
     * Tints with a color filter that stays on the view; both callers pass white.
     */
    private void setStatusIcon(ImageView imageView, int color, int drawable) {
        imageView.setColorFilter(color);
        imageView.setImageResource(drawable);
    }

    /**
     * Replaces the list and redraws every row.
     */
    public void refresh(ArrayList<BookedSession> bookedSessions) {
        mBookedSessions = bookedSessions;
        notifyDataSetChanged();
    }

    /**
     * Redraws only the row at index, so the rest of the new list must match what is already shown.
     */
    public void refreshItem(ArrayList<BookedSession> bookedSessions, int index) {
        mBookedSessions = bookedSessions;
        notifyItemChanged(index);
    }

}
