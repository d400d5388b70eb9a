/*
 * Turns a launch definition, made of a title, a subtitle, an action keyword and string arguments,
 * into a Runnable that performs that action when run: it opens a screen, shows a dialog, calls a
 * backend service or posts a notification. All public entry points funnel into create, which
 * normalizes the arguments and builds the combined definition array up front, so nothing happens
 * until the returned Runnable runs. Inside the Runnable one switch either prepares an Intent or
 * TaskStackBuilder for a shared launch tail, or handles the action itself and exits early.
 * Launches that come from a push are wrapped in a notification instead of being started. The
 * helper methods run the asynchronous lookups and show the progress indicator of a
 * ProgressDialogActivity around each network call.
 */
package com.tordeno.android.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.gson.Gson;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.DigitalMembershipActivity;
import com.tordeno.android.golfer.FcmIntentService;
import com.tordeno.android.golfer.FeedbackDialogActivity;
import com.tordeno.android.golfer.GolferDirectoryActivity;
import com.tordeno.android.golfer.GolferMainActivity;
import com.tordeno.android.golfer.GolferStatisticsActivity;
import com.tordeno.android.golfer.GolferWebView;
import com.tordeno.android.golfer.MemberService;
import com.tordeno.android.golfer.MemberState;
import com.tordeno.android.golfer.PTFormsActivity;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.ReservationActivity;
import com.tordeno.android.golfer.ReservationListActivity;
import com.tordeno.android.golfer.VRPanoActivity;
import com.tordeno.android.golfer.WelcomeActivity;
import com.tordeno.android.golfer.activities.ActivityListActivity;
import com.tordeno.android.golfer.activities.ActivityListParams;
import com.tordeno.android.golfer.activities.MyActivitiesListActivity;
import com.tordeno.android.golfer.amenities.activities.AmenityActivity;
import com.tordeno.android.golfer.amenities.activities.AmenityReservationsListActivity;
import com.tordeno.android.golfer.aspen.AspenAccountActivity;
import com.tordeno.android.golfer.associations.AssociatedClientsActivity;
import com.tordeno.android.golfer.clientforms.ClientFormActivity;
import com.tordeno.android.golfer.conditions.ConditionsActivity;
import com.tordeno.android.golfer.diningreservation.DiningReservationRequestActivity;
import com.tordeno.android.golfer.diningreservation.PendingDiningReservationsActivity;
import com.tordeno.android.golfer.entities.GolferCheckIn;
import com.tordeno.android.golfer.entities.MemberCheckIn;
import com.tordeno.android.golfer.entities.MobileKey;
import com.tordeno.android.golfer.entities.SSOConfiguration;
import com.tordeno.android.golfer.entities.enums.SupportedAction;
import com.tordeno.android.golfer.experiencepicker.activities.ExperiencePickerActivity;
import com.tordeno.android.golfer.experiencepicker.models.Experience;
import com.tordeno.android.golfer.experiencepicker.services.ExperienceService;
import com.tordeno.android.golfer.flexdirectory.FlexDirectoryActivity;
import com.tordeno.android.golfer.fnb.activities.FNBSelectMenuActivity;
import com.tordeno.android.golfer.fnb.models.FNBMenu;
import com.tordeno.android.golfer.fnb.services.FNBService;
import com.tordeno.android.golfer.groups.GroupChatActivity;
import com.tordeno.android.golfer.groups.GroupInvitationActivity;
import com.tordeno.android.golfer.groups.GroupListActivity;
import com.tordeno.android.golfer.groups.MemberListActivity;
import com.tordeno.android.golfer.groups.enums.MemberListMode;
import com.tordeno.android.golfer.groups.models.NewGroupMessageEvent;
import com.tordeno.android.golfer.groups.models.SocialGroup;
import com.tordeno.android.golfer.groups.services.SocialGroupService;
import com.tordeno.android.golfer.guestregistration.GuestRegistrationActivity;
import com.tordeno.android.golfer.guestregistration.GuestRegistrationLauncherConfig;
import com.tordeno.android.golfer.home.HomeActivity;
import com.tordeno.android.golfer.hotelbookings.activities.HotelBookingsActivity;
import com.tordeno.android.golfer.interestgroups.InterestGroupsActivity;
import com.tordeno.android.golfer.login.services.LoginServices;
import com.tordeno.android.golfer.membersatlocation.MembersAtLocationListActivity;
import com.tordeno.android.golfer.membershipcard.MembershipCardFragmentDialog;
import com.tordeno.android.golfer.membershipcard.MembershipCardLauncherConfig;
import com.tordeno.android.golfer.mobilekeys.hid.HIDDiagnosticActivity;
import com.tordeno.android.golfer.mobilekeys.salto.SaltoUnlockView;
import com.tordeno.android.golfer.myreservations.activities.MyReservationsListActivity;
import com.tordeno.android.golfer.myreservations.models.MyReservationParams;
import com.tordeno.android.golfer.newsfeed.NewsfeedActivity;
import com.tordeno.android.golfer.newsfeed.NewsfeedDetailActivity;
import com.tordeno.android.golfer.newsfeed.data.NewsfeedData;
import com.tordeno.android.golfer.newsfeed.data.RosterData;
import com.tordeno.android.golfer.newsfeed.services.NewsfeedService;
import com.tordeno.android.golfer.notification.NotificationsActivity;
import com.tordeno.android.golfer.photogallery.PhotoGalleryActivity;
import com.tordeno.android.golfer.photogallery.PhotoGalleryAlbumActivity;
import com.tordeno.android.golfer.profile.MemberDirectoryPromptActivity;
import com.tordeno.android.golfer.profile.MemberDirectoryPromptOptions;
import com.tordeno.android.golfer.profile.ProfileActivity;
import com.tordeno.android.golfer.profile.ProfileInfo;
import com.tordeno.android.golfer.profile.ProfileService;
import com.tordeno.android.golfer.profile.ProfileViewMode;
import com.tordeno.android.golfer.prompts.AnnoyatronActivity;
import com.tordeno.android.golfer.prompts.AnnoyatronStore;
import com.tordeno.android.golfer.prompts.InfoPromptActivity;
import com.tordeno.android.golfer.resortsuite.activities.ResortSuiteSpasActivity;
import com.tordeno.android.golfer.resource.ResourceRequestActivity;
import com.tordeno.android.golfer.round.CourseConditionsActivity;
import com.tordeno.android.golfer.round.RoundExperienceActivity;
import com.tordeno.android.golfer.round.RoundProfileActivity;
import com.tordeno.android.golfer.sharemobilekey.PendingMobileKeysActivity;
import com.tordeno.android.golfer.sharemobilekey.ShareMobileKeyActivity;
import com.tordeno.android.golfer.sharemobilekey.ShareMobileKeyViewModel;
import com.tordeno.android.golfer.sharemobilekey.data.ShareMobileKeyCustomFieldResponse;
import com.tordeno.android.golfer.sharemobilekey.services.ShareMobileKeyService;
import com.tordeno.android.golfer.statements.activities.StatementsActivity;
import com.tordeno.android.golfer.survey.SurveyDialogActivity;
import com.tordeno.android.golfer.vendorratings.VendorRatingsActivity;
import com.tordeno.android.golfer.watc.WATCListActivity;
import com.tordeno.android.golfer.watc.friends.FriendsListActivity;
import com.tordeno.android.golfer.weather.WeatherActivity;
import com.tordeno.android.golfer.weather.WeatherLauncherConfig;
import com.tordeno.android.golfer.workorder.activities.WorkOrderRequestActivity;
import com.tordeno.android.golfer.workorder.activities.WorkOrdersActivity;
import com.tordeno.android.location.GeofenceBroadcastReceiver;
import com.tordeno.android.location.GolferLocation;
import com.tordeno.android.widget.ProgressDialogActivity;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every member is static, so the class keeps no per-instance state. The only mutable field is
 * requestCounter, which every push-built notification in launchStack shares.
 */
@SuppressWarnings("ConstantConditions")
public class LauncherFactory
{
	private static final String TAG = "LauncherFactory";

	/**
	 * This counter is pre-incremented in launchStack, so the first notification's PendingIntent
	 * gets request code 1, the next gets 2, and so on. Distinct request codes stop a new
	 * PendingIntent from being matched to one created earlier for a different stack. The counter
	 * lives only as long as the process and starts again from 0 after a restart.
	 */
	private static int requestCounter = 0;

	/**
	 * Stops at the first permission that is not granted and returns true. It returns false only
	 * when every listed permission is granted, and also for an empty array. The result is a boxed
	 * Boolean that the callers unbox in their if tests.
	 */
	private static Boolean needsPermission(Context context, String[] permissions)
	{
		for (String permission : permissions)
		{
			if ((context.checkSelfPermission(permission)) != PackageManager.PERMISSION_GRANTED)
				return true;
		}
		return false;
	}

	/**
	 * Only a Context that is itself an Activity counts here. A service, the application, or a
	 * wrapper around an activity gives null. Every caller reads null as meaning that no activity
	 * UI, such as a progress indicator or a permission request, is available.
	 */
	@SuppressWarnings("RedundantIfStatement")
	private static Activity getActivity(Context context)
	{
		if (context instanceof Activity)
			return (Activity) context;

		return null;
	}

	/**
	 * When the context is a ProgressDialogActivity, the launch goes through its two-argument
	 * startActivity with true. Other activities use their own startActivity. A non-activity
	 * context, such as the push service, starts the intent directly on the context.
	 */
	private static void startActivity(Intent intent, Context context)
	{
		if (getActivity(context) != null)
		{
			Activity activity = getActivity(context);
			if (activity instanceof ProgressDialogActivity)
				((ProgressDialogActivity) activity).startActivity(intent, true);
			else
				activity.startActivity(intent);
		}
		else
			context.startActivity(intent);
	}

	/**
	 * The request code comes back to the activity's permission-result callback. The callers here
	 * use 100 for the phone permission, 101 for storage, 102 for camera and location, and 0 for
	 * Bluetooth. When there is no activity, only the explanatory toast is shown.
	 */
	private static void showPermissionDialog(Context context, String[] permission, int requestcode, String body)
	{
		if (getActivity(context) != null)
		{
			// Only the first permission decides whether to ask again. It is asked on first use or
			// when a rationale is due. Otherwise a toast explains what to enable in settings.
			SharedPreferences permissionPrefs = context.getSharedPreferences("mypreferences", Context.MODE_PRIVATE);
			// The asked-before flag is stored per permission name in "mypreferences". Callers
			// whose first permission is the same therefore share one flag. For example, "url",
			// "feedback" and "shareclub" all list READ_EXTERNAL_STORAGE first.
			String askedKey = "permission_requested_" + permission[0];
			if (!permissionPrefs.getBoolean(askedKey, false) || getActivity(context).shouldShowRequestPermissionRationale(permission[0]))
			{
				// The flag is saved before the system request is made. After one request has been
				// denied, a later tap with no rationale due sees the flag set and shows the toast
				// instead of asking again.
				permissionPrefs.edit().putBoolean(askedKey, true).apply();
				ActivityCompat.requestPermissions(getActivity(context), permission, requestcode);
			}
			else
				Toast.makeText(context, body, Toast.LENGTH_LONG).show();
		}
		else
			Toast.makeText(context, body, Toast.LENGTH_LONG).show();
	}

	/**
	 * Builds a launcher for a menu tap. It takes the title, subtitle, action and arguments from
	 * the MenuItem, marks the launch as not from a push, passes no push message and skips the
	 * supported-action check, so it always returns a Runnable.
	 */
	public static Runnable CreateLauncher(Context context, View sender, Boolean includeHomeInStack, MenuItem menuItem)
	{
		return create(context, sender, false, includeHomeInStack, null, menuItem.getTitle(), menuItem.getSubtitle(), menuItem.getAction(), menuItem.getArgs(), false);
	}

	/**
	 * Used for push messages. It always sets fromGcm and includeHomeInStack to true, so any action
	 * that produces an intent ends in launchStack and becomes a notification instead of starting a
	 * screen. With no sender view, resolvedContext is simply the given context.
	 */
	public static Runnable CreateLauncherFromPush(Context context, String pushMessage, String title, String subtitle, String action, String[] args, boolean checkIfAnnoyatronStore)
	{
		return create(context, null, true, true, pushMessage, title, subtitle, action, args, checkIfAnnoyatronStore);
	}

	/**
	 * This varargs form lets callers list the arguments inline. It never performs the
	 * supported-action check, so the result is never null.
	 */
	public static Runnable CreateLauncher(Context context, View sender, Boolean includeHomeInStack, String title, String subtitle, String action, String... args)
	{
		return create(context, sender, false, includeHomeInStack, null, title, subtitle, action, args, false);
	}

	/**
	 * This is the only non-push overload that can pass checkIfAnnoyatronStore. When that flag is
	 * true and the action is unsupported, the caller gets null instead of a Runnable.
	 */
	public static Runnable CreateLauncher(Context context, View sender, Boolean includeHomeInStack, String title, String subtitle, String action, String[] args, boolean checkIfAnnoyatronStore)
	{
		return create(context, sender, false, includeHomeInStack, null, title, subtitle, action, args, checkIfAnnoyatronStore);
	}

	/**
	 * Everything outside the lambda runs at once, when the launcher is built: the argument
	 * defaults, resolvedContext, fullDefinition and a SecurePreferences instance. The lambda
	 * captures these values, so running the same Runnable twice reuses them. Null is returned only
	 * through the supported-action check below.
	 */
	private static Runnable create(Context context, View sender, Boolean fromGcm, Boolean includeHomeInStack, String pushMessage, String title, String subtitle, String action, String[] argsOrNull, boolean checkIfAnnoyatronStore)
	{
		// The check runs before any other work, so an unsupported action costs nothing and the
		// caller must be ready for a null result.
		if (checkIfAnnoyatronStore && SupportedAction.valueFromString(action) == SupportedAction.NOT_SUPPORTED)
			return null;

		// A null argument array becomes an empty one. Cases can then test args.length without
		// checking for null, but cases that read args[0] unconditionally still need at least one
		// argument.
		final String[] args = argsOrNull == null ? new String[0] : argsOrNull;

		// A sender view's own context is preferred. Many cases still use the raw context, so the
		// two can differ when the view belongs to a different activity than the one passed in.
		final Context resolvedContext = sender == null ? context : sender.getContext();

		// fullDefinition holds title at index 0, subtitle at 1, action at 2, and the arguments
		// from index 3 on, so fullDefinition[k] equals args[k-3]. For example, args {"a","b"}
		// gives {title, subtitle, action, "a", "b"}. The message cases and getFeedbackIntent index
		// into this array, so fullDefinition[7] is args[4] and fullDefinition[8] is args[5].
		List<String> fddefs = new ArrayList<>();
		fddefs.add(title);
		fddefs.add(subtitle);
		fddefs.add(action);
		fddefs.addAll(Arrays.asList(args));

		// The same array is joined with "|" for the impression event at the end of the Runnable.
		// The message cases also clone it before sending.
		final String[] fullDefinition = fddefs.toArray(new String[fddefs.size()]);

		// One SecurePreferences instance is built for every launcher, whatever the action. Of all
		// the cases, only "exitexperience" reads from it.
		final SecurePreferences securePreferences = new SecurePreferences(ApplicationPS.getInstance(), "secure-preferences", "SECURE_PREFERENCES_KEY_PLACEHOLDER", true);

		// The cases either fill intent or stackBuilder and break, which reaches the shared launch
		// tail and the impression log, or they handle everything themselves. Cases that return
		// skip both the tail and the log. An action that matches no case leaves everything null,
		// so only the impression is logged.
		return () -> {

            Intent intent = null;
            TaskStackBuilder stackBuilder = null;
            // When a case sets this and a sender view exists, the launch, and any stack the tail
            // builds, use the sender's context instead of the given one.
            boolean viaSender = false;

            // A switch on a String calls hashCode on it, so the action must not be null by the
            // time the Runnable runs.
            switch (action)
            {
                case "exitexperience":
                    // The organization code saved in secure preferences is restored as the current
                    // organization, with 0 passed as the second argument.
                    ApplicationPS.getInstance().updateCurrentOrganization(securePreferences.getString("organization_code"), 0);
                    break;

                case "unlockdoor":
                    // HID takes priority over Salto. When neither is enabled, the case breaks at
                    // once and nothing visible happens. For Salto, a key cached on the device is
                    // used directly, and a key is fetched from the server only when none is
                    // cached.
                    if (ApplicationPS.sharedInstance.enableHid())
                    {
                        HIDMobileAccess.getInstance().attemptUnlock();
                    }
                    else if (!ApplicationPS.sharedInstance.enableSalto())
                    {
                        break;
                    }
                    else
                    {
                        MobileKey key = MobileKey.getForGolfer(resolvedContext);
                        if (key == null)
                        {
                            showProgressDialog(resolvedContext, "Getting mobile key");
                            MemberService service = Common.getRetrofit(resolvedContext).create(MemberService.class);
                            // The Firebase installation id is sent as "deviceId". If the id lookup
                            // fails, an empty string is sent instead of dropping the request.
                            FirebaseInstallations.getInstance().getId().addOnCompleteListener(resultTask -> {
                                Map<String, String> parameters = new HashMap<>();
                                parameters.put("deviceId", resultTask.isSuccessful() ? resultTask.getResult() : "");

                                service.getMobileKey(Common.getMemberID(resolvedContext), parameters).enqueue(new Callback<MobileKey>() {
                                    @Override
                                    public void onResponse(@NotNull Call<MobileKey> call, @NotNull Response<MobileKey> response) {
                                        dismissProgressDialog(resolvedContext);
                                        // Any response without a body, including an error status,
                                        // is treated as "no key assigned". The unlock view needs a
                                        // support fragment manager, so it appears only when the
                                        // original context is a FragmentActivity. Otherwise the
                                        // fetched key is not shown.
                                        if (response.body() != null) {
                                            SaltoUnlockView unlockView = SaltoUnlockView.newInstance(response.body());
                                            if (context instanceof FragmentActivity)
                                                unlockView.show(((FragmentActivity) context).getSupportFragmentManager(), "salto_unlock_view");
                                        } else
                                            Common.showAlertDialog(resolvedContext, "No Mobile Key", "You do not currently have a mobile key assigned to you.", "OK", null, null);
                                    }

                                    @Override
                                    public void onFailure(@NotNull Call<MobileKey> call, @NotNull Throwable t) {
                                        dismissProgressDialog(resolvedContext);
                                        Common.showAlertDialog(resolvedContext, "Error", "Unable to retrieve mobile key at this time. Please try again later.", "OK", null, null);
                                    }
                                });
                            });
                        }
                        else
                        {
                            // A cached key skips both the network call and the progress indicator.
                            // It has the same FragmentActivity requirement for showing the view.
                            SaltoUnlockView unlockView = SaltoUnlockView.newInstance(key);
                            if (context instanceof FragmentActivity)
                                unlockView.show(((FragmentActivity) context).getSupportFragmentManager(), "salto_unlock_view");
                        }
                    }

                    break;

                case "debugreportlocation":
                    // Simulates entering the geofence whose location id is args[0], by passing a
                    // synthetic entry transition straight to the receiver's handler. With no
                    // argument nothing happens.
                    if (args.length > 0)
                    {
                        GolferLocation location = new GolferLocation();
                        location.locationId = args[0];
                        location.entry = true;
                        GeofenceBroadcastReceiver.onTransition(context, location);
                    }

                    break;

                case "hidmobile":
                    // The is_admin extra is true only when args[0], trimmed and lower-cased, is
                    // exactly "admin", so " Admin " counts but "administrator" does not. Each
                    // extra is left out when its argument is missing or fails
                    // Common.isStringValid.
                    intent = new Intent(context, HIDDiagnosticActivity.class);
                    if (args.length > 0 && Common.isStringValid(args[0]))
                        intent.putExtra("is_admin", (args[0].toLowerCase().trim().equals("admin")));

                    if (args.length > 1 && Common.isStringValid(args[1]))
                        intent.putExtra("report_email", args[1]);

                    break;

                case "profile":
                    // All the profile-related actions open ProfileActivity and differ only in the
                    // ProfileViewMode extra that chooses what the screen shows.
                    intent = new Intent(context, ProfileActivity.class);
                    intent.putExtra("profile_view_mode_key", ProfileViewMode.PROFILE_UPDATE);
                    break;

                case "aspenaccount":
                    intent = new Intent(context, AspenAccountActivity.class);
                    if (args.length > 0)
                        intent.putExtra("banner_name_key", args[0]);

                    break;

                case "forcechangepass":
                    intent = new Intent(context, ProfileActivity.class);
                    intent.putExtra("profile_view_mode_key", ProfileViewMode.FORCE_CHANGE_PASSWORD);
                    break;

                case "changepass":
                    intent = new Intent(context, ProfileActivity.class);
                    intent.putExtra("profile_view_mode_key", ProfileViewMode.CHANGE_PASSWORD);
                    break;

                case "create_account":
                    intent = new Intent(context, ProfileActivity.class);
                    intent.putExtra("profile_view_mode_key", ProfileViewMode.CREATE_ACCOUNT);
                    break;

                case "directorysettings":
                    intent = new Intent(context, ProfileActivity.class);
                    intent.putExtra("profile_view_mode_key", ProfileViewMode.DIRECTORY_SETTING);
                    break;

                case "directorysettingsdetails":
                    intent = new Intent(context, ProfileActivity.class);
                    intent.putExtra("profile_view_mode_key", ProfileViewMode.DIRECTORY_SETTINGS_DETAILS);
                    // The three labels are read by position, so setting the description label
                    // needs three arguments. The first two may be empty strings, and each extra is
                    // added only when its position exists.
                    if (args.length > 0)
                        intent.putExtra("profile_view_title", args[0]);

                    if (args.length > 1)
                        intent.putExtra("profile_view_top_label", args[1]);

                    if (args.length > 2)
                        intent.putExtra("profile_view_description_label", args[2]);
                    break;

                case "resource":
                    // args[0] is read without a length check, so this action requires at least one
                    // argument. The launcher title is passed through as the screen title.
                    String resourceId = args[0];
                    intent = new Intent(context, ResourceRequestActivity.class);
                    intent.putExtra("resource_id", resourceId);
                    intent.putExtra("title", title);
                    break;

                // The cast requires that the context is a WelcomeActivity. The action is only
                // usable from that screen.
                case "login":
                    ((WelcomeActivity) context).signIn(false);
                    break;

                case "signout":
                    String dialogPrompt;
                    String dialogMsg;
                    // One argument replaces only the dialog title and keeps the default message.
                    // Two arguments replace both.
                    if (args.length > 0)
                    {
                        dialogPrompt = args[0];
                        dialogMsg = args.length > 1 ? args[1] : "If you sign out, you will have to log in again to continue using the app.";
                    }
                    else
                    {
                        dialogPrompt = "Sign Out?";
                        dialogMsg = "If you sign out, you will have to log in again to continue using the app.";
                    }

                    // Confirming calls the one-argument signout, which reports accessDeleted as
                    // false to the server.
                    Common.showAlertDialog(context, dialogPrompt, dialogMsg, "Sign Out", "Cancel", () -> signout(context), null, null);

                    break;

                case "home":
                    intent = new Intent(context, HomeActivity.class);
                    break;

                case "statements":
                    intent = new Intent(context, StatementsActivity.class);
                    intent.putExtra("title", title);
                    if (args.length > 0)
                        intent.putExtra("integration_key", args[0]);

                    break;

                case "refreshmemberstate":
                    // The member state is refreshed in place with a null second argument. No
                    // screen is opened.
                    MemberState.refresh(context, null);
                    break;

                case "revokeaccess":
                    // Confirming calls signout with accessDeleted true, and that value is sent to
                    // the server as the "accessDeleted" parameter. The extra confirmation
                    // sentence, the flag and the error-red colour are passed through to
                    // Common.showAlertDialog.
                    Common.showAlertDialog(context, "Please Confirm", "Please confirm you would like to delete your account. This cannot be undone.", "Delete My Account", "Cancel", () ->
                    {
                        signout(context, true);
                    }, null, null, "I am sure I want to delete my account.", true, context.getColor(R.color.errorred), null);
                    break;

                case "switchclient":
                    intent = new Intent(context, AssociatedClientsActivity.class);
                    intent.putExtra("ac_title_key", title);
                    break;

                case "membershipcard":
                    // The host is the application's current activity, not the context that was
                    // passed in. The card dialog is shown only when that activity is a
                    // FragmentActivity, and otherwise the action does nothing.
                    if (ApplicationPS.getInstance().getCurrentActivity() != null && ApplicationPS.getInstance().getCurrentActivity() instanceof FragmentActivity)
                    {
                        // The string arguments are copied into an Object list, which is the form
                        // MembershipCardLauncherConfig accepts.
                        ArrayList<Object> configList = new ArrayList<>();
                        Collections.addAll(configList, args);
                        MembershipCardLauncherConfig launcherConfig = new MembershipCardLauncherConfig(configList);
                        MembershipCardFragmentDialog.show((FragmentActivity) ApplicationPS.getInstance().getCurrentActivity(), launcherConfig);
                    }
                    break;

                case "promptmemberdirectory":
                {
                    // The options are substrings of the lower-cased first argument. For example,
                    // "OnByDefault,EmailOff" gives main true, email false and phone true. With no
                    // argument, main is false and email and phone are both true.
                    String option = args.length > 0 ? args[0].toLowerCase() : "";
                    boolean mainDefault = option.contains("onbydefault");
                    boolean emailDefault = !option.contains("emailoff");
                    boolean phoneDefault = !option.contains("phoneoff");

                    MemberDirectoryPromptOptions promptOptions = new MemberDirectoryPromptOptions();
                    promptOptions.mainDefault = mainDefault;
                    promptOptions.emailDefault = emailDefault;
                    promptOptions.phoneDefault = phoneDefault;

                    MemberDirectoryPromptActivity.open(resolvedContext, promptOptions);
                    break;
                }

                case "checkin":
                {
                    // At least an integration and a location are needed, and with fewer arguments
                    // nothing happens. The optional arguments are args[2] and args[3] for the
                    // success title and message, and args[4] and args[5] for the failure title and
                    // message. An empty string at any of these positions falls back to the
                    // built-in text.
                    if (args.length > 1)
                    {
                        showProgressDialog(context, "Checking in...");
                        GolferCheckIn golferCheckIn = new GolferCheckIn();
                        golferCheckIn.integration = args[0];
                        golferCheckIn.location = args[1];

                        // Using a runnable so we can reuse for the error and failure callbacks
                        Runnable errorRunnable = () -> {
                            String title1 = args.length > 4 && args[4].length() > 0 ? args[4] : "Check-in Failed";
                            String message = args.length > 5 && args[5].length() > 0 ? args[5] : "We were unable to check you in at this time. Please try again later.";
                            Common.showAlertDialog(context, title1, message, "OK", null, null);
                        };

                        MemberService service = Common.getRetrofit(context).create(MemberService.class);
                        service.checkInGolfer(Common.getMemberID(context), golferCheckIn).enqueue(new Callback<ApiResponse>() {
                            @Override
                            public void onResponse(@NotNull Call<ApiResponse> call, @NotNull Response<ApiResponse> response) {
                                dismissProgressDialog(context);
                                // Success needs an HTTP success status, a body and the body's own
                                // success flag. A 200 response whose body reports failure still
                                // shows the failure dialog.
                                if (response != null && response.isSuccessful() && response.body() != null && response.body().success)
                                {
                                    String title = args.length > 2 && args[2].length() > 0 ? args[2] : "Checked In";
                                    String message = args.length > 3 && args[3].length() > 0 ? args[3] : "You have successfully been checked in!";
                                    Common.showAlertDialog(context, title, message, "OK", null, null);
                                }
                                else
                                    errorRunnable.run();
                            }

                            @Override
                            public void onFailure(@NotNull Call<ApiResponse> call, @NotNull Throwable t) {
                                dismissProgressDialog(context);
                                errorRunnable.run();
                            }
                        });
                    }
                    break;
                }

                case "managesharedmobilekeys":
                    // This case and the other resolvedContext-based screens build their intent
                    // against the sender view's context when a sender exists.
                    intent = new Intent(resolvedContext, PendingMobileKeysActivity.class);
                    break;

                case "sharemobilekey":
                {
                    // This action works only when the context itself is a ProgressDialogActivity.
                    // From any other context nothing is shown and nothing is logged.
                    if (getActivity(context) instanceof ProgressDialogActivity)
                    {
                        ProgressDialogActivity progressActivity = (ProgressDialogActivity) getActivity(context);
                        progressActivity.startProgress("Loading...");

                        Intent intent1 = new Intent(context, ShareMobileKeyActivity.class);
                        // The view model receives all the launcher arguments as a list. The client
                        // settings fetched below can only replace its custom-field title and
                        // options.
                        ShareMobileKeyViewModel viewModel = new ShareMobileKeyViewModel(resolvedContext, new ArrayList<>(Arrays.asList(args)));

                        ShareMobileKeyService service = Common.getRetrofit(context).create(ShareMobileKeyService.class);
                        // Both settings are requested by name in one comma-separated string. A
                        // non-empty options value is then split on commas, so "Guest,Vendor"
                        // becomes {"Guest","Vendor"}. Empty or missing values leave the view
                        // model's defaults unchanged.
                        service.getClientSettings(Common.getClientID(context), "smk_custom_field_title,smk_custom_field_options").enqueue(new Callback<ShareMobileKeyCustomFieldResponse>()
                        {
                            @Override
                            public void onResponse(@NotNull Call<ShareMobileKeyCustomFieldResponse> call, @NotNull Response<ShareMobileKeyCustomFieldResponse> response)
                            {
                                if (response.body() != null)
                                {
                                    if (response.body().title != null && response.body().title.length() > 0)
                                        viewModel.customFieldTitle = response.body().title;

                                    if (response.body().options != null && response.body().options.length() > 0)
                                        viewModel.customFieldOptions = response.body().options.split(",");
                                }

                                // The success and failure callbacks both open the share screen,
                                // and a failed settings request just leaves the defaults. The
                                // launch only needs the context to be an Activity.
                                if (getActivity(context) != null)
                                {
                                    intent1.putExtra("smk_view_model", viewModel);
                                    getActivity(context).startActivity(intent1);
                                    progressActivity.endProgress();
                                }
                            }

                            @Override
                            public void onFailure(@NotNull Call<ShareMobileKeyCustomFieldResponse> call, @NotNull Throwable t) {
                                if (getActivity(context) != null)
                                {
                                    intent1.putExtra("smk_view_model", viewModel);
                                    getActivity(context).startActivity(intent1);
                                    progressActivity.endProgress();
                                }
                            }
                        });

                    }
                    // The return skips the shared launch tail and the impression log, because the
                    // screen is opened from the callback.
                    return;
                }

                // The document list is fetched from the member's documents endpoint. The dialog is
                // built in onPostExecute, so this case leaves intent null and the tail does
                // nothing.
                case "memberdocs":
                    final ArrayList<String> docTitleList = new ArrayList<>();
                    final ArrayList<String> docLinkList = new ArrayList<>();

                    WebRequest web = new WebRequest(context, context.getResources().getString(R.string.api_base_url))
                    {
                        @Override
                        public void onPostExecute(String result)
                        {
                            try
                            {
                                JSONArray ja = new JSONArray(result);

                                for (int i = 0; i < ja.length(); i++)
                                {
                                    // Each array element's text is split by position. The title
                                    // must be the first key, and neither the title nor the link
                                    // may contain a comma or a colon. For example,
                                    // {"title":"Rules","link":"docs\/r.pdf"} gives the title
                                    // Rules, after braces and quotes are stripped, and the link
                                    // docs/r.pdf, after braces, quotes and backslashes are
                                    // removed.
                                    String[] keyPairRaw = ja.getString(i).split(",");
                                    String[] titleKey = keyPairRaw[0].split(":");
                                    String[] linkKey = keyPairRaw[1].split("\":\"");
                                    String newTitle = titleKey[1].replaceAll("([{}\"])+", "");
                                    String newLink = linkKey[1].replaceAll("([{}\"\\\\])+", "");

                                    docTitleList.add(newTitle);
                                    docLinkList.add(newLink);
                                    Log.d("WebRequest", "docTitleList[" + i + "] = " + docTitleList.get(i));
                                    Log.d("WebRequest", "docLinkList[" + i + "] = " + docLinkList.get(i));
                                }

                                Log.d("WebRequest", "DocTitleList size = " + docTitleList.size());

                                if (docTitleList.size() > 0)
                                {
                                    // The list gets one extra slot for "Cancel". With three
                                    // documents, indexes 0 to 2 are documents and index 3 is
                                    // Cancel. Tapping the index equal to position does nothing.
                                    CharSequence[] items = new CharSequence[docTitleList.size() + 1];
                                    for (int i = 0; i < docTitleList.size(); i++)
                                    {
                                        items[i] = docTitleList.get(i);
                                    }

                                    items[docTitleList.size()] = "Cancel";

                                    final int position = docTitleList.size();
                                    // The launcher title from fullDefinition[0] is both the dialog
                                    // title and the web view title for every document.
                                    String title = fullDefinition[0];

                                    AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
                                    builder.setTitle(title);
                                    builder.setItems(items, (dialog, item) ->
                                    {
                                        if (item != position)
                                        {
                                            String url = docLinkList.get(item);
                                            Intent intent1 = new Intent(this.context, GolferWebView.class);
                                            intent1.putExtra("url", url);
                                            intent1.putExtra("title", title);
                                            // Documents open as unsigned pages, like the plain
                                            // "url" action, but without the storage permission
                                            // check.
                                            intent1.putExtra("signed", false);
                                            this.context.startActivity(intent1);
                                        }
                                    });

                                    firebaseLogging(this.context, "Member Docs");
                                    builder.show();
                                }
                                else
                                {
                                    Toast.makeText(this.context, "No documents available", Toast.LENGTH_LONG).show();
                                }
                            }
                            catch (Exception e)
                            {
                                Log.e("WebRequest", e.toString());
                                Toast.makeText(this.context, "No documents available", Toast.LENGTH_LONG).show();
                            }
                        }
                    };

                    // The path is relative to the api_base_url resource given to WebRequest, with
                    // the member id inserted.
                    String path = String.format("golfers/%s/documents", Common.getMemberID(context));
                    Log.d(TAG, "Final Path: " + path);
                    web.execute(path, "true", "get");

                    break;

                case "externalurl":
                    // The first argument is opened with ACTION_VIEW, so any installed handler for
                    // that URI may take it. With no argument an alert is shown and no intent is
                    // set.
                    if (args.length > 0)
                    {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(args[0]));
                    }
                    else
                    {
                        Common.showAlertDialog(context, "Sorry", "We were unable to open this url at this time.", "OK", null, null);
                        break;
                    }

                    break;

                case "externalapp":
                    if (args.length > 2)
                    {
                        // Only args[2] is used, as the package name, but three arguments are still
                        // required. An installed package is opened through its launch intent.
                        // Otherwise the intent points at the package's store page through a market
                        // URI.
                        intent = context.getPackageManager().getLaunchIntentForPackage(args[2]);

                        if (intent == null)
                        {
                            try
                            {
                                intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + args[2]));
                            }
                            catch (ActivityNotFoundException anfe)
                            {
                                Log.d("LauncherFactory", anfe.getMessage());
                                intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=" + args[2]));
                                break;
                            }
                        }
                    }
                    else
                    {
                        // With fewer than three arguments, the alert names the launcher title as
                        // the feature that could not be launched.
                        Common.showAlertDialog(context, "Sorry", String.format("We were unable to launch the \"%s\" feature at this time", title), context.getString(R.string.ok), null, null);
                        break;
                    }

                    break;

                case "clientform":
                    intent = new Intent(context, ClientFormActivity.class);
                    // The intent is built before this check. Zero arguments returns early, so
                    // nothing launches and no impression is logged.
                    if (args.length == 0)
                        return;

                    intent.putExtra("form_code", args[0]);
                    // The defaults are the launcher title as the subject, a fixed unavailable
                    // message and an empty provided-values string. args[4] must parse as an int,
                    // or NumberFormatException is thrown from the Runnable.
                    intent.putExtra("subject", args.length > 1 ? args[1] : title);
                    intent.putExtra("unavailable_message", args.length > 2 ? args[2] : "This form is currently unavailable.");
                    intent.putExtra("provided_values", args.length > 3 ? args[3] : "");
                    intent.putExtra("member_group_id", args.length > 4 ? Integer.parseInt(args[4]) : 0);
                    // A form opened from a view is started from that view's context instead of the
                    // given one.
                    viaSender = true;
                    break;

                case "digitalmembership":
                    intent = new Intent(context, DigitalMembershipActivity.class);
                    // The first four arguments are read without a length check, so this action
                    // needs at least four. The text colour defaults to "white". Live date is on
                    // only when args[5] equals "livedate", ignoring case.
                    intent.putExtra("style", args[0]);
                    intent.putExtra("background", args[1]);
                    intent.putExtra("club_logo", args[2]);
                    intent.putExtra("barcode", args[3]);

                    if (args.length > 4)
                        intent.putExtra("text_color", args[4]);
                    else
                        intent.putExtra("text_color", "white");

                    intent.putExtra("enable_live_date", args.length > 5 && args[5].equalsIgnoreCase("livedate"));

                    viaSender = true;
                    break;

                case "notifications":
                    // The stored unreadNotifications count is set to zero before the list opens,
                    // so anything that reads that preference sees zero from then on.
                    SharedPreferences preferences = context.getSharedPreferences("mypreferences", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("unreadNotifications", 0);
                    editor.apply();

                    intent = new Intent(context, NotificationsActivity.class);
                    intent.putExtra("title", title);
                    if (args.length > 0 && Common.isStringValid(args[0]))
                        intent.putExtra("show_edit", (args[0].equalsIgnoreCase("edit")));

                    break;

                case "vendorratings":
                    // The screen is opened through the activity's own helper, so the shared tail
                    // never sees an intent and includeHomeInStack has no effect here.
                    VendorRatingsActivity.open(context, title, args.length > 0 ? args[0].equalsIgnoreCase("anonymous") : false);

                    break;

                case "configurablemessage":
                {
                    // args[0] holds the options separated by "*". For example, "Towel*Water" gives
                    // the items Towel, Water and Cancel. The dialog title, request scenario and
                    // fixed message come from args[2], args[4] and args[5], so the action needs at
                    // least six arguments.
                    String configuredMessageList = fullDefinition[3];
                    String[] optionList = configuredMessageList.split("\\*");
                    CharSequence[] items = new CharSequence[optionList.length + 1];
                    for (int i = 0; i < optionList.length; i++)
                    {
                        items[i] = optionList[i];
                    }

                    items[optionList.length] = "Cancel";

                    // A boxed Integer compared with != against the lambda's int item is unboxed,
                    // so the numbers are compared and not the object references.
                    final Integer position = optionList.length;
                    final String dialogTitle = fullDefinition[5];
                    final String requestScenario = fullDefinition[7];
                    final String fixedRequestMessage = fullDefinition[8];

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(dialogTitle);
                    builder.setItems(items, (dialog, item) ->
                    {
                        // Each selection works on its own copy, so the captured fullDefinition
                        // stays unchanged for later taps. Index 8, which is args[5], becomes the
                        // fixed message, a space and the chosen option, for example "Please bring
                        // Water".
                        String[] gcmStringArray = fullDefinition.clone();
                        if (item != position)
                        {
                            String msg = fixedRequestMessage + " " + items[item];
                            gcmStringArray[8] = msg;
                            // Taps from a view inside a RoundExperienceActivity send the message
                            // with that activity's round id. Every other case uses the overload
                            // without a round.
                            if (sender != null && sender.getContext() instanceof RoundExperienceActivity)
                            {
                                Log.d(TAG, "Starting in-round Communicate - " + requestScenario);
                                Communicate.sendMessage(gcmStringArray, context, ((RoundExperienceActivity) sender.getContext()).getRoundID());
                            }
                            else
                            {
                                Log.d(TAG, "Starting out-of-round Communicate - " + requestScenario + " " + msg);
                                Communicate.sendMessage(gcmStringArray, context);
                            }
                        }
                    });

                    String pageTitle = "Configurable Message";
                    firebaseLogging(context, pageTitle);
                    builder.show();
                    break;
                }

                case "amenities":
                {
                    // args[1] is not used here. The group id and zoom level must be numeric when
                    // present. A bad value shows a config alert and returns, which skips the
                    // launch and the impression log.
                    intent = new Intent(context, AmenityActivity.class);
                    intent.putExtra("amenity_title", title);
                    try
                    {
                        if (args.length > 0)
                            intent.putExtra("amenity_id", args[0]);

                        if (args.length > 2 && Common.isStringValid(args[2]))
                            intent.putExtra("amenity_group_id", Integer.valueOf(args[2]));

                        if (args.length > 3 && Common.isStringValid(args[3]))
                            intent.putExtra("amenity_zoom_level", Integer.valueOf(args[3]));

                        // Only the word "filter" in args[4], in any case, makes the screen start
                        // with its filter open.
                        if (args.length > 4 && Common.isStringValid(args[4]) && args[4].equalsIgnoreCase("filter"))
                            intent.putExtra("amenity_start_with_filter", true);
                    }
                    catch (NumberFormatException exc)
                    {
                        Common.showAlertDialog(context, "Config Error", "Please check the config for 'amenities' in App Settings", "OK", null, null);
                        return;
                    }

                    break;
                }

                case "photogallery":
                    intent = new Intent(context, PhotoGalleryActivity.class);
                    intent.putExtra("title", title);
                    if (args.length > 0 && args[0] != null)
                        intent.putExtra("tags", args[0]);

                    break;

                case "experiences":
                    // The experiences are loaded asynchronously and the screen is started from the
                    // callback, so the shared tail sees no intent.
                    launchExperiencePicker(context, title);
                    break;

                case "fnb":
                    // A missing first argument passes null as the custom menu id. The return skips
                    // the impression log.
                    launchFNB(context, title, (args.length > 0 ? args[0] : null));
                    return;

                case "viewworkorders":
                    intent = new Intent(context, WorkOrdersActivity.class);
                    intent.putExtra("title_key", title);
                    if (args.length > 0)
                        intent.putExtra("integration_key", args[0]);
                    break;

                case "hotelbookings":
                {
                    intent = new Intent(context, HotelBookingsActivity.class);
                    intent.putExtra("title", title);
                    if (args.length > 0)
                        intent.putExtra("integration_key", args[0]);

                    if (args.length > 1)
                        intent.putExtra("setup_key", args[1]);

                    break;
                }

                case "spabookings":
                {
                    // args[0] is read without a length check. Only the "resortsuite" value opens a
                    // screen. Any other value leaves intent null, so nothing launches but the
                    // impression is still logged.
                    if (args[0].equals("resortsuite"))
                    {
                        intent = new Intent(context, ResortSuiteSpasActivity.class);
                        intent.putExtra("title", title);
                    }

                    break;
                }

                case "amenityreservations":
                    intent = new Intent(context, AmenityReservationsListActivity.class);
                    intent.putExtra("reservations_title", title);

                    break;

                // The three activity-list actions open the same screen. "myevents" also sets
                // showAllEvents. "mynewsfeedevents" sets is_newsfeed to true, and "myactivities"
                // sets it to false.
                case "myevents":
                    intent = new Intent(context, MyActivitiesListActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("is_newsfeed", false);
                    intent.putExtra("showAllEvents", true);

                    if (args.length > 0 && args[0] != null)
                        intent.putExtra("tags", args[0]);

                    break;

                case "mynewsfeedevents":
                    intent = new Intent(context, MyActivitiesListActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("is_newsfeed", true);
                    if (args.length > 0 && args[0] != null)
                        intent.putExtra("tags", args[0]);

                    break;

                case "newsfeedwaitlistclaim":
                {
                    intent = new Intent(context, MyActivitiesListActivity.class);
                    intent.putExtra("title", title);
                    // args[0] must be a numeric session id. A non-numeric value throws
                    // NumberFormatException from the Runnable.
                    intent.putExtra("claimed_session_id", Integer.parseInt(args[0]));
                    intent.putExtra("is_newsfeed", true);
                    break;
                }

                case "activitieswaitlistclaim":
                {
                    intent = new Intent(context, MyActivitiesListActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("claimed_session_id", Integer.parseInt(args[0]));
                    intent.putExtra("is_newsfeed", false);
                    break;
                }

                case "activities":
                {
                    intent = new Intent(context, ActivityListActivity.class);
                    // The limit comes from the fourth entry when present, otherwise it defaults to two
                    int limit = args.length > 3 && Common.isStringValid(args[3]) ? Integer.parseInt(args[3]) : 2;
                    // args[0] and args[1] pass through unchanged and args[2] is the hide flag, so
                    // three arguments are required. For example, {"a","b","Hide","5"} gives hide
                    // true and limit 5, while {"a","b","show"} gives hide false and limit 2.
                    intent.putExtra("params", new ActivityListParams(args[0], args[1], args[2].equalsIgnoreCase("hide"), limit));
                    intent.putExtra("activities_title", title);
                    break;
                }

                case "newsfeeditem":
                {
                    // args[0] is the item type and args[1] the numeric id. A non-numeric id is
                    // only printed as a stack trace, and nothing opens.
                    if (args.length > 1)
                    {
                        try
                        {
                            launchNewsfeedItem(context, args[0], Integer.parseInt(args[1]));
                        }
                        catch (NumberFormatException exc)
                        {
                            exc.printStackTrace();
                        }
                    }

                    break;
                }

                case "allowpush":
                {
                    // On API 26 and later the intent opens this app's own notification settings.
                    // Older versions fall back to the general application settings list. NEW_TASK
                    // lets either intent start from a non-activity context.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    {
                        intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putExtra(Settings.EXTRA_APP_PACKAGE, resolvedContext.getPackageName());

                    }
                    else
                    {
                        intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }

                    break;
                }

                case "myactivities":
                    intent = new Intent(context, MyActivitiesListActivity.class);
                    intent.putExtra("is_newsfeed", false);
                    intent.putExtra("title", title);
                    if (args.length > 0 && args[0] != null)
                        intent.putExtra("tags", args[0]);

                    break;

                case "call":
                {
                    // Without CALL_PHONE, the permission flow runs and no intent is set. With it,
                    // ACTION_CALL places the call to args[0] directly instead of only filling in
                    // the dialer.
                    String[] requestedPermissions = new String[]{Manifest.permission.CALL_PHONE};
                    if (needsPermission(context, requestedPermissions))
                    {
                        String request = "You must enable the Phone permission for this app in settings to use this feature.";
                        showPermissionDialog(context, requestedPermissions, 100, request);
                        break;
                    }

                    intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + args[0]));
                    break;
                }


                case "fandb":
                {
                    // Inside a round the arguments go to the activity's own food and beverage
                    // flow. At least three are required, and when there are more than three, at
                    // least five. The sixth is optional.
                    if (resolvedContext instanceof RoundExperienceActivity) {
                        ArrayList<String> fbargs = new ArrayList<>();
                        fbargs.add(0, args[0]);
                        fbargs.add(1, args[1]);
                        fbargs.add(2, args[2]);
                        Log.d(TAG, "data[2]: " + fbargs.get(2));
                        if (args.length > 3)
                        {
                            fbargs.add(3, args[3]);
                            fbargs.add(4, args[4]);
                            if (args.length > 5)
                                fbargs.add(5, args[5]);
                        }
                        Log.d(TAG, "data[0]:" + fbargs.get(0) + ".. data[1]:" + fbargs.get(1));
                        ((RoundExperienceActivity) sender.getContext()).launchFoodAndBeverage(fbargs);
                        break;
                    } else {
                        // Outside a round a Bundle is built for FBManager, with the title as the
                        // first menu's name and args[0] as its code. When args[2] exists, the
                        // second menu's keys are put in as null next to the custom message.
                        Bundle newBundle = new Bundle();
                        newBundle.putString("menu_1_name", title);
                        newBundle.putString("menu_1_code", args[0]);
                        if (args.length > 1)
                        {
                            newBundle.putString("unavailable_message", args[1]);
                        }

                        if (args.length > 2)
                        {
                            newBundle.putString("menu_2_name", null);
                            newBundle.putString("menu_2_code", null);
                            newBundle.putString("custom_fb_message", args[2]);
                        }

                        // fromGcm and the push message are passed through, so FBManager can treat
                        // push-originated launches differently. No intent is set here.
                        FBManager.getFB(newBundle, context, fromGcm, pushMessage);
                        break;
                    }
                }

                case "statistics":
                    intent = new Intent(context, GolferStatisticsActivity.class);
                    break;

                case "url":
                case "urlwk":
                {
                    // Both URL actions are handled the same way. Without the storage permissions
                    // nothing opens on this run, and the user has to tap again once the
                    // permissions are granted.
                    String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    if (needsPermission(context, permissions))
                    {
                        String request = "You must enable the Storage permission for this app in settings to use this feature.";
                        showPermissionDialog(context, permissions, 101, request);
                        break;
                    }

                    String remoteUrl = args[0];
                    // Secure headers are requested only when args[1] is exactly "secure",
                    // case-sensitive, so "Secure" leaves them off.
                    boolean addSecureHeaders = args.length > 1 && args[1].equals("secure");
                    intent = new Intent(context, GolferWebView.class);
                    intent.putExtra("url", remoteUrl);
                    intent.putExtra("title", title);
                    intent.putExtra("signed", false);
                    intent.putExtra("add_secure_headers", addSecureHeaders);
                    break;
                }

                case "signedurl":
                case "signedurlwk":
                {
                    String remoteSignedUrl = args[0];
                    String golferId = Common.getMemberID(context);
                    String timestamp = String.valueOf(System.currentTimeMillis());
                    String signature = null;
                    String secureUrl = "";
                    // The data to sign is the member id and the current time in milliseconds,
                    // joined by a newline. The same id and timestamp are appended to the URL, so
                    // the receiving side can rebuild that data.
                    String rawData = golferId + "\n" + timestamp;
                    String sharedKey = "SIGNATURE_SHARED_KEY_PLACEHOLDER";

                    try
                    {
                        signature = Common.computeSignature(rawData, sharedKey);
                    }
                    catch (UnsupportedEncodingException e)
                    {
                        e.printStackTrace();
                    }
                    catch (NoSuchAlgorithmException e)
                    {
                        e.printStackTrace();
                    }
                    catch (InvalidKeyException e)
                    {
                        e.printStackTrace();
                    }

                    // The parameters are appended with "&", so args[0] must already contain a
                    // query string. Each "+" in the signature becomes "%2b" so it is not read back
                    // as a space. For example, "ab+c=" is sent as "ab%2bc=".
                    secureUrl = remoteSignedUrl + "&golfer_id=" + golferId + "&timestamp=" + timestamp + "&signature=" + signature.replace("+", "%2b");
                    intent = new Intent(context, GolferWebView.class);
                    intent.putExtra("url", secureUrl);
                    intent.putExtra("title", title);
                    intent.putExtra("signed", true);
                    break;
                }

                case "ssourl":
                {
                    String ssoUrl = args[0];
                    intent = new Intent(context, GolferWebView.class);
                    intent.putExtra("url", ssoUrl);
                    intent.putExtra("title", title);
                    intent.putExtra("signed", true);

                    // An optional second argument overrides the SSO configuration key that the web
                    // view uses for this URL.
                    if (args.length > 1)
                        intent.putExtra("overrideSSOKey", args[1]);

                    break;
                }

                case "ghinpost":
                {
                    Log.i(TAG, "enter ghinpost");
                    // Both arguments are optional. A missing URL falls back to a fixed profile
                    // page later, and a missing key leaves the second SSO argument null.
                    final String ghinUrl = args.length > 0 ? args[0] : null;
                    final String ssoConfigKey = args.length > 1 ? args[1] : null;

                    // The request runs with the sender's context, or the given one when there is no sender.
                    WebRequest ghinRequest = new WebRequest(resolvedContext, context.getResources().getString(R.string.api_base_url))
                    {
                        @Override
                        public void onPostExecute(String result)
                        {
                            // The progress bar is looked up in the activity of that context.
                            ProgressBar progressBar = (ProgressBar) ((Activity) resolvedContext).findViewById(R.id.menu_progress);
                            if (progressBar != null)
                                progressBar.setVisibility(View.GONE);

                            try
                            {
                                JSONArray ja = new JSONArray(result);
                                // The result must be a JSON array with at least two non-empty
                                // strings. They are passed to saveCredentials in reverse order,
                                // second then first. Any parse or save failure is only logged, and
                                // the launch below still runs.
                                String firstEntry = ja.getString(0);
                                String secondEntry = ja.getString(1);
                                if (firstEntry != null && firstEntry.length() > 0 && secondEntry != null && secondEntry.length() > 0)
                                {
                                    try
                                    {
                                        // A null configuration key reaches the SSOConfiguration
                                        // constructor as is, and any exception from it is logged
                                        // as "No sso config found".
                                        new SSOConfiguration(ssoConfigKey).saveCredentials(this.context, secondEntry, firstEntry);
                                    }
                                    catch (Exception e)
                                    {
                                        Log.d("WebRequest", "No sso config found");
                                    }
                                }
                            }
                            catch (Exception e)
                            {
                                Log.e("WebRequest", e.toString());
                            }

                            // Continue with the regular SSO launcher
                            String[] ssoArgs = new String[2];
                            ssoArgs[0] = ghinUrl == null ? "https://www.ghin.com/profile" : ghinUrl;
                            if (ssoConfigKey != null)
                                ssoArgs[1] = ssoConfigKey;

                            // A fresh "ssourl" launcher is built with no sender and without the
                            // home screen in the stack, and it is run at once. A null title
                            // becomes "GHIN".
                            CreateLauncher(this.context, null, false, title == null ? "GHIN" : title, null, "ssourl", ssoArgs).run();
                        }
                    };

                    // The path is relative to api_base_url, with the member id inserted.
                    String ghinPath = String.format("golfers/%s/ghin", Common.getMemberID(context));
                    Log.i(TAG, String.format("ghinfo path:%s", ghinPath));
                    ghinRequest.execute(ghinPath, "true", "get");
                    break;
                }

                // The arguments are read by position: args[0] tags, args[1] page size, args[2]
                // "reverse", args[3] "hide" and args[4] "range". Each flag is exact and
                // case-sensitive, so "Reverse" gives false.
                case "newsfeed":
                    intent = new Intent(context, NewsfeedActivity.class);
                    intent.putExtra("title", title);
                    if (args.length > 0 && args[0] != null)
                        intent.putExtra("tags", args[0]);

                    if (args.length > 1 && args[1] != null && args[1].length() > 0)
                    {
                        // A non-numeric page size throws NumberFormatException from the Runnable.
                        // A size of zero or less leaves the extra out, so the screen keeps its own
                        // default.
                        int val = Integer.parseInt(args[1]);
                        if (val > 0)
                            intent.putExtra("page_size", val);
                    }

                    // Reverse ordering flag
                    if (args.length > 2 && args[2] != null && args[2].length() > 0)
                    {
                        intent.putExtra("reverse", args[2].equals("reverse"));
                    }

                    // Hide filter
                    if (args.length > 3 && Common.isStringValid(args[3]))
                    {
                        intent.putExtra("hide_filter", args[3].equals("hide"));
                    }

                    // Range
                    if (args.length > 4 && Common.isStringValid(args[4]))
                        intent.putExtra("range", args[4].equals("range"));

                    break;

                case "reservation":
                {
                    String resourceCode = args[0];
                    String pickerLabel = null, curOptions = null, pickerRequired = "";

                    // The picker label and options are set only together, and only when there are
                    // three or more arguments. With exactly two, args[1] is ignored and both
                    // extras are null.
                    if (args.length > 2)
                    {
                        pickerLabel = args[1];
                        curOptions = args[2];
                    }

                    if (args.length > 3)
                        pickerRequired = args[3];

                    intent = new Intent(context, ReservationActivity.class);
                    intent.putExtra("resource_code", resourceCode);
                    intent.putExtra("picker_label", pickerLabel);
                    intent.putExtra("picker_options", curOptions);
                    intent.putExtra("picker_required", pickerRequired);
                    break;
                }

                case "myreservations":
                {
                    intent = new Intent(context, MyReservationsListActivity.class);
                    intent.putExtra("my_reservations_title", title);
                    // The second part of the parameters defaults to an empty string when only one
                    // argument is given. With no arguments the params extra is left out.
                    if (args.length > 0)
                        intent.putExtra("my_reservations_params", new MyReservationParams(args[0], args.length > 1 ? args[1] : ""));

                    break;
                }

                case "reservations":
                    intent = new Intent(context, ReservationListActivity.class);
                    break;

                case "managediningreservations":
                {
                    intent = new Intent(resolvedContext, PendingDiningReservationsActivity.class);
                    if (args.length > 0)
                        intent.putExtra("dr_integration_key", args[0]);

                    break;
                }

                case "diningreservations":
                    intent = new Intent(context, DiningReservationRequestActivity.class);
                    if (args.length > 0)
                    {
                        intent.putExtra("dr_integration_key", args[0]);
                        if (args.length > 1)
                            intent.putExtra("dr_banner_image_key", args[1]);

                        if (args.length > 2 && args[2].length() > 0)
                            intent.putExtra("member_group_id", Integer.parseInt(args[2]));

                        // The venue list is split on commas and trimmed, so "Grill, Patio" gives
                        // ["Grill","Patio"]. An empty string adds no filter.
                        if (args.length > 3)
                        {
                            String venueList = args[3];
                            if (venueList != null && venueList.length() > 0)
                            {
                                ArrayList<String> venueNames = new ArrayList<>();
                                String[] items = venueList.split(",");
                                for (String item : items)
                                    venueNames.add(item.trim());

                                intent.putExtra("venue_name_filter", venueNames);
                            }
                        }

                        // The member picker is disabled only by the word "disable" in any case,
                        // and args[5] must be a numeric offset when it is valid.
                        if (args.length > 4 && args[4] != null && args[4].equalsIgnoreCase("disable"))
                            intent.putExtra("disable_member_picker", true);

                        if (args.length > 5 && Common.isStringValid(args[5]))
                            intent.putExtra("dr_time_offset", Integer.parseInt(args[5]));

                        if (args.length > 6)
                            intent.putExtra("dr_group_id", args[6]);

                        // The flag tells the request screen that it was opened from the pending
                        // reservations list. It is set only when the given context is that
                        // activity.
                        if (getActivity(context) instanceof PendingDiningReservationsActivity)
                            intent.putExtra("dr_pending_reservation_key", true);
                    }
                    break;

                case "startround":
                    intent = new Intent(context, RoundProfileActivity.class);
                    break;

                // The cast requires a sender view that belongs to a RoundExperienceActivity, so
                // this action only works from inside a round.
                case "endround":
                    ((RoundExperienceActivity) sender.getContext()).endRoundPrompt(sender);
                    break;

                case "friendrequestaccepted":
                    // The push message is shown over whichever activity is current, which makes
                    // this useful only for push-originated launchers.
                    Common.showAlertDialog(ApplicationPS.sharedInstance.getCurrentActivity(), title, pushMessage, context.getResources().getString(R.string.ok), null, null);
                    break;

                case "friendrequest":
                case "friendlist":
                    if (args != null && args.length > 0)
                    {
                        // The current activity is captured when the Runnable runs, and the "View"
                        // callback uses that same activity later.
                        Activity activity = ApplicationPS.sharedInstance.getCurrentActivity();
                        Common.showAlertDialog(
                                activity,
                                title,
                                pushMessage,
                                context.getResources().getString(R.string.view),
                                context.getResources().getString(R.string.ignore),
                                () ->
                                {
                                    // When the friends list is already showing, a local
                                    // "friendrequest" broadcast hands it the request id. Otherwise
                                    // the list is opened with the id and an optional member group
                                    // id from args[1].
                                    if (activity instanceof FriendsListActivity)
                                    {
                                        Intent reqIntent = new Intent("friendrequest");

                                        if (args.length > 0)
                                            reqIntent.putExtra("friendrequestid", Integer.valueOf(args[0]));

                                        LocalBroadcastManager.getInstance(activity).sendBroadcast(reqIntent);
                                    }
                                    else
                                    {
                                        Intent friendIntent = new Intent(activity, FriendsListActivity.class);
                                        if (Common.isStringValid(args[0]))
                                            friendIntent.putExtra("friendrequestid", Integer.valueOf(args[0]));

                                        if (args.length > 1 && Common.isStringValid(args[1]))
                                            friendIntent.putExtra("member_group_id", Integer.valueOf(args[1]));

                                        activity.startActivity(friendIntent);
                                    }
                                }
                                , null, null);
                    }
                    break;

                case "watc":
                    intent = new Intent(context, WATCListActivity.class);
                    intent.putExtra("title", title);
                    if (args.length > 0)
                        intent.putExtra("codes", args[0]);

                    // Any second argument, whatever its value, turns on check-ins. args[2] must be
                    // numeric when present.
                    if (args.length > 1)
                        intent.putExtra("checkins", true);

                    if (args.length > 2)
                        intent.putExtra("member_group_id", Integer.parseInt(args[2]));

                    break;

                case "map":
                    // args[0] and args[1] are joined with a comma as the destination parameter.
                    // Both are required and are not encoded.
                    String geoLocationUrl = "http://maps.google.com/maps?daddr=" + args[0] + "," + args[1];
                    intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(geoLocationUrl));
                    break;

                case "mapaddress":
                    // The address is put into the URL without encoding, so spaces and other
                    // reserved characters reach Uri.parse as they are.
                    String address = "http://maps.google.com/maps?daddr=" + args[0];
                    intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(address));
                    break;

                case "sms":
                {
                    String phoneNumber = args[0];
                    // The number goes through Uri.fromParts, which encodes it as the
                    // scheme-specific part of an "sms" URI.
                    intent = new Intent("android.intent.action.VIEW", Uri.fromParts("sms", phoneNumber, null));
                    break;
                }

                case "email":
                {
                    if (args.length > 0)
                    {
                        Intent emailIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("mailto:"+args[0]));
                        // The mail app is started here directly, with no stack, no home screen and
                        // no progress routing. intent stays null, so the tail only logs the
                        // impression.
                        context.startActivity(emailIntent);
                    }
                    break;
                }

                case "interestgroups":
                    intent = new Intent(context, InterestGroupsActivity.class);
                    break;

                case "photoalbum":
                    intent = new Intent(context, PhotoGalleryAlbumActivity.class);
                    intent.putExtra("album_name", title);
                    // args[0] must be numeric when present, or the parse throws from the Runnable.
                    if (args.length > 0 && args[0] != null)
                        intent.putExtra("album_id", Integer.parseInt(args[0]));

                    break;

                case "vr":
                    intent = new Intent(context, VRPanoActivity.class);
                    intent.putExtra("vr_url", args[0]);
                    break;

                case "openmenu":
                {
                    // The menu opens only when the context is a GolferMainActivity, anchored on
                    // the sender view. Otherwise nothing happens.
                    if(context instanceof GolferMainActivity)
                        ((GolferMainActivity) context).showMenu(sender);

                    break;
                }

                case "feedback":
                {
                    String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    String[] CameraPermission = new String[]{Manifest.permission.CAMERA};
                    // Storage is checked before the camera, and only one permission prompt is
                    // shown per tap. With both missing, the user has to tap again after granting
                    // storage to reach the camera prompt.
                    if (needsPermission(context, permissions))
                    {
                        String request = "You must enable the Storage permission for this app in settings to use this feature.";
                        showPermissionDialog(context, permissions, 101, request);
                        break;
                    }
                    else if (needsPermission(context, CameraPermission))
                    {
                        String request = "You must enable the Camera permission for this app in settings to use this feature.";
                        showPermissionDialog(context, CameraPermission, 102, request);
                        break;
                    }

                    // The form is configured from fullDefinition, not from args, and because
                    // viaSender is set it launches from the sender view's context when there is
                    // one.
                    intent = getFeedbackIntent(fullDefinition, sender, context);
                    viaSender = true;
                    break;
                }

                case "survey":
                    intent = new Intent(context, SurveyDialogActivity.class);
                    // The survey_id extra is always 33. Only the question text varies, and it has
                    // a fixed default.
                    intent.putExtra("survey_id", 33);
                    if (args.length > 0)
                        intent.putExtra("survey_Q", args[0]);
                    else
                        intent.putExtra("survey_Q", "Please rate the performance of the new survey feature.");

                    break;

                case "checkout":
                    checkOut(context, Common.getMemberID(context));
                    break;

                case "clientprompt":
                    // The prompt code is args[0], or null with no arguments. PromptManager decides
                    // what to show.
                    PromptManager.shared.showPromptWithCode(context, args.length > 0 ? args[0] : null);

                    break;

                case "timedmessage":
                {
                    // The scenario is fullDefinition[7], which is args[4], so this action needs at
                    // least five arguments. Only the two named scenarios show a timing dialog. Any
                    // other scenario sends the definition unchanged.
                    if(fullDefinition[7].equals("Request a Server"))
                    {
                        final CharSequence[] items = {"ASAP", "5 Minutes", "10 Minutes", "15 Minutes", "Cancel"};
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("When Would You Like Your Server?");
                        builder.setItems(items, (dialog, item) ->
                        {
                            String[] gcmStringArray = fullDefinition.clone();
                            if (item != 4)
                            {
                                // Index 4 of the items is "Cancel" and sends nothing. Choosing
                                // ASAP, index 0, sends the message, a space and "ASAP", while
                                // choosing "5 Minutes" sends the message followed by " in 5
                                // Minutes".
                                String msg = gcmStringArray[8] + " in " + items[item];
                                gcmStringArray[8] = item == 0 ? gcmStringArray[8] + " " + items[item] : msg;
                                // The sender's context class is tested with isInstance against a
                                // newly created RoundExperienceActivity. A match sends the message
                                // with that activity's round id.
                                if (sender != null && sender.getContext().getClass().isInstance(new RoundExperienceActivity()))
                                {
                                    Log.d(TAG, "Starting in-round Communicate - " + fullDefinition[7]);
                                    Communicate.sendMessage(gcmStringArray, context, ((RoundExperienceActivity) sender.getContext()).getRoundID());
                                }
                                else
                                {
                                    Log.d(TAG, "Starting out-of-round Communicate - " + fullDefinition[7] + " " + gcmStringArray[8]);
                                    Communicate.sendMessage(gcmStringArray, context);
                                }
                            }
                        });

                        builder.show();
                    }
                    else if(fullDefinition[7].equals("Request My Clubs"))
                    {
                        final CharSequence[] items = {"ASAP", "5 Minutes", "10 Minutes", "15 Minutes", "Cancel"};
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("When Would You Like Your Clubs?");
                        builder.setItems(items, (dialog, item) ->
                        {
                            String[] gcmStringArray = fullDefinition.clone();
                            if (item != 4)
                            {
                                String msg = gcmStringArray[8] + " in " + items[item];

                                gcmStringArray[8] = item == 0 ? gcmStringArray[8] + " " + items[item] : msg;
                                if (sender != null && sender.getContext().getClass().isInstance(new RoundExperienceActivity()))
                                {
                                    Log.d(TAG, "Starting in-round Communicate - " + fullDefinition[7]);
                                    Communicate.sendMessage(gcmStringArray, context, ((RoundExperienceActivity) sender.getContext()).getRoundID());
                                }
                                else
                                {
                                    Log.d(TAG, "Starting out-of-round Communicate - " + fullDefinition[7] + " " + gcmStringArray[8]);
                                    Communicate.sendMessage(gcmStringArray, context);
                                }
                            }
                        });

                        builder.show();
                    }
                    else
                    {
                        // Scenarios without a timing choice send fullDefinition exactly as built.
                        // The in-round test works the same way as above.
                        if (sender != null && sender.getContext().getClass().isInstance(new RoundExperienceActivity()))
                        {
                            Log.d(TAG, "Starting in-round Communicate - " + fullDefinition);
                            Communicate.sendMessage(fullDefinition, context, ((RoundExperienceActivity) sender.getContext()).getRoundID());
                        }
                        else
                        {
                            Log.d(TAG, "Starting out-of-round Communicate - " + fullDefinition);
                            Communicate.sendMessage(fullDefinition, context);
                        }
                    }
                    break;
                }

                case "createworkorder":
                    intent = new Intent(context, WorkOrderRequestActivity.class);
                    if (args.length > 0)
                        intent.putExtra("integration", args[0]);

                    break;

                case "allowlocation":
                {
                    String[] permission = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

                    // When the system says a rationale is due, the fine-location permission
                    // request is made again. Otherwise the user is sent to this app's details page
                    // in settings, where permissions can be changed by hand.
                    if (getActivity(context).shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION) || getActivity(context).shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION))
                        ActivityCompat.requestPermissions(getActivity(context), permission, 102);
                    else
                        intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", resolvedContext.getPackageName(), null));

                    break;
                }

                case "ptform":
                {
                    int formFieldCount = 0;
                    intent = new Intent(context, PTFormsActivity.class);
                    // The first three arguments are read without checks. Each later argument is
                    // split on "~" into its own extra, whose index starts at 3. For example, five
                    // arguments give formField3, formField4 and a fieldCount of 2, so the receiver
                    // must read its keys from 3 upward.
                    intent.putExtra("who", args[0]);
                    intent.putExtra("subject", args[1]);
                    intent.putExtra("confirmMsg", args[2]);
                    for (int i = 3; i < args.length; i++)
                    {
                        String[] formFieldArray = args[i].split("~");
                        intent.putExtra("formField" + i, formFieldArray);
                        Log.d(TAG, "Added formField" + i + " to intent");
                        formFieldCount++;
                    }

                    intent.putExtra("fieldCount", formFieldCount);
                    viaSender = true;
                    break;
                }

                case "message":
                {
                    // Only the "Valet Car Request" scenario, args[4], shows the timing dialog. Its
                    // message handling is the same as for "timedmessage", with index 8 edited in a
                    // copy.
                    if(fullDefinition[7].equals("Valet Car Request"))
                    {
                        final CharSequence[] items = {"ASAP", "5 Minutes", "10 Minutes", "15 Minutes", "Cancel"};
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("When Would You Like Your Car?");
                        builder.setItems(items, (dialog, item) ->
                        {
                            String[] gcmStringArray = fullDefinition.clone();
                            if (item != 4)
                            {
                                String msg = gcmStringArray[8] + " in " + items[item];
                                gcmStringArray[8] = item == 0 ? gcmStringArray[8] + " " + items[item] : msg;
                                if (sender != null && sender.getContext().getClass().isInstance(new RoundExperienceActivity()))
                                {
                                    Log.d(TAG, "Starting in-round Communicate - " + fullDefinition);
                                    Communicate.sendMessage(gcmStringArray, context, ((RoundExperienceActivity) sender.getContext()).getRoundID());
                                }
                                else
                                {
                                    Log.d(TAG, "Starting out-of-round Communicate - " + fullDefinition);
                                    Communicate.sendMessage(gcmStringArray, context);
                                }
                            }
                        });

                        firebaseLogging(context, "Message");
                        builder.show();
                    }
                    else
                    {
                        if (sender != null && sender.getContext().getClass().isInstance(new RoundExperienceActivity()))
                        {
                            Log.d(TAG, "Starting in-round Communicate - " + fullDefinition);
                            Communicate.sendMessage(fullDefinition, context, ((RoundExperienceActivity) sender.getContext()).getRoundID());
                        }
                        else
                        {
                            Log.d(TAG, "Starting out-of-round Communicate - " + fullDefinition);
                            Communicate.sendMessage(fullDefinition, context);
                        }
                    }
                    break;
                }

                case "shareclub":
                {
                    String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    // The storage check applies only when arguments are given. With no arguments
                    // the server-generated share link needs no storage permission.
                    if (args.length != 0 && needsPermission(context, permissions))
                    {
                        String request = "You must enable the Storage permission for this app in settings to use this feature.";
                        showPermissionDialog(context, permissions, 101, request);
                        break;
                    }

                    launchShareThisClub(sender, context, args);
                    break;
                }

                case "staffdirectory":
                case "memberdirectory2":
                {
                    intent = new Intent(resolvedContext, GolferDirectoryActivity.class);
                    // Removing "directory" from the action gives the type: "staffdirectory"
                    // becomes "staff" and "memberdirectory2" becomes "member".
                    intent.putExtra("directory_type", action.replace("directory2", "").replace("directory", ""));
                    // The optional group filter and custom field order are passed through
                    // unchanged from args[0] and args[1].
                    if (args.length > 0)
                        intent.putExtra("group_filter", args[0]);

                    if (args.length > 1)
                        intent.putExtra("custom_fields_order", args[1]);

                    break;
                }

                case "memberdirectory":
                {
                    intent = new Intent(resolvedContext, MemberListActivity.class);
                    intent.putExtra("mode", MemberListMode.MEMBER_DIRECTORY);
                    // The defaults are set first and the later extras overwrite the same keys.
                    // "hidefilter" and "hideinfo", in any case, flip them. args[0] must be a
                    // numeric group id.
                    intent.putExtra("filter_enabled", true);
                    intent.putExtra("title", title);
                    intent.putExtra("hide_info", false);
                    if (args.length > 0)
                        intent.putExtra("member_group_id", Integer.parseInt(args[0]));

                    if (args.length > 1)
                        intent.putExtra("custom_fields_config", args[1]);

                    if (args.length > 2 && args[2].equalsIgnoreCase("hidefilter"))
                        intent.putExtra("filter_enabled", false);

                    if (args.length > 3 && args[3].equalsIgnoreCase("hideinfo"))
                        intent.putExtra("hide_info", true);

                    break;
                }

                case "flexdirectory":
                {
                    intent = new Intent(context, FlexDirectoryActivity.class);
                    // args[0] is read without a check and must hold the directory code.
                    intent.putExtra("directory_code", args[0]);
                    intent.putExtra("title", title);
                    break;
                }

                case "membersatlocation":
                {
                    // Without a location id nothing opens. args[0] must be numeric, and "totals"
                    // in args[1], in any case, turns on the member count.
                    if(args.length > 0)
                    {
                        intent = new Intent(context, MembersAtLocationListActivity.class);
                        intent.putExtra(MembersAtLocationListActivity.OVERRIDE_TITLE_KEY, title);
                        intent.putExtra(MembersAtLocationListActivity.LOCATION_ID_KEY, Integer.parseInt(args[0]));

                        if (args.length > 1 && args[1].equalsIgnoreCase("totals"))
                            intent.putExtra(MembersAtLocationListActivity.SHOW_MEMBER_COUNT_KEY, true);
                    }

                    break;
                }

                case "courseconditions":
                    intent = new Intent(context, CourseConditionsActivity.class);
                    // args[0] is read without a check and is passed as the course id string.
                    intent.putExtra("courseID", args[0]);
                    break;

                case "conditions":
                    // The screen opens through its own helper only when an argument exists. The
                    // return skips the impression log either way.
                    if (args.length > 0)
                        ConditionsActivity.open(context, title, args[0]);

                    return;

                case "promptinfo":
                    // args[0] is the required prompt body, and the button text defaults to "OK".
                    InfoPromptActivity.open(context, title, args[0], args.length > 1 ? args[1] : "OK");
                    break;

                case "promptannoyatron":
                    // The prompt content is looked up in AnnoyatronStore by the code in args[0].
                    AnnoyatronActivity.open(context, AnnoyatronStore.fetch(args[0]));
                    break;

                case "socialgroups":
                    intent = new Intent(context, GroupListActivity.class);
                    // Both optional values must be numeric when they are valid, or Integer.valueOf
                    // throws from the Runnable.
                    if (args.length > 0 && Common.isStringValid(args[0]))
                        intent.putExtra("member_group_id", Integer.valueOf(args[0]));
                    if (args.length > 1 && Common.isStringValid(args[1]))
                        intent.putExtra("perPage", Integer.valueOf(args[1]));
                    break;

                case "socialgroupsnewmessage":
                case "socialgroupsshell":
                    // args[0] is either a numeric group id, which is fetched from the server, or a
                    // SocialGroup JSON string, which is parsed locally. The result decides the
                    // back stack: ad-hoc groups get Home then Chat, and other groups get Home,
                    // then the group list, then Chat.
                    final Intent groupChatIntent = new Intent(context, GroupChatActivity.class);
                    try
                    {
                        // The parsed number is discarded. The parse only decides whether args[0]
                        // is an id or JSON.
                        Integer.parseInt(args[0]);
                        SocialGroupService socialGroupService = Common.getRetrofit(context).create(SocialGroupService.class);
                        socialGroupService.fetchGroup(Common.getMemberID(context), args[0]).enqueue(new Callback<List<SocialGroup>>() {
                            @Override
                            public void onResponse(@NonNull Call<List<SocialGroup>> call, @NonNull Response<List<SocialGroup>> response) {
                                // Only the first group in the list is used. An error status, a
                                // missing body or an empty list opens nothing.
                                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                                    // Only the first group in the response is used. A successful
                                    // response with an empty list opens nothing.
                                    SocialGroup group = response.body().get(0);
                                    String json = new Gson().toJson(group);
                                    groupChatIntent.putExtra("group", json);
                                    launchStack(group.isAdHoc() ?
                                                    TaskStackBuilder.create(context).addNextIntent(new Intent(context, HomeActivity.class)).addNextIntent(groupChatIntent) :
                                                    TaskStackBuilder.create(context).addNextIntent(new Intent(context, HomeActivity.class))
                                                            .addNextIntent(new Intent(context, GroupListActivity.class)).addNextIntent(groupChatIntent),
                                            context, fromGcm, pushMessage);

                                    // A new-message push also posts an event with the group id, so
                                    // a chat screen that is already open can react.
                                    if (action.equalsIgnoreCase("socialgroupsnewmessage"))
                                        BusProvider.get().post(new NewGroupMessageEvent(args[0]));
                                }
                            }

                            // A failed fetch shows nothing and opens nothing.
                            @Override
                            public void onFailure(@NonNull Call<List<SocialGroup>> call, @NonNull Throwable t) {

                            }
                        });
                    }
                    catch (NumberFormatException exc)
                    {
                        // The JSON is parsed and then serialized again. For a new-message push,
                        // the event uses the parsed group's socialGroupId instead of the raw
                        // argument.
                        SocialGroup group = new Gson().fromJson(args[0], SocialGroup.class);
                        groupChatIntent.putExtra("group", new Gson().toJson(group));
                        launchStack(group.isAdHoc() ?
                                        TaskStackBuilder.create(context).addNextIntent(new Intent(context, HomeActivity.class)).addNextIntent(groupChatIntent) :
                                        TaskStackBuilder.create(context).addNextIntent(new Intent(context, HomeActivity.class))
                                                .addNextIntent(new Intent(context, GroupListActivity.class)).addNextIntent(groupChatIntent),
                                context, fromGcm, pushMessage);
                        if (action.equalsIgnoreCase("socialgroupsnewmessage"))
                            BusProvider.get().post(new NewGroupMessageEvent(String.valueOf(group.socialGroupId)));
                    }

                    // The return skips the shared tail and the impression log for both the fetched
                    // and the parsed path.
                    return;

                case "socialgroupsinvite":
                    final Intent intent1 = new Intent(context, GroupInvitationActivity.class);
                    // Three arguments are required: the group id, the inviter's name and the
                    // inviter's avatar path.
                    String groupId = args[0];
                    String invitedByName = args[1];
                    String invitedByAvatarPath = args[2];
                    intent1.putExtra("invitedByName", invitedByName);
                    intent1.putExtra("invitedByAvatarPath", invitedByAvatarPath);
                    intent1.putExtra("groupId", groupId);
                    // Setting stackBuilder directly always places Home and the group list below
                    // the invitation, even when includeHomeInStack is false. The tail still
                    // decides between a notification and a direct start.
                    stackBuilder = TaskStackBuilder.create(context)
                            .addNextIntent(new Intent(context, HomeActivity.class))
                            .addNextIntent(new Intent(context, GroupListActivity.class))
                            .addNextIntent(intent1);

                    break;

                case "viewguestregistration":
                    intent = new Intent(context, GuestRegistrationActivity.class);
                    intent.putExtra(GuestRegistrationActivity.VIEW_ONLY_EXTRA_KEY, true);
                    intent.putExtra(GuestRegistrationActivity.TOP_TITLE_EXTRA_KEY, title);
                    break;

                case "manageguestregistration":
                {
                    intent = new Intent(context, GuestRegistrationActivity.class);
                    intent.putExtra(GuestRegistrationActivity.TOP_TITLE_EXTRA_KEY, title);
                    ArrayList<Object> guestConfigList = new ArrayList<>();
                    // All the arguments are wrapped into a GuestRegistrationLauncherConfig, which
                    // reads them by its own rules.
                    Collections.addAll(guestConfigList, args);
                    intent.putExtra(GuestRegistrationActivity.GUEST_REGISTRATION_LAUNCHER_CONFIG_KEY, new GuestRegistrationLauncherConfig(guestConfigList));
                    break;
                }

                case "hummurl":
                {
                    // With no URL argument nothing happens. Otherwise the page is opened after any
                    // placeholders are filled in.
                    if (args.length > 0)
                        launchHummUrl(context, title, args[0]);

                    break;
                }

                case "weather":
                {
                    intent = new Intent(context, WeatherActivity.class);
                    // The title and the arguments, copied into an Object list, are combined into a
                    // single config extra.
                    intent.putExtra("weather_configs", new WeatherLauncherConfig(title, constructConfigArrayList(args)));
                    break;
                }

                case "enablebluetooth":
                {
                    // On API 31 and later the code checks, in order, for a missing adapter,
                    // missing connect and scan permissions, and a disabled adapter. Only a
                    // disabled adapter produces the system enable request. Earlier versions open
                    // the Bluetooth settings screen instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    {
                        BluetoothAdapter adapter = context.getSystemService(BluetoothManager.class).getAdapter();
                        String[] bluetoothPermissions = new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN};
                        boolean hasPermissions = !needsPermission(context, bluetoothPermissions);

                        if (adapter == null)
                            Common.showAlertDialog(context, StringUtil.getLocalizableString(context, R.string.prompt_error_header), StringUtil.getLocalizableString(context, R.string.bluetooth_not_supported), StringUtil.getLocalizableString(context, R.string.prompt_back_button), null, null);
                        else if (!hasPermissions)
                            showPermissionDialog(context, bluetoothPermissions, 0, StringUtil.getLocalizableString(context, R.string.bluetooth_permission_message));
                        else if (!adapter.isEnabled())
                            intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        else
                            Common.showAlertDialog(context, StringUtil.getLocalizableString(context, R.string.bluetooth), StringUtil.getLocalizableString(context, R.string.bluetooth_already_enabled), StringUtil.getLocalizableString(context, R.string.prompt_back_button), null, null);
                    }
                    else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    {
                        intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putExtra(Settings.EXTRA_APP_PACKAGE, resolvedContext.getPackageName());
                    }
                    else
                    {
                        intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                    }

                    break;
                }
            }

            // Home is added below the intent only when no case built a stack, an intent exists,
            // and includeHomeInStack is true. With viaSender, the stack is created from the
            // sender's context.
            if (stackBuilder == null && (intent != null) && includeHomeInStack)
            {
                stackBuilder = TaskStackBuilder.create(viaSender && sender != null ? sender.getContext() : context).addNextIntent(new Intent(context, HomeActivity.class)).addNextIntent(intent);
            }

            // Every stack goes through launchStack, so a push-originated stack becomes a
            // notification. A lone intent starts at once, from the sender's context when viaSender
            // applies.
            if (stackBuilder != null)
            {
                launchStack(stackBuilder, context, fromGcm, pushMessage);
            }
            else if (intent != null)
            {
                if(viaSender && sender != null)
                    sender.getContext().startActivity(intent);
                else
                    startActivity(intent, context);
            }

            // Each run that reaches this point logs one event named after the title. For example,
            // title "Menu", subtitle "Sub", action "home" and no arguments logs "Menu Impressions"
            // with the value "Menu|Sub|home".
            ApplicationPS.getInstance().logEvent(title + " Impressions", TextUtils.join("|", fullDefinition));
        };
	}

	/**
	 * Copies the string arguments into an Object list, the form that the weather launcher config
	 * accepts.
	 */
	private static ArrayList<Object> constructConfigArrayList(String[] args) {
        ArrayList<Object> configs = new ArrayList<>();
        Collections.addAll(configs, args);

        return configs;
    }

    /**
     * Push launches become a notification whose tap starts the whole stack through a
     * PendingIntent. Other launches start the stack at once. Every notification is posted with id
     * 1, so a new one replaces the one currently shown.
     */
    private static void launchStack(TaskStackBuilder stackBuilder, Context context, boolean fromGcm, String pushMessage)
    {
        if (fromGcm)
        {
            int id = ++requestCounter;
            PendingIntent mainPendingIntent = stackBuilder.getPendingIntent(id, 0);
            // The title comes from the "ClientName" value, with "PacesetterCourseName" as a
            // fallback when that value is empty.
            String courseName = ApplicationPS.getInstance().getStringJ("ClientName", R.string.client_name);
            if(courseName.isEmpty())
                courseName = ApplicationPS.getInstance().getStringJ("PacesetterCourseName", R.string.client_name);

            // The catch-all channel must exist before the notification is posted, because on API
            // 26 and later a notification on a missing channel is not shown.
            ApplicationPS.ensureNotificationChannel((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE), "catch-all-channel");
            NotificationCompat.Builder mBuilder = null;
            mBuilder = new NotificationCompat.Builder(context, "catch-all-channel")
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(courseName)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(pushMessage))
                    .setAutoCancel(true)
                    .setContentText(pushMessage);

            mBuilder.setContentIntent(mainPendingIntent);
            Notification deviceNotification = mBuilder.build();
            // The default sound and vibration are added, and the LED colour and blink timing are
            // set, with 300 ms on and 1000 ms off.
            deviceNotification.defaults |= Notification.DEFAULT_SOUND;
            deviceNotification.defaults |= Notification.DEFAULT_VIBRATE;
            deviceNotification.ledARGB = 0xFF57A147;
            deviceNotification.ledOnMS = 300;
            deviceNotification.ledOffMS = 1000;
            deviceNotification.flags |= Notification.FLAG_SHOW_LIGHTS;
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, deviceNotification);
        }
        else
        {
            stackBuilder.startActivities();
        }
    }

    private static void launchHummUrl(Context context, String title, String url) {
	    // The check looks for "{EXTERNAL_ID" without its closing brace, so it matches both
	    // "{EXTERNAL_ID}" and "{EXTERNAL_ID_2}". A URL with no placeholder opens at once, without
	    // any network call.
	    if (url.contains("{MEMBER_NUMBER}") || url.contains("{EXTERNAL_ID"))
        {
            showProgressDialog(context, "Loading survey");
            ProfileService service = Common.getRetrofit(context).create(ProfileService.class);
            service.getProfileInfo(Common.getMemberID(context)).enqueue(new Callback<ProfileInfo>()
            {
                @Override
                public void onResponse(Call<ProfileInfo> call, Response<ProfileInfo> response)
                {
                    dismissProgressDialog(context);
                    if (response != null && response.body() != null)
                    {
                        ProfileInfo info = response.body();
                        // "{EXTERNAL_ID}" is not part of "{EXTERNAL_ID_2}", so each is replaced
                        // only by its own value, and null profile fields become empty strings. For
                        // example, m={MEMBER_NUMBER}&e={EXTERNAL_ID_2} with member number 123 and
                        // no second id becomes m=123&e=.
                        String urlAfterTags = url.replace("{MEMBER_NUMBER}", info.memberNumber != null ? info.memberNumber : "")
                                .replace("{EXTERNAL_ID}", info.externalId != null ? info.externalId : "")
                                .replace("{EXTERNAL_ID_2}", info.externalId2 != null ? info.externalId2 : "");

                        Intent intent = new Intent(context, GolferWebView.class);
                        intent.putExtra("title", title);
                        intent.putExtra("signed", false);
                        intent.putExtra("url", urlAfterTags);
                        // Both launch paths call startActivity on getActivity(context), so the
                        // context must be an Activity.
                        getActivity(context).startActivity(intent);
                    }
                    else
                        Common.showAlertDialog(context, "Error", "Unable to launch survey.", "OK", null, null);
                }

                @Override
                public void onFailure(Call<ProfileInfo> call, Throwable t)
                {
                    dismissProgressDialog(context);
                    Common.showAlertDialog(context, "Error", "Unable to launch survey.", "OK", null, null);
                }
            });
        }
        else
        {
            Intent intent = new Intent(context, GolferWebView.class);
            intent.putExtra("title", title);
            intent.putExtra("signed", false);
            intent.putExtra("url", url);
            getActivity(context).startActivity(intent);
        }
    }

    private static void launchShareThisClub(View sender, Context context, String[] args)
    {
        // With no arguments the server generates the link. With arguments a shared-access user is
        // created and the link is built on the device.
        if (args.length == 0)
        {
            showProgressDialog(context, "Loading");

            MemberService shareClubService = Common.getRetrofit(context).create(MemberService.class);
            shareClubService.shareThisClub(Common.getMemberID(context)).enqueue(new Callback<ApiResponse>()
            {
                @Override
                public void onResponse(@NonNull Call<ApiResponse> call, @NonNull Response<ApiResponse> response)
                {
                    dismissProgressDialog(context);
                    if (response != null && response.body() != null && response.body().url != null)
                    {
                        dismissProgressDialog(context);
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        // The shared text is "Share <app name>: <url>", and the system chooser
                        // lets the user pick the target app.
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "Share " + context.getString(R.string.app_name) + ": " + response.body().url.toString());
                        sendIntent.setType("text/plain");
                        Intent shareIntent = Intent.createChooser(sendIntent, null);
                        context.startActivity(shareIntent);
                    }
                    else
                        Common.showAlertDialog(context, "Error", "We are unable to complete this request at the moment. Please try again later.", "OK", null, null);
                }

                @Override
                public void onFailure(@NonNull Call<ApiResponse> call, @NonNull Throwable t)
                {
                    dismissProgressDialog(context);
                    Common.showAlertDialog(context, "Error", "We are unable to complete this request at the moment. Please try again later.", "OK", null, null);
                }
            });
        }
        else
        {
            // Arguments by position are the dialog title, the sharer's first name, optional
            // profile tags and an optional expiry. The first name defaults to "me".
            final String title = args.length > 0 ? args[0] : "Share access to this club?";
            final String firstName = args.length > 1 ? args[1] : "me";
            final String profileTags = args.length > 2 ? args[2] : "";
            final String expires = args.length > 3 ? args[3] : "";
            String shortUrl = context.getResources().getString(R.string.api_short_base_url);
            String clientName = context.getString(R.string.client_name);
            String courseName = ApplicationPS.getInstance().getStringJ("PacesetterClubName", R.string.client_name);
            String clientCode = ApplicationPS.getInstance().getStringJ("PacesetterClientShortCode", R.string.client_name);
            WebRequest web = new WebRequest(context, context.getResources().getString(R.string.api_base_url))
            {
                @Override
                public void onPostExecute(String result)
                {
                    // The access code is the raw result with quotes removed and whitespace
                    // trimmed. An empty or invalid code shows the error alert and stops.
                    String accessCode = result != null ? result.replaceAll("\"", "").trim() : "";
                    if (!Common.isStringValid(accessCode))
                    {
                        Common.showAlertDialog(this.context, "Error", "We are unable to complete this request at the moment. Please try again later.", "OK", null, null);
                        return;
                    }

                    // Build the link for the created shared access user
                    Uri.Builder linkBuilder = Uri.parse(shortUrl).buildUpon().appendPath(clientCode).appendQueryParameter("code", accessCode);
                    if (Common.isStringValid(profileTags))
                        linkBuilder.appendQueryParameter("tags", profileTags);

                    if (Common.isStringValid(expires))
                        linkBuilder.appendQueryParameter("expires", expires);

                    // The text has the form "<first name> shared access to <club name> (<client
                    // name>): <link>". The link is the short base URL with the client code as a
                    // path segment, plus code, tags and expires as query parameters.
                    String shareText = String.format("%s shared access to %s (%s): %s", firstName, courseName, clientName, linkBuilder.build().toString());
                    // The confirmation and the chooser use the sender view's context when a view
                    // started the launch.
                    Context shareContext = sender != null ? sender.getContext() : this.context;
                    Common.showAlertDialog(shareContext, title, shareText, "Share", "Cancel", () ->
                    {
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                        sendIntent.setType("text/plain");
                        shareContext.startActivity(Intent.createChooser(sendIntent, null));
                    }, null, null);
                }
            };
            String path = String.format("golfers/%s/createsharedaccessuser", Common.getMemberID(context));
            Log.d(TAG, "Final Path: " + path);
            web.execute(path, "true", "get");
        }
    }

    /**
     * This method reads fullDefinition, so the recipient is args[1] and the title is the launcher
     * title. Optional specs at indexes 5, 6 and 7 configure field A, field B and the photo.
     * Indexes 8 and 9 give custom confirm and take-photo texts, and each step needs the array to
     * reach that index.
     */
    private static Intent getFeedbackIntent(String[] fullDefinition, View sender, Context context)
    {
        Context resolvedContext = (sender != null) ? sender.getContext() : context;
        Intent fbIntent = new Intent(resolvedContext, FeedbackDialogActivity.class);
        fbIntent.putExtra("who", fullDefinition[4]);
        fbIntent.putExtra("title", fullDefinition[0]);

        int tokenCount = fullDefinition.length;

        if (tokenCount > 5)
        {
            String[] feedbackData = new String[2];
            boolean require = false;

            // A spec such as "Comments~required" gives the placeholder "Comments" with required
            // set to true. Without "~", the whole spec is the placeholder and required is false. A
            // placeholder of "none" hides field A.
            if (fullDefinition[5].contains("~"))
            {
                feedbackData = fullDefinition[5].split("~");
                require = feedbackData[1].equals("required");
            }
            else
                feedbackData[0] = fullDefinition[5];

            fbIntent.putExtra("aPlaceholder", feedbackData[0]);
            fbIntent.putExtra("aRequire", require);

            if (feedbackData[0].equals("none"))
            {
                fbIntent.putExtra("aHide", true);
                Log.d("LauncherFactory", "aHide: true");
            }
            else
            {
                fbIntent.putExtra("aHide", false);
                Log.d("LauncherFactory", "aHide: false");
            }

            if (tokenCount > 6)
            {
                boolean required = false;
                // Field B splits in the same way. Its hide check compares the whole spec with
                // "none", so only an exact "none" hides it.
                if (fullDefinition[6].contains("~"))
                {
                    feedbackData = fullDefinition[6].split("~");
                    required = feedbackData[1].equals("required");
                }
                else
                    feedbackData[0] = fullDefinition[6];
                fbIntent.putExtra("bPlaceholder", feedbackData[0]);
                fbIntent.putExtra("bRequire", required);

                if (fullDefinition[6].equals("none"))
                {
                    fbIntent.putExtra("bHide", true);
                    Log.d("LauncherFactory", "bHide: true");
                }
                else
                {
                    fbIntent.putExtra("bHide", false);
                    Log.d("LauncherFactory", "bHide: false");
                }

                if (tokenCount > 7)
                {
                    boolean photoRequired = false;
                    // The photo is required when its spec ends in "~required". It is hidden when
                    // the whole spec equals "true", ignoring case.
                    if (fullDefinition[7].contains("~"))
                    {
                        String[] photoData = fullDefinition[7].split("~");
                        photoRequired = photoData[1].equals("required");
                    }
                    else
                        feedbackData[0] = fullDefinition[7];

                    fbIntent.putExtra("photoRequire", photoRequired);
                    if (fullDefinition[7].equalsIgnoreCase("true"))
                        fbIntent.putExtra("hidePhoto", true);
                    else
                        fbIntent.putExtra("hidePhoto", false);

                    if (tokenCount > 8)
                        fbIntent.putExtra("customConfirm", fullDefinition[8]);

                    if (tokenCount > 9)
                        fbIntent.putExtra("customTakePhoto", fullDefinition[9]);
                }
            }
        }
        return fbIntent;
    }

    private static void launchExperiencePicker(Context context, String title)
    {
        showProgressDialog(context, "Loading...");

        // A missing or invalid title becomes "Experiences".
        if (!Common.isStringValid(title))
            title = "Experiences";

        String versionName = "";
        try {
            // Only the part of versionName before the first space is sent. For example, "3.2.1
            // (45)" is sent as "3.2.1". When the package lookup fails, an empty version is sent.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName.split(" ")[0];
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        final Intent intent = new Intent(context, ExperiencePickerActivity.class);
        intent.putExtra("experience_picker_title", title);

        ExperienceService service = Common.getRetrofit(context).create(ExperienceService.class);
        service.getExperiences(Common.getClientID(context), Common.getMemberID(context), versionName).enqueue(new Callback<ArrayList<Experience>>()
        {
            @Override
            public void onResponse(@NonNull retrofit2.Call<ArrayList<Experience>> call, @NonNull Response<ArrayList<Experience>> response)
            {
                dismissProgressDialog(context);
                // Only a non-empty list opens the picker. An empty list or an error status gives
                // the "no experiences" alert, and a network failure gives a toast instead.
                if (response.isSuccessful() && response.body() != null && response.body().size() > 0)
                {
                    intent.putExtra("experience_picker_list_key", response.body());
                    context.startActivity(intent);
                }
                else
                    Common.showAlertDialog(context, null, "Sorry, there are no experiences currently available.", context.getString(R.string.ok), null, null);
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<Experience>> call, Throwable t)
            {
                dismissProgressDialog(context);
                Toast.makeText(context, "Sorry, could not retrieve experiences at this time. Please check back at a later time.", Toast.LENGTH_LONG).show();
            }
        });
    }

    private static void launchFNB(final Context context, final String title, String customFBID)
    {
        showProgressDialog(context, "Loading...");

        FNBService service = Common.getRetrofit(context).create(FNBService.class);
        // A null menu id is passed through as null when no argument was given.
        service.getMenus(Common.getClientID(context), customFBID).enqueue(new Callback<ArrayList<FNBMenu>>()
        {
            @Override
            public void onResponse(@NonNull Call<ArrayList<FNBMenu>> call, @NonNull Response<ArrayList<FNBMenu>> response)
            {
                dismissProgressDialog(context);
                if (response.isSuccessful() && response.body() != null && response.body().size() > 0)
                {
                    Context menuContext = context; // The context may be the FcmIntentService; in that case the application's current activity is used instead
                    final Intent intent = new Intent(context, FNBSelectMenuActivity.class);
                    intent.putExtra("fnb_select_menu_key", response.body());
                    if (Common.isStringValid(title))
                        intent.putExtra("fnb_select_title", title);

                    // From any context that is neither an Activity nor the push service, or from
                    // the push service with no current activity, the menus load but no screen
                    // opens.
                    if (menuContext instanceof Activity)
                        startActivity(intent, menuContext);
                    else if (menuContext instanceof FcmIntentService && ApplicationPS.getInstance().getCurrentActivity() != null)
                        startActivity(intent, ApplicationPS.getInstance().getCurrentActivity());
                }
                else
                    Common.showAlertDialog(context, null, "Sorry, there are no menus currently available.", context.getString(R.string.ok), null, null);
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<FNBMenu>> call, Throwable t)
            {
                dismissProgressDialog(context);
                Toast.makeText(context, "Sorry, could not retrieve menus.", Toast.LENGTH_LONG).show();
            }
        });
    }

    private static void launchNewsfeedItem(Context context, String type, int id)
    {
        showProgressDialog(context, "Loading...");

        // The type is compared with "announcement", ignoring case. Any other value is treated as
        // an event.
        boolean isAnnouncement = type.equalsIgnoreCase("announcement");
        NewsfeedService service = Common.getRetrofit().create(NewsfeedService.class);

        service.getNewsfeedById(Common.getClientID(context), id, isAnnouncement).enqueue(new Callback<NewsfeedData>()
        {
            @Override
            public void onResponse(Call<NewsfeedData> call, Response<NewsfeedData> response)
            {
                if (response.isSuccessful() && response.body() != null)
                {
                    NewsfeedData item = response.body();
                    Intent newsfeedDetailIntent = new Intent(context, NewsfeedDetailActivity.class);
                    newsfeedDetailIntent.putExtra("newsfeed_details", item);

                    // An announcement opens as soon as it is fetched. An event needs a second
                    // request, for its roster.
                    if (isAnnouncement)
                    {
                        dismissProgressDialog(context);
                        startActivity(newsfeedDetailIntent, context);
                        return;
                    }

                    // Getting roster for newsfeed event
                    service.getRoster(Common.getMemberID(context), item.clientActivityId, id).enqueue(new Callback<ArrayList<RosterData>>()
                    {
                        @Override
                        public void onResponse(Call<ArrayList<RosterData>> call, Response<ArrayList<RosterData>> response)
                        {
                            dismissProgressDialog(context);
                            // A failed or empty roster response still opens the detail screen,
                            // just without the roster extra.
                            if (response.isSuccessful() && response.body() != null)
                                newsfeedDetailIntent.putParcelableArrayListExtra("newsfeed_roster", response.body());

                            startActivity(newsfeedDetailIntent, context);
                        }

                        @Override
                        public void onFailure(Call<ArrayList<RosterData>> call, Throwable t)
                        {
                            dismissProgressDialog(context);
                            startActivity(newsfeedDetailIntent, context);
                        }
                    });
                }
                else
                    showNewsfeedItemError(context, isAnnouncement ? "announcement" : "event");
            }

            @Override
            public void onFailure(Call<NewsfeedData> call, Throwable t)
            {
                // Failures of the first request go through showNewsfeedItemError, which also
                // dismisses the progress indicator.
                showNewsfeedItemError(context, isAnnouncement ? "announcement" : "event");
            }
        });
    }

    /**
     * Dismisses the progress indicator before showing the alert, so the alert never appears under
     * a running indicator. The type word fills the message, as "announcement" or "event".
     */
    private static void showNewsfeedItemError(Context context, String type)
    {
        dismissProgressDialog(context);
        Common.showAlertDialog(context, "Error", String.format("Unable to get details concerning this %s at this time. Please try again later.", type), "OK", null, null);
    }

    /**
     * Does nothing unless the context is a ProgressDialogActivity, so launches from a service or
     * the application show no indicator.
     */
    private static void showProgressDialog(Context context, String message)
    {
        if (getActivity(context) instanceof ProgressDialogActivity)
            ((ProgressDialogActivity) getActivity(context)).startProgress(message);
    }

    /**
     * Uses the same type test as showProgressDialog, so each start and end pair affects the same
     * activity.
     */
    private static void dismissProgressDialog(Context context)
    {
        if (getActivity(context) instanceof ProgressDialogActivity)
            ((ProgressDialogActivity) getActivity(context)).endProgress();
    }

    /**
     * Records selectedName as the current screen for the activity. It does nothing when the
     * context is not an Activity, and the null class override leaves the screen class to the SDK.
     */
    static void firebaseLogging(Context context, String selectedName)
    {
        if(getActivity(context) != null)
        {
            // Get an instance of Firebase analytics
            FirebaseAnalytics fbAnalytics = FirebaseAnalytics.getInstance(context);
            String params = null;
            fbAnalytics.setCurrentScreen(getActivity(context), selectedName, params);
        }
    }

    private static void checkOut(Context context, String golferId)
    {
        showProgressDialog(context, "Getting check-ins...");

        MemberService memberService = Common.getRetrofit(context).create(MemberService.class);
        memberService.getCheckInsForGolfer(golferId).enqueue(new Callback<ArrayList<MemberCheckIn>>()
        {
            @Override
            public void onResponse(@NotNull Call<ArrayList<MemberCheckIn>> call, @NotNull Response<ArrayList<MemberCheckIn>> response)
            {
                dismissProgressDialog(context);
                // A missing body counts as no check-ins. One check-in goes straight to a
                // confirmation. More than one shows a picker first, and every path ends in
                // processCheckout.
                if (response.body() != null && response.body().size() > 0)
                {
                    if (response.body().size() > 1)
                    {
                        // If more than one check-in, allow golfer to make a selection
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                        dialogBuilder.setTitle("Check Out?");
                        dialogBuilder.setNegativeButton("Cancel", (dialogInterface, i) -> dialogInterface.dismiss());

                        String[] locationNames = new String[response.body().size()];
                        // The names are kept in the same order as the response list, so the tapped
                        // index i maps back to the same check-in through get(i).
                        for (int i = 0; i < response.body().size(); i++)
                            locationNames[i] = response.body().get(i).locationName;

                        dialogBuilder.setItems(locationNames, (dialogInterface, i) -> {
                            MemberCheckIn selectedCheckIn = response.body().get(i);
                            Common.showAlertDialog(context, "Check Out?", String.format("Are you sure you would like to check out of %s?", selectedCheckIn.locationName), "Yes", "No", () -> {
                                processCheckout(context, memberService, golferId, selectedCheckIn);
                            }, null, null);
                        });

                        dialogBuilder.create().show();
                    }
                    else
                    {
                        MemberCheckIn checkIn = response.body().get(0);
                        Common.showAlertDialog(context, "Check Out?", String.format("Are you sure you would like to check out of %s?", checkIn.locationName), "Yes", "No", () -> {
                            processCheckout(context, memberService, golferId, checkIn);
                        }, null, null);
                    }
                }
                else
                    Common.showAlertDialog(context, "No Check-Ins", "You are not currently checked in anywhere.", "OK", null, null);
            }

            @Override
            public void onFailure(@NotNull Call<ArrayList<MemberCheckIn>> call, @NotNull Throwable t)
            {
                dismissProgressDialog(context);
                Common.showAlertDialog(context, "Error", "There was an error when retrieving your check-ins please try again later.", "OK", null, null);
            }
        });
    }

    /**
     * Success is judged only by the HTTP status. Unlike the check-in flow, the body's success flag
     * is not read.
     */
    private static void processCheckout(Context context, MemberService memberService, String golferId, MemberCheckIn checkIn) {
        showProgressDialog(context, "Checking out...");
        memberService.checkOutGolfer(golferId, checkIn.checkInId).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(@NotNull retrofit2.Call<ApiResponse> call, @NotNull Response<ApiResponse> response) {
                dismissProgressDialog(context);
                if (response.isSuccessful())
                    Common.showAlertDialog(context, "Checked Out", String.format("Successfully checked out of %s.", checkIn.locationName), "OK", null, null);
                else
                    Common.showAlertDialog(context, "Error", String.format("We were unable to check you out of %s, please try again later.", checkIn.locationName), "OK", null, null);
            }

            @Override
            public void onFailure(@NotNull retrofit2.Call<ApiResponse> call, @NotNull Throwable t) {
                dismissProgressDialog(context);
                Common.showAlertDialog(context, "Error", String.format("We were unable to check you out of %s, please try again later.", checkIn.locationName), "OK", null, null);
            }
        });
    }

    /**
     * Plain sign-out. The server is told that access was not deleted.
     */
    public static void signout(Context context)
    {
        signout(context, false);
    }

    /**
     * The local sign-out through AuthenticationManager must succeed before anything else happens.
     * After it succeeds, the installation id and the accessDeleted flag are sent to the server.
     * Only an HTTP success then calls Common.launchSignOut, and any other outcome shows the
     * connectivity toast. When the local sign-out fails, no server call is made.
     */
    public static void signout(Context context, boolean accessDeleted)
    {
        showProgressDialog(context, "Signing out...");
        AuthenticationManager.getInstance().signout(((success, message) -> {
            if (success)
            {
                FirebaseInstallations.getInstance().getId().addOnCompleteListener(resultTask -> {
                    Map<String, String> parameters = new HashMap<>();
                    parameters.put("deviceId", resultTask.isSuccessful() ? resultTask.getResult() : "");
                    parameters.put("accessDeleted", Boolean.toString(accessDeleted));
                    Common.getRetrofit(context).create(LoginServices.class).signout(Common.getMemberID(context), parameters).enqueue(new Callback<ResponseBody>()
                    {
                        @Override
                        public void onResponse(@NotNull retrofit2.Call<ResponseBody> call, @NotNull Response<ResponseBody> response)
                        {
                            dismissProgressDialog(context);
                            if (response.isSuccessful())
                                Common.launchSignOut(context);
                            else
                                Toast.makeText(context, "Sorry, could not sign out. Please check network connectivity and try again.", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onFailure(@NotNull retrofit2.Call<ResponseBody> call, @NotNull Throwable t)
                        {
                            dismissProgressDialog(context);
                            Toast.makeText(context, "Sorry, could not sign out. Please check network connectivity and try again.", Toast.LENGTH_LONG).show();
                        }
                    });
                });
            }
        }));
    }
}
