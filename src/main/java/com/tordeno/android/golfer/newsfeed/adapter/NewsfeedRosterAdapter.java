/*
 * Lists a roster of attendees, one row per RosterData, each showing an avatar, a formatted name
 * and a party size. Every row uses one layout. The ViewHolder applies the brand font and menu
 * colours to the party-size badge once when created, and onBindViewHolder fills in each entry's
 * data. refresh swaps in a whole new list and redraws every row.
 */
package com.tordeno.android.golfer.newsfeed.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.newsfeed.data.RosterData;
import com.tordeno.android.util.BrandAttribute;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class NewsfeedRosterAdapter extends RecyclerView.Adapter<NewsfeedRosterAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ArrayList<RosterData> mRoster;

    public NewsfeedRosterAdapter(Context context, ArrayList<RosterData> roster) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mRoster = roster;
    }

    @NonNull
    @Override
    public NewsfeedRosterAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = this.mLayoutInflater.inflate(R.layout.activity_newsfeed_roster_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NewsfeedRosterAdapter.ViewHolder holder, int position) {
        // Cancelling any pending load and resetting to the default icon stops a recycled row from
        // showing the previous attendee's avatar. It also stops an old load from finishing into
        // this row when this entry has no avatar path.
        RosterData data = mRoster.get(position);
        //set default avatar image for the holder
        Picasso.get().cancelRequest(holder.attendeesImage);
        holder.attendeesImage.setImageDrawable(mContext.getDrawable(R.drawable.user_profile_icon));

        // While the avatar loads, and if the load fails, Picasso shows the default icon.
        if(Common.isStringValid(data.avatarPath)){
            Picasso.get()
                    .load(data.avatarPath)
                    .placeholder(R.drawable.user_profile_icon)
                    .error(R.drawable.user_profile_icon)
                    .into(holder.attendeesImage);
        }

        // The first and last names fill the newsfeed_attendee_name string, in that order.
        holder.attendeesName.setText(mContext.getString(R.string.newsfeed_attendee_name,
                data.firstName, data.lastName));

        // The value is converted to a string so setText cannot take a number as a resource id.
        holder.attendeesPartySize.setText(String.valueOf(data.partySize));
    }

    @Override
    public int getItemCount() {
        return this.mRoster.size();
    }

    /**
     * notifyDataSetChanged rebinds every row, with no per-item change animations.
     */
    public void refresh(ArrayList<RosterData> roster){
        this.mRoster = roster;
        notifyDataSetChanged();
    }

    /**
     * The holder is static because it needs no adapter state; binding happens in the adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView attendeesImage;
        TextView attendeesName;
        TextView attendeesPartySize;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            this.attendeesImage = itemView.findViewById(R.id.newsfeed_roster_image);
            this.attendeesName = itemView.findViewById(R.id.newsfeed_roster_name);
            this.attendeesPartySize = itemView.findViewById(R.id.newsfeed_party_size_text);

            //Set themed Color/Fonts
            this.attendeesPartySize.setTypeface(BrandAttribute.brandTypeface(FontType.MEDIUM));
            // The theme is applied once per holder here, not on every bind, because it does not
            // depend on the row's data.
            this.attendeesPartySize.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());
            Drawable background = this.attendeesPartySize.getBackground();
            // mutate keeps this tint from spreading to other views that share the badge drawable.
            background.mutate().setColorFilter(ApplicationPS.sharedInstance.getMenuSectionColor(), PorterDuff.Mode.SRC);
        }
    }
}
