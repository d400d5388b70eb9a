/*
 * Edits or creates one visit of a guest and sends it as a multipart request. The arguments give
 * the guest, the visit as JSON, the mode and the preview background. onCreate fills in a new visit
 * when none is given. onViewCreated binds the data and then fetches the club's configs. Until
 * those arrive the config field views are absent, and pickDate treats the visit as a single day.
 * save reads the config fields back from their containers, validates them and posts the visit.
 * Pass data and a photo from the gallery or camera are added only when the pass is on.
 */
package com.tordeno.android.golfer.guestregistration.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.ZoomableImageActivity;
import com.tordeno.android.golfer.databinding.FragmentGuestRegistrationAddEditVisitBinding;
import com.tordeno.android.golfer.guestregistration.GuestRegistrationService;
import com.tordeno.android.golfer.guestregistration.GuestRegistrationUtil;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistration;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationConfigs;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuestVisits;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.PhotoSelectView;
import com.tordeno.android.widget.ProgressDialogFragment;
import com.tordeno.android.widget.ToolbarView;
import com.sangcomz.fishbun.FishBun;
import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Add/edit form for one visit of a guest: its dates, the visit fields the club defines and, when
 * the club offers guest passes, the pass with its contact, photo and fields. The host hears only
 * of a successful save.
 */
public class GuestRegistrationAddEditVisitFragment extends ProgressDialogFragment implements ToolbarView.ToolbarViewListener {

    /**
     * Argument keys that newInstance writes and onCreate reads.
     */
    private static final String GUEST_KEY = "guest_key";
    private static final String VISIT_KEY = "visit_key";
    private static final String MODE_KEY = "mode_key";
    private static final String BACKGROUND_IMAGE_KEY = "background_image_key";

    /**
     * Tell apart the gallery picker and the camera results in onActivityResult.
     */
    private static final int PHOTO_REQUEST_CODE = 101;
    private static final int CAMERA_REQUEST_CODE = 102;

    public enum GuestRegistrationAddEditVisitMode {
        ADD,
        EDIT
    }

    public interface GuestRegistrationAddEditVisitFragmentListener {
        void visitSaveSuccessful();
    }

    /**
     * Null while no view exists. Callbacks check it so that a late response does not touch a
     * destroyed view.
     */
    private FragmentGuestRegistrationAddEditVisitBinding binding;
    private GuestRegistrationAddEditVisitFragmentListener listener;
    private GuestRegistrationGuest guest;
    private GuestRegistrationGuestVisits.GuestVisit visit;
    /**
     * ADD unless the arguments say otherwise. The mode decides whether save calls add or update.
     */
    private GuestRegistrationAddEditVisitMode mode = GuestRegistrationAddEditVisitMode.ADD;
    private String backgroundImage;
    /**
     * Null until the configs request succeeds. save and pickDate both check for this.
     */
    private GuestRegistrationConfigs configs;
    /**
     * Set just before the camera opens and read back when its result arrives, since the camera
     * writes into this file.
     */
    private File cameraImageFile;

    /**
     * The visit travels as JSON, since its parcel leaves out its fields and pass status.
     */
    public static GuestRegistrationAddEditVisitFragment newInstance(GuestRegistrationGuest guest, GuestRegistrationGuestVisits.GuestVisit visit, GuestRegistrationAddEditVisitMode mode, String backgroundImage) {
        GuestRegistrationAddEditVisitFragment fragment = new GuestRegistrationAddEditVisitFragment();
        Bundle args = new Bundle();
        args.putParcelable(GUEST_KEY, guest);
        // A null visit is stored as a null string, and onCreate then creates a fresh visit.
        args.putString(VISIT_KEY, visit != null ? new Gson().toJson(visit) : null);
        args.putSerializable(MODE_KEY, mode);
        args.putString(BACKGROUND_IMAGE_KEY, backgroundImage);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(GuestRegistrationAddEditVisitFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            guest = getArguments().getParcelable(GUEST_KEY);
            String visitJson = getArguments().getString(VISIT_KEY);
            // Gson rebuilds the visit with the fields its parcel would lose.
            if (visitJson != null)
                visit = new Gson().fromJson(visitJson, GuestRegistrationGuestVisits.GuestVisit.class);
            if (getArguments().getSerializable(MODE_KEY) != null)
                mode = (GuestRegistrationAddEditVisitMode) getArguments().getSerializable(MODE_KEY);
            backgroundImage = getArguments().getString(BACKGROUND_IMAGE_KEY);
        }

        // Without a guest argument an empty guest is used, so guest.guestId is whatever that
        // constructor gives.
        if (guest == null)
            guest = new GuestRegistrationGuest();

        // A new visit belongs to the guest and starts today.
        if (visit == null) {
            visit = new GuestRegistrationGuestVisits.GuestVisit();
            visit.guestId = guest.guestId;
            visit.guestPhotoUrl = guest.guestPhotoUrl;
            // The first argument of getDayTimestamp picks the start or end of the day, and the
            // second picks today over tomorrow. A new visit therefore spans all of today.
            visit.setDateRange(Common.getDayTimestamp(true, true), Common.getDayTimestamp(false, true));
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_guest_registration_add_edit_visit, parent, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding the visit object lets setDateRange and the pass setters refresh the views.
        // removePass rebinds it after changing passId.
        binding.setGuest(guest);
        binding.setVisit(visit);
        binding.setMode(mode);
        binding.setPreviewBackgroundImagePath(backgroundImage);

        setupUI();

        // The club's visit and pass fields; until they arrive only the dates can be set.
        if (getContext() != null) {
            startProgress("Loading");
            // Asks for the "visit" and "pass" config sets in one request.
            Common.getRetrofit().create(GuestRegistrationService.class).getGuestRegistrationConfigs(Common.getClientID(getContext()), Common.getMemberID(getContext()), "visit,pass").enqueue(new Callback<GuestRegistrationConfigs>() {
                @Override
                public void onResponse(Call<GuestRegistrationConfigs> call, Response<GuestRegistrationConfigs> response) {
                    endProgress();
                    // A response that arrives after onDestroyView finds binding null and is
                    // dropped.
                    if (binding != null && response.isSuccessful() && response.body() != null) {
                        configs = response.body();
                        // These flags show the end date and pass sections. setupConfigViews then
                        // builds the fields into their containers.
                        binding.setEndDateEnabled(configs.endDateEnabled);
                        binding.setShowPassInfo(configs.guestPassEnabled);
                        setupConfigViews();
                    } else if (binding != null) {
                        Toast.makeText(getContext(), "Sorry, something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<GuestRegistrationConfigs> call, Throwable t) {
                    endProgress();
                    if (binding != null)
                        Toast.makeText(getContext(), "Sorry, something went wrong", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void setupUI() {
        binding.grAeVisitVisitToolbarView.setToolbarViewListener(this);
        binding.grAeVisitSaveButton.setOnClickListener(v -> save());

        // Today and tomorrow each set a one-day range, from the start to the end of that day.
        binding.grAeVisitTodayButton.setOnClickListener(v -> visit.setDateRange(Common.getDayTimestamp(true, true), Common.getDayTimestamp(false, true)));
        binding.grAeVisitTommButton.setOnClickListener(v -> visit.setDateRange(Common.getDayTimestamp(true, false), Common.getDayTimestamp(false, false)));
        binding.grAeVisitStartEdittext.setOnClickListener(v -> pickDate(true));
        binding.grAeVisitEndEdittext.setOnClickListener(v -> pickDate(false));

        // Only the visit's pass flags change here. The pass fields are read from the views only at
        // save time.
        binding.grAeVisitPassSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> visit.setEnablePass(isChecked));
        binding.grAeVisitPassChargeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> visit.setEnableCharging(isChecked));
        binding.grAeVisitRemovePassButtom.setOnClickListener(v -> removePass());

        // An existing guest photo is shown, so saving without a new photo passes the
        // photo-required check.
        if (Common.isStringValid(visit.guestPhotoUrl))
            binding.grAeVisitPassPhotoSelectView.addPhotoFromUrl(visit.guestPhotoUrl);

        binding.grAeVisitPassPhotoSelectView.setListener(new PhotoSelectView.PhotoSelectViewListener() {
            @Override
            public void viewRequestedSelectPhoto(PhotoSelectView photoSelectView) {
                // Without the storage permission the request is made but the picker does not open;
                // the user taps again after granting. The request goes through the activity with
                // code 0, so this fragment gets no permission callback.
                if (getActivity() != null && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                } else {
                    // One image at most. The picker's result returns to onActivityResult with
                    // PHOTO_REQUEST_CODE.
                    FishBun.with(GuestRegistrationAddEditVisitFragment.this)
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
            public void viewRequestedTakePhoto(PhotoSelectView photoSelectView) {
                if (getActivity() == null) {
                    return;
                }
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[] {Manifest.permission.CAMERA}, 0);
                } else {
                    try {
                        // If the file cannot be created, the stack trace is printed and the camera
                        // does not open.
                        cameraImageFile = Common.createImageFile(getActivity());
                        Common.launchCameraFromFragment(GuestRegistrationAddEditVisitFragment.this, cameraImageFile, CAMERA_REQUEST_CODE).run();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void photoSelected(PhotoSelectView photoSelectView, File photoFile) {
                // Tapping a chosen photo opens it full screen.
                Intent intent = new Intent(getActivity(), ZoomableImageActivity.class);
                intent.putExtra("image_file_key", photoFile);
                startActivity(intent);
            }

            @Override
            public void photoRemoved(PhotoSelectView photoSelectView) {
            }
        });
    }

    /**
     * Each container is filled with the club's fields, using the visit's saved values where it has
     * them. An empty or missing config list hides its container. Both use requireContext, which is
     * safe here because the only caller runs while binding is set.
     */
    private void setupConfigViews() {
        if (configs.visitConfigs != null && configs.visitConfigs.size() > 0)
            GuestRegistrationUtil.setupConfigFieldViews(requireContext(), configs.visitConfigs, visit.visitConfigs, binding.grAeVisitVisitConfigsContainer);
        else
            binding.grAeVisitVisitConfigsContainer.setVisibility(View.GONE);

        if (configs.passConfigs != null && configs.passConfigs.size() > 0)
            GuestRegistrationUtil.setupConfigFieldViews(requireContext(), configs.passConfigs, visit.passConfigs, binding.grAeVisitPassConfigsContainer);
        else
            binding.grAeVisitPassConfigsContainer.setVisibility(View.GONE);
    }

    /**
     * Without an end date the visit lasts the picked day; otherwise an end before the start moves
     * the start with it, and a start after the end moves the end.
     */
    private void pickDate(boolean start) {
        if (getContext() == null) return;
        // The dialog opens on the visit's current start or end day.
        Calendar calendar = start ? visit.getStartsAtCalendar() : visit.getEndsAtCalendar();
        new DatePickerDialog(getContext(), (picker, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            picked.set(year, month, day);
            // Day bounds are kept as whole seconds in an int.
            int dayStart = (int) (Common.getDayTimestamp(picked.getTime(), true).getTime() / 1000);
            int dayEnd = (int) (Common.getDayTimestamp(picked.getTime(), false).getTime() / 1000);
            if (configs == null || !configs.endDateEnabled) {
                visit.setDateRange(dayStart, dayEnd);
            } else if (start) {
                // The start becomes the picked day, and the end never falls before it. Take a
                // visit from the 10th to the 12th: picking the 15th as start sets 00:00 of the
                // 15th to the end of the 15th, since the end of the 15th is later than the end of
                // the 12th.
                visit.setDateRange(dayStart, Math.max(dayEnd, visit.visitEndsAt));
            } else {
                // With the same visit, picking the 8th as end moves the start back to the start of
                // the 8th, so the range stays ordered.
                visit.setDateRange(Math.min(dayStart, visit.visitStartsAt), dayEnd);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void removePass() {
        if (getContext() == null) return;
        startProgress("Removing pass...");
        // Asks the server to remove the visit's pass. Nothing changes locally until it answers
        // with success.
        Common.getRetrofit().create(GuestRegistrationService.class).removeGuessPass(Common.getClientID(getContext()), Common.getMemberID(getContext()), guest.guestId, visit.id, visit.passId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                endProgress();
                if (response.isSuccessful()) {
                    // On success the pass id is cleared and the pass turned off, and rebinding
                    // refreshes the pass section.
                    visit.passId = 0;
                    visit.setEnablePass(false);
                    if (binding != null) binding.setVisit(visit);
                } else if (getContext() != null) {
                    // A server error shows the message taken from the response body.
                    Toast.makeText(getContext(), GuestRegistration.getErrorMessageFromResponseBody(response), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                endProgress();
                if (getContext() != null) Toast.makeText(getContext(), "Sorry, something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void save() {
        if (getContext() == null) return;

        // When the configs never loaded, the visit keeps the config values it arrived with.
        if (configs != null)
            visit.visitConfigs = GuestRegistrationUtil.getConfigRequestFromViews(binding.grAeVisitVisitConfigsContainer);
        // validateConfigs returns the name of a missing required field, or null when all required
        // fields are present. The first missing name stops the save.
        String missingConfig = visit.validateConfigs();
        if (missingConfig != null) {
            GuestRegistrationUtil.showConfigRequiredPrompt(getContext(), missingConfig);
            return;
        }

        MultipartBody.Part image = null;
        // Pass contact details, pass fields and the photo are read and checked only while the pass
        // is on. Otherwise the visit keeps whatever pass values it already had.
        if (visit.isEnablePass()) {
            if (configs != null)
                visit.passConfigs = GuestRegistrationUtil.getConfigRequestFromViews(binding.grAeVisitPassConfigsContainer);
            visit.guestEmail = binding.grAeVisitPassEmailEdittext.getText().toString().trim();
            visit.guestPhone = binding.grAeVisitPassPhoneEdittext.getText().toString().trim();

            ArrayList<File> photos = binding.grAeVisitPassPhotoSelectView.getPhotoFiles();
            // Only the first selected photo is sent, as a JPEG part named "guestPhoto". With no
            // photo, the save is blocked only when the club requires one and the visit has no
            // existing photo URL.
            if (photos.size() > 0) {
                File photo = photos.get(0);
                image = MultipartBody.Part.createFormData("guestPhoto", photo.getName(), RequestBody.create(MediaType.parse("image/jpeg"), photo));
            } else if (configs != null && configs.guestPhotoRequired && !Common.isStringValid(visit.guestPhotoUrl)) {
                GuestRegistrationUtil.showConfigRequiredPrompt(getContext(), "Guest photo");
                return;
            }
        }

        // The whole visit goes as one JSON text part next to the optional image part. The image
        // part is null when no photo is sent.
        RequestBody data = RequestBody.create(MediaType.parse("text"), new Gson().toJson(visit));
        GuestRegistrationService service = Common.getRetrofit(getContext(), false).create(GuestRegistrationService.class);
        String clientId = Common.getClientID(getContext());
        String golferId = Common.getMemberID(getContext());
        // EDIT updates the visit by its id, while ADD creates a new visit under the guest.
        Call<ResponseBody> call = mode == GuestRegistrationAddEditVisitMode.EDIT ?
                service.updateGuestVisit(clientId, golferId, guest.guestId, visit.id, data, image) :
                service.addGuestVisit(clientId, golferId, guest.guestId, data, image);

        startProgress("Saving...");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                endProgress();
                // Success only notifies the listener; closing the form is left to it. A failure
                // leaves the form as it was, so the user can save again.
                if (response.isSuccessful()) {
                    if (listener != null) listener.visitSaveSuccessful();
                } else if (getContext() != null) {
                    Toast.makeText(getContext(), GuestRegistration.getErrorMessageFromResponseBody(response), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                endProgress();
                if (getContext() != null) Toast.makeText(getContext(), "Sorry, something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void leftOptionClicked() {
        // The left toolbar option goes back through the activity, with nothing saved.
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
        // Only results with RESULT_OK are handled, and only while a view exists.
        if (getContext() == null || binding == null || resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == PHOTO_REQUEST_CODE && data != null) {
            // The picker returns its URIs under "intent_path". They are turned into files before
            // being added to the photo view.
            ArrayList<Uri> photoUris = data.getParcelableArrayListExtra("intent_path");
            binding.grAeVisitPassPhotoSelectView.addPhotos(Common.getPhotoFilesFromUris(getContext(), photoUris));
        } else if (requestCode == CAMERA_REQUEST_CODE && cameraImageFile != null) {
            // The camera result carries no data, so the photo comes from the file made before
            // launch.
            binding.grAeVisitPassPhotoSelectView.addPhoto(cameraImageFile);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding marks the view as gone for pending callbacks and releases the
        // destroyed views.
        binding = null;
    }
}
