/*
 * Holds the app-context response that Service.getAppContext returns for a golfer, with Gson
 * mapping each field by its SerializedName. Request picks which sections to ask for and turns that
 * choice into include and expand query parameters. save persists the object as JSON, stores the
 * organization code securely, passes group codes to ApplicationPS and checks the debug-mode flag.
 * getNotificationCount sums unread counts per badge type, and ClientAssociation and GuestInfo
 * travel as Parcelables.
 */
package com.tordeno.android.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.entities.enums.BadgeNotifierType;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.SecurePreferences;
import com.tordeno.android.widget.adapters.models.MenuSelectionItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public class AppContext {

	/**
	 * Preference key under which save stores this object's JSON in the mypreferences file.
	 */
	public static final String APP_CONTEXT_PREFERENCE_KEY = "app_context";

	@SerializedName("userInfo")
	public UserInfo userInfo;

	@SerializedName("notificationCounts")
	public NotificationCounts notificationCounts;

	@SerializedName("promoItems")
	public ArrayList<PromotionalItem> promoItems;

	@SerializedName("guestInfo")
	public GuestInfo guestInfo;

	@SerializedName("clientAssociations")
	public ArrayList<ClientAssociation> clientAssociations;

	@SerializedName("currencyLocale")
	public String currencyLocale;

	/**
	 * When false, save checks the stored debug_mode_on preference and calls Common.toggleDebugMode
	 * if that preference is set.
	 */
	@SerializedName("allowDebugMode")
	public boolean allowDebugMode;

	/**
	 * A non-null nested object or a true flag adds a section to include, and the nested objects'
	 * flags choose the expansions. These nested UserInfo and NotificationCounts are separate from
	 * the response types of the same name.
	 */
	public static class Request {
		/*
		The user and notificationCounts objects are really just flag placeholders. The
		class properties actually in play are the way those flags are expanded into the
		query parameters for the API call.
		 */
		public UserInfo userInfo;
		public NotificationCounts notificationCounts;
		public GuestInfo guestInfo;

		public boolean includePromoItems;
		public boolean includeClientAssociations;


		public enum Type {
			EVERYTHING,
			GROUP,
			NOTIFICATION,
			CLIENT_ASSOCIATIONS;
		}

		/**
		 * Requests every section with every expansion. queryParams then yields
		 * include=user,notificationCounts,guest,promoItems,clientAssociations and
		 * expand=user.groups,user.favoriteFeatures,notificationCounts.socialGroupMessages.
		 */
		public static Request everything() {
			Request r = new Request();

			r.userInfo = new UserInfo();
			r.notificationCounts = new NotificationCounts();
			r.guestInfo = new GuestInfo();
			r.includePromoItems = true;
			r.includeClientAssociations = true;

			return r;
		}

		public static Request userGroups() {
			Request r = new Request();

			r.userInfo = new UserInfo();
			// Favorites are switched off here, so queryParams gives include=user and
			// expand=user.groups.
			r.userInfo.expandFeatureFavorites = false;

			return r;
		}

		public static Request notifications() {
			Request r = new Request();

			// Yields include=notificationCounts and expand=notificationCounts.socialGroupMessages,
			// because the constructor turns that expansion on.
			r.notificationCounts = new NotificationCounts();

			return r;
		}

		public static Request clientAssociations() {
			Request r = new Request();

			// Only a flag is set, so the map holds include=clientAssociations and no expand key.
			r.includeClientAssociations = true;

			return r;
		}

		/**
		 * Sections are checked in a fixed order, which sets the order of names in each value. A
		 * key is left out when its list is empty, so a blank Request gives an empty map.
		 */
		public Map<String, String> queryParams() {
			ArrayList<String> include = new ArrayList<>();
			ArrayList<String> expand = new ArrayList<>();

			if (userInfo != null) {
				include.add("user");
				if (userInfo.expandGroups) {
					expand.add("user.groups");
				}
				if (userInfo.expandFeatureFavorites) {
					expand.add("user.favoriteFeatures");
				}
			}

			if (notificationCounts != null) {
				include.add("notificationCounts");
				if (notificationCounts.expandSocialGroupMessages) {
					expand.add("notificationCounts.socialGroupMessages");
				}
			}

			if (guestInfo != null) {
				include.add("guest");
			}

			if (includePromoItems) {
				include.add("promoItems");
			}

			if (includeClientAssociations) {
				include.add("clientAssociations");
			}

			Map<String, String> q = new HashMap<>();

			if (include.size() > 0) {
				// ArrayList.toString gives a form like [user, guest]; stripping the brackets and
				// spaces leaves the comma list user,guest.
				String s = include.toString();
				s = s.replace("[", "");
				s = s.replace("]", "");
				s = s.replace(" ", "");
				q.put("include", s);
			}

			if (expand.size() > 0) {
				String s = expand.toString();
				s = s.replace("[", "");
				s = s.replace("]", "");
				s = s.replace(" ", "");
				q.put("expand", s);
			}

			return q;
		}

		public static class UserInfo {
			public boolean expandGroups;
			public boolean expandFeatureFavorites;

			/**
			 * Both expansions default to true, so a factory must set one to false to drop it.
			 */
			public UserInfo() {
				expandGroups = true;
				expandFeatureFavorites = true;
			}
		}

		public static class NotificationCounts {
			public boolean expandSocialGroupMessages;

			public NotificationCounts() {
				expandSocialGroupMessages = true;
			}
		}
	}

	public static class UserInfo {
		@SerializedName("externalId")
		public String externalId;

		@SerializedName("memberNumber")
		public String memberNumber;

		@SerializedName("username")
		public String username;

		@SerializedName("firstName")
		public String firstName;

		@SerializedName("lastName")
		public String lastName;

		@SerializedName("avatarPath")
		public String avatarPath;

		@SerializedName("organizationId")
		public String organizationId;

		@SerializedName("organizationCode")
		public String organizationCode;

		@SerializedName("favoriteFeatures")
		public ArrayList<String> favoriteFeatures;

		@SerializedName("groups")
		public ArrayList<Group> groups;

		public static class Group {
			@SerializedName("groupCode")
			public String groupCode;

			@SerializedName("fBDiscount")
			public BigDecimal discount;

			@SerializedName("groupName")
			public String name;

			@SerializedName("groupDescription")
			public String description;
		}

		/**
		 * Joins group codes with commas. Any code that equals organizationCode, ignoring case, is
		 * replaced by ApplicationPS's current organization code, or by an empty string when that
		 * code is not valid. For groups A and ORG, with organizationCode org and a current code of
		 * X, the result is A,X. A null or empty list gives an empty string. Each groupCode must be
		 * non-null, because equalsIgnoreCase is called on it.
		 */
		public String getGroupCodes() {
			ArrayList<String> groupCodes = new ArrayList<>();
			if (groups != null && groups.size() > 0) {
				for (Group g : groups) {
					groupCodes.add(g.groupCode.equalsIgnoreCase(organizationCode) ? (Common.isStringValid(ApplicationPS.getInstance().currentOrganizationCode) ? ApplicationPS.getInstance().currentOrganizationCode : "") : g.groupCode);
				}
			}
			return TextUtils.join(",", groupCodes);
		}
	}

	/**
	 * Unread counts that getNotificationCount adds up for each badge type.
	 */
	public static class NotificationCounts {
		@SerializedName("notifications")
		public int notifications;

		@SerializedName("socialGroupMessages")
		public int socialGroupMessages;
	}

	public static class PromotionalItem {
		@SerializedName("id")
		public int id;

		@SerializedName("artwork")
		public String artwork;

		@SerializedName("title")
		public String title;

		@SerializedName("detail")
		public String detail;

		@SerializedName("type")
		public ItemType type;

		public enum ItemType {
			@SerializedName("newsfeed")
			NEWSFEED,

			@SerializedName("announcement")
			ANNOUNCEMENT;
		}
	}

	public static class ClientAssociation implements Parcelable, MenuSelectionItem {
		@SerializedName("clientAssociationId")
		public int clientAssociationId;

		@SerializedName("clientId")
		public int clientId;

		@SerializedName("clientName")
		public String name;

		@SerializedName("bannerImageUrl")
		public String bannerImageUrl;

		@SerializedName("isDefault")
		public boolean isDefault;

		@SerializedName("isHomeClient")
		public boolean isHomeClient;

		@SerializedName("golferId")
		public int golferId;

		/**
		 * Reads fields in the order writeToParcel writes them. bannerImageUrl is not parceled, so
		 * it is null on a rebuilt instance.
		 */
		protected ClientAssociation(Parcel in) {
			clientAssociationId = in.readInt();
			clientId = in.readInt();
			name = in.readString();
			isDefault = in.readByte() != 0;
			isHomeClient = in.readByte() != 0;
			golferId = in.readInt();
		}

		public static final Creator<ClientAssociation> CREATOR = new Creator<ClientAssociation>() {
			@Override
			public ClientAssociation createFromParcel(Parcel in) {
				return new ClientAssociation(in);
			}

			@Override
			public ClientAssociation[] newArray(int size) {
				return new ClientAssociation[size];
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * The write order must match the Parcel constructor; booleans travel as one byte, 1 or 0.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(clientAssociationId);
			dest.writeInt(clientId);
			dest.writeString(name);
			dest.writeByte((byte) (isDefault ? 1 : 0));
			dest.writeByte((byte) (isHomeClient ? 1 : 0));
			dest.writeInt(golferId);
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public String getBackgroundImageUrl() {
			return bannerImageUrl;
		}

		@Override
		public String defaultButtonTitle() {
			return "Set as My Home Club";
		}

		@Override
		public boolean isSelected() {
			return isHomeClient;
		}

		@Override
		public boolean showButton() {
			return isHomeClient;
		}

		@Override
		public String selectedButtonTitle() {
			return "My Home Club";
		}
	}

	public static class GuestInfo implements Parcelable {
		@SerializedName("guestId")
		public int id;

		@SerializedName("active")
		public boolean isActive;

		@SerializedName("status")
		public GuestStatus status;

		@SerializedName("guestVisitStartsAt")
		public int startsAt;

		@SerializedName("guestVisitEndsAt")
		public int endsAt;

		@SerializedName("noAccess")
		public String noAccess;

		@SerializedName("access")
		public String access;

		@SerializedName("preAccess")
		public String preAccess;

		@SerializedName("postAccess")
		public String postAccess;

		@SerializedName("canRequestAccess")
		public boolean canRequestAccess;

		public GuestInfo() {
			// Default constructor
		}

		/**
		 * The fields are read in the same order writeToParcel writes them; status is parceled
		 * by ordinal, with -1 standing for a null status.
		 */
		protected GuestInfo(Parcel in) {
			id = in.readInt();
			isActive = in.readByte() != 0;
			int statusOrdinal = in.readInt();
			// The ordinal indexes GuestStatus.values(), so reading depends on the same constant
			// order that was used when writing.
			status = statusOrdinal == -1 ? null : GuestStatus.values()[statusOrdinal];
			startsAt = in.readInt();
			endsAt = in.readInt();
			noAccess = in.readString();
			access = in.readString();
			preAccess = in.readString();
			postAccess = in.readString();
			canRequestAccess = in.readByte() != 0;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(id);
			dest.writeByte((byte) (isActive ? 1 : 0));
			// -1 marks a null status, which the constructor turns back into null.
			dest.writeInt(status == null ? -1 : status.ordinal());
			dest.writeInt(startsAt);
			dest.writeInt(endsAt);
			dest.writeString(noAccess);
			dest.writeString(access);
			dest.writeString(preAccess);
			dest.writeString(postAccess);
			dest.writeByte((byte) (canRequestAccess ? 1 : 0));
		}

		public static final Creator<GuestInfo> CREATOR = new Creator<GuestInfo>() {
			@Override
			public GuestInfo createFromParcel(Parcel in) {
				return new GuestInfo(in);
			}

			@Override
			public GuestInfo[] newArray(int size) {
				return new GuestInfo[size];
			}
		};

		/**
		 * Constants are matched to lowercase JSON strings, and their declaration order fixes the
		 * ordinals written to a Parcel.
		 */
		public enum GuestStatus {
			@SerializedName("upcoming")
			UPCOMING,

			@SerializedName("pre_access")
			PRE_ACCESS,

			@SerializedName("active")
			ACTIVE,

			@SerializedName("post_access")
			POST_ACCESS,

			@SerializedName("expired")
			EXPIRED;
		}

		/**
		 * Converts milliseconds to whole seconds before comparing. With startsAt 1000 and a
		 * current time of 999,500 ms, now is 999, so the visit counts as upcoming.
		 */
		public boolean hasUpcomingVisit() {
			return startsAt > (int) (System.currentTimeMillis() / 1000);
		}

		/**
		 * Returns the access string that matches the status, and null for UPCOMING and EXPIRED.
		 * The status must be non-null, since a switch on a null enum throws NullPointerException.
		 */
		public String getAccessConfig() {
			switch (this.status) {
				case PRE_ACCESS:
					return preAccess;

				case ACTIVE:
					return access;

				case POST_ACCESS:
					return postAccess;

				default:
					return null;
			}
		}

		/**
		 * A valid apiAction is returned as given. Otherwise POST_ACCESS gives an empty string and
		 * every other status gives forcechangepass. A null status throws NullPointerException in
		 * the switch.
		 */
		public String getPromptAction(String apiAction) {
			if (Common.isStringValid(apiAction)) {
				return apiAction;
			} else {
				switch (this.status) {
					case POST_ACCESS:
						return "";

					default:
						return "forcechangepass";
				}
			}
		}
	}

	/**
	 * Retrofit interface for the app-context endpoint. encoded = true marks the map values as
	 * already encoded, so the commas built by Request.queryParams are sent without further
	 * escaping.
	 */
	public static interface Service {
		@GET("/golfers/{golferId}/appcontext")
		Call<AppContext> getAppContext(@Path("golferId") String golferId, @QueryMap(encoded = true) Map<String, String> queryParams);
	}

	/**
	 * Writes the JSON first, then the organization code and group codes when userInfo is present,
	 * then runs the debug-mode check.
	 */
	public void save(Context context) {
		final SharedPreferences prefs = context.getSharedPreferences("mypreferences", Context.MODE_PRIVATE);
		// apply updates the in-memory preferences at once and writes to disk in the background.
		prefs.edit()
				.putString(APP_CONTEXT_PREFERENCE_KEY, new Gson().toJson(this))
				.apply();

		if (userInfo != null) {
			final String organizationCode = userInfo.organizationCode;
			if (Common.isStringValid(organizationCode)) {
				// The organization code is stored in secure preferences only when
				// Common.isStringValid accepts it.
				final SecurePreferences securePrefs = new SecurePreferences(context, "secure-preferences", "<SECURE_PREFERENCES_PASSWORD>", true);
				securePrefs.put("organization_code", userInfo.organizationCode);
			}

			final ApplicationPS app = ApplicationPS.getInstance();
			app.setCurrentGolferGroups(context, userInfo.getGroupCodes());
		}

		if (!allowDebugMode) {
			if (prefs.getBoolean("debug_mode_on", false)) {
				Common.toggleDebugMode();
			}
		}
	}

	/**
	 * Adds socialGroupMessages for SOCIAL_GROUPS and notifications for NOTIFICATIONS. With counts
	 * of 3 and 5 and both types requested, the result is 8. If no counts are loaded, it returns 0.
	 */
	public int getNotificationCount(final Set<BadgeNotifierType> badgeNotifierTypes) {
		if (notificationCounts == null) {
			return 0;
		}
		int count = 0;
		if (badgeNotifierTypes.contains(BadgeNotifierType.SOCIAL_GROUPS)) {
			count += notificationCounts.socialGroupMessages;
		}
		if (badgeNotifierTypes.contains(BadgeNotifierType.NOTIFICATIONS)) {
			count += notificationCounts.notifications;
		}
		return count;
	}

	/**
	 * Wraps the single type in a set and reuses the set version, so NOTIFICATIONS with 5 unread
	 * returns 5.
	 */
	public int getNotificationCount(final BadgeNotifierType badgeNotifierType) {
		final Set<BadgeNotifierType> badgeNotifierTypes = new HashSet<>();
		badgeNotifierTypes.add(badgeNotifierType);
		return getNotificationCount(badgeNotifierTypes);
	}
}
