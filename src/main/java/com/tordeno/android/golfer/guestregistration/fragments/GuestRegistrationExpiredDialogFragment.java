/*
 * Shows a dialog that cannot be cancelled, for a guest whose pass has expired or whose visit is
 * upcoming. Its texts and icon come from a JSON string held in the guest info. For an expired pass
 * it can also offer a button that asks the host for a new pass. newInstance stores the guest info
 * in the arguments, and onCreate reads it back. onViewCreated styles the views, wires the request
 * button and then calls updateUI, which parses the JSON and decides which views to show.
 * updateGuestInfo swaps in new guest info and runs updateUI again.
 */
package com.tordeno.android.golfer.guestregistration.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.DialogFragment;

import com.tordeno.android.application.AppContext;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.databinding.FragmentGuestPassDialogBinding;
import com.tordeno.android.golfer.guestregistration.GuestRegistrationService;
import com.tordeno.android.util.BrandAttribute;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.DateUtil;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.ProgressDialogActivity;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class GuestRegistrationExpiredDialogFragment extends DialogFragment {
    /**
     * newInstance and onCreate must use the same key, or guestInfo stays null.
     */
    private static final String GUEST_INFO_KEY = "guest_info_key";

    /**
     * Set from the arguments in onCreate or replaced by updateGuestInfo. onViewCreated and
     * updateUI read it without a null check, so the fragment must be built through newInstance
     * with non-null guest info.
     */
    private AppContext.GuestInfo guestInfo;
    private FragmentGuestPassDialogBinding binding;
    /**
     * These texts are filled by updateUI from the JSON. They start empty so that a missing key or
     * a parse failure shows blank text instead of passing null to setText.
     */
    private String title = "";
    private String description = "";
    private String buttonTitle = "";
    /**
     * Read both by updateUI and by the request success callback. It is only filled in the expired
     * branch of updateUI, so it stays empty for an upcoming visit.
     */
    private String sentButtonTitle = "";
    private String dateHeader = "";
    /**
     * updateUI looks this name up as an image resource. If the lookup gives no positive id, the
     * icon view is hidden.
     */
    private String iconName = "";

    public static GuestRegistrationExpiredDialogFragment newInstance(AppContext.GuestInfo guestInfo) {
        GuestRegistrationExpiredDialogFragment fragment = new GuestRegistrationExpiredDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(GUEST_INFO_KEY, guestInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect if called before the dialog is created, which is why it runs
        // in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogTheme);
        if (getArguments() != null) {
            guestInfo = getArguments().getParcelable(GUEST_INFO_KEY);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is kept in a field because updateUI, updateGuestInfo and the network
        // callback all reach the views through it after this method returns.
        binding = FragmentGuestPassDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.gpDialogTitleTv.setTextSizeMultiplierWithCustomFont(FontType.BOLD, 25);
        binding.gpDialogTitleTv.setTextColor(Color.WHITE);

        binding.gDialogDescriptionTv.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 20);
        binding.gDialogDescriptionTv.setTextColor(Color.WHITE);

        binding.gDialogDatesHeaderTv.setTextSizeMultiplierWithCustomFont(FontType.BOLD, 25);
        binding.gDialogDatesHeaderTv.setTextColor(Color.WHITE);

        binding.gDialogDatesTv.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 20);
        binding.gDialogDatesTv.setTextColor(Color.WHITE);
        // Both timestamps are formatted as weekday, day, abbreviated month and year, then joined
        // by the hyphen_range string resource. updateUI repeats this for upcoming visits so that
        // the dates follow guest info replaced later.
        binding.gDialogDatesTv.setText(getResources().getString(R.string.hyphen_range,
                DateUtil.convertTimestampToString(guestInfo.startsAt, "E, d MMM yyyy", null),
                DateUtil.convertTimestampToString(guestInfo.endsAt, "E, d MMM yyyy", null)));

        binding.gpDialogRequestButton.setTextColor(Color.WHITE);
        binding.gpDialogRequestButton.setTextSize(18f);
        binding.gpDialogRequestButton.setAllCaps(false);
        // A tap shows progress and sends the client id, the member id and the guest info id to
        // requestPassFromHost. The button only switches to its sent state if the response
        // succeeds.
        binding.gpDialogRequestButton.setOnClickListener(v -> {
            showHideProgressDialog(true);
            Retrofit retrofit = Common.getRetrofit(v.getContext());
            retrofit.create(GuestRegistrationService.class)
                    .requestPassFromHost(Common.getClientID(v.getContext()),
                            Common.getMemberID(v.getContext()),
                            guestInfo.id)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // Progress is hidden on every outcome, success or not, before the
                            // response is checked.
                            showHideProgressDialog(false);
                            // A non-2xx response leaves the button enabled and shows no message,
                            // so the user can tap again.
                            if (response.isSuccessful()) {
                                // This is the same sent state updateUI uses when canRequestAccess
                                // is false. Disabling the button prevents a second request.
                                binding.gpDialogRequestButton.setText(sentButtonTitle);
                                binding.gpDialogRequestButton.setTypeface(BrandAttribute.brandTypeface(FontType.ITALIC));
                                binding.gpDialogRequestButton.setBackground(null);
                                binding.gpDialogRequestButton.setEnabled(false);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // A network failure only hides progress, so the button stays enabled.
                            showHideProgressDialog(false);
                        }
                    });

        });

        // Runs after the click listener is set. It sets the visibility and text that depend on
        // guestInfo.
        updateUI();
    }

    /**
     * The JSON texts are chosen by hasUpcomingVisit(), while the button and date layout below are
     * chosen by status == UPCOMING. The two conditions are evaluated separately.
     */
    private void updateUI() {
        try {
            // Any missing key makes getString throw, and every later assignment is skipped. For
            // example, if "expiredButtonTitle" is missing, sentButtonTitle and iconName keep their
            // earlier values, which start empty.
            JSONObject noAccess = new JSONObject(guestInfo.noAccess);
            if (guestInfo.hasUpcomingVisit()) {
                title = noAccess.getString("futureTitle");
                description = noAccess.getString("futureDescription");
                dateHeader = noAccess.getString("futureDescriptionHeader");
            } else {
                title = noAccess.getString("expiredTitle");
                description = noAccess.getString("expiredDescription");
                buttonTitle = noAccess.getString("expiredButtonTitle");
                sentButtonTitle = noAccess.getString("expiredSentButtonTitle");
            }
           // The icon key is read for both branches. It is only reached if every earlier key was
           // present.
           iconName = noAccess.getString("icon");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The resource is looked up through the application instance, so this works even when the
        // fragment has no context.
        int iconId = Common.getImageResource(ApplicationPS.getInstance(), iconName);
        if (iconId > 0) {
            binding.gpDialogIconIv.setVisibility(View.VISIBLE);
            binding.gpDialogIconIv.setImageResource(iconId);
        } else {
            binding.gpDialogIconIv.setVisibility(View.GONE);
        }
        binding.gpDialogTitleTv.setText(title);
        binding.gDialogDescriptionTv.setText(description);

        // An upcoming visit shows its date range and hides the request button. Any other status
        // shows the button and hides the dates.
        if (guestInfo.status == AppContext.GuestInfo.GuestStatus.UPCOMING) {
            binding.gpDialogRequestButton.setVisibility(View.GONE);

            binding.gDialogDatesHeaderTv.setVisibility(View.VISIBLE);
            binding.gDialogDatesHeaderTv.setText(dateHeader);

            binding.gDialogDatesTv.setVisibility(View.VISIBLE);
            binding.gDialogDatesTv.setTextColor(Color.WHITE);
            binding.gDialogDatesTv.setText(getResources().getString(R.string.hyphen_range,
                    DateUtil.convertTimestampToString(guestInfo.startsAt, "E, d MMM yyyy", null),
                    DateUtil.convertTimestampToString(guestInfo.endsAt, "E, d MMM yyyy", null)));

        } else {
            binding.gDialogDatesHeaderTv.setVisibility(View.GONE);
            binding.gDialogDatesTv.setVisibility(View.GONE);

            binding.gpDialogRequestButton.setVisibility(View.VISIBLE);
            // canRequestAccess picks between an active button and the already-sent state. The
            // active state re-enables the button and restores its bordered background.
            if (guestInfo.canRequestAccess) {
                binding.gpDialogRequestButton.setEnabled(true);
                binding.gpDialogRequestButton.setText(buttonTitle);
                binding.gpDialogRequestButton.setTypeface(BrandAttribute.brandTypeface(FontType.MEDIUM));
                // getContext() is null when the fragment is detached. In that case the button
                // keeps whatever background it had.
                if (getContext() != null) {
                    binding.gpDialogRequestButton.setBackground(AppCompatResources.getDrawable(getContext(),
                            R.drawable.transparent_rounded_border_button_selector));
                }
            } else {
                binding.gpDialogRequestButton.setText(sentButtonTitle);
                binding.gpDialogRequestButton.setTypeface(BrandAttribute.brandTypeface(FontType.ITALIC));
                binding.gpDialogRequestButton.setBackground(null);
                binding.gpDialogRequestButton.setEnabled(false);
            }
        }
    }

    /**
     * Does nothing when the fragment is not attached or the host activity is not a
     * ProgressDialogActivity.
     */
    private void showHideProgressDialog(boolean show) {
        if (getActivity() == null || !(getActivity() instanceof ProgressDialogActivity)) {
            return;
        }
        ProgressDialogActivity activity = (ProgressDialogActivity) getActivity();
        if (show) {
            activity.startProgress();
        } else {
            activity.endProgress();
        }
    }

    /**
     * binding must already exist, so this may only be called after onViewCreated. Otherwise
     * updateUI dereferences a null binding.
     */
    public void updateGuestInfo(AppContext.GuestInfo guest) {
        guestInfo = guest;
        updateUI();
    }

    /**
     * Dims the screen behind the dialog to 0.9 and turns off cancelling. The user cannot close it
     * with back or an outside tap, so it must be dismissed from code.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.dimAmount = 0.9f;
                params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                window.setAttributes(params);
            }
            getDialog().setCancelable(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
