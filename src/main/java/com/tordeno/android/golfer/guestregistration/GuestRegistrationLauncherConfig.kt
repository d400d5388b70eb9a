package com.tordeno.android.golfer.guestregistration

/**
 * Defaults used when the launcher config leaves a field unset.
 */
private const val EXECUTABLE_ACTION_ID_DEFAULT = 0
private const val PREVIEW_BACKGROUND_IMAGE_DEFAULT = ""
private const val ADD_GUEST_TITLE_DEFAULT = "Add Guest"
private const val EDIT_GUEST_TITLE_DEFAULT = "Edit Guest"
private const val ADD_GUEST_PERSON_TITLE_DEFAULT = "Person"
private const val ADD_GUEST_COMPANY_TITLE_DEFAULT = "Company"
