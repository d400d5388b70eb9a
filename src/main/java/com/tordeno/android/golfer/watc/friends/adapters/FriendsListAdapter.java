/*
 * Displays a mixed list as a RecyclerView, where String elements become section headers and
 * Friendship elements become friend rows with an avatar, a name and a state icon. The list comes
 * from the constructor or from updateDataSource. getItemViewType picks a type for each element,
 * onCreateViewHolder inflates the matching layout, and ViewHolder looks up only that type's views.
 * onBindViewHolder then fills them in. Row taps and swipe checks re-read the list at the holder's
 * current position through getFriendship, so they always see the list the adapter holds at that
 * moment.
 */
package com.tordeno.android.golfer.watc.friends.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.watc.models.Friendship;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.SwipeViewHolder;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class FriendsListAdapter extends RecyclerView.Adapter<FriendsListAdapter.ViewHolder> {

    public interface FriendshipListListener{
        void onFriendshipClicked(Friendship friendship);
    }

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Every element that is not a String must be a Friendship, because onBindViewHolder casts it
     * without checking.
     */
    private ArrayList<Object> mFriendships;

    /**
     * May be null, in which case row taps are ignored.
     */
    private FriendshipListListener mOnClickListener;


    public FriendsListAdapter(Context context, ArrayList<Object> friendships, FriendshipListListener onClickListener) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mFriendships = friendships;

        mOnClickListener = onClickListener;
    }

    /**
     * View type ids returned by getItemViewType and stored in each ViewHolder, so binding and
     * click handling can tell headers from rows.
     */
    private final int SECTION_HEADER = 0;
    private final int FRIENDSHIP = 1;

    @Override
    public int getItemViewType(int position) {
        if(mFriendships.get(position) instanceof String) {
            return SECTION_HEADER;
        }

        return FRIENDSHIP;
    }

    public void updateDataSource(ArrayList<Object> newFriendships){
        // Keeps the caller's list itself rather than a copy, and rebinds every visible row without
        // item animations.
        mFriendships = newFriendships;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty RecyclerView instead of throwing.
        return mFriendships == null ? 0 : mFriendships.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // RecyclerView only binds a holder to positions of the type it was created for, so the
        // stored type matches getItemViewType here.
        if (holder.viewType == SECTION_HEADER) {
            holder.sectionName.setText(this.mFriendships.get(position).toString());
        }
        else{
            Friendship friendship = (Friendship)mFriendships.get(position);

            // Without an avatar URL, the initials are shown on a circle tinted with the menu
            // section colour.
            if (friendship.avatarUrl == null) {
                String name = friendship.fullName();
                if(name != null && name.length() > 0) {
                    // Takes the first character of each space-separated word, e.g. "Ann Lee" gives
                    // "AL"; an empty word between two spaces is skipped.
                    String[] names = name.split(" ");
                    StringBuilder finalName = new StringBuilder();
                    for (int i = 0; i < names.length; i++) {
                        if (names[i].length() > 0) {
                            finalName.append(names[i].charAt(0));
                        }
                    }

                    holder.avatarPlaceHolderTextView.setAllCaps(true);
                    holder.avatarPlaceHolderTextView.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());

                    holder.avatarPlaceHolderTextView.setVisibility(View.VISIBLE);
                    holder.avatarPlaceHolderTextView.setText(finalName.toString());
                }
                holder.avatarImageView.setVisibility(View.GONE);
                // mutate() gives this view its own drawable, so the colour filter does not spread
                // to other views that share the same background resource.
                holder.avatarContainer.getBackground().mutate().setColorFilter(ApplicationPS.sharedInstance.getMenuSectionColor(), PorterDuff.Mode.SRC);
            }
            else {
                // Holders are recycled, so the initials view left over from an earlier row must be
                // hidden.
                holder.avatarPlaceHolderTextView.setVisibility(View.GONE);

                holder.avatarImageView.setVisibility(View.VISIBLE);

                // Picasso shows users_120 until the image has loaded into the circle view.
                Picasso.get().
                        load(friendship.avatarUrl).
                        placeholder(R.drawable.users_120).
                        into(holder.avatarImageView);
            }

            holder.friendNameTextView.setText(friendship.fullName());

            Drawable image = null;

            // Switching on a null enum throws NullPointerException, so a missing state is mapped
            // to UNKNOWN first.
            switch (friendship.state == null ? Friendship.State.UNKNOWN : friendship.state) {
            case UNKNOWN:
                break;
            case MUTUAL:
                image = mContext.getDrawable(R.drawable.ic_comment);
                break;
            case SENT_PENDING:
                image = mContext.getDrawable(R.drawable.ic_close);
                break;

            case RECEIVED_PENDING:
                image = mContext.getDrawable(R.drawable.white_plus);
                break;
            }

            // MUTUAL shows the comment icon, SENT_PENDING the close icon and RECEIVED_PENDING the
            // plus; UNKNOWN leaves image null and hides the icon.
            if(image != null) {
                holder.iconImageView.setImageDrawable(image);
            }
            else {
                holder.iconImageView.setVisibility(View.GONE);
            }

        }
    }

    @NonNull
    @Override
    public FriendsListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Headers use header_item and every other type uses the friendship row layout.
        if (viewType == SECTION_HEADER) {
            return new FriendsListAdapter.ViewHolder(mLayoutInflater.inflate(R.layout.header_item, parent, false), viewType);
        }
        else {
            return new FriendsListAdapter.ViewHolder(mLayoutInflater.inflate(R.layout.watc_friendship_list_item, parent, false), viewType);
        }
    }

    /**
     * One class serves both view types; only the fields for its own type are assigned, and the
     * others stay null.
     */
    public class ViewHolder extends SwipeViewHolder implements View.OnClickListener {

        int viewType;

        CustomTextView sectionName;

        FrameLayout avatarContainer;
        TextView avatarPlaceHolderTextView;
        CircleImageView avatarImageView;
        CustomTextView friendNameTextView;
        ImageView iconImageView;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);

            this.viewType = viewType;

            if (viewType == SECTION_HEADER) {
                sectionName = (CustomTextView) itemView.findViewById(R.id.header_textview);

                // The header text size multiplier is read from a dimen resource as a float.
                sectionName.setTextSizeMultiplier(ResourcesCompat.getFloat(FriendsListAdapter.this.mContext.getResources(), R.dimen.fnb_section_header_text_size));
                sectionName.enableAutoSize();
            }
            else if (viewType == FRIENDSHIP) {

                avatarContainer = itemView.findViewById(R.id.watc_friendship_list_avatar_container);

                avatarPlaceHolderTextView = itemView.findViewById(R.id.watc_friendship_list_avatar_placeholder);
                avatarImageView = itemView.findViewById(R.id.watc_friendship_list_avatar);
                friendNameTextView = itemView.findViewById(R.id.watc_friendship_list_friend_name);
                friendNameTextView.setTextSizeMultiplierWithCustomFont(FontType.BOLD, 18);

                iconImageView = itemView.findViewById(R.id.watc_friendship_list_icon_image_view);

                // Only friendship rows get a click listener, so tapping a header does nothing.
                itemView.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            if (mOnClickListener == null) {
                return;
            }

            // Returns null for headers or when the holder has no position, so the listener only
            // ever gets a real Friendship.
            Friendship friendship = getFriendship();

            if(friendship != null) {
                mOnClickListener.onFriendshipClicked(friendship);
            }
        }

        @Override
        public boolean enableSwipe() {
            Friendship friendship = getFriendship();

            // Only mutual friendship rows can be swiped; headers and pending rows return false.
            return friendship != null && friendship.state == Friendship.State.MUTUAL;
        }

        public Friendship getFriendship() {
            // getAdapterPosition returns NO_POSITION (-1) while the holder is detached or an
            // update is pending, which the check below rejects.
            int position = getAdapterPosition();

            // position validation
            if (this.viewType != FRIENDSHIP || position < 0 || position >= getItemCount() || !(FriendsListAdapter.this.mFriendships.get(position) instanceof Friendship)) {
                return null;
            }

            return (Friendship)FriendsListAdapter.this.mFriendships.get(position);
        }
    }
}
