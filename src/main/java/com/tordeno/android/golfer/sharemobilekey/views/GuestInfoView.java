/*
 * A form row that collects one guest's name and contact, either an email or a phone number, plus
 * an optional count of further invitations that guest may send. The owner builds it with a row
 * index and a listener, and `initViews` inflates and styles the layout. From then on, taps on the
 * mode labels, the import button, the delete icon and the invite switch all come back to this
 * object. Contact data arrives either typed, from a contacts `Uri` given to
 * `updateGuestContactInfo`, or from a saved guest via `overrideGuest`. `getGuestInfo` reads the
 * current name, contact, mode flag and invitation count into a `GuestInfo`.
 */
package com.tordeno.android.golfer.sharemobilekey.views;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.sharemobilekey.GuestInfo;
import com.tordeno.android.golfer.sharemobilekey.data.ShareMobileKeyGuest;
import com.tordeno.android.golfer.sharemobilekey.listeners.GuestInfoViewListener;
import com.tordeno.android.util.FontType;
import com.tordeno.android.util.SecurePreferences;

/**
 * Acts as its own click and checked-change listener, so every child control routes back into the
 * `onClick` or `onCheckedChanged` dispatch below.
 */
public class GuestInfoView extends RelativeLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Zero-based position of this row among the guest rows; 0 marks the first row, which gets an
     * unnumbered header and no delete icon.
     */
    private int mIndex;
    /**
     * Asked for the upper bound of the invitation picker, and told when contacts should be opened
     * or this row has been removed.
     */
    private GuestInfoViewListener mListener;

    private TextView mDividerTextView;

    private EditText mGuestNameEditText;
    private EditText mGuestContactEditText;

    private TextView mGuestContactEmailTextView;
    private TextView mGuestContactNumberTextView;

    /**
     * Records which contact mode is active; it is written only at the end of
     * `updateContactSelection`, so it always matches the current hint and input type.
     */
    private boolean mEmailSelected;

    /**
     * One watcher instance is kept so `removeTextChangedListener` can detach exactly the object
     * that was attached earlier.
     */
    private final PhoneNumberFormattingTextWatcher mPhoneNumberFormattingTextWatcher = new PhoneNumberFormattingTextWatcher();

    private Switch mAllowInviteSwitch;

    /**
     * Number of further invitations this guest may send; 0 means none, and this value is what
     * `getGuestInfo` reports.
     */
    private int mGuestShareInviteQuantity = 0;

    /**
     * Leaves the index at 0 and sets no listener, so the row is laid out as the first guest.
     */
    public GuestInfoView(Context context) {
        super(context);
        initViews();
    }

    /**
     * `mIndex` is assigned before `initViews` runs because the header text and the delete icon's
     * visibility are decided from it there.
     */
    public GuestInfoView(Context context, int index, GuestInfoViewListener listener) {
        super(context);
        mIndex = index;
        mListener = listener;
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.guest_info_view, this);
        mDividerTextView = findViewById(R.id.smkg_divider_textview);
        // For index 0 the header argument is an empty string; for index 2 it becomes "#3", the
        // one-based position.
        mDividerTextView.setText(getContext().getString(R.string.smk_guest_info_divider_header, mIndex == 0 ? "" : "#" + (mIndex + 1)));
        mDividerTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.THIN));
        Button importButton = findViewById(R.id.smkg_import_button);
        importButton.setBackgroundColor(ApplicationPS.sharedInstance.getMenuSectionColor());
        importButton.setTextColor(Color.WHITE);
        importButton.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
        importButton.setOnClickListener(this);
        mGuestNameEditText = findViewById(R.id.smkg_guest_name_edittext);
        mGuestNameEditText.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.THIN));
        mGuestNameEditText.setHintTextColor(getContext().getColor(R.color.greylight));
        mGuestContactEditText = findViewById(R.id.smkg_guest_contact_edittext);
        mGuestContactEditText.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.THIN));
        mGuestContactEditText.setHintTextColor(getContext().getColor(R.color.greylight));
        mGuestContactEmailTextView = findViewById(R.id.smkg_contact_selection_email_textview);
        mGuestContactEmailTextView.setOnClickListener(this);
        mGuestContactNumberTextView = findViewById(R.id.smkg_contact_selection_number_textview);
        mGuestContactNumberTextView.setOnClickListener(this);
        ImageView imageButton = findViewById(R.id.smkg_image_button);
        imageButton.setColorFilter(ApplicationPS.sharedInstance.getMenuSectionColor());
        // Rows after the first get a delete icon; the first row hides it so at least one guest row
        // stays on screen.
        if (mIndex != 0) {
            imageButton.setImageResource(R.drawable.icons8_delete_forever_filled_2);
        } else {
            imageButton.setVisibility(GONE);
        }
        imageButton.setOnClickListener(this);
        mAllowInviteSwitch = findViewById(R.id.smkg_invite_other_switch);
        mAllowInviteSwitch.setOnCheckedChangeListener(this);
        // The stored group list is read from secure preferences only to decide whether the invite
        // switch is shown.
        SecurePreferences securePrefs = new SecurePreferences(getContext(), "secure-preferences", "SECURE_PREFERENCES_KEY", true);
        String list = securePrefs.getString("group_list");
        // Guests in the "guest_plus" group cannot grant further invitations
        if (list.contains("guest_plus")) {
            mAllowInviteSwitch.setVisibility(GONE);
        }
        // Every row starts in phone mode with an empty contact field, so `mEmailSelected` begins
        // as false.
        updateContactSelection(false, null);
    }

    /**
     * Switches the contact field between email and phone mode by recoloring the two mode labels,
     * changing the hint and input type, and adding or removing the phone formatter. The field is
     * then replaced with `string`, so switching modes by tapping a label clears whatever was
     * typed.
     */
    private void updateContactSelection(boolean email, String string) {
        GradientDrawable emailDrawable = (GradientDrawable) mGuestContactEmailTextView.getBackground();
        GradientDrawable numberDrawable = (GradientDrawable) mGuestContactNumberTextView.getBackground();
        PhoneNumberFormattingTextWatcher phoneNumberFormattingTextWatcher = mPhoneNumberFormattingTextWatcher;
        if (email) {
            // `mutate` gives this view its own drawable state, so the color change does not spread
            // to other views that share the same background resource.
            emailDrawable.mutate();
            emailDrawable.setColor(ContextCompat.getColor(getContext(), R.color.black));
            numberDrawable.setColor(ContextCompat.getColor(getContext(), R.color.white));
            mGuestContactEmailTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            mGuestContactNumberTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            mGuestContactEditText.setHint("guest@email.com");
            mGuestContactEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            // The phone formatter is detached in email mode so an address is not reformatted as
            // the user types.
            mGuestContactEditText.removeTextChangedListener(phoneNumberFormattingTextWatcher);
            mGuestContactEditText.setFocusable(true);
            mGuestContactEditText.setFocusableInTouchMode(true);
        } else {
            numberDrawable.mutate();
            emailDrawable.setColor(ContextCompat.getColor(getContext(), R.color.white));
            numberDrawable.setColor(ContextCompat.getColor(getContext(), R.color.black));
            mGuestContactEmailTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            mGuestContactNumberTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            mGuestContactEditText.setHint("(123) 456-7890");
            mGuestContactEditText.setInputType(InputType.TYPE_CLASS_PHONE | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            // Removing before adding keeps the watcher from being attached twice when phone mode
            // is chosen repeatedly.
            mGuestContactEditText.removeTextChangedListener(phoneNumberFormattingTextWatcher);
            mGuestContactEditText.addTextChangedListener(phoneNumberFormattingTextWatcher);
            mGuestContactEditText.setFocusable(true);
            mGuestContactEditText.setFocusableInTouchMode(true);
        }
        // A null value clears the field instead of keeping the old text.
        if (string != null) {
            mGuestContactEditText.setText(string);
        } else {
            mGuestContactEditText.setText("");
        }
        mEmailSelected = email;
    }

    /**
     * Shows a modal picker for how many people this guest may invite. Because it cannot be
     * cancelled, only its two buttons close it. The picker runs from 1 up to the listener's
     * maximum. Allow stores the chosen number, while Cancel stores 0, which also turns the switch
     * back off.
     */
    private void shareInviteToggle() {
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.guest_share_invite_view);
        NumberPicker numberPicker = dialog.findViewById(R.id.guest_share_number_picker);
        numberPicker.setMinValue(1);
        numberPicker.setMaxValue(mListener.maxNumberOfGuestAdditionalInvitations());
        Button cancelButton = dialog.findViewById(R.id.guest_share_cancel_button);
        cancelButton.setOnClickListener(v -> {
            setGuestShareQuantity(0);
            dialog.dismiss();
        });
        Button allowButton = dialog.findViewById(R.id.guest_share_allow_button);
        allowButton.setOnClickListener(v -> {
            setGuestShareQuantity(numberPicker.getValue());
            dialog.dismiss();
        });
        GradientDrawable cancelButtonDrawable = (GradientDrawable) cancelButton.getBackground();
        cancelButtonDrawable.mutate();
        cancelButtonDrawable.setColor(Color.LTGRAY);
        cancelButtonDrawable.setStroke(3, Color.LTGRAY);
        GradientDrawable allowButtonDrawable = (GradientDrawable) allowButton.getBackground();
        allowButtonDrawable.mutate();
        allowButtonDrawable.setColor(ApplicationPS.sharedInstance.getMenuSectionColor());
        allowButtonDrawable.setStroke(3, ApplicationPS.sharedInstance.getMenuSectionColor());

        dialog.show();
    }

    /**
     * Stores the invitation count. A positive count rewrites the switch label, for example 1 gives
     * "person" and 3 gives "people". Zero unchecks the switch if it is on, and that toggle fires
     * `onCheckedChanged(false)`, which resets the label.
     */
    private void setGuestShareQuantity(int i) {
        mGuestShareInviteQuantity = i;
        if (i > 0) {
            String descriptor = i > 1 ? "people" : "person";
            mAllowInviteSwitch.setText(getContext().getString(R.string.smk_switch_allow_invite_text, i, descriptor));
        } else {
            if (mAllowInviteSwitch.isChecked()) {
                mAllowInviteSwitch.toggle();
            }
        }
    }

    /**
     * Lets the user pick either the phone number or the email address found for one contact. Only
     * non-empty values get a click handler, and choosing one sets the matching mode and fills the
     * field with that value.
     */
    private void showContactPickerDialog(String phoneNumber, String emailAddress) {
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.guest_contact_picker_view);
        TextView phone = dialog.findViewById(R.id.guest_phone_contact_textview);
        TextView email = dialog.findViewById(R.id.guest_email_contact_textview);
        if (phoneNumber != null && phoneNumber.length() > 0) {
            phone.setText(phoneNumber);
            phone.setOnClickListener(v -> {
                updateContactSelection(false, phoneNumber);
                dialog.dismiss();
            });
        }
        if (emailAddress != null && emailAddress.length() > 0) {
            email.setText(emailAddress);
            email.setOnClickListener(v -> {
                updateContactSelection(true, emailAddress);
                dialog.dismiss();
            });
        }
        dialog.show();
    }

    /**
     * Reads the contact the `Uri` points to, then fetches its first email row and, only when
     * `HAS_PHONE_NUMBER` is "1", its first phone row. If both are found the user picks one in a
     * dialog. With only a phone, phone mode is used; otherwise email mode is used with whatever
     * address was found.
     */
    public void updateGuestContactInfo(Uri uri) {
        Cursor cursor = getContext().getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            // The contact `_ID` is the key for the `CONTACT_ID` filters in the email and phone
            // queries below.
            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            String hasPhoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER));
            String emailAddress = null;
            String phoneNumber = null;
            ContentResolver contentResolver = getContext().getContentResolver();
            Cursor emailCursor = contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{id}, null);
            if (emailCursor != null && emailCursor.moveToFirst()) {
                emailAddress = emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS));
                emailCursor.close();
            }
            if (hasPhoneNumber.equals("1")) {
                Cursor phones = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                if (phones != null && phones.moveToFirst()) {
                    phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    phones.close();
                }
            }
            cursor.close();
            // The name field is only overwritten when the contact has a display name.
            if (name != null) {
                mGuestNameEditText.setText(name);
            }
            if (phoneNumber != null && emailAddress != null) {
                showContactPickerDialog(phoneNumber, emailAddress);
            } else {
                if (phoneNumber != null) {
                    updateContactSelection(false, phoneNumber);
                    mGuestContactEditText.setText(phoneNumber);
                } else {
                    updateContactSelection(true, emailAddress);
                    mGuestContactEditText.setText(emailAddress);
                }
            }
        } else {
            // A null cursor means the lookup failed, so only a toast is shown and the form is left
            // unchanged.
            Toast.makeText(getContext(), "Sorry, could not retrieve your contacts", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the fields as displayed, so a phone contact carries whatever formatting the watcher
     * added.
     */
    public GuestInfo getGuestInfo() {
        GuestInfo guestInfo = new GuestInfo();
        guestInfo.name = mGuestNameEditText.getText().toString();
        guestInfo.contact = mGuestContactEditText.getText().toString();
        guestInfo.emailSelected = mEmailSelected;
        guestInfo.additionalInvitationAllowance = mGuestShareInviteQuantity;
        return guestInfo;
    }

    /**
     * Fills the row from a saved guest: first and last name joined by a space, email mode when
     * `isContactPhone` is false, and the stored invitation count.
     */
    public void overrideGuest(ShareMobileKeyGuest guest) {
        mGuestNameEditText.setText(String.format("%s %s", guest.firstName, guest.lastName));
        updateContactSelection(!guest.isContactPhone, guest.contact);
        setGuestShareQuantity(guest.additionalInvitationAllowance);
    }

    /**
     * Unlike `initViews`, this always adds a number, so index 0 shows "#1" and index 1 shows "#2";
     * the delete icon is left as it was.
     */
    public void updateHeader(int i) {
        mIndex = i;
        mDividerTextView.setText(getContext().getString(R.string.smk_guest_info_divider_header, "#" + (mIndex + 1)));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking the switch opens the quantity dialog, and the count is only set once a dialog
        // button is pressed.
        if (isChecked) {
            shareInviteToggle();
        } else {
            // Unchecking, whether by the user or through `setGuestShareQuantity(0)`, drops the
            // count to 0 and restores the default label.
            mGuestShareInviteQuantity = 0;
            mAllowInviteSwitch.setText(getContext().getString(R.string.smk_switch_default_text));
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping a mode label clears the field; the import button passes this row's index so the
        // listener can tell which row asked for a contact.
        int id = v.getId();
        if (id == R.id.smkg_contact_selection_email_textview) {
            updateContactSelection(true, null);
        } else if (id == R.id.smkg_contact_selection_number_textview) {
            updateContactSelection(false, null);
        } else if (id == R.id.smkg_import_button) {
            mListener.openContacts(mIndex);
        } else if (id == R.id.smkg_image_button) {
            // The row detaches itself from its parent first, so the listener is told only after it
            // is gone from the layout.
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            mListener.viewRemoved();
        }
    }
}
