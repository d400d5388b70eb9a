/*
 * Shows the Aspen account screen: a collapsing branded header with a banner and an avatar, rows of
 * account details, the cash balance, and optional buttons for dependents and for a password reset.
 * onCreate gets the AspenViewModel, reads the banner name from the intent, builds the fixed views
 * in setupUI and then calls fetchAccount. When the account load succeeds, setupInfo fills the rows
 * and buttons from viewModel.getAccount(). The progress dialog starts on LOADING and ends on
 * SUCCESS or ERROR. A password change comes back from the reset dialog through the updatePassword
 * listener method.
 */
package com.tordeno.android.golfer.aspen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.aspen.fragments.AspenAccountDSLDialogFragment;
import com.tordeno.android.golfer.aspen.fragments.AspenAccountResetDialogFragment;
import com.tordeno.android.golfer.aspen.models.AspenAccount;
import com.tordeno.android.golfer.aspen.viewmodel.AspenViewModel;
import com.tordeno.android.util.BrandAttribute;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.util.ImageUtil;
import com.tordeno.android.util.Resource;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.PSButton;
import com.tordeno.android.widget.ProgressDialogActivity;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.NumberFormat;

public class AspenAccountActivity extends ProgressDialogActivity implements AspenAccountResetDialogFragment.Listener {
    /**
     * This intent extra holds a banner that setupUI treats as a drawable resource name or, failing
     * that, as an image URL.
     */
    public static final String BANNER_NAME_KEY = "banner_name_key";
    private String bannerImageName;

    private Toolbar toolbar;

    private AppBarLayout appBarLayout;

    private CircleImageView userImageView;
    private LinearLayout infoContainer;

    private CustomTextView balanceTextView;

    private PSButton dslButton;
    private PSButton resetPasswordButton;

    private AspenViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hkaccount);

        viewModel = new ViewModelProvider(this).get(AspenViewModel.class);

        if (getIntent() != null) {
            bannerImageName = getIntent().getStringExtra(BANNER_NAME_KEY);
        }

        // setupUI must run first, because the success path of fetchAccount writes into the views
        // it looks up.
        setupUI();
        fetchAccount();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's Up arrow behaves the same as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void fetchAccount() {
        viewModel.fetchAccount().observe(this, resource -> {
            switch (resource.status) {
                case SUCCESS:
                    updateAccountInfo();
                    break;
                case ERROR:
                    Common.showAlertDialog(AspenAccountActivity.this, "Error", resource.message, "OK", null, null);
                    break;
                case LOADING:
                    startProgress();
                    break;
            }
            // Once the load has finished either way, the progress dialog is closed and this
            // activity's observers are removed from the LiveData returned by a second
            // fetchAccount() call.
            if (resource.status == Resource.Status.SUCCESS || resource.status == Resource.Status.ERROR) {
                endProgress();
                viewModel.fetchAccount().removeObservers(AspenAccountActivity.this);
            }
        });
    }

    private void setupUI() {
        final ImageView appBarBackgroundImageView = findViewById(R.id.hk_account_appbar_background);
        // A name that resolves to a local drawable id is used as that drawable. Otherwise Picasso
        // loads the string as an image URL.
        if (Common.isStringValid(bannerImageName)) {
            int bannerImageResourceId = Common.getImageResource(this, bannerImageName);

            if (bannerImageResourceId > 0) {
                appBarBackgroundImageView.setImageResource(bannerImageResourceId);
            } else {
                Picasso.get().load(bannerImageName).into(appBarBackgroundImageView);
            }
        }

        userImageView = findViewById(R.id.hk_account_user_iv);
        userImageView.setBorderColor(BrandAttribute.brandSectionColor());
        userImageView.setBorderWidth(20);

        final View profileBorderView = findViewById(R.id.hk_account_bottom_border_view);
        profileBorderView.setBackgroundColor(BrandAttribute.brandSectionColor());

        final CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.hk_account_collapsing_toolbar);
        collapsingToolbarLayout.setContentScrimColor(BrandAttribute.brandSectionColor());
        collapsingToolbarLayout.setTitle("Aspen Account");
        collapsingToolbarLayout.setCollapsedTitleTypeface(BrandAttribute.brandTypeface(FontType.BOLD));
        collapsingToolbarLayout.setCollapsedTitleTextColor(BrandAttribute.brandFontColor());

        appBarLayout = findViewById(R.id.hk_account_appbar);
        // Fade the avatar out as the app bar collapses; show the title only when fully collapsed
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // range is the negated total scroll range. With a total of 300, range is -300 and the
            // offset runs from 0 when expanded to -300 when collapsed, so the alpha is 1 at 0, 0.5
            // at -150 and 0 at -300.
            float range = -appBarLayout.getTotalScrollRange();
            float value = (range - verticalOffset) / range;
            userImageView.setAlpha(value);
            profileBorderView.setAlpha(value);

            collapsingToolbarLayout.setTitleEnabled(value == 0);
        });

        toolbar = findViewById(R.id.hk_account_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The action bar's own title is hidden because the collapsing toolbar draws the title.
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            // The AppCompat back arrow is tinted with the brand font colour so it matches the
            // collapsed title.
            final Drawable backDrawable = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material);
            if (backDrawable != null) {
                backDrawable.setColorFilter(BrandAttribute.brandFontColor(), PorterDuff.Mode.SRC_ATOP);
                getSupportActionBar().setHomeAsUpIndicator(backDrawable);
            }
        }

        final View dividerOneView = findViewById(R.id.hk_account_divider_one_view);
        dividerOneView.setBackgroundColor(BrandAttribute.brandSectionColor());

        final View dividerTwoView = findViewById(R.id.hk_account_divider_two_view);
        dividerTwoView.setBackgroundColor(BrandAttribute.brandSectionColor());

        final CustomTextView cashValueHeader = findViewById(R.id.hk_account_cash_value_header_tv);
        cashValueHeader.setTextColor(Color.GRAY);
        cashValueHeader.setTextSizeMultiplierWithCustomFont(FontType.BOLD, 18);

        balanceTextView = findViewById(R.id.hk_account_cash_value_info_tv);
        balanceTextView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 20);
        balanceTextView.setTextColor(BrandAttribute.brandSectionColor());

        dslButton = findViewById(R.id.hk_account_spending_limit_button);
        // The buttons are only looked up here; setupInfo makes them visible and attaches listeners
        // only when its conditions hold.
        resetPasswordButton = findViewById(R.id.hk_account_reset_pwd_button);
    }

    private void updateAccountInfo() {
        // A successful load with no account stored in the view model leaves the screen unfilled.
        if (viewModel.getAccount() == null) {
            return;
        }

        setupInfo(viewModel.getAccount());
    }

    private void setupInfo(final AspenAccount account) {
        // One currency formatter, using Common's currency locale, is used for both the credit
        // limit and the balance.
        final NumberFormat formatter = NumberFormat.getCurrencyInstance(Common.getCurrencyLocale());

        if (Common.isStringValid(account.avatarUrl)) {
            // avatarUrl is first tried as base64 image data. If that gives no bitmap, Picasso
            // loads it as a URL and shows the profile icon while loading and on failure.
            Bitmap avatar = ImageUtil.getBitmapFromBase64(account.avatarUrl);
            if (avatar != null) {
                userImageView.setImageBitmap(avatar);
            } else {
                Picasso.get().load(account.avatarUrl)
                        .placeholder(R.drawable.user_profile_icon)
                        .error(R.drawable.user_profile_icon)
                        .into(userImageView);
            }
        }

        // Rows are appended to whatever the container already holds.
        infoContainer = findViewById(R.id.kh_account_info_container);
        // Only the user name row is branded; all the other rows use black text.
        infoContainer.addView(new InfoView(this, "User Name", account.getName(), true));
        if (Common.isStringValid(account.cardNumber)) {
            infoContainer.addView(new InfoView(this, "Patron Card Number", account.cardNumber, false));
        }

        if (Common.isStringValid(account.spendingLimit)) {
            // A limit of zero or below is shown as "Unlimited". For example, "0" becomes
            // "Unlimited" and "250" becomes 250 formatted as currency.
            double spendingLimit = Double.parseDouble(account.spendingLimit);
            String spendingLimitText;
            if (spendingLimit > 0) {
                spendingLimitText = formatter.format(spendingLimit);
            } else {
                spendingLimitText = "Unlimited";
            }
            infoContainer.addView(new InfoView(this, "Credit Limit", spendingLimitText, false));
        }
        infoContainer.addView(new InfoView(this, "Day Pass Daily Quota", String.valueOf(account.dailyQuota), false));

        // The balance is turned into a Double before currency formatting.
        balanceTextView.setText(formatter.format(Double.valueOf(account.balance)));

        // The dependents button appears only when there are dependents. Its click handler checks
        // the list again because it reads account.dependents at click time.
        if (account.dependents != null && !account.dependents.isEmpty()) {
            dslButton.setVisibility(View.VISIBLE);
            dslButton.setOnClickListener(v -> {
                if (account.dependents == null || account.dependents.isEmpty()) {
                    return;
                }

                AspenAccountDSLDialogFragment fragment = AspenAccountDSLDialogFragment.newInstance(account.dependents);
                fragment.show(getSupportFragmentManager(), "dsl");
            });
        }

        // The reset button is offered only when the view model reports that login is enabled.
        if (viewModel.loginEnabled()) {
            resetPasswordButton.setVisibility(View.VISIBLE);
            resetPasswordButton.setOnClickListener(v -> {
                AspenAccountResetDialogFragment fragment = new AspenAccountResetDialogFragment();
                fragment.show(getSupportFragmentManager(), "reset");
            });
        }
    }

    /**
     * Progress is ended on both outcomes; success dismisses the dialog, an error keeps it open and
     * shows the message.
     */
    @Override
    public void updatePassword(AspenAccountResetDialogFragment fragment, String currentPassword, String newPassword) {
        viewModel.resetPassword(currentPassword, newPassword).observe(this, resource -> {
            switch (resource.status) {
                case SUCCESS:
                    endProgress();
                    fragment.dismiss();
                    break;
                case ERROR:
                    endProgress();
                    Common.showAlertDialog(AspenAccountActivity.this, "Error", resource.message, "OK", null, null);
                    break;
                case LOADING:
                    startProgress();
                    break;
            }
        });
    }

    /**
     * Stacks a grey bold header above a value line. Either text that is not a valid string, as
     * judged by Common.isStringValid, is shown as "N/A".
     */
    private static class InfoView extends LinearLayout {

        private String header;
        private String info;

        private boolean branded;

        /**
         * This constructor leaves the header and info as null, so both lines show "N/A".
         */
        public InfoView(Context context) {
            super(context);
            setupUI();
        }

        public InfoView(Context context, String header, String info, boolean branded) {
            super(context);
            this.header = header;
            this.info = info;
            this.branded = branded;
            setupUI();
        }

        private void setupUI() {
            setOrientation(LinearLayout.VERTICAL);

            CustomTextView headerView = new CustomTextView(getContext());
            headerView.setTextSizeMultiplierWithCustomFont(FontType.BOLD, 18);
            LinearLayout.LayoutParams headerLP = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // Common.convertIntToDp converts 15 to a top margin that separates each row from the
            // one above it.
            headerLP.topMargin = Common.convertIntToDp(15, getContext());
            headerView.setLayoutParams(headerLP);
            headerView.setTextColor(Color.GRAY);

            CustomTextView infoView = new CustomTextView(getContext());
            infoView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 20);
            // Branded rows show their value in the brand section colour; all other rows use black.
            infoView.setTextColor(branded ? BrandAttribute.brandSectionColor() : Color.BLACK);
            LinearLayout.LayoutParams infoLP = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            infoView.setLayoutParams(infoLP);

            if (Common.isStringValid(header)) {
                headerView.setText(header);
            } else {
                headerView.setText("N/A");
            }

            if (Common.isStringValid(info)) {
                infoView.setText(info);
            } else {
                infoView.setText("N/A");
            }

            // The header is added before the value so that it sits on top in the vertical layout.
            addView(headerView);
            addView(infoView);
        }
    }
}
