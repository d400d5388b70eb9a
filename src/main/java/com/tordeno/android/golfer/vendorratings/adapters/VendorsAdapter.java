/*
 * Renders a mixed list in which String entries are category headers and all other entries are
 * Vendor rows. It also supplies StickyHeaderItemDecoration with header positions and header
 * binding. getItemViewType picks the type with instanceof, onCreateViewHolder inflates the
 * matching layout, and the holder looks up only that layout's views. Vendor rows show an image or
 * initials, a rating, and a reviewer summary whose wording depends on the anonymous flag. Row taps
 * are passed to VendorClickListener.
 */
package com.tordeno.android.golfer.vendorratings.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.vendorratings.models.Vendor;
import com.tordeno.android.util.FontType;
import com.tordeno.android.util.Util;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.StickyHeaderItemDecoration;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VendorsAdapter extends RecyclerView.Adapter<VendorsAdapter.ViewHolder> implements StickyHeaderItemDecoration.StickyHeaderListener {

    /**
     * Only the fields for the given type are assigned and the rest stay null, so binding must use
     * the same type the holder was created with.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView header;
        TextView vendorName;
        TextView vendorInfo;
        FrameLayout iconContainer;
        ImageView iconImageView;
        CustomTextView iconTextView;
        RatingBar ratingBar;
        TextView ratingText;
        TextView noRatingText;

        public ViewHolder(View view, int type) {

            super(view);

            Typeface boldFont = ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM);
            switch (type) {

                case HEADER:
                    header = (TextView) view.findViewById(R.id.header_textview);
                    header.setTypeface(boldFont);
                    header.setTextSize(15);
                    break;

                case VENDOR:
                    iconImageView = view.findViewById(R.id.vendor_icon_image_view);
                    iconContainer = view.findViewById(R.id.vendor_icon_container);
                    // mutate gives this row its own drawable state, so tinting it does not change
                    // other views that share the same background resource.
                    iconContainer.getBackground().mutate().setColorFilter(ApplicationPS.sharedInstance.getMenuSectionColor(), PorterDuff.Mode.SRC);
                    iconTextView = view.findViewById(R.id.vendor_icon_text_view);
                    iconTextView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 20);
                    iconTextView.setAllCaps(true);
                    iconTextView.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());

                    vendorName = view.findViewById(R.id.vendor_item_name);
                    vendorName.setTypeface(boldFont);

                    ratingBar = view.findViewById(R.id.vendor_item_rating_bar);
                    noRatingText = view.findViewById(R.id.vendor_item_no_rating_text_view);
                    ratingText = view.findViewById(R.id.vendor_item_rating_text_view);
                    ratingText.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));

                    vendorInfo = view.findViewById(R.id.vendor_item_info);
                    vendorInfo.setTypeface(boldFont);

                    break;
            }
        }
    }

    /**
     * View-type codes shared by getItemViewType, onCreateViewHolder and the ViewHolder
     * constructor.
     */
    private static final int HEADER = 1;
    private static final int VENDOR = 2;

    private Context mContext;
    /**
     * Either the activity's full list or one per-category list, depending on the last refreshList
     * call.
     */
    private ArrayList<Object> mObject;
    private boolean mIsAnonymous;
    private LayoutInflater mLayoutInflater;

    public VendorClickListener mListener;

    public VendorsAdapter(Context context, ArrayList<Object> objects, boolean isAnonymous, VendorClickListener listener) {

        mContext = context;
        mObject = objects;
        mIsAnonymous = isAnonymous;
        mListener = listener;

        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // view would stay null for an unknown type, but getItemViewType only ever returns HEADER
        // or VENDOR.
        View view = null;

        switch (viewType) {

            case HEADER:

                view = mLayoutInflater.inflate(R.layout.header_item, parent, false);
                break;

            case VENDOR:

                view = mLayoutInflater.inflate(R.layout.vendor_rating_item, parent, false);
                break;
        }

        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        switch (holder.getItemViewType()) {

            case HEADER:

                holder.header.setText((String) mObject.get(position));
                break;

            case VENDOR:

                // getItemViewType treats a null entry as VENDOR because instanceof is false for
                // null, so the cast can yield null and the check guards against it.
                Vendor vendor = (Vendor) mObject.get(position);
                if (vendor != null) {

                    // A non-empty image URL shows the picture; otherwise the icon shows initials
                    // built from the name.
                    if (vendor.imageUrl != null && vendor.imageUrl.length() != 0) {

                        holder.iconTextView.setVisibility(View.GONE);
                        holder.iconImageView.setVisibility(View.VISIBLE);
                        Picasso.get().load(vendor.imageUrl)
                               .placeholder(R.drawable.users_120)
                               .into(holder.iconImageView);
                    }
                    else {

                        if (vendor.vendorName != null && vendor.vendorName.length() > 0) {

                            // Initials are the first character of each of the first two
                            // space-separated tokens. "Pine Valley Golf" gives "PV". "A  B" splits
                            // into ["A", "", "B"], so the empty second token is skipped and only
                            // "A" is produced. setAllCaps upper-cases the result.
                            String[] stringArray = vendor.vendorName.split(" ");

                            StringBuilder sb = new StringBuilder();

                            for (int i = 0; i < Math.min(stringArray.length, 2); i++) {

                                if (stringArray[i].length() > 0) {
                                    sb.append(stringArray[i].charAt(0));
                                }
                            }

                            holder.iconTextView.setVisibility(View.VISIBLE);
                            holder.iconTextView.setText(sb.toString());
                        }
                        else {

                            holder.iconTextView.setVisibility(View.GONE);
                        }
                        holder.iconImageView.setVisibility(View.GONE);
                    }

                    if (vendor.vendorName != null) {

                        holder.vendorName.setText(vendor.vendorName);
                    }

                    // A vendor with zero ratings shows only the no-rating text.
                    if (vendor.totalRatings > 0) {

                        holder.ratingBar.setVisibility(View.VISIBLE);
                        holder.ratingText.setVisibility(View.VISIBLE);
                        holder.vendorInfo.setVisibility(View.VISIBLE);
                        holder.noRatingText.setVisibility(View.GONE);

                        holder.ratingBar.setRating(vendor.rating);
                        // The average is passed to Util.round with 1 as its second argument before
                        // it fills the string resource.
                        holder.ratingText.setText(mContext.getString(R.string.vendor_rating_average_count, Util.round(vendor.rating, 1).toString()));

                        // The reviewer summary is written only when a last reviewer name is
                        // present.
                        if (vendor.lastReviewerName != null) {

                            if (mIsAnonymous) {

                                // The suffix makes the word plural. For example, 1 rating gives ""
                                // and 3 ratings give "s".
                                holder.vendorInfo.setText(mContext.getString(R.string.vendor_rating_reviewed_by_anonymous,
                                                                             vendor.totalRatings,
                                                                             (vendor.totalRatings > 1 ? "s" : "")));
                            }
                            else {

                                // Names the last reviewer and counts the rest. For example, 3
                                // ratings give 2 "others", and 2 ratings give 1 "other".
                                if (vendor.totalRatings > 1) {

                                    int reviewersLeft = vendor.totalRatings - 1;
                                    holder.vendorInfo.setText(mContext.getString(R.string.vendor_rating_reviewed_by_multiple,
                                                                                 vendor.lastReviewerName,
                                                                                 reviewersLeft,
                                                                                 (reviewersLeft > 1 ? "others" : "other")));
                                }
                                else {

                                    holder.vendorInfo.setText(mContext.getString(R.string.vendor_rating_reviewed_by, vendor.lastReviewerName));
                                }
                            }
                        }
                    }
                    else {

                        holder.ratingBar.setVisibility(View.GONE);
                        holder.ratingText.setVisibility(View.GONE);
                        holder.vendorInfo.setVisibility(View.GONE);
                        holder.noRatingText.setVisibility(View.VISIBLE);
                    }
                }
                
                // The listener is reset on every bind, so it captures the vendor at the current
                // position; that vendor can be null.
                holder.itemView.setOnClickListener(view -> {

                    mListener.onVendorClicked(vendor);
                });

                break;
        }
    }

    @Override
    public int getItemCount() {

        return mObject.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Any non-String entry, null included, counts as a vendor row.
        if (mObject.get(position) instanceof String) {

            return HEADER;
        }
        else {

            return VENDOR;
        }
    }

    /**
     * Swaps the list reference and redraws everything, since item positions and types can all
     * change.
     */
    public void refreshList(ArrayList<Object> objects) {

        mObject = objects;
        notifyDataSetChanged();
    }

    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        // Walks backward from itemPosition to the nearest header. In ["A", v1, v2, "B", v3], item
        // 2 maps to 0 and item 4 maps to 3. If no header lies above, it returns 0.
        int headerPosition = 0;
        int currentPosition = itemPosition;
        do {
            if (this.isHeader(currentPosition)) {
                headerPosition = currentPosition;
                break;
            }
            currentPosition -= 1;
        } while (currentPosition >= 0);
        return headerPosition;
    }

    @Override
    public int getHeaderLayout(int headerPosition) {
        // Uses the same layout as the in-list header rows, so the pinned header matches them.
        return R.layout.header_item;
    }

    @Override
    public void bindHeaderData(View header, int headerPosition) {

        if (mObject.get(headerPosition) instanceof String) {

            String group = (String) mObject.get(headerPosition);

            TextView headerTextView = (TextView) header.findViewById(R.id.header_textview);
            headerTextView.setText(group);
            headerTextView.setTextSize(15);
            headerTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM));
        }
    }

    @Override
    public boolean isHeader(int itemPosition) {

        if (mObject.get(itemPosition) instanceof String) {
            return true;
        }
        else {

            return false;
        }
    }

    /**
     * Implemented by VendorRatingsActivity, which fetches the full vendor record when a row is
     * tapped.
     */
    public interface VendorClickListener {

        void onVendorClicked(Vendor vendor);
    }
}
