package com.tordeno.android.golfer.fnb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.fnb.models.FNBMenu;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows menu cards of a fixed height with banner, name and availability, and passes the views to
 * the listener for shared-element transitions.
 */
public class FNBSelectMenuAdapter extends RecyclerView.Adapter<FNBSelectMenuAdapter.ViewHolder> {

    //interface to get a click from the fragment
    public interface OnMenuClickListener {
        void onMenuClick(int position, String name, TextView textView, LinearLayout linearLayout, TextView timeView, ImageView imageView);
    }

    //variable to hold the click interface
    private OnMenuClickListener mListener;

    //var to hold a layout inflater
    private LayoutInflater mLayoutInflater;

    private Context mContext;

    //var to hold the menus
    private ArrayList<FNBMenu> mMenus;

    /**
     * Static, so it is shared by every instance, and the most recently built adapter sets the
     * height for all of them.
     */
    private static int mItemHeight;


    //will create a viewHolder for the view and bring the layout
    public class ViewHolder extends RecyclerView.ViewHolder {
        //this will hold the frame layout
        FrameLayout layout;
        // this will hold the image
        ImageView image;
        //this will hold the name
        CustomTextView name;
        //this will hold the icon
        ImageView timeIcon;
        //this will hold the time
        CustomTextView time;

        LinearLayout timeContainer;

        OnMenuClickListener listener;

        //look up the views
        ViewHolder(View itemView, OnMenuClickListener listener){
            super(itemView);
            //this will hold the frame layout
            layout = itemView.findViewById(R.id.fnb_select_menu_diagonal_layout);
            // this will hold the image
            image = itemView.findViewById(R.id.fnb_select_menu_image);
            //this will hold the name
            name = itemView.findViewById(R.id.fnb_select_menu_name);
            // Holders are inner classes so they can read mContext and mItemHeight from the
            // adapter.
            name.setTextSizeMultiplierWithCustomFont(FontType.REGULAR,ResourcesCompat.getFloat(mContext.getResources(), R.dimen.fnb_menu_name_text_size));
            name.enableAutoSize();
            //this will hold the icon
            timeIcon = itemView.findViewById(R.id.fnb_select_menu_icon);
            //this will hold the time
            time = itemView.findViewById(R.id.fnb_select_menu_time);
            time.setTextSizeMultiplier(ResourcesCompat.getFloat(mContext.getResources(), R.dimen.fnb_availability_text_size));

            timeContainer = itemView.findViewById(R.id.fnb_select_time_container);
            this.listener = listener;
            //set the original height of the layout dimensions
            layout.getLayoutParams().height = mItemHeight;
        }


    }

    public FNBSelectMenuAdapter(Context context, ArrayList<FNBMenu> menus, int itemHeight, OnMenuClickListener listener){
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        mMenus = menus;
        mItemHeight = itemHeight;
        mListener = listener;
    }

    @Override
    public FNBSelectMenuAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View  view = mLayoutInflater.inflate(R.layout.fnb_select_menu_item, parent, false);
        FNBSelectMenuAdapter.ViewHolder holder = new FNBSelectMenuAdapter.ViewHolder(view, mListener);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        //get the model
        final FNBMenu menu = mMenus.get(position);
        holder.name.setText(menu.menuName);

        // View-only menus show a fixed label and hide the clock icon. Otherwise the text depends
        // on availability and on whether a close or open time is present.
        if (!menu.viewOnly){
            if (menu.available){
                //we have a closing time
                if (menu.closeDateTime != null){
                    holder.time.setText(mContext.getString(R.string.fnb_select_menu_location_open_until_time, menu.closeDateTime));
                }
                //otherwise just show that we are open
                else {
                    holder.time.setText(mContext.getString(R.string.fnb_menu_open_status));

                }
            }
            else{
                //we have an open date to display
                if (menu.openDateTime != null){
                    holder.time.setText(mContext.getString(R.string.fnb_select_menu_location_time, menu.openDateTime));

                }
                //We are closed
                else{
                    holder.time.setText(mContext.getString(R.string.fnb_closed_status));
                }
            }
        }else{
            holder.time.setText(mContext.getString(R.string.fnb_view_only));
            // Hidden but never shown again, so a recycled holder keeps it hidden. getItemViewType
            // returning position keeps holders from being shared between rows, which prevents this
            // in practice.
            holder.timeIcon.setVisibility(View.GONE);
        }



        if (menu.bannerUrl != null) {
            //load the image into image view and resize
            Picasso.get()
                    .load(menu.bannerUrl)
                    .resize(holder.image.getWidth(), mItemHeight)
                    .into(holder.image);
        }

        //sets the names of the views to pass to the menu activities
        ViewCompat.setTransitionName(holder.image, menu.menuName);
        ViewCompat.setTransitionName(holder.name, mContext.getString(R.string.fnb_menu_transition_name));
        ViewCompat.setTransitionName(holder.timeContainer, mContext.getString(R.string.fnb_menu_transition_container));
        holder.layout.setOnClickListener(v -> {
            // position is captured at bind time. It stays valid only while the list is not changed
            // without a full rebind.
            mListener.onMenuClick(position, menu.menuName, holder.name, holder.timeContainer, holder.time, holder.image);
        });

        holder.layout.getLayoutParams().height = mItemHeight;
        holder.layout.invalidate();
    }

    @Override
    public int getItemCount() {
        return mMenus.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is never recycled into another row. This
        // costs reuse but keeps per-row state such as the hidden icon from leaking.
        return position;
    }
}
