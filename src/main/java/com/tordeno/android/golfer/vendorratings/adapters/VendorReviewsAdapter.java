/*
 * Binds a list of VendorReview objects to rows that show avatar, reviewer name, date, comment and
 * numeric rating. In anonymous mode the avatar is hidden and the name becomes a fixed label. The
 * holder looks up views and applies fonts once when the row is created. onBindViewHolder then sets
 * visibility on every branch, because recycled rows keep their previous state. refreshList swaps
 * the backing list and redraws everything.
 */
package com.tordeno.android.golfer.vendorratings.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.vendorratings.models.VendorReview;
import com.tordeno.android.util.DateUtil;
import com.tordeno.android.util.FontType;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class VendorReviewsAdapter extends RecyclerView.Adapter<VendorReviewsAdapter.ViewHolder> {

    /**
     * Caches the row's views and sets their fonts once per inflated row, not on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView avatar;
        TextView reviewerName;
        TextView reviewDate;
        TextView comment;
        TextView rating;
        View divider;

        public ViewHolder(View view) {

            super(view);

            avatar = view.findViewById(R.id.vr_reviewer_image);

            reviewerName = view.findViewById(R.id.vr_reviewer_name);
            reviewerName.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM));

            Typeface regularFont = ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR);
            reviewDate = view.findViewById(R.id.vr_reviewer_date);
            reviewDate.setTypeface(regularFont);
            comment = view.findViewById(R.id.vr_reviewer_review);
            comment.setTypeface(regularFont);
            rating = view.findViewById(R.id.vr_reviewer_rating);

            divider = view.findViewById(R.id.vr_reviewer_divider);
        }
    }

    private Context mContext;
    private ArrayList<VendorReview> mReviews;
    private boolean mIsAnonymous;
    /**
     * Built once per adapter with DateUtil's locale; the pattern gives an abbreviated month, a
     * two-digit day and a four-digit year.
     */
    private SimpleDateFormat mDateFormatter;

    public VendorReviewsAdapter(Context context, ArrayList<VendorReview> reviews, boolean isAnonymous) {

        mContext = context;
        mReviews = reviews;
        mIsAnonymous = isAnonymous;

        mDateFormatter = new SimpleDateFormat("MMM dd, yyyy", DateUtil.getLocale());
    }

    @Override
    public VendorReviewsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.vendor_rating_review_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VendorReviewsAdapter.ViewHolder holder, int position) {

        VendorReview review = mReviews.get(position);

        // Every branch sets the avatar's visibility explicitly, so a recycled row never keeps the
        // previous review's state.
        if (mIsAnonymous) {

            holder.avatar.setVisibility(View.GONE);
        }
        else {

            if (review.reviewerAvatarPath != null) {

                holder.avatar.setVisibility(View.VISIBLE);
                Picasso.get().load(review.reviewerAvatarPath)
                       .placeholder(R.drawable.user_profile_icon)
                       .error(R.drawable.user_profile_icon)
                       .into(holder.avatar);
            }
            else {

                holder.avatar.setVisibility(View.VISIBLE);
                // Cancels any Picasso load still pending for this recycled view, so a late image
                // cannot replace the default icon.
                Picasso.get().cancelRequest(holder.avatar);
                holder.avatar.setImageResource(R.drawable.user_profile_icon);
            }
        }

        // In anonymous mode the fixed label is shown whatever the reviewer's real name is.
        if (mIsAnonymous) {

            holder.reviewerName.setVisibility(View.VISIBLE);
            holder.reviewerName.setText("A Fellow Member");
        }
        else if (review.getReviewerFullName().length() > 0) {

            holder.reviewerName.setText(review.getReviewerFullName());
            holder.reviewerName.setVisibility(View.VISIBLE);
        }
        else {

            holder.reviewerName.setVisibility(View.GONE);
        }

        // updatedDate holds seconds since the epoch as a string. It is parsed as an int and
        // multiplied by 1000L so the milliseconds are computed as a long; for example, "1000"
        // becomes 1,000,000 ms. A non-numeric string makes Integer.valueOf throw
        // NumberFormatException.
        if (review.updatedDate != null) {

            int timestamp = Integer.valueOf(review.updatedDate);
            String date = mDateFormatter.format(new Date(timestamp * 1000L));

            holder.reviewDate.setText(date);
            holder.reviewDate.setVisibility(View.VISIBLE);
        }
        else {

            holder.reviewDate.setVisibility(View.GONE);
        }

        // Both a null and an empty comment hide the field.
        if (review.comment != null && review.comment.length() > 0) {

            holder.comment.setText(review.comment);
            holder.comment.setVisibility(View.VISIBLE);
        }
        else {

            holder.comment.setVisibility(View.GONE);
        }

        // The rating is shown exactly as String.valueOf prints it, with no rounding.
        holder.rating.setText(String.valueOf(review.rating));

        // If is the last item, then hide the divider
        if (position + 1 == getItemCount()) {

            holder.divider.setVisibility(View.INVISIBLE);
        }
        else {

            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {

        return mReviews.size();
    }

    /**
     * Keeps the passed list itself, not a copy, and redraws every row.
     */
    public void refreshList(ArrayList<VendorReview> reviews) {

        mReviews = reviews;
        notifyDataSetChanged();
    }
}
