/*
 * Shows a form for adding, editing or re-inviting a guest, bound to a GuestRegistrationGuest that
 * the form's listeners update as the user types or toggles. newInstance packs the guest, mode and
 * launcher config into the arguments; onCreate unpacks them and falls back to a blank guest, and
 * onViewCreated binds them, loads the guest config fields from the server and wires the inputs.
 * Saving copies any generated config field values into the guest and passes it, with the mode, to
 * the hosting context's listener. Contact import asks for the read-contacts permission, then lets
 * the user pick a contact and splits its display name into first and last names.
 */
package com.tordeno.android.golfer.guestregistration.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.databinding.FragmentGuestRegistrationAddEditBinding;
import com.tordeno.android.golfer.guestregistration.GuestRegistrationLauncherConfig;
import com.tordeno.android.golfer.guestregistration.GuestRegistrationService;
import com.tordeno.android.golfer.guestregistration.GuestRegistrationUtil;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationConfigs;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.EditTextField;
import com.tordeno.android.widget.ProgressDialogFragment;
import com.tordeno.android.widget.ToolbarView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GuestRegistrationAddEditFragment extends ProgressDialogFragment implements ToolbarView.ToolbarViewListener {

    /**
     * Argument keys written by newInstance and read back in onCreate; the two sets of keys must
     * match.
     */
    private static final String GUEST_KEY = "guest_key";
    private static final String GUEST_REGISTRATION_LAUNCHER_CONFIG = "guest_registration_launcher_config";
    private static final String MODE_KEY = "mode_key";

    public interface GuestRegistrationAddEditListener {
        void saveGuest(GuestRegistrationGuest guest, GuestRegistrationAddEditMode mode);
    }

    private FragmentGuestRegistrationAddEditBinding binding;

    /**
     * Distinguish the permission callback from the contact-picker result in
     * onRequestPermissionsResult and onActivityResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 101;
    private static final int CONTACT_REQUEST_CODE = 102;

    /**
     * Set in onAttach only when the host context implements the interface, and cleared in
     * onDetach; while it is null, save does nothing.
     */
    private GuestRegistrationAddEditListener listener;
    private GuestRegistrationGuest guest;
    /**
     * Stays null until the config request succeeds; save and setupConfigViews use it to decide
     * whether config fields exist.
     */
    private GuestRegistrationConfigs configs;

    private GuestRegistrationAddEditMode mode = GuestRegistrationAddEditMode.ADD;
    /**
     * Kept as this default when the launcher config argument is missing, so the title and image
     * getters in onViewCreated have an object to read from.
     */
    private GuestRegistrationLauncherConfig launcherConfig = new GuestRegistrationLauncherConfig();

    public enum GuestRegistrationAddEditMode {
        ADD,
        EDIT,
        REINVITE
    }

    /**
     * State goes into the arguments because they are restored when the fragment is recreated, and
     * onCreate reads from them.
     */
    public static GuestRegistrationAddEditFragment newInstance(GuestRegistrationGuest guest, GuestRegistrationAddEditMode mode, GuestRegistrationLauncherConfig launcherConfig) {
        GuestRegistrationAddEditFragment fragment = new GuestRegistrationAddEditFragment();
        Bundle args = new Bundle();
        args.putParcelable(GUEST_KEY, guest);
        args.putSerializable(MODE_KEY, mode);
        args.putParcelable(GUEST_REGISTRATION_LAUNCHER_CONFIG, launcherConfig);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            guest = getArguments().getParcelable(GUEST_KEY);
            mode = (GuestRegistrationAddEditMode) getArguments().getSerializable(MODE_KEY);

            GuestRegistrationLauncherConfig launcherConfig = getArguments().getParcelable(GUEST_REGISTRATION_LAUNCHER_CONFIG);
            if (launcherConfig != null)
                this.launcherConfig = launcherConfig;
        }

        // Without a guest argument the form edits a new blank guest, so the setters below never
        // run on null.
        if (this.guest == null)
            guest = new GuestRegistrationGuest();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle b) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_guest_registration_add_edit, parent, false );
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.setFragment(this);
        binding.setGuest(guest);
        binding.setMode(mode);
        // May bind null when the host does not implement GuestRegistrationAddEditListener.
        binding.setListener(listener);

        binding.setPreviewBackgroundImagePath(launcherConfig.getPreviewBackgroundImage());
        binding.setPersonTitle(launcherConfig.getAddGuestPersonTitle());
        binding.setCompanyTitle(launcherConfig.getAddGuestCompanyTitle());
        binding.setAddGuestTitle(launcherConfig.getAddGuestTitle());
        binding.setEditGuestTitle(launcherConfig.getEditGuestTitle());

        // The config request runs behind a progress indicator. On success the three feature flags
        // and the config fields are applied; on failure or an unsuccessful response only the
        // progress ends, and the form carries on without config fields. setupUI below runs at
        // once, without waiting for the response.
        if (getContext() != null) {
            startProgress("Loading");
            Common.getRetrofit().create(GuestRegistrationService.class).getGuestRegistrationConfigs(Common.getClientID(getContext()), Common.getMemberID(getContext()),"guest").enqueue(new Callback<GuestRegistrationConfigs>() {
                @Override
                public void onResponse(Call<GuestRegistrationConfigs> call, Response<GuestRegistrationConfigs> response) {
                    endProgress();
                    if (response.isSuccessful() && response.body() != null) {
                        configs = response.body();
                        binding.setCompanyEnabled(configs.companyEnabled);
                        binding.setPermanentEnabled(configs.permanentEnabled);
                        binding.setEndDateEnabled(configs.endDateEnabled);
                        setupConfigViews();
                    }
                }

                @Override
                public void onFailure(Call<GuestRegistrationConfigs> call, Throwable t) {
                    endProgress();
                }
            });
        }
        setupUI();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof GuestRegistrationAddEditListener)
            this.listener = (GuestRegistrationAddEditListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    private void setupUI() {
        binding.grAeToolbarView.setToolbarViewListener(this);

        // Any checked button other than the guest radio button marks the guest as a company.
        binding.grAeRadioGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> guest.setIsCompany(checkedId != binding.grAeGuestRadioButton.getId()));
        binding.grAePermanentSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> guest.setIsPermanent(isChecked));

        setupTextWatcher(binding.grAeFirstNameEdittext);
        setupTextWatcher(binding.grAeLastNameEdittext);
        setupTextWatcher(binding.grAeCompanyNameEdittext);
        setupTextWatcher(binding.grAeNoteEdittext);

        // Set once from the guest's state: guestId 0 shows "Add" and any other id shows "Save".
        binding.grAeSaveButton.setText(actionButtonTitle());
    }

    public String actionButtonTitle() {
        return (guest.guestId == 0) ? "Add" : "Save";
    }

    private void setupConfigViews() {
        // With no config field definitions the container is hidden. Otherwise the util builds the
        // field views from the definitions together with the guest's existing config values.
        if (configs == null || configs.guestConfigs == null || configs.guestConfigs.size() == 0) {
            binding.grAeConfigContainer.setVisibility(View.GONE);
            return;
        }

        GuestRegistrationUtil.setupConfigFieldViews(requireContext(), configs.guestConfigs, guest.configs, binding.grAeConfigContainer);
    }

    /**
     * Adds one watcher per field. Each watcher finds its field by reference against the binding's
     * views and copies the whole text into the matching guest property after every change. A null
     * field gets no watcher.
     */
    private void setupTextWatcher(EditTextField textField) {
        if (textField != null)
            textField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    if (textField == binding.grAeFirstNameEdittext)
                        guest.setFirstName(s.toString());
                    else if (textField == binding.grAeLastNameEdittext)
                        guest.setLastName(s.toString());
                    else if (textField == binding.grAeCompanyNameEdittext)
                        guest.setCompanyName(s.toString());
                    else if (textField == binding.grAeNoteEdittext)
                        guest.setNote(s.toString());
                }
            });
    }

    /**
     * Splits on runs of whitespace and keeps only the first two words: "Ann Lee Smith" gives first
     * name "Ann" and last name "Lee". A single word clears the last name. A leading space gives an
     * empty first word, so " Ann" sets first name "" and last name "Ann". An invalid name leaves
     * the guest untouched.
     */
    private void importContactInfo(String fullName) {
        if (Common.isStringValid(fullName)) {
            String[] names = fullName.split("\\s+");
            if (names.length > 0 && Common.isStringValid(names[0]))
                guest.setFirstName(names[0]);
            else
                guest.setFirstName("");
            if (names.length > 1 && Common.isStringValid(names[1]))
                guest.setLastName(names[1]);
            else
                guest.setLastName("");
        }
    }

    /**
     * When there is no activity, the permission check is skipped and the picker is launched
     * directly.
     */
    public void importContact() {
        String[] permissions = {Manifest.permission.READ_CONTACTS};
        // The permission is requested when missing. If it is denied and can no longer be asked
        // for, the user is told to enable it in settings.
        if (getActivity() != null && getActivity().checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(permissions, PERMISSION_REQUEST_CODE);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, CONTACT_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, matching the single permission requested. A grant
        // calls importContact again, which now takes the picker branch.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                importContact();
            } else if (!shouldShowRequestPermissionRationale(permissions[0])) {
                Toast.makeText(getActivity(), "You must enable the Read Contacts permission for this app in settings to use this feature.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Config values are read from the generated views at save time, replacing any earlier
     * guest.configs once the config fields have been loaded.
     */
    public void save() {
        // With no listener attached, the save is dropped without any feedback.
        if (listener != null) {
            if (configs != null && configs.guestConfigs != null && configs.guestConfigs.size() > 0)
                guest.configs = GuestRegistrationUtil.getConfigRequestFromViews(binding.grAeConfigContainer);
            listener.saveGuest(guest, mode);
        }
    }

    @Override
    public void leftOptionClicked() {
        if (getActivity() != null)
            getActivity().onBackPressed();
    }

    @Override
    public void rightOptionClicked() {
        save();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CONTACT_REQUEST_CODE && data != null && data.getData() != null && getActivity() != null) {
            // Queries the picked contact's URI and reads the display-name column from the first
            // row. If the column is missing, the name becomes "", which importContactInfo ignores;
            // a null cursor shows the error toast instead.
            Cursor cursor = getActivity().getContentResolver().query(data.getData(), null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                String name = (nameIndex >= 0) ? cursor.getString(nameIndex) : "";
                importContactInfo(name);
                cursor.close();
            } else {
                Toast.makeText(getActivity(), "Sorry, could not retrieve your contacts", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
