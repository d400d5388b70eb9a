/*
 * Binds each notification to a row showing a type icon, a relative date and header text, and
 * reports row taps to a listener by adapter position. The adapter reads directly from the list it
 * was given, so callers must call refresh after replacing or changing that list for the rows to
 * match. Colors and fonts from ApplicationPS are applied once when a view holder is created, while
 * per-item content is set on every bind.
 */
package com.tordeno.android.golfer.notification;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.notification.models.Notification;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.SwipeViewHolder;

import java.util.ArrayList;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.ViewHolder> {
    // Data Members
    private ArrayList<Notification> mNotifications;
    private Context mContext;
    private NotificationsAdapterOnClickListener mListener;

    /**
     * The list is stored as given, without copying. Later changes the caller makes to it show up
     * at the next bind or refresh.
     */
    public NotificationsAdapter(Context context, ArrayList<Notification> notifications, NotificationsAdapterOnClickListener listener)
    {
        mContext = context;
        mNotifications = notifications;
        mListener = listener;
    }

    @Override public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        View menuItemView = LayoutInflater.from(mContext).inflate(R.layout.notification_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(menuItemView);
        return viewHolder;
    }

    @Override public void onBindViewHolder(final ViewHolder viewHolder, int position)
    {
        Notification notificationData = mNotifications.get(position);
        // Icon precedence: survey (complete only when isCompleted is "1"), then a valid launcher
        // string, then the misc icon.
        if (notificationData.survey != null)
        {
            if (notificationData.survey.isCompleted != null && notificationData.survey.isCompleted.equals("1"))
            {
                viewHolder.iconImageView.setImageResource(R.drawable.notification_survey_complete);
            }
            else
            {
                viewHolder.iconImageView.setImageResource(R.drawable.notification_survey);
            }
        }
        else if (Common.isStringValid(notificationData.launcher))
        {
            viewHolder.iconImageView.setImageResource(R.drawable.notification_launch);
        }
        else
        {
            viewHolder.iconImageView.setImageResource(R.drawable.notification_misc);
        }

        // Null date or header clears the text, so a recycled row does not show
        // another notification's values.
        if (notificationData.createdAtRelative != null)
        {
            viewHolder.dateTextView.setText(notificationData.createdAtRelative);
        }
        else
        {
            viewHolder.dateTextView.setText("");
        }
        if (notificationData.header != null)
        {
            viewHolder.messageTextView.setText(notificationData.header);
        }
        else
        {
            viewHolder.messageTextView.setText("");
        }
    }

    @Override public int getItemCount()
    {
        // Counts whatever list was most recently passed to the constructor or to refresh.
        return mNotifications.size();
    }

    // Adapter specific methods
    public void refresh(ArrayList<Notification> notifications)
    {
        // notifyDataSetChanged rebinds every row, with no per-item change animations.
        mNotifications = notifications;
        notifyDataSetChanged();
    }


    // Custom ViewHolder Class
    public class ViewHolder extends SwipeViewHolder implements View.OnClickListener
    {
        LinearLayout statusContainerView;
        ImageView iconImageView;
        CustomTextView dateTextView;
        CustomTextView messageTextView;

        public ViewHolder(View view)
        {
            super(view);

            statusContainerView = view.findViewById(R.id.notification_status_container);
            // Styling is done once per created view rather than on every bind, because it does not
            // depend on the notification.
            statusContainerView.setBackgroundColor(ApplicationPS.sharedInstance.getMenuSectionColor());

            iconImageView = (ImageView) view.findViewById(R.id.notification_type_icon);
            iconImageView.setColorFilter(ApplicationPS.sharedInstance.getMenuSectionFontColor());

            dateTextView = (CustomTextView) view.findViewById(R.id.notification_date);
            dateTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 16f);

            messageTextView = (CustomTextView) view.findViewById(R.id.notification_message);
            messageTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 18f);
            messageTextView.setTextColor(Color.BLACK);

            view.setOnClickListener(this);
        }

        @Override public void onClick(View v)
        {
            if (mListener != null)
            {
                // getAdapterPosition returns -1 (NO_POSITION) while a row is being removed or
                // rebound. The listener has to check for that value.
                mListener.onNotificationClicked(getAdapterPosition());
            }
        }
    } // class ViewHolder

    // Layout Binding Interface
    public interface NotificationsAdapterOnClickListener
    {
        /**
         * Receives the adapter position of the tapped row, which may be -1.
         */
        void onNotificationClicked(int position);
    }

} // class NotificationsAdapter
