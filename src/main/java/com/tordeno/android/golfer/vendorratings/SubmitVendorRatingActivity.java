/*
 * Lets the user give a vendor a star rating and comment, either as a new review or as an edit of
 * an existing one, and sends it through a Retrofit service. A caller starts the screen with open,
 * passing the vendor and an optional review. onCreate reads those extras, and setupUI then sets up
 * each view according to whether a review was passed. On submit, updateReview or submitReview is
 * queued with a shared callback that reports RESULT_OK to the caller and finishes.
 */
package com.tordeno.android.golfer.vendorratings;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.vendorratings.models.Vendor;
import com.tordeno.android.golfer.vendorratings.models.VendorReview;
import com.tordeno.android.golfer.vendorratings.models.VendorReviewRequest;
import com.tordeno.android.golfer.vendorratings.service.VendorService;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.util.Util;
import com.tordeno.android.widget.DynamicImageView;
import com.tordeno.android.widget.EditTextField;
import com.tordeno.android.widget.ToolbarActivity;
import com.squareup.picasso.Picasso;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubmitVendorRatingActivity extends ToolbarActivity implements ToolbarActivity.ToolbarListener {

    /**
     * Extra keys written by open and read back in onCreate; the two must stay in sync.
     */
    private static final String VENDOR = "vendor";
    private static final String REVIEW = "review";

    /**
     * Built in onCreate, before setupUI wires the submit button that uses it.
     */
    private VendorService mService;
    private Vendor mVendor;
    /**
     * Stays null when no review extra was passed; that null is what isUpdatingReview tests, so it
     * selects create or edit mode everywhere.
     */
    private VendorReview mReview;

    private RatingBar mRatingBar;
    private EditTextField mEditTextField;

    /**
     * The screen is started for a result only when context is an Activity, because
     * startActivityForResult and the scene transition need one; with any other Context the intent
     * is built but never started.
     */
    public static void open(Context context, Vendor vendor, VendorReview review, int requestCode) {
        Intent intent = new Intent(context, SubmitVendorRatingActivity.class);
        intent.putExtra(VENDOR, vendor);
        if(review != null) {
            intent.putExtra(REVIEW, review);
        }
        if(context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivityForResult(intent, requestCode, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_rating_submit);
        mService = Common.getRetrofit(this).create(VendorService.class);
        mVendor = getIntent().getParcelableExtra(VENDOR);
        // mReview is assigned only when the extra exists, so a missing extra leaves it null and
        // the screen runs in create mode.
        if(getIntent().getParcelableExtra(REVIEW) != null) {
            mReview = getIntent().getParcelableExtra(REVIEW);
        }
        setupUI();
    }

    private void setupUI() {
        setupToolbar(getString(R.string.submit_vendor_rating_title, mVendor.vendorName), ApplicationPS.sharedInstance.getMenuSectionColor(),
                ApplicationPS.sharedInstance.getMenuSectionFontColor(), true, false, this);
        final DynamicImageView imageView = (DynamicImageView) findViewById(R.id.vr_submit_coordinator_layout_image);
        if(mVendor.imageUrl != null && mVendor.imageUrl.length() > 0) {
            // The image view is sized from the vendor's stored dimensions as height over width;
            // for example, an 800 by 600 image gives 0.75.
            imageView.setAspectRatio((float)mVendor.imageHeight / (float)mVendor.imageWidth);
            Picasso.get().load(mVendor.imageUrl).into(imageView);
        }else {
            imageView.setVisibility(View.GONE);
        }
        TextView mDescription = (TextView) findViewById(R.id.vr_submit_desc);
        mDescription.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
        if(isUpdatingReview()) {
            mDescription.setText(getString(R.string.submit_vendor_desc));
        }else {
            mDescription.setText(getString(R.string.submit_vendor_desc_no_review));
        }
        TextView mRatingBarTextView = (TextView) findViewById(R.id.vr_submit_rating_text_view);
        mRatingBarTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.BOLD));
        // In create mode the label stays hidden until the rating bar listener first reports a
        // value.
        if(isUpdatingReview()) {
            mRatingBarTextView.setText(starRating(mReview.rating));
        }else {
            mRatingBarTextView.setVisibility(View.GONE);
        }

        mRatingBar = (RatingBar) findViewById(R.id.vr_submit_rating_bar);

        if(isUpdatingReview()) {
            mRatingBar.setRating(mReview.rating);
            // In edit mode the stars are read-only, so only the comment can change; the existing
            // rating is still sent with the update.
            mRatingBar.setIsIndicator(true);
        }else {
            mRatingBar.setIsIndicator(false);
            mRatingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
                mRatingBarTextView.setText(starRating(rating));
                mRatingBarTextView.setVisibility(View.VISIBLE);
            });
        }

        mEditTextField = (EditTextField) findViewById(R.id.vr_submit_edit_text);
        mEditTextField.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
        if(isUpdatingReview()) {
            mEditTextField.setText(mReview.comment);
        }

        final Button mSubmitButton = (Button) findViewById(R.id.vr_submit_review_button);
        mSubmitButton.setOnClickListener(clickedView -> {
            // A rating of zero means the user has not picked any stars, so no request is made and
            // a toast asks for a rating.
            if(mRatingBar.getRating() > 0.0f) {
                // The progress indicator started here is ended in submitReviewCallback on both
                // success and failure.
                startProgress(isUpdatingReview()? "Updating Review...": "Saving Review...");
                if(isUpdatingReview()) {
                    // Vendor and review ids go to the service as strings.
                    mService.updateReview(Common.getClientID(this),
                            String.valueOf(mVendor.vendorId),
                            String.valueOf(mReview.id),
                            new VendorReviewRequest(mRatingBar.getRating(),
                                    mEditTextField.getText().toString()))
                            .enqueue(submitReviewCallback());
                }else {
                    mService.submitReview(Common.getClientID(this),
                            String.valueOf(mVendor.vendorId), new VendorReviewRequest(mRatingBar.getRating(),
                                    mEditTextField.getText().toString()))
                            .enqueue(submitReviewCallback());
                }
            }else {
                Toast.makeText(this, "Please rate this vendor before continuing.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private Callback<ResponseBody> submitReviewCallback() {
        return new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                endProgress();
                // isSuccessful is false for a non-2xx HTTP status; transport errors arrive in
                // onFailure instead.
                if(response.isSuccessful()) {
                    if(isUpdatingReview()) {
                        mReview.comment = mEditTextField.getText().toString();
                        // The local review is updated to the values just sent, with the rating
                        // rounded by Util.round to zero places, so the caller can show the change
                        // without fetching it again.
                        mReview.rating = Util.round(mRatingBar.getRating(), 0).intValue();
                        Intent data = new Intent();
                        // The caller must read the edited review back under this key from the
                        // result Intent.
                        data.putExtra("updated_review", mReview);
                        setResult(Activity.RESULT_OK, data);
                    }else {
                        setResult(Activity.RESULT_OK);
                    }
                    finish();
                }else {
                    endProgress();
                    Toast.makeText(SubmitVendorRatingActivity.this, "Could not submit review at this time.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                endProgress();
                Toast.makeText(SubmitVendorRatingActivity.this, "Could not submit review at this time.", Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * The plural string is used only when the raw rating is above 1. For example, 3.0 takes the
     * plural form, while 1.0 or 0.5 takes the single form.
     */
    private String starRating(float rating) {
        if(rating > 1) {
            return getString(R.string.submit_vendor_rating, Util.round(rating, 0).toString());
        }
        return getString(R.string.submit_vendor_rating_single, Util.round(rating, 0).toString());
    }

    /**
     * Edit mode depends only on whether a review came in with the Intent.
     */
    private boolean isUpdatingReview() {
        return mReview != null;
    }

    @Override
    public void onRightItemClicked() {

    }

    @Override
    public void onLeftItemClicked() {
        // Leaving through the toolbar never calls setResult, so the caller gets Android's default
        // RESULT_CANCELED.
        super.onBackPressed();
    }
}
