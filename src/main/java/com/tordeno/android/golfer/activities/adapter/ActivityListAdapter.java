/*
 * Shows a list of ActivitySession objects as rows inflated from activity_list_item and reports row
 * taps to a listener as adapter positions. onCreateViewHolder inflates a row, and the ViewHolder
 * looks up its views once and applies fonts and auto-sizing. onBindViewHolder then fills those
 * views from the session at the position and sets visibility by visual style. After that,
 * setStatus can override that visibility by hiding the availability text. The session list is held
 * by reference and can be replaced through refresh or refreshItem, which notify the RecyclerView.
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
import com.tordeno.android.golfer.activities.ActivitySession;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ActivityListAdapter extends RecyclerView.Adapter<ActivityListAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<ActivitySession> mActivitySessions;
    /**
     * May be null; onClick checks for null before reporting a tap.
     */
    private ActivityListItemClickListener mListener;

    public interface ActivityListItemClickListener {
        void onActivityClicked(int position);
    }

    /**
     * Inner (non-static) class so that onClick can reach the adapter's mListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CircleImageView avatarImageView;
        TextView nameTextView;
        TextView timeTextView;
        TextView detailTextView;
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
            // Fonts come from ApplicationPS.sharedInstance, so that shared instance must already
            // exist when the first row is created.
            nameTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM));
            // Auto-sizes the name between 12 and 23 sp in 1 sp steps.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(nameTextView, 12, 23, 1, TypedValue.COMPLEX_UNIT_SP);

            // Sets up time textview
            timeTextView = v.findViewById(R.id.activity_list_item_time);
            timeTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));

            // Sets up detail textview
            detailTextView = v.findViewById(R.id.activity_list_item_detail);
            detailTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
            // Detail and availability both auto-size between 12 and 17 sp, a smaller top size than
            // the name's 23 sp.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(detailTextView, 12, 17, 1, TypedValue.COMPLEX_UNIT_SP);

            // Sets up Availability textview
            availableTextView = v.findViewById(R.id.activity_list_item_availability);
            availableTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(availableTextView, 12, 17, 1, TypedValue.COMPLEX_UNIT_SP);

            // Sets up status container with colors and icon assets
            statusContainer = v.findViewById(R.id.activity_list_item_status_container);
            statusImageView = v.findViewById(R.id.activity_list_item_status_icon);
            statusTextView = v.findViewById(R.id.activity_list_item_status_textview);

            // Sets up delete button for my activity page that doesnt exist in spot section.
            deleteButton = v.findViewById(R.id.activity_list_item_delete);

            // Only the whole row gets a click listener; the delete button gets none here and is
            // hidden on every bind.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports a position rather than a session, so the listener must index the same list
            // the adapter currently holds.
            if (mListener != null)
                mListener.onActivityClicked(getAdapterPosition());
        }
    }

    /**
     * The list is stored, not copied, so later changes to the caller's list show up once a notify
     * method is called.
     */
    public ActivityListAdapter(Context context, ArrayList<ActivitySession> activitySessions, ActivityListItemClickListener listener) {
        mContext = context;
        mActivitySessions = activitySessions;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the returned view to the parent itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // visualStyle must be non-null, since equalsIgnoreCase is called on it directly.
        ActivitySession activitySession = mActivitySessions.get(position);

        // Shows or hides the availability text and avatar depending on the visual style
        if(activitySession.visualStyle.equalsIgnoreCase("spots")){
            // "spots" shows both availability and avatar, "personal" hides both, and any other
            // style shows only the avatar. setStatus may still hide availability afterwards.
            holder.availableTextView.setVisibility(View.VISIBLE);
            holder.avatarImageView.setVisibility(View.VISIBLE);
        }
        else if(activitySession.visualStyle.equalsIgnoreCase("personal")){
            holder.availableTextView.setVisibility(View.GONE);
            holder.avatarImageView.setVisibility(View.GONE);
        }
        else {
            holder.availableTextView.setVisibility(View.GONE);
            holder.avatarImageView.setVisibility(View.VISIBLE);
        }

        // Loads the profile picture for the activity or the placeholder avatar if invalid request
        Picasso.get()
                .load(activitySession.resourceAvatarUrl)
                .error(R.drawable.user_profile_icon)
                .placeholder(R.drawable.user_profile_icon)
                .into(holder.avatarImageView);

        //region Sets the textview text based on whether the strings are valid
        if(Common.isStringValid(activitySession.activityName))
            holder.nameTextView.setText(activitySession.activityName);

        if(Common.isStringValid(activitySession.startTimeLocal))
            holder.timeTextView.setText(activitySession.startTimeLocal);

        // Unlike name and time, the detail view is hidden when resourceName is not valid, so the
        // row collapses that line.
        if(Common.isStringValid(activitySession.resourceName)) {
            holder.detailTextView.setVisibility(View.VISIBLE);
            holder.detailTextView.setText(activitySession.resourceName);
        } else {
            holder.detailTextView.setVisibility(View.GONE);
        }

        // The text is set even when the view is hidden. %1$s accepts any type from getSpotsLeft,
        // so a value of 3 gives "Available: 3".
        holder.availableTextView.setText(String.format("Available: %1$s", activitySession.getSpotsLeft()));
        //endregion

        // Sets the status of particular cell instance.
        setStatus(holder, activitySession);

        // Must run after setStatus, because hideStatus can hide availability. For example, a
        // "spots" session already in my activities ends up with availability hidden, so its detail
        // turns gray.
        if(holder.availableTextView.getVisibility() == View.GONE)
            holder.detailTextView.setTextColor(Color.GRAY);
        else
            holder.detailTextView.setTextColor(Color.BLACK);

        // The shared layout includes a delete button, but this list never shows it.
        holder.deleteButton.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return mActivitySessions.size();
    }

    /**
     * Checks states in priority order: in my activities, then in my waitlist, then not reservable,
     * then full (with or without a waitlist), then no status. A session that is both booked and
     * full therefore shows as booked. Every branch that shows a status also hides the availability
     * text through hideStatus.
     */
    private void setStatus(ViewHolder holder, ActivitySession activitySession) {
        if(activitySession.inMyActivities) {
            hideStatus(holder, false);
            setStatusIcon(holder.statusImageView, Color.WHITE, R.drawable.ic_session_booked);
            holder.statusContainer.setBackgroundColor(mContext.getColor(R.color.activity_list_signed_up));
            holder.statusTextView.setVisibility(View.GONE);
        } else if (activitySession.inMyWaitlist) {
            hideStatus(holder, false);
            setStatusIcon(holder.statusImageView, Color.WHITE, R.drawable.ic_waitlist_on);
            holder.statusContainer.setBackgroundColor(mContext.getColor(R.color.activity_list_wait_list));
            holder.statusTextView.setVisibility(View.GONE);
        } else if (!activitySession.isCurrentlyReservable) {
            // Not reservable: gray expired icon on the full-state background, with no status text.
            setStatusIcon(holder.statusImageView, Color.GRAY, R.drawable.expired);
            holder.statusContainer.setBackgroundColor(mContext.getColor(R.color.activity_list_full));
            hideStatus(holder, false);
            holder.statusTextView.setVisibility(View.GONE);
        }
        else if (activitySession.getIsFull()) {
            // Full with a waitlist gets the waitlist-colored icon and text on white. Full without
            // a waitlist gets gray icon and text on the full-state background.
            if (activitySession.getIsWaitlistAvailable()) {
                setStatusIcon(holder.statusImageView, mContext.getColor(R.color.activity_list_wait_list), R.drawable.ic_waitlist_available);
                holder.statusTextView.setText(mContext.getString(R.string.activity_list_wait));
                holder.statusTextView.setTextColor(mContext.getColor(R.color.activity_list_wait_list));
                holder.statusContainer.setBackgroundColor(Color.WHITE);
            } else {
                setStatusIcon(holder.statusImageView, Color.GRAY, R.drawable.ic_session_full);
                holder.statusTextView.setText(mContext.getString(R.string.activity_full_full));
                holder.statusTextView.setTextColor(Color.GRAY);
                holder.statusContainer.setBackgroundColor(mContext.getColor(R.color.activity_list_full));
            }
            hideStatus(holder, false);
            holder.statusTextView.setVisibility(View.VISIBLE);
        } else {
            // No status: only the container is hidden, and availability keeps whatever visibility
            // the style check gave it.
            hideStatus(holder, true);
        }
    }

    /**
     * true hides only the status container. false shows the container and hides the availability
     * text, so the two never appear together.
     */
    private void hideStatus(ViewHolder holder, boolean shouldHide) {
        if(shouldHide)
            holder.statusContainer.setVisibility(View.GONE);
        else {
            holder.statusContainer.setVisibility(View.VISIBLE);
            holder.availableTextView.setVisibility(View.GONE);        }
    }

    /**
     * The color filter tints the icon and stays on the view until the next call, which is why
     * every status branch passes a color.
     */
    private void setStatusIcon(ImageView imageView, int color, int drawable) {
        imageView.setColorFilter(color);
        imageView.setImageResource(drawable);
    }

    /**
     * Replaces the list and redraws every row.
     */
    public void refresh(ArrayList<ActivitySession> activitySessions) {
        mActivitySessions = activitySessions;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list but redraws only the row at index, so the new list must match the old one
     * everywhere else.
     */
    public void refreshItem(ArrayList<ActivitySession> activitySessions, int index) {
        mActivitySessions = activitySessions;
        notifyItemChanged(index);
    }

}
