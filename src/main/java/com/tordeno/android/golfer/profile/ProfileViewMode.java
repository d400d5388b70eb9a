/*
 * Lists the modes a profile view can show. Every mode except CREATE_ACCOUNT is an edit mode, as
 * isEditMode reports.
 */
package com.tordeno.android.golfer.profile;

public enum ProfileViewMode {
	PROFILE_UPDATE(true),
	CHANGE_PASSWORD(true),
	FORCE_CHANGE_PASSWORD(true),
	DIRECTORY_SETTING(true),
	CREATE_ACCOUNT(false),
	SHARE_CLUB_LOGIN(true),
	DIRECTORY_SETTINGS_DETAILS(true);
	private boolean isEditMode;

	ProfileViewMode(final boolean isEditMode) {
		this.isEditMode = isEditMode;
	}

	public boolean isEditMode() {
		return isEditMode;
	}
}
