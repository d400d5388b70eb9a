/*
 * Shows one vendor's details and reviews, opened through open with the vendor parcelled into the
 * intent. onCreate reads the vendor, builds the Retrofit service and the reviews adapter, then
 * setupUI fills the header views and starts loadReviews. loadReviews fetches reviews one page at a
 * time and keeps the page cursor and rating count on the shared mVendor object. The member's own
 * review, when it heads the first page, is taken out of the adapter list and drawn in a separate
 * self-review block. The toolbar's right item, which starts a new review, is shown only when no
 * such review was found. The public onXClicked(View) handlers pass the vendor's email, phone,
 * website and contact data to other apps through intents, and onActivityResult reloads the first
 * page or redraws the self review when the submit screen returns.
 */
package com.tordeno.android.golfer.vendorratings;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.golfer.vendorratings.adapters.VendorReviewsAdapter;
import com.tordeno.android.golfer.vendorratings.models.Vendor;
import com.tordeno.android.golfer.vendorratings.models.VendorReview;
import com.tordeno.android.golfer.vendorratings.service.VendorService;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.DateUtil;
import com.tordeno.android.util.FontType;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.util.Util;
import com.tordeno.android.widget.DynamicImageView;
import com.tordeno.android.widget.PSButton;
import com.tordeno.android.widget.ToolbarActivity;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements ToolbarListener because setupToolbar is given this, so taps on the toolbar's left and
 * right items arrive in onLeftItemClicked and onRightItemClicked.
 */
public class VendorRatingDetailActivity extends ToolbarActivity implements ToolbarActivity.ToolbarListener {

    private static final String VENDOR = "vendor";
    private static final String ANONYMOUS_KEY = "anonymous";
    /**
     * The two request codes let onActivityResult tell a newly written review apart from an edit of
     * the member's existing one.
     */
    private static final int SUBMIT_NEW_REVIEW_REQUEST_CODE = 101;
    private static final int SUBMIT_UPDATED_REVIEW_REQUEST_CODE = 102;
    /**
     * Sent as the page size, and also compared against the returned count in shouldShowLoadButton
     * to decide whether another page may exist.
     */
    private static final int REVIEW_PAGE_SIZE = 4;
    /**
     * Extra key under which the submit screen returns the edited review, read in onActivityResult.
     */
    public static final String UPDATED_REVIEW = "updated_review";

    /**
     * Besides its display fields, the vendor object carries mutable paging state: page is advanced
     * after each full page and totalRatings is bumped after a new self review.
     */
    private Vendor mVendor;
    private VendorService mService;
    private VendorReviewsAdapter mReviewsAdapter;
    /**
     * On a first or post-submit load this reference is replaced by the response body rather than
     * refilled, so the adapter is always handed the current list through refreshList.
     */
    private ArrayList<VendorReview> mReviews;
    private View mSelfReviewHeader;
    private View mSelfReviewItem;
    private View mOtherReviewHeader;
    private TextView mOtherReviewHeaderText;
    private ProgressBar mReviewsProgressBar;
    private Button mLoadMoreButton;
    /**
     * Compared case-insensitively with each page's first reviewerId to recognise the member's own
     * review.
     */
    private String mMemberId;
    /**
     * Only ever set to true in this class; it adjusts the other-review count and the load-more
     * rule.
     */
    private boolean mContainsSelfReview;
    private boolean mIsAnonymous;

    /**
     * fromContext must be an Activity, because it is cast for the scene transition and a plain
     * Context would throw ClassCastException.
     */
    public static void open(Context fromContext, Vendor vendor, boolean isAnonymous) {
        Intent intent = new Intent(fromContext, VendorRatingDetailActivity.class);
        intent.putExtra(VENDOR, vendor);
        intent.putExtra(ANONYMOUS_KEY, isAnonymous);
        Bundle bundle = ActivityOptions.makeSceneTransitionAnimation((Activity) fromContext).toBundle();
        fromContext.startActivity(intent, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_rating_detail);
        // Without a vendor extra the layout is shown but no fields are set and setupUI never runs,
        // so none of the other methods can be used.
        if (getIntent() == null || getIntent().getParcelableExtra(VENDOR) == null) {
            return;
        }
        mVendor = getIntent().getParcelableExtra(VENDOR);
        mIsAnonymous = getIntent().getBooleanExtra(ANONYMOUS_KEY, false);
        mReviews = new ArrayList<>();
        mReviewsAdapter = new VendorReviewsAdapter(this, mReviews, mIsAnonymous);
        // The Retrofit instance comes from Common, and the member id read next is what marks a
        // review as the member's own.
        mService = Common.getRetrofit(VendorRatingDetailActivity.this).create(VendorService.class);
        mMemberId = Common.getMemberID(VendorRatingDetailActivity.this);
        setupUI();
    }

    private void setupUI() {
        // The right text item, which writes a new review, starts hidden and is shown by
        // loadReviews only once it knows the member has no review yet.
        setupToolbar("Vendor", ApplicationPS.sharedInstance.getMenuSectionColor(), ApplicationPS.sharedInstance.getMenuSectionFontColor(), true, true, this);
        toolbarRightTextItem.setVisibility(View.INVISIBLE);
        DynamicImageView detailImageView = findViewById(R.id.vr_detail_image);
        if (mVendor.imageUrl == null || mVendor.imageUrl.length() <= 0) {
            detailImageView.setVisibility(View.GONE);
        } else {
            // The height-to-width ratio sizes the image view before Picasso loads into it, for
            // example 300 by 600 gives 0.5.
            float ratio = (float) mVendor.imageHeight / (float) mVendor.imageWidth;
            detailImageView.setAspectRatio(ratio);
            Picasso.get().load(mVendor.imageUrl).into(detailImageView);
        }

        TextView vendorNameView = findViewById(R.id.vr_detail_vendor_name);
        vendorNameView.setText(mVendor.vendorName);
        vendorNameView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM));

        RatingBar ratingBar = findViewById(R.id.vr_detail_rating_bar);
        ratingBar.setRating(mVendor.rating);

        TextView ratingInfo = findViewById(R.id.vr_detail_rating_info);
        ratingInfo.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
        if (mVendor.totalRatings > 0) {
            // The average is rounded to one decimal place, so 4.26 is shown as 4.3; with zero
            // ratings a fixed no-ratings string is used instead.
            ratingInfo.setText(getString(R.string.vendor_rating_average_count, (Util.round(mVendor.rating,1).toString())));
        } else {
            ratingInfo.setText(getString(R.string.vr_no_ratings));
        }

        TextView vendorCategory = findViewById(R.id.vr_detail_vendor_category);
        vendorCategory.setText(mVendor.categoryName);
        vendorCategory.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.BOLD));

        TextView vendorDesc = findViewById(R.id.vr_detail_vendor_desc);
        if (mVendor.description != null && mVendor.description.length() > 0) {
            vendorDesc.setText(mVendor.description);
        } else {
            vendorDesc.setVisibility(View.GONE);
        }

        PSButton emailButton = findViewById(R.id.vr_detail_email_button);
        if (mVendor.emailAddress != null && mVendor.emailAddress.length() > 0) {
            emailButton.setText("Email");
        } else {
            emailButton.setVisibility(View.GONE);
        }

        PSButton phoneButton = findViewById(R.id.vr_detail_phone_number_button);
        if (mVendor.phoneNumber != null && mVendor.phoneNumber.length() > 0) {
            phoneButton.setText("Call");
        } else {
            phoneButton.setVisibility(View.GONE);
        }

        PSButton websiteButton = findViewById(R.id.vr_detail_website_button);
        if (mVendor.website != null && mVendor.website.length() > 0) {
            websiteButton.setText("Visit Website");
        } else {
            websiteButton.setVisibility(View.GONE);
        }

        // Unlike the email, call and website buttons, this one is always shown, and the intent it
        // sends adds only the fields that are non-null.
        PSButton contactButton = findViewById(R.id.vr_detail_add_contact_button);
        contactButton.setText("Add to Contacts");

        PSButton linkedFeatureButton = findViewById(R.id.vr_linked_feature_button);
        ExecutableAction linkedFeature = mVendor.getLinkedFeatureAction();
        if (linkedFeature != null) {
            linkedFeatureButton.setText(linkedFeature.getTitle());
            linkedFeatureButton.setVisibility(View.VISIBLE);
        } else {
            linkedFeatureButton.setVisibility(View.GONE);
        }

        // The self-review header and item stay hidden until loadSelfReview finds or receives the
        // member's review.
        mSelfReviewHeader = findViewById(R.id.vr_detail_self_review_header);
        TextView selfReviewText = mSelfReviewHeader.findViewById(R.id.header_textview);
        selfReviewText.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM));
        selfReviewText.setText(getString(R.string.vr_self_review_header));
        mSelfReviewHeader.setVisibility(View.GONE);
        mSelfReviewItem = findViewById(R.id.vr_detail_self_review);
        mSelfReviewItem.setVisibility(View.GONE);

        mOtherReviewHeader = findViewById(R.id.vr_detail_header);
        mOtherReviewHeaderText = mOtherReviewHeader.findViewById(R.id.header_textview);
        mOtherReviewHeaderText.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM));

        RecyclerView recyclerView = findViewById(R.id.vr_detail_reviews_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(mReviewsAdapter);

        // The callback later uses mReviewsProgressBar and mLoadMoreButton, which are assigned
        // below. This works because Retrofit's enqueue delivers the response on the main thread
        // after setupUI has returned.
        loadReviews(false);

        mReviewsProgressBar = findViewById(R.id.vendor_detail_progress_bar);
        mLoadMoreButton = findViewById(R.id.vr_detail_load_more_button);
        mLoadMoreButton.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());
        mLoadMoreButton.setBackgroundTintList(Common.getCustomBackgroundTintList());
    }

    /**
     * Fetches the page at mVendor.page with REVIEW_PAGE_SIZE entries. isSubmittedSelfReview is
     * true only after a new review was posted; it forces the replace branch and adds the new
     * rating to the counts.
     */
    private void loadReviews(boolean isSubmittedSelfReview) {
        mService.fetchReviews(Common.getClientID(this),
                String.valueOf(mVendor.vendorId),
                REVIEW_PAGE_SIZE,
                mVendor.page)
                .enqueue(new Callback<ArrayList<VendorReview>>() {
                    @Override
                    public void onResponse(Call<ArrayList<VendorReview>> call, Response<ArrayList<VendorReview>> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            int reviewCount = response.body().size();
                            if (reviewCount > 0) {
                                boolean loadedNewValues = true;
                                // Append only for later pages; an empty list or a reload after
                                // submitting replaces the list so the self review can be found
                                // again at index 0.
                                if (mReviews.size() > 0 && !isSubmittedSelfReview) {
                                    mReviews.addAll(response.body());
                                    mReviewsAdapter.refreshList(mReviews);
                                    loadedNewValues = false;
                                } else {
                                    // First set of reviews load
                                    mReviews = response.body();
                                    // Only the first element is compared, so the member's review
                                    // is picked out only when it arrives at the head of the page.
                                    if (mReviews.get(0).reviewerId.equalsIgnoreCase(mMemberId)) {
                                        final VendorReview selfReview = mReviews.get(0);
                                        // This must come before the header text below, because
                                        // getReviewHeaderString chooses its wording from the
                                        // self-review header's visibility, which loadSelfReview
                                        // makes visible.
                                        loadSelfReview(selfReview);
                                        mContainsSelfReview = true;
                                        // Removed so the adapter lists only other members' reviews
                                        // while the member's own appears in the separate block.
                                        mReviews.remove(selfReview);
                                    }
                                    mReviewsAdapter.refreshList(mReviews);
                                    mReviewsProgressBar.setVisibility(View.GONE);
                                    // For example, with totalRatings 5 and a self review found,
                                    // the header reports 4 other reviews; if the count reaches 0
                                    // the header is hidden.
                                    if (getTotalOtherRatings(mVendor.totalRatings, isSubmittedSelfReview) > 0) {
                                        mOtherReviewHeaderText.setText(getReviewHeaderString(getTotalOtherRatings(mVendor.totalRatings, isSubmittedSelfReview)));
                                    } else {
                                        mOtherReviewHeader.setVisibility(View.GONE);
                                    }

                                    if (!mContainsSelfReview) {
                                        toolbarRightTextItem.setVisibility(View.VISIBLE);
                                    }
                                }

                                // This runs after getTotalOtherRatings on purpose, because
                                // shouldShowLoadButton permanently adds the submitted rating to
                                // mVendor.totalRatings, and calling it first would count that
                                // rating twice.
                                if (shouldShowLoadButton(reviewCount, loadedNewValues, isSubmittedSelfReview)) {
                                    mLoadMoreButton.setVisibility(View.VISIBLE);
                                    // The page advances only when more reviews may remain, so
                                    // onLoadMoreClicked requests the next page.
                                    mVendor.page = mVendor.page + 1;
                                } else {
                                    mLoadMoreButton.setVisibility(View.GONE);
                                }

                            } else {
                                // No more reviews left
                                if (mReviews.size() == 0) {
                                    // An empty result with nothing loaded means the vendor has no
                                    // reviews, so the member has none either and may write one; an
                                    // empty later page only hides the button.
                                    mOtherReviewHeader.setVisibility(View.GONE);
                                    mReviewsProgressBar.setVisibility(View.GONE);
                                    toolbarRightTextItem.setVisibility(View.VISIBLE);
                                }
                                mLoadMoreButton.setVisibility(View.GONE);
                            }
                        } else {
                            // On an error response or a network failure the progress bar is
                            // hidden, but the list, page and load-more button keep their previous
                            // state.
                            mReviewsProgressBar.setVisibility(View.GONE);
                            Toast.makeText(VendorRatingDetailActivity.this, "Sorry, unable to get reviews", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<VendorReview>> call, Throwable t) {
                        mReviewsProgressBar.setVisibility(View.GONE);
                        Toast.makeText(VendorRatingDetailActivity.this, "Sorry, unable to get reviews", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The local copy is adjusted, not the vendor. For example, 5 with a just-submitted review
     * becomes 6, and finding the self review brings it back to 5.
     */
    private int getTotalOtherRatings(int totalRatings, boolean isSubmittedSelfReview) {
        if (isSubmittedSelfReview) {
            totalRatings += 1;
        }
        if (mContainsSelfReview) {
            totalRatings -= 1;
        }
        return totalRatings;
    }

    /**
     * Returns false when the page is short. For example, 3 reviews against a page size of 4 means
     * nothing follows, while a full page of 4 keeps the button.
     */
    private boolean shouldShowLoadButton(int reviewCount, boolean loadedNewValues, boolean isSubmittedSelfReview) {
        boolean showLoadButton = true;
        if (isSubmittedSelfReview) {
            // This side effect is what keeps mVendor.totalRatings in step with the review just
            // posted.
            mVendor.totalRatings += 1;
        }
        // When the member's review was found and the first page returned every rating, it may hold
        // one more than a page. For example, totalRatings 5 with 5 returned leaves 4 others, which
        // fits, so the button is hidden.
        if (mContainsSelfReview && mVendor.totalRatings == reviewCount && loadedNewValues) {

            if (reviewCount - 1 <= REVIEW_PAGE_SIZE) {
                showLoadButton = false;
            }

        } else if (reviewCount < REVIEW_PAGE_SIZE) {
            showLoadButton = false;
        }

        return showLoadButton;
    }

    /**
     * Fills the self-review block from the first loaded page or from the edited review returned by
     * the submit screen, and hides the new-review action, since a member edits rather than adds.
     */
    private void loadSelfReview(VendorReview selfReview) {
        mSelfReviewHeader.setVisibility(View.VISIBLE);
        mSelfReviewItem.setVisibility(View.VISIBLE);
        toolbarRightTextItem.setVisibility(View.INVISIBLE);
        CircleImageView reviewerImage = mSelfReviewItem.findViewById(R.id.vr_reviewer_image);
        Picasso.get().load(selfReview.reviewerAvatarPath)
                .placeholder(R.drawable.user_profile_icon)
                .error(R.drawable.user_profile_icon)
                .into(reviewerImage);

        TextView reviewerName = mSelfReviewItem.findViewById(R.id.vr_reviewer_name);
        reviewerName.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM));
        reviewerName.setText(selfReview.getReviewerFullName());

        TextView reviewerRating = mSelfReviewItem.findViewById(R.id.vr_reviewer_rating);
        reviewerRating.setText(String.valueOf(selfReview.rating));

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd, yyyy", DateUtil.getLocale());
        TextView reviewerDate = mSelfReviewItem.findViewById(R.id.vr_reviewer_date);
        reviewerDate.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
        // updatedDate holds whole seconds and must parse as an int, otherwise Integer.valueOf
        // throws. Multiplying by 1000L in long arithmetic gives Date milliseconds, for example
        // "60" becomes 60000.
        reviewerDate.setText(simpleDateFormat.format(new Date(Integer.valueOf(selfReview.updatedDate) * 1000L)));

        TextView reviewText = mSelfReviewItem.findViewById(R.id.vr_reviewer_review);
        reviewText.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
        if (selfReview.comment != null && selfReview.comment.length() > 0) {
            reviewText.setText(selfReview.comment);
            reviewText.setVisibility(View.VISIBLE);
        } else {
            reviewText.setVisibility(View.GONE);
        }

        // The divider under a single standalone item is hidden but still takes up its space.
        mSelfReviewItem.findViewById(R.id.vr_reviewer_divider).setVisibility(View.INVISIBLE);
        // Tapping the member's review opens the submit screen in edit mode with that review; the
        // result arrives under the update request code.
        mSelfReviewItem.setOnClickListener(v -> SubmitVendorRatingActivity.open(this, mVendor, selfReview, SUBMIT_UPDATED_REVIEW_REQUEST_CODE));
    }

    /**
     * The self-review variant uses one resource for a count above 1 and another for 1. Without a
     * self review, "Review" or "Reviews" is passed as a format argument, so 1 gives "Review" and 2
     * gives "Reviews".
     */
    private String getReviewHeaderString(int reviewCount) {
        String header;
        if (mSelfReviewHeader.getVisibility() == View.VISIBLE) {
            if (reviewCount > 1) {
                header = getString(R.string.vendor_detail_review_header, reviewCount);
            } else {
                header = getString(R.string.vendor_detail_review_header_single, reviewCount);
            }
        } else {
            String reviewText = (reviewCount > 1 ? "Reviews" : "Review");
            header = getString(R.string.vendor_detail_review_header_wo_self_review, reviewCount, reviewText);
        }
        return header;
    }

    public void onEmailClicked(View view) {
        Intent emailIntent = new Intent();
        emailIntent.setAction(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{mVendor.emailAddress});
        // The RFC 822 message type narrows the chooser to apps that handle email messages.
        emailIntent.setType("message/rfc822");

        try {
            startActivity(
                    Intent.createChooser(
                            emailIntent,
                            "Send email with..."
                    )
            );
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    public void onCallClicked(View view) {
        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mVendor.phoneNumber));
        try {
            startActivity(callIntent);
        } catch (SecurityException ex) {
            // Without the call permission, open the dialer with the number filled in instead.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mVendor.phoneNumber)));
        }
    }

    public void onWebsiteClicked(View view) {
        Intent myIntent = new Intent(Intent.ACTION_VIEW);
        String website = mVendor.website;
        if (Uri.parse(website).getScheme() == null) {
            website = "http://" + website;
        }
        myIntent.setData(Uri.parse(website));
        try {
            startActivity(myIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "Unable to open this website.", Toast.LENGTH_SHORT).show();
        }
    }

    public void onAddToContactsClicked(View view) {
        // Opens the system contact editor, which is prefilled only with the vendor fields that are
        // non-null.
        Intent intent = new Intent (Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        if (mVendor.vendorName != null) {
            intent.putExtra (ContactsContract.Intents.Insert.NAME, mVendor.vendorName);
        }
        if (mVendor.phoneNumber != null) {
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, mVendor.phoneNumber);
        }
        if (mVendor.emailAddress != null) {
            intent.putExtra (ContactsContract.Intents.Insert.EMAIL, mVendor.emailAddress);
        }
        startActivity (intent);
    }

    public void onLinkedFeatureButtonClicked(View view) {
        ExecutableAction linkedFeature = mVendor.getLinkedFeatureAction();
        if (linkedFeature == null) { return; }
        // The action's arguments list is copied into a String array for the launcher, and the
        // returned Runnable is run at once rather than posted.
        Runnable runnable = LauncherFactory.CreateLauncher(this, null, false, linkedFeature.getTitle(), linkedFeature.getSubtitle(), linkedFeature.getAction(), linkedFeature.getArgs().toArray(new String[]{}));
        runnable.run();
    }

    public void onLoadMoreClicked(View view) {
        // Requests the page that the previous successful load already advanced mVendor.page to,
        // appending the results to the list.
        loadReviews(false);
    }

    @Override
    public void onLeftItemClicked() {
        super.onBackPressed();
    }

    @Override
    public void onRightItemClicked() {
        // Reached only while the right item is visible, which is when the member has no review of
        // this vendor.
        SubmitVendorRatingActivity.open(this, mVendor, null, SUBMIT_NEW_REVIEW_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SUBMIT_NEW_REVIEW_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // Resetting to the first page and passing true makes loadReviews replace the list,
                // so the new review can be found at index 0 and the counts include it.
                mVendor.page = 1;
                loadReviews(true);
                Toast.makeText(this, "Thanks for sharing your review!", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == SUBMIT_UPDATED_REVIEW_REQUEST_CODE) {
            if (data != null) {
                // Any return that carries data redraws the self-review block from the edited
                // review without refetching the list.
                loadSelfReview(data.<VendorReview>getParcelableExtra(UPDATED_REVIEW));
                Toast.makeText(this, "Your review has been updated!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
