/*
 * Lists spa services as expandable cards: each row shows an optional image and a header, tapping
 * the top labels expands it to show the description, and tapping the show-less area collapses it.
 * Expanded rows are tracked by adapter position in showMoreSet, which onClick writes and bind
 * reads, so the set and the list order must stay aligned. Taps on the row itself or its select
 * button are forwarded to the listener with the position. refresh replaces the service list and
 * redraws every row.
 */
package com.tordeno.android.golfer.resortsuite.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteSpaService;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteSpaServices;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;
import com.squareup.picasso.Picasso;

import java.util.HashSet;

public class ResortSuiteSpaServicesAdapter extends RecyclerView.Adapter<ResortSuiteSpaServicesAdapter.ViewHolder> {
    private Context context;
    private ResortSuiteSpaServicesListener listener;
    private ResortSuiteSpaServices spaServices;
    /**
     * Holds adapter positions of expanded rows, not service identities; refresh does not clear it,
     * so after a new list is set, rows at the same positions stay expanded.
     */
    private HashSet<Integer> showMoreSet;

    public ResortSuiteSpaServicesAdapter(Context context,
                                         ResortSuiteSpaServices spaServices,
                                         ResortSuiteSpaServicesListener listener) {
        this.context = context;
        this.spaServices = spaServices;
        this.listener = listener;
        this.showMoreSet = new HashSet<>();
    }

    public interface ResortSuiteSpaServicesListener {
        void onSpaServiceClicked(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CardView serviceImageContainerView;
        ImageView serviceImageView;
        LinearLayout topLabelsLinearLayout;
        CustomTextView itemNameTextView;
        LinearLayout showMoreLinearLayout;
        CustomTextView showMoreTextView;
        ImageButton selectButton;
        LinearLayout additionalInfoLinearLayout;
        CustomTextView descriptionTextView;
        LinearLayout showLessLinearLayout;
        CustomTextView showLessTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            serviceImageContainerView = itemView.findViewById(R.id.resort_suite_spa_service_image_container_cv);
            serviceImageView = itemView.findViewById(R.id.resort_suite_spa_service_image);
            topLabelsLinearLayout = itemView.findViewById(R.id.resort_suite_spa_service_top_labels_ll);
            // Top labels, select button, show-less area and the row itself all share this holder's
            // onClick, which tells them apart by view id.
            topLabelsLinearLayout.setOnClickListener(this);
            itemNameTextView = itemView.findViewById(R.id.resort_suite_spa_service_item_name_tv);
            itemNameTextView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 20);
            showMoreLinearLayout = itemView.findViewById(R.id.resort_suite_spa_service_show_more_ll);
            showMoreTextView = itemView.findViewById(R.id.resort_suite_spa_service_show_more_tv);
            showMoreTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 19);
            showMoreTextView.setText("Show More Information");
            selectButton = itemView.findViewById(R.id.resort_suite_spa_service_select_ib);
            // mutate gives this button its own copy of the background drawable, so the SRC colour
            // filter with the menu section colour does not tint other views sharing that drawable.
            selectButton.getBackground().mutate().setColorFilter(ApplicationPS.sharedInstance.getMenuSectionColor(), PorterDuff.Mode.SRC);
            selectButton.setOnClickListener(this);
            additionalInfoLinearLayout = itemView.findViewById(R.id.resort_suite_spa_service_additional_info_ll);
            descriptionTextView = itemView.findViewById(R.id.resort_suite_spa_service_description_tv);
            descriptionTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 19);
            showLessLinearLayout = itemView.findViewById(R.id.resort_suite_spa_service_show_less_ll);
            showLessLinearLayout.setOnClickListener(this);
            showLessTextView = itemView.findViewById(R.id.resort_suite_spa_service_show_less_tv);
            showLessTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 19);
            showLessTextView.setText("Show Less Information");

            // Unless the row's id matches one of the toggle areas, a tap on it reaches the
            // listener branch of onClick.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            final int pos = getAdapterPosition();
            // Expanding is one-way from this area: a second tap on an already expanded row returns
            // without redrawing. Example: tapping row 3 adds 3 to showMoreSet and
            // notifyItemChanged(3) rebinds that row with the description area visible.
            if(v.getId() == topLabelsLinearLayout.getId()) {
                if(showMoreSet.contains(pos))
                    return;

                showMoreSet.add(pos);
                notifyItemChanged(pos);
            }
            else if(v.getId() == showLessLinearLayout.getId()) {
                // Removing a position that is not in the set changes nothing, and the row is still
                // redrawn collapsed.
                showMoreSet.remove(pos);
                notifyItemChanged(pos);
            }
            else {
                // Select button and row taps are dropped when no listener was given.
                if(listener == null)
                    return;

                listener.onSpaServiceClicked(v, pos);
            }
        }

        private void bind(ResortSuiteSpaService spaService) {
            // The expand state is looked up with the holder's own adapter position rather than the
            // position passed to onBindViewHolder.
            int pos = getAdapterPosition();

            // Without a valid image URL the whole image card is hidden; otherwise Picasso shows
            // the placeholder until the image loads into the view.
            if(Common.isStringValid(spaService.itemImageUrl)) {
                serviceImageContainerView.setVisibility(View.VISIBLE);
                Picasso.get().load(spaService.itemImageUrl)
                        .placeholder(R.drawable.picasso_placeholder)
                        .into(serviceImageView);
            } else
                serviceImageContainerView.setVisibility(View.GONE);

            itemNameTextView.setText(spaService.getDisplayHeaderString());
            final boolean showDetails = showMoreSet.contains(pos);
            if(showDetails) {
                additionalInfoLinearLayout.setVisibility(View.VISIBLE);
                // Even when expanded, the description view is hidden if the service has no valid
                // description, leaving the additional info area with just its other content.
                if(Common.isStringValid(spaService.itemDescription)) {
                    descriptionTextView.setVisibility(View.VISIBLE);
                    descriptionTextView.setText(spaService.itemDescription);
                } else
                    descriptionTextView.setVisibility(View.GONE);
                // The show-more prompt is hidden while expanded and shown while collapsed, so only
                // one of it and the additional info area is visible at a time.
                showMoreLinearLayout.setVisibility(View.GONE);
            } else {
                additionalInfoLinearLayout.setVisibility(View.GONE);
                showMoreLinearLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(context).inflate(R.layout.resort_suite_spa_service_list_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The list inside the services object is indexed by position, matching the list
        // getItemCount measures.
        holder.bind(spaServices.spaServices.get(position));
    }

    @Override
    public int getItemCount() {
        return spaServices.spaServices.size();
    }

    /**
     * Swaps the services object and redraws every row; showMoreSet is kept as it is.
     */
    public void refresh(ResortSuiteSpaServices spaServices) {
        this.spaServices = spaServices;
        notifyDataSetChanged();
    }
}
