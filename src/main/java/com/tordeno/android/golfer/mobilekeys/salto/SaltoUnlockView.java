/*
 * Runs a single mobile-key unlock attempt over Bluetooth in a modal dialog and shows its progress.
 * newInstance passes the key through the arguments, and onViewCreated wires up the views and calls
 * startUnlocking. From there the SDK callbacks move the dialog through SEARCHING, UNLOCKING,
 * SUCCESS or ERROR by way of setViewMode. Each mode change runs updateUI, which picks the labels,
 * the animation and what the two buttons do; the click handlers run whichever Runnable updateUI
 * stored last, or dismiss when none is set. mIsCanceled makes callbacks that arrive after cancel
 * do nothing, and mKeyInvalidated records that the stored key was rejected.
 */
package com.tordeno.android.golfer.mobilekeys.salto;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.entities.MobileKey;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.widget.PSButton;
import com.oblevex.justinmobile.sdk.ble.IJustinBleResultAndDiscoverCallbacks;
import com.oblevex.justinmobile.sdk.ble.JustinBle;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;
import com.oblevex.justinmobile.sdk.model.Result;

import java.util.Arrays;

public class SaltoUnlockView extends DialogFragment {
    private static final String MOBILE_KEY_EXTRA = "mobile_key";
    /**
     * The first array holds SDK exception codes that updateUI shows as a Bluetooth problem with a
     * button to turn Bluetooth on; the second holds codes shown as a timeout with a retry.
     */
    private static final int[] mBluetoothErrorCodes = {404, 405, 403, 500, 506, 507};
    private static final int[] mTimeoutErrorCodes = {410};

    /**
     * Stays null when no key was passed, and startUnlocking turns that into an error screen.
     */
    private MobileKey mMobileKey = null;

    private LottieAnimationView mLottieAnimationView;
    private TextView mTopTextView;
    private TextView mMessageTextView;
    private PSButton mSecondaryButton;
    private PSButton mActionButton;
    private View mButtonsDividerView;

    /**
     * Only updateUI reads this field, so change it through setViewMode to make sure the screen is
     * redrawn.
     */
    private ViewMode mViewMode = ViewMode.SEARCHING;
    private Exception mUnlockError;
    /**
     * Set by cancel and cleared by each startUnlocking. Every SDK callback checks it first, so a
     * late result cannot redraw a dismissed dialog.
     */
    private boolean mIsCanceled = false;
    /**
     * Once set, it is never reset, so for the rest of this dialog a timeout error offers no Try
     * Again button.
     */
    private boolean mKeyInvalidated = false;

    /**
     * updateUI sets these per mode but never clears them between modes. A click handler falls back
     * to dismiss only while its runnable is null.
     */
    private Runnable mSecondaryButtonRunnable = null;
    private Runnable mActionButtonRunnable = null;

    public SaltoUnlockView() {
    }

    public static SaltoUnlockView newInstance(MobileKey mobileKey) {
        Bundle args = new Bundle();
        args.putParcelable(MOBILE_KEY_EXTRA, mobileKey);
        SaltoUnlockView fragment = new SaltoUnlockView();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMobileKey = getArguments().getParcelable(MOBILE_KEY_EXTRA);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.salto_unlock_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tapping outside must not close the dialog in the middle of an unlock, so only a button
        // or the back key can close it.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
        }

        mLottieAnimationView = view.findViewById(R.id.suv_lottie_animation_view);
        mTopTextView = view.findViewById(R.id.suv_top_text_view);
        mTopTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM));
        mMessageTextView = view.findViewById(R.id.suv_message_text_view);
        mMessageTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
        mSecondaryButton = view.findViewById(R.id.suv_secondary_button);
        mSecondaryButton.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM));
        mSecondaryButton.setTextColor(Color.GRAY);
        mSecondaryButton.setOnClickListener(v -> {
            if (mSecondaryButtonRunnable != null) {
                mSecondaryButtonRunnable.run();
            } else {
                dismiss();
            }
        });

        mActionButton = view.findViewById(R.id.suv_action_button);
        mActionButton.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM));
        mActionButton.setTextColor(ApplicationPS.sharedInstance.getMenuSectionColor());
        mActionButton.setOnClickListener(v -> {
            if (mActionButtonRunnable != null) {
                mActionButtonRunnable.run();
            } else {
                dismiss();
            }
        });

        mButtonsDividerView = view.findViewById(R.id.suv_vertical_divider);

        // The attempt starts only after every view has been found, because the first setViewMode
        // call writes into those views.
        startUnlocking();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // Dims the screen behind the dialog to 80 percent and makes the dialog the full
                // screen width minus 40 pixels; for example, a screen 1080 pixels wide gives a
                // 1040-pixel dialog.
                layoutParams.dimAmount = 0.8F;
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                window.setAttributes(layoutParams);
                window.setLayout(Resources.getSystem().getDisplayMetrics().widthPixels - 40, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
        if (getContext() != null && getActivity() != null) {
            FirebaseAnalytics.getInstance(getContext()).setCurrentScreen(getActivity(), "SaltoUnlockView", null);
        }
    }

    private void startUnlocking() {
        // Resetting both fields lets Try Again run a fresh attempt within this same dialog.
        mUnlockError = null;
        mIsCanceled = false;
        setViewMode(ViewMode.SEARCHING);

        if (mMobileKey != null) {
            try {
                // Converts the stored key data into the SDK's own key type. A JustinException
                // thrown by this conversion or by startOpening lands in the catch below and is
                // shown the same way as an asynchronous failure.
                com.oblevex.justinmobile.sdk.model.MobileKey mobileKey = new com.oblevex.justinmobile.sdk.model.MobileKey(mMobileKey.keyData);
                JustinBle.getInstance(getContext()).startOpening(mobileKey, new IJustinBleResultAndDiscoverCallbacks() {
                    @Override
                    public void onPeripheralFound() {
                        if (mIsCanceled) {
                            return;
                        }
                        // Runs when a lock is found and switches the text and animation to the
                        // communicating state.
                        setViewMode(ViewMode.UNLOCKING);
                    }

                    @Override
                    public void onSuccess(Result result) {
                        if (mIsCanceled) {
                            return;
                        }
                        boolean showSuccess = false;
                        String error = "Unable to open lock at this time.";
                        if (result.getOpResult() != 0) {
                            if (result.getOpResult() == 3) {
                                error = "You do not have access to open this lock";
                                mKeyInvalidated = true;
                            } else if (result.getOpResult() == 11) {
                                error = "Your key has been revoked";
                                mKeyInvalidated = true;
                            } else {
                                showSuccess = true;
                            }
                        }

                        if (showSuccess) {
                            setViewMode(ViewMode.SUCCESS);
                        } else {
                            mUnlockError = new Exception(error);
                            setViewMode(ViewMode.ERROR);
                        }

                        // When the result marks the key as unusable, the saved key is cleared once
                        // the screen has been updated.
                        if (mKeyInvalidated) {
                            MobileKey.clearSavedKey(getContext());
                        }
                    }

                    @Override
                    public void onFailure(JustinException e) {
                        if (mIsCanceled) {
                            return;
                        }
                        mUnlockError = e;
                        setViewMode(ViewMode.ERROR);
                    }
                });
            } catch (JustinException e) {
                if (mIsCanceled) {
                    return;
                }
                mUnlockError = e;
                setViewMode(ViewMode.ERROR);
            }
        } else {
            mUnlockError = new Exception("Sorry, you do not have a mobile key issued to you.");
            setViewMode(ViewMode.ERROR);
        }
    }

    private void cancel() {
        // The flag is set before dismissing so that any callbacks still on their way are dropped.
        mIsCanceled = true;
        dismiss();
    }

    private void updateUI() {
        // These defaults apply to any mode that does not override them: an empty title, no
        // message, both buttons hidden and the error animation played once.
        String topLabel = "";
        String secondaryButtonLabel = null;
        String actionButtonLabel = null;
        String messageLabel = null;
        String lottieAnimation = "lottie_error";
        boolean lottieAnimationLoop = false;

        switch (mViewMode) {
            case SEARCHING:
                topLabel = "Searching For Locks";
                messageLabel = "Please hold your phone up against the lock.";
                secondaryButtonLabel = "Cancel";
                mSecondaryButtonRunnable = this::cancel;
                lottieAnimation = "lottie_searching";
                lottieAnimationLoop = true;
                break;
            case UNLOCKING:
                topLabel = "Lock Found";
                messageLabel = "Please continue to hold your phone up against the lock.";
                secondaryButtonLabel = "Cancel";
                mSecondaryButtonRunnable = this::cancel;
                lottieAnimation = "lottie_communicating";
                lottieAnimationLoop = true;
                break;
            case SUCCESS:
                topLabel = "Lock Opened";
                messageLabel = null;
                actionButtonLabel = "Done";
                // "Done" just closes the dialog
                mActionButtonRunnable = null;
                lottieAnimation = "lottie_success";
                lottieAnimationLoop = false;
                break;
            case ERROR:
                topLabel = "Error";
                if (mUnlockError != null) {
                    messageLabel = mUnlockError.getMessage();
                    if (mUnlockError instanceof JustinException) {
                        // Checks the exception's error code against the two arrays. For example,
                        // code 410 takes the timeout branch, which offers Try Again (calling
                        // startUnlocking) unless the key was invalidated.
                        if (Arrays.stream(mBluetoothErrorCodes).anyMatch(x -> x == ((JustinException) mUnlockError).getErrorCode())) {
                            messageLabel = "Bluetooth is currently not on or is disabled. Please either turn on Bluetooth or enable it in control panel.";
                            actionButtonLabel = "Turn On";
                            // Runs the app's enablebluetooth launcher action and then cancels this
                            // dialog instead of retrying in place.
                            mActionButtonRunnable = () -> {
                                LauncherFactory.CreateLauncher(getContext(), null, false, null, null, "enablebluetooth", null).run();
                                cancel();
                            };
                            secondaryButtonLabel = "Cancel";
                            mSecondaryButtonRunnable = this::cancel;
                            lottieAnimation = "lottie_bluetooth";
                            lottieAnimationLoop = false;
                        } else if (Arrays.stream(mTimeoutErrorCodes).anyMatch(x -> x == ((JustinException) mUnlockError).getErrorCode())) {
                            messageLabel = "Unable to find a lock in range. Make sure your phone is up against the lock and try again.";
                            topLabel = "Timeout Reached";
                            if (!mKeyInvalidated) {
                                actionButtonLabel = "Try Again";
                                mActionButtonRunnable = this::startUnlocking;
                            }
                            secondaryButtonLabel = "Cancel";
                            mSecondaryButtonRunnable = this::cancel;
                        } else {
                            // The secondary runnable still holds cancel from the SEARCHING mode
                            // that every attempt starts in, so OK closes the dialog.
                            secondaryButtonLabel = "OK";
                        }
                    }
                } else {
                    messageLabel = "Error opening lock";
                }
                break;
        }

        mTopTextView.setText(topLabel);
        // Each label shows its view only when Common.isStringValid accepts it; otherwise the view
        // is hidden.
        if (Common.isStringValid(messageLabel)) {
            mMessageTextView.setText(messageLabel);
            mMessageTextView.setVisibility(View.VISIBLE);
        } else {
            mMessageTextView.setVisibility(View.GONE);
        }

        if (Common.isStringValid(secondaryButtonLabel)) {
            mSecondaryButton.setText(secondaryButtonLabel);
            mSecondaryButton.setVisibility(View.VISIBLE);
        } else {
            mSecondaryButton.setVisibility(View.GONE);
        }

        if (Common.isStringValid(actionButtonLabel)) {
            mActionButton.setText(actionButtonLabel);
            mActionButton.setVisibility(View.VISIBLE);
        } else {
            mActionButton.setVisibility(View.GONE);
        }

        // The divider between the buttons shows only when both buttons are visible.
        mButtonsDividerView.setVisibility(mSecondaryButton.getVisibility() != View.GONE && mActionButton.getVisibility() != View.GONE ? View.VISIBLE : View.GONE);

        // The name selects a JSON animation from the app assets, such as lottie_success.json.
        // Looping modes restart indefinitely, while the others play once.
        mLottieAnimationView.setAnimation(lottieAnimation + ".json");
        if (lottieAnimationLoop) {
            mLottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);
            mLottieAnimationView.setRepeatMode(LottieDrawable.RESTART);
        } else {
            mLottieAnimationView.setRepeatCount(0);
        }
        mLottieAnimationView.playAnimation();
    }

    private void setViewMode(ViewMode viewMode) {
        // Every mode change must go through here so that the field and the screen stay in step.
        mViewMode = viewMode;
        updateUI();
    }

    private enum ViewMode {
        SEARCHING,
        UNLOCKING,
        SUCCESS,
        ERROR,
    }
}
