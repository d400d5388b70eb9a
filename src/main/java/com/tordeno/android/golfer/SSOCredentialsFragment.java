/*
 * Collects a single sign-on username and password and hands them to the host activity, using an
 * SSOConfiguration passed in the arguments bundle. newInstance packs the configuration into the
 * arguments and onCreate reads it back. onViewCreated binds the views, colours and fonts them from
 * ApplicationPS, and fills in the logo, disclaimer, placeholders and an error line for invalid
 * last credentials. onAttach requires the host to implement the listener interface, and onDetach
 * releases it. Submit and cancel are reported through that listener, and tapping the background
 * hides the keyboard.
 */
package com.tordeno.android.golfer;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.entities.SSOConfiguration;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;

/**
 * A simple {@link Fragment} subclass.
 * Activities that create an instance of this fragment must implement
 * the {@link SSOCredentialsFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class SSOCredentialsFragment extends Fragment {

    public static final String SSO_CONFIG_BUNDLE_KEY = "config";
    public static final String SECURED_PREFS_FILE_NAME = "secure_prefs_sso_file_name";
    public static final String SECURED_PREFS_USERNAME_KEY = "secure_prefs_sso_username";
    public static final String SECURED_PREFS_PASSWORD_KEY = "secure_prefs_sso_password";


    /**
     * Read from the arguments in onCreate and used throughout onViewCreated, so the fragment must
     * be built through newInstance or with the same argument key.
     */
    private SSOConfiguration mConfig;

    private SSOCredentialsFragmentInteractionListener mListener;

    private FrameLayout mImageContainerView;
    private ImageView mLogoImageView;
    private TextView mDisclaimerTextView;
    private EditText mUsernameEditText;
    private EditText mPasswordEditText;
    private TextView mErrorTextView;
    private Button mSubmitButton;
    private Button mCancelButton;

    /**
     * The configuration travels in the arguments bundle, which the framework keeps when it
     * recreates the fragment, unlike values set through a constructor.
     */
    public static SSOCredentialsFragment newInstance(SSOConfiguration config) {

        SSOCredentialsFragment fragment = new SSOCredentialsFragment();

        Bundle args = new Bundle();
        args.putParcelable(SSO_CONFIG_BUNDLE_KEY, config);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * A public no-argument constructor lets the framework recreate the fragment; the configuration
     * comes back from the arguments.
     */
    public SSOCredentialsFragment() {}

    // MARK: Lifecycle-related methods

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.mConfig = (SSOConfiguration) getArguments().getParcelable(SSO_CONFIG_BUNDLE_KEY);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        this.mImageContainerView = view.findViewById(R.id.image_container_view);
        this.mLogoImageView = view.findViewById(R.id.logo_image_view);
        this.mDisclaimerTextView = view.findViewById(R.id.disclaimer_text_view);
        this.mUsernameEditText = view.findViewById(R.id.username_edit_text);
        this.mPasswordEditText = view.findViewById(R.id.password_edit_text);
        this.mErrorTextView = view.findViewById(R.id.error_text_view);
        this.mSubmitButton = view.findViewById(R.id.submit_button);
        this.mCancelButton = view.findViewById(R.id.cancel_button);

        int menuSectionColor = ApplicationPS.sharedInstance.getMenuSectionColor();
        int menuSectionFontColor = ApplicationPS.sharedInstance.getMenuSectionFontColor();

        this.mImageContainerView.setBackgroundColor(menuSectionColor);

        String packageName = getActivity().getPackageName();

        // The logo is looked up by resource name at run time; getIdentifier returns 0 when no
        // drawable has that name.
        int drawableID = getResources().getIdentifier(this.mConfig.getLogoImageName(), "drawable", packageName);

        this.mLogoImageView.setImageResource(drawableID);

        this.mDisclaimerTextView.setText(this.mConfig.getDisclaimerText());

        this.mUsernameEditText.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
        this.mUsernameEditText.setHint(this.mConfig.getUsernameTextFieldPlaceholder());

        this.mPasswordEditText.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
        this.mPasswordEditText.setHint(this.mConfig.getPasswordTextFieldPlaceholder());

        // The error line is shown only when the configuration says the last credentials failed;
        // GONE otherwise, so it takes no space.
        if ( this.mConfig.getLastCredsInvalid() ) {

            this.mErrorTextView.setText(this.mConfig.getCredsInvalidText());
            this.mErrorTextView.setVisibility(View.VISIBLE);

        } else {

            this.mErrorTextView.setVisibility(View.GONE);
        }

        this.mSubmitButton.setBackgroundColor(menuSectionColor);
        this.mSubmitButton.setTextColor(menuSectionFontColor);
        this.mSubmitButton.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM));
        this.mSubmitButton.setOnClickListener(view1 -> {

            String error = null;

            // The username is checked first, so with both fields empty only the username message
            // appears; whitespace counts as filled in.
            if ( this.mUsernameEditText.getText() == null || this.mUsernameEditText.getText().length() == 0 ) {

                error = "The username field is required.";

            } else if ( this.mPasswordEditText.getText() == null || this.mPasswordEditText.getText().length() == 0 ) {

                error = "The password field is required.";
            }

            if ( error != null ) {

                Common.showAlertDialog(view1.getContext(), "Error", error, getString(R.string.ok), null, null);

            } else {

                // Only non-empty text reaches the host; the fragment does no sign-in of its own.
                this.mListener.onSSOCredentialsSubmit(this.mUsernameEditText.getText().toString(), this.mPasswordEditText.getText().toString());
            }
        });

        this.mCancelButton.setBackgroundColor(Color.TRANSPARENT);
        this.mCancelButton.setTextColor(Color.LTGRAY);
        this.mCancelButton.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM));
        this.mCancelButton.setOnClickListener(view1 -> {

            this.mListener.onRequestedCancel();
        });

        // Only ACTION_DOWN hides the keyboard; returning true claims the touch so the rest of the
        // gesture also comes to this listener.
        view.setOnTouchListener((view1, motionEvent) -> {

            if ( motionEvent.getAction() == MotionEvent.ACTION_DOWN ) {

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                View focusedView = getActivity().getCurrentFocus();
                if ( focusedView != null ) {
                    imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                }
            }

            return true;
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ssocredentials, container, false);
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        // The host activity itself must implement the interface; a parent fragment implementing it
        // does not count here.
        if ( context instanceof SSOCredentialsFragmentInteractionListener) {

            this.mListener = (SSOCredentialsFragmentInteractionListener) context;

        } else {

            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {

        super.onDetach();

        // Dropping the reference keeps the fragment from holding the activity after detaching.
        this.mListener = null;
    }

    public interface SSOCredentialsFragmentInteractionListener {

        void onSSOCredentialsSubmit(String username, String password);

        void onRequestedCancel();
    }
}
