/*
 * Builds one GuestInfoView per guest in a container, up to the view model's maxGuests. On share,
 * each entry becomes a ShareMobileKeyGuest, and all of them are posted in one request with the
 * chosen custom field option. The view model comes from the intent, or is built with defaults when
 * it is absent. Entries call back through GuestInfoViewListener for the invitation limit, contact
 * picking and removal. mContactIndex carries the picked entry across the permission request and
 * the picker result.
 */
package com.tordeno.android.golfer.sharemobilekey;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.sharemobilekey.data.ShareMobileKeyGuest;
import com.tordeno.android.golfer.sharemobilekey.listeners.GuestInfoViewListener;
import com.tordeno.android.golfer.sharemobilekey.services.ShareMobileKeyService;
import com.tordeno.android.golfer.sharemobilekey.views.GuestInfoView;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.ProgressDialogActivity;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shares the member's mobile key with one or more guests, each reached by phone or email. A guest
 * handed in under "smk_guest" (from the pending shares) starts filled in.
 */
public class ShareMobileKeyActivity extends ProgressDialogActivity implements GuestInfoViewListener {

    public static final String VIEW_MODEL_KEY = "smk_view_model";
    public static final String GUEST_KEY = "smk_guest";

    /**
     * These request codes route the permission result and the picker result back to this screen's
     * handlers.
     */
    private static final int CONTACT_REQUEST_CODE = 102;
    private static final int PERMISSION_REQUEST_CODE = 101;

    private ShareMobileKeyViewModel mViewModel;
    private LinearLayout mGuestsContainer;
    private Button mAddGuestButton;
    private Spinner mCustomFieldSpinner;
    /**
     * Index of the entry the contact picker is filling. It is set before any permission request,
     * so both results reach the same entry.
     */
    private int mContactIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_mobile_key);
        setTitle(getString(R.string.smk_share_title));

        mViewModel = (ShareMobileKeyViewModel) getIntent().getSerializableExtra(VIEW_MODEL_KEY);
        // With no view model in the intent, null arguments give the defaults of one guest and one
        // further invitation, and no custom field options.
        if (mViewModel == null) {
            mViewModel = new ShareMobileKeyViewModel(this, null);
        }

        mGuestsContainer = findViewById(R.id.smk_guests_container);
        mAddGuestButton = findViewById(R.id.smk_add_guest_button);
        mAddGuestButton.setOnClickListener(v -> addGuestView());

        TextView customFieldTitle = findViewById(R.id.smk_custom_field_title);
        mCustomFieldSpinner = findViewById(R.id.smk_custom_field_spinner);
        // The custom field shows only when it has at least one option. Otherwise the title and
        // spinner are hidden, which also makes share send no value.
        if (mViewModel.customFieldOptions != null && mViewModel.customFieldOptions.length > 0) {
            customFieldTitle.setText(mViewModel.customFieldTitle);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mViewModel.customFieldOptions);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mCustomFieldSpinner.setAdapter(adapter);
        } else {
            customFieldTitle.setVisibility(View.GONE);
            mCustomFieldSpinner.setVisibility(View.GONE);
        }

        ((Button) findViewById(R.id.smk_share_button)).setOnClickListener(v -> share());

        // The first entry is added before the guest is applied, so a guest from the pending list
        // fills entry 0.
        GuestInfoView firstGuest = addGuestView();
        String guestJson = getIntent().getStringExtra(GUEST_KEY);
        if (guestJson != null) {
            firstGuest.overrideGuest(new Gson().fromJson(guestJson, ShareMobileKeyGuest.class));
        }
    }

    private GuestInfoView addGuestView() {
        // The index is the current child count, so entries are numbered from 0 in the order they
        // were added.
        GuestInfoView view = new GuestInfoView(this, mGuestsContainer.getChildCount(), this);
        mGuestsContainer.addView(view);
        updateAddGuestButton();
        return view;
    }

    private void updateAddGuestButton() {
        // With maxGuests 3, the button shows at one or two entries and hides at three. With the
        // default of 1, it hides as soon as the first entry is added.
        mAddGuestButton.setVisibility(mGuestsContainer.getChildCount() < mViewModel.maxGuests ? View.VISIBLE : View.GONE);
    }

    /**
     * Names are split at the first space into first and last name.
     */
    private void share() {
        ArrayList<ShareMobileKeyGuest> guests = new ArrayList<>();
        for (int i = 0; i < mGuestsContainer.getChildCount(); i++) {
            GuestInfo info = ((GuestInfoView) mGuestsContainer.getChildAt(i)).getGuestInfo();
            // Entries are checked in order, and the first blank name or contact stops the whole
            // share with an alert, so nothing is posted.
            String name = info.name.trim();
            String contact = info.contact.trim();
            if (name.isEmpty() || contact.isEmpty()) {
                Common.showAlertDialog(this, null, getString(R.string.smk_guest_required_message), getString(android.R.string.ok), null, null);
                return;
            }

            ShareMobileKeyGuest guest = new ShareMobileKeyGuest();
            // A trimmed name cannot start with a space, so space is -1 or positive. "Ann Marie
            // Lee" gives first name "Ann" and last name "Marie Lee", and "Ann" gives an empty last
            // name.
            int space = name.indexOf(' ');
            guest.firstName = space > 0 ? name.substring(0, space) : name;
            guest.lastName = space > 0 ? name.substring(space + 1).trim() : "";
            guest.contact = contact;
            // Phone is assumed whenever email is not selected.
            guest.isContactPhone = !info.emailSelected;
            guest.additionalInvitationAllowance = info.additionalInvitationAllowance;
            guests.add(guest);
        }

        // The value is null when the spinner is hidden, and Retrofit leaves a null query parameter
        // out of the request.
        String customFieldValue = mCustomFieldSpinner.getVisibility() == View.VISIBLE ? (String) mCustomFieldSpinner.getSelectedItem() : null;

        startProgress("Sharing...");
        Common.getRetrofit(this).create(ShareMobileKeyService.class).shareMobileKey(Common.getMemberID(this), customFieldValue, guests).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                endProgress();
                if (response.isSuccessful()) {
                    Toast.makeText(ShareMobileKeyActivity.this, getString(R.string.smk_shared_message), Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    // A non-2xx reply keeps the screen open with the entries intact, so the guests
                    // can be sent again.
                    Toast.makeText(ShareMobileKeyActivity.this, "Sorry, the mobile key could not be shared.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                endProgress();
                Toast.makeText(ShareMobileKeyActivity.this, "Sorry, the mobile key could not be shared.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /********************************** GuestInfoViewListener *************************************/

    @Override
    public int maxNumberOfGuestAdditionalInvitations() {
        // Each entry reads its limit for further invitations from here.
        return mViewModel.maxAdditionalInvitations;
    }

    @Override
    public void openContacts(int index) {
        mContactIndex = index;
        // Without READ_CONTACTS, the picker waits for the permission result, which calls back into
        // this method with the saved index.
        if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, PERMISSION_REQUEST_CODE);
        } else {
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), CONTACT_REQUEST_CODE);
        }
    }

    @Override
    public void viewRemoved() {
        // The loop starts at 1, so after a removal only the entries after the first get their
        // headers renumbered to their new positions. The add button may reappear once the count
        // drops below the limit.
        for (int i = 1; i < mGuestsContainer.getChildCount(); i++) {
            ((GuestInfoView) mGuestsContainer.getChildAt(i)).updateHeader(i);
        }
        updateAddGuestButton();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied or cancelled request does nothing, and the picker is not opened.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openContacts(mContactIndex);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The index check covers entries removed while the picker was open.
        if (requestCode == CONTACT_REQUEST_CODE && resultCode == RESULT_OK && data != null && data.getData() != null
                && mContactIndex < mGuestsContainer.getChildCount()) {
            ((GuestInfoView) mGuestsContainer.getChildAt(mContactIndex)).updateGuestContactInfo(data.getData());
        }
    }
}
