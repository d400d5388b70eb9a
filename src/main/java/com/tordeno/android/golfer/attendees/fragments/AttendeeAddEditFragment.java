/*
 * A form screen that creates a guest attendee. The name, phone and email fields are filled by hand
 * or from a picked contact, and an optional photo comes from the camera or an album picker. On
 * submit the request is sent as JSON plus an optional image part to the attendees service. The
 * returned guest id and the entered names go to a Listener resolved in onAttach. The result
 * launchers are registered in onCreate, because registration has to happen before the fragment
 * starts. Their callbacks and the add button all work through the shared binding and
 * createAttendeeRequest.
 */
package com.tordeno.android.golfer.attendees.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.ZoomableImageActivity;
import com.tordeno.android.golfer.attendees.model.Attendee;
import com.tordeno.android.golfer.attendees.model.CreateAttendeeRequest;
import com.tordeno.android.golfer.attendees.services.AttendeesServices;
import com.tordeno.android.golfer.databinding.FragmentGuestAddEditBinding;
import com.tordeno.android.util.BrandAttribute;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.PhotoSelectView;
import com.tordeno.android.widget.ProgressDialogFragment;
import com.tordeno.android.widget.ToolbarView;
import com.sangcomz.fishbun.FishBun;
import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttendeeAddEditFragment extends ProgressDialogFragment {

    /**
     * Passed to FishBun as its request code; onActivityResult matches on it to pick up the album
     * result.
     */
    private static final int PHOTO_REQUEST_CODE = 101;

    private FragmentGuestAddEditBinding binding;

    /**
     * Holds the values written by contact import and by the add button. The add button overwrites
     * all four fields from the text boxes before sending, so imported values reach the server only
     * through those boxes.
     */
    private CreateAttendeeRequest createAttendeeRequest = new CreateAttendeeRequest();

    /**
     * Set just before the camera launches. The cameraLauncher callback adds this same file to the
     * photo view when the result is OK.
     */
    private File cameraImageFile;

    private ActivityResultLauncher<Intent> cameraLauncher;
    private ActivityResultLauncher<Intent> contactLauncher;
    private ActivityResultLauncher<String> permissionLauncher;

    private Listener listener;

    public AttendeeAddEditFragment() {}

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Registering here, rather than in onViewCreated, meets the rule that launchers exist
        // before the fragment is started.
        registerLaunchers();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {

        binding = FragmentGuestAddEditBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Typeface mediumTF = BrandAttribute.brandTypeface(FontType.MEDIUM);

        binding.guestToolbarView.setToolbarViewListener(new ToolbarView.ToolbarViewListener() {
            @Override
            public void leftOptionClicked() {
                goBack();
            }

            @Override
            public void rightOptionClicked() {

            }
        });

        // Hands both launchers to Common so it can ask for permission first and then open the
        // contact picker. A later grant reruns this same call from permissionLauncher.
        binding.guestImportContactButton.setOnClickListener(view1 -> Common.importContactFromFragment(AttendeeAddEditFragment.this, permissionLauncher, contactLauncher));

        binding.guestFirstNameHeaderTv.setTypeface(mediumTF);
        binding.guestLastNameHeaderTv.setTypeface(mediumTF);
        binding.guestPhoneHeaderTv.setTypeface(mediumTF);
        binding.guestEmailHeaderTv.setTypeface(mediumTF);

        binding.guestPhotoSelectView.setListener(new PhotoSelectView.PhotoSelectViewListener() {
            @Override
            public void viewRequestedTakePhoto(@NonNull PhotoSelectView view) {
                if (getActivity() == null) {
                    return;
                }

                // This branch only requests the camera permission with request code 0. The camera
                // opens on a later tap, once the permission is granted.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[] {Manifest.permission.CAMERA}, 0);
                }
                else {

                    try {
                        // The target file is created before launch so the camera app has somewhere
                        // to write. If creation throws IOException, the error is only printed and
                        // no camera is opened.
                        cameraImageFile = Common.createImageFile(getActivity());

                        // launchCameraFromFragment returns a Runnable, and run() starts the
                        // capture at once through cameraLauncher.
                        Common.launchCameraFromFragment(AttendeeAddEditFragment.this, cameraImageFile, cameraLauncher).run();
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void viewRequestedSelectPhoto(@NonNull PhotoSelectView view) {
                // When getActivity() is null the permission check is skipped and the else branch
                // opens the album directly.
                if (getActivity() != null && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                }
                else {
                    // Opens the album with at most one pick, coloured with the app's menu section
                    // colours. The chosen URIs return through onActivityResult under
                    // PHOTO_REQUEST_CODE.
                    FishBun.with(AttendeeAddEditFragment.this)
                            .setImageAdapter(new GlideAdapter())
                            .setMaxCount(1)
                            .setActionBarColor(ApplicationPS.sharedInstance.getMenuSectionColor(), ApplicationPS.sharedInstance.getMenuSectionColor(), false)
                            .setActionBarTitleColor(ApplicationPS.sharedInstance.getMenuSectionFontColor())
                            .setAllViewTitle("All")
                            .setRequestCode(PHOTO_REQUEST_CODE)
                            .startAlbum();
                }
            }

            @Override
            public void photoSelected(@NonNull PhotoSelectView view, @NonNull File photoFile) {
                // Tapping a selected photo shows it full screen; the File is passed as a
                // Serializable extra under "image_file_key".
                Intent intent = new Intent(getActivity(), ZoomableImageActivity.class);
                intent.putExtra("image_file_key", photoFile);
                startActivity(intent);
            }

            @Override
            public void photoRemoved(@NonNull PhotoSelectView view) {

            }
        });

        binding.guestAddButton.setOnClickListener(view12 -> {

            // Re-reads every field, trimmed, at tap time, so any edits made after a contact import
            // win.
            createAttendeeRequest.firstName = binding.guestFirstNameEtf.getText().toString().trim();
            createAttendeeRequest.lastName = binding.guestLastNameEtf.getText().toString().trim();
            createAttendeeRequest.phone = binding.guestPhoneEtf.getText().toString().trim();
            createAttendeeRequest.email = binding.guestEmailEtf.getText().toString().trim();

            // The checks run in this order: first name, last name, then at least one of email or
            // phone. Each failure shows a toast and sends nothing.
            if (!Common.isStringValid(createAttendeeRequest.firstName)) {
                Toast.makeText(getContext(), "Please enter first name", Toast.LENGTH_LONG).show();
                return;
            }

            if (!Common.isStringValid(createAttendeeRequest.lastName)) {
                Toast.makeText(getContext(), "Please enter last name", Toast.LENGTH_LONG).show();
                return;
            }

            MultipartBody.Part photoMultipart = null;
            // Only the first selected file is uploaded, as form field "avatarPath" with type
            // image/jpeg whatever its extension. With no photo, the part stays null.
            if (binding.guestPhotoSelectView.getPhotoFiles().size() > 0) {
                final File imageFile = binding.guestPhotoSelectView.getPhotoFiles().get(0);

                photoMultipart = MultipartBody.Part.createFormData("avatarPath", imageFile.getName(), RequestBody.create(MediaType.parse("image/jpeg"), imageFile));
            }

            if (!Common.isStringValid(createAttendeeRequest.email) && !Common.isStringValid(createAttendeeRequest.phone)) {
                Toast.makeText(getContext(), "Please provide at least one contact information.", Toast.LENGTH_LONG).show();
                return;
            }

            // The whole request object is serialized by Gson and sent as a part with media type
            // "text".
            final String requestJSON = new Gson().toJson(createAttendeeRequest);
            RequestBody jsonBody = RequestBody.create(MediaType.parse("text"), requestJSON);

            // The progress dialog is closed in both onResponse and onFailure, so it never stays up
            // after the call ends.
            startProgress(null);
            Common.getRetrofit(view.getContext(), false).create(AttendeesServices.class).saveAttendee(Common.getClientID(view.getContext()), Common.getMemberID(view.getContext()), 0, jsonBody, photoMultipart)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            endProgress();
                            // A non-2xx status or an empty body ends here without a toast. A
                            // success with no listener attached is also dropped.
                            if (response.isSuccessful() && response.body() != null) {

                                if (listener != null) {
                                    try {
                                        // Expects a JSON object with an integer "guestId". Bad
                                        // JSON, a missing key, or an IOException while reading the
                                        // body all land in the catch below.
                                        final JSONObject guestObject = new JSONObject(response.body().string());

                                        // The attendee is built locally from the returned id and
                                        // the submitted names only; phone, email and photo are not
                                        // copied into it.
                                        Attendee attendee = new Attendee();
                                        attendee.id = guestObject.getInt("guestId");
                                        attendee.firstName = createAttendeeRequest.firstName;
                                        attendee.lastName = createAttendeeRequest.lastName;

                                        // The form does not close itself here; what happens next
                                        // is left to the listener.
                                        listener.guestAdded(attendee);
                                    }
                                    catch (Exception e) {
                                        e.printStackTrace();
                                        // The callback can arrive after the fragment is detached,
                                        // so the toast is shown only while a context exists.
                                        if (getContext() != null) {
                                            Toast.makeText(getContext(), "Sorry, something went wrong", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            endProgress();
                            if (getContext() != null) {
                                Toast.makeText(getContext(), "Sorry, something went wrong", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity is checked first and the parent fragment second. If neither implements
        // Listener, the field stays null and successful saves are not reported.
        if (context instanceof AttendeeAddEditFragment.Listener) {
            listener = (AttendeeAddEditFragment.Listener) context;
        }
        else if (getParentFragment() != null && getParentFragment() instanceof AttendeeAddEditFragment.Listener) {
            listener = (AttendeeAddEditFragment.Listener) getParentFragment();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        binding = null;

        // Cleared so a network response that arrives later skips notifying.
        listener = null;
    }

    public void registerLaunchers() {
        cameraLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // A cancelled capture adds nothing to the photo view.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        binding.guestPhotoSelectView.addPhoto(cameraImageFile);
                    }
                }
        );

        contactLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // All four conditions must hold; otherwise the pick is ignored with no
                    // message.
                    if (result.getResultCode() == Activity.RESULT_OK &&
                            result.getData() != null &&
                            result.getData().getData() != null &&
                            getActivity() != null) {

                        Uri uri2 = result.getData().getData();
                        ContentResolver contentResolver = getActivity().getContentResolver();

                        // Queries the picked contact URI for all columns. Only the first row is
                        // read.
                        Cursor cursor = contentResolver.query(uri2, null, null, null, null);

                        if (cursor != null) {

                            cursor.moveToFirst();

                            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                            // HAS_PHONE_NUMBER comes back as a string, so it is compared to "1"
                            // rather than read as a number.
                            Boolean hasPhoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)).equals("1");

                            String phoneNumber = null;
                            String emailAddress = null;

                            if (hasPhoneNumber) {
                                // The selection matches rows by the picked contact's id, and only
                                // the first phone number is taken.
                                Cursor phones = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);

                                if (phones != null && phones.moveToFirst()) {
                                    phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                    phones.close();
                                }
                            }

                            // Email is queried whether or not the contact has a phone, and only
                            // the first address is kept.
                            Cursor emailCursor = contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + contactId, null, null);

                            if (emailCursor != null && emailCursor.moveToFirst()) {
                                emailAddress = emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                                emailCursor.close();
                            }

                            // Fills the request and the text fields before the contact cursor is
                            // closed.
                            importContactInfo(name, emailAddress, phoneNumber);

                            cursor.close();
                        }
                        else {
                            Toast.makeText(getActivity(), "Sorry, could not retrieve your contacts", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );

        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                isGranted -> {
                    // A denial does nothing. A grant reruns the import so the contact picker opens
                    // without a second tap.
                    if (isGranted) {
                        Common.importContactFromFragment(AttendeeAddEditFragment.this, permissionLauncher, contactLauncher);
                    }
                }
        );
    }

    /**
     * Splits the display name on whitespace runs and uses the first two words. For example, "Ann
     * Marie Smith" gives first name "Ann" and last name "Marie", and "Smith" is dropped. If the
     * name fails the validity check, the request's previous first and last names are kept and
     * written back to the fields.
     */
    private void importContactInfo(final String fullName, final String emailAddress, final String phoneNumber) {
        if (Common.isStringValid(fullName)) {
            final String[] nameArray = fullName.split("\\s+");

            if (nameArray.length > 0 && Common.isStringValid(nameArray[0])) {
                createAttendeeRequest.firstName = nameArray[0];
            }
            else {
                createAttendeeRequest.firstName = "";
            }

            if (nameArray.length > 1 && Common.isStringValid(nameArray[1])) {
                createAttendeeRequest.lastName = nameArray[1];
            }
            else {
                createAttendeeRequest.lastName = "";
            }
        }

        // A missing email or phone becomes "", which clears any value imported or typed earlier.
        if (Common.isStringValid(emailAddress)) {
            createAttendeeRequest.email = emailAddress;
        }
        else {
            createAttendeeRequest.email = "";
        }

        if (Common.isStringValid(phoneNumber)) {
            createAttendeeRequest.phone = phoneNumber;
        }
        else {
            createAttendeeRequest.phone = "";
        }

        // Writes the request back into the text boxes, because the add button later reads the
        // boxes rather than the request.
        binding.guestFirstNameEtf.setText(createAttendeeRequest.firstName);
        binding.guestLastNameEtf.setText(createAttendeeRequest.lastName);
        binding.guestPhoneEtf.setText(createAttendeeRequest.phone);
        binding.guestEmailEtf.setText(createAttendeeRequest.email);
    }

    /**
     * Only the FishBun album result arrives here, since that picker is started with a request code
     * rather than through a launcher.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result delivered after detach is ignored, because turning URIs into files needs a
        // context.
        if (getContext() == null) {
            return;
        }

        if (requestCode == PHOTO_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {

            // FishBun returns the chosen image URIs under "intent_path", and Common turns them
            // into files for the photo view.
            ArrayList<Uri> photoUris = data.getParcelableArrayListExtra("intent_path");

            binding.guestPhotoSelectView.addPhotos(Common.getPhotoFilesFromUris(getContext(), photoUris));
        }
    }


    /**
     * Implemented by the host activity or the parent fragment; it receives the attendee after the
     * server has accepted it.
     */
    public interface Listener {
        void guestAdded(final @NonNull Attendee attendee);
    }
}
