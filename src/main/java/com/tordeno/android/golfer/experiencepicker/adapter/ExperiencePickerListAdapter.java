/*
 * Binds each Experience to a fixed-height row showing an image, a name, an optional description
 * and call, directions and launch buttons. Each button forwards the row's adapter position to the
 * listener, which owns the action. The height computed by the caller is forced onto every row's
 * container. Each position gets its own view type, so a row's holder is only ever reused for that
 * same position.
 */
package com.tordeno.android.golfer.experiencepicker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.experiencepicker.models.Experience;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.PSButton;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ExperiencePickerListAdapter extends RecyclerView.Adapter<ExperiencePickerListAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ArrayList<Experience> mExperiences;
    /**
     * Pixel height applied to each row's container when its holder is built.
     */
    private int mItemHeight;
    private ExperiencePickerListener mListener;

    //ExperiencePickerListener callbacks
    public interface ExperiencePickerListener{
        void onPhoneClicked(int position);
        void onDirectionsClicked(int position);
        void onLaunchClicked(int position);
    }

    public ExperiencePickerListAdapter(Context context, ArrayList<Experience> experiences, int itemHeight, ExperiencePickerListener experiencePickerListener){
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mExperiences = experiences;
        mItemHeight = itemHeight;
        mListener = experiencePickerListener;
    }

    @Override
    public ExperiencePickerListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.experience_picker_item, parent, false);
        return new ExperiencePickerListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ExperiencePickerListAdapter.ViewHolder holder, int position) {
        Experience experience = mExperiences.get(position);

        // With no valid image URL nothing is loaded, and the layout's default stays. Because view
        // types are per position, no other row's image can carry over here.
        if (Common.isStringValid(experience.experienceImage)) {
            Picasso.get().load(experience.experienceImage).into(holder.backgroundImageView);
        }

        holder.nameTextView.setText(experience.experienceName);

        if (Common.isStringValid(experience.experienceDescription)){
            holder.descriptionTextView.setVisibility(View.VISIBLE);
            holder.descriptionTextView.setText(experience.experienceDescription);
        }
        else {
            holder.descriptionTextView.setVisibility(View.GONE);
        }

        // A button is shown only when its phone number or address is a valid string.
        holder.callButton.setVisibility(Common.isStringValid(experience.organizationPhone) ? View.VISIBLE : View.GONE);
        holder.directionsButton.setVisibility(Common.isStringValid(experience.organizationAddress) ? View.VISIBLE : View.GONE);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.launchButton.getLayoutParams();
        // In ConstraintLayout a bias of 1 moves the launch button to the end, clearing room for
        // visible call or directions buttons; 0.5 centres it when both are hidden.
        if (holder.callButton.getVisibility() == View.VISIBLE || holder.directionsButton.getVisibility() == View.VISIBLE){
            layoutParams.horizontalBias = 1;
        }
        else {
            layoutParams.horizontalBias = 0.5f;
        }

        // Set back explicitly so the changed bias takes effect.
        holder.launchButton.setLayoutParams(layoutParams);

        // The last row has no divider beneath it; every other row shows one.
        if (position == (mExperiences.size() - 1)){
            holder.dividerView.setVisibility(View.GONE);
        }
        else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mExperiences.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A distinct type per position stops RecyclerView from sharing holders between rows.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout containerLayout;
        ImageView backgroundImageView;
        CustomTextView nameTextView;
        CustomTextView descriptionTextView;
        ImageButton callButton;
        ImageButton directionsButton;
        PSButton launchButton;
        View dividerView;

        ViewHolder(View itemView) {
            super(itemView);
            containerLayout = itemView.findViewById(R.id.experience_picker_item_layout);
            backgroundImageView = itemView.findViewById(R.id.experience_picker_background_image);
            nameTextView = itemView.findViewById(R.id.experience_picker_name);
            // Name and description get fixed base sizes of 22 and 14 with auto-sizing, set once
            // when the holder is built.
            nameTextView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 22);
            nameTextView.enableAutoSize();
            descriptionTextView = itemView.findViewById(R.id.experience_picker_description);
            descriptionTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 14);
            descriptionTextView.enableAutoSize();
            callButton = itemView.findViewById(R.id.experience_picker_call_button);
            callButton.setColorFilter(Color.WHITE);
            // Listener calls are skipped when no listener was supplied.
            callButton.setOnClickListener(v -> {
                if (mListener != null){
                    mListener.onPhoneClicked(getAdapterPosition());
                }
            });
            directionsButton = itemView.findViewById(R.id.experience_picker_directions_button);
            directionsButton.setColorFilter(Color.WHITE);
            directionsButton.setOnClickListener(v -> {
                if (mListener != null){
                    mListener.onDirectionsClicked(getAdapterPosition());
                }
            });
            launchButton = itemView.findViewById(R.id.experience_picker_launch_button);
            launchButton.setOnClickListener(v -> {
                if (mListener != null){
                    mListener.onLaunchClicked(getAdapterPosition());
                }
            });
            dividerView = itemView.findViewById(R.id.experience_picker_divider_view);

            // Sets the height straight on the existing params; it is applied when the row is laid
            // out.
            containerLayout.getLayoutParams().height = mItemHeight;
        }
    }
}
