package com.tordeno.android.golfer.mobilekeys.hid

// Action ids for the diagnostics bottom sheet

internal const val RE_INITIALIZE_ACTION = 0

/**
 * These values are matched in the showActions listener and must stay distinct from each other.
 */
internal const val REDEEM_CODE_ACTION = 1

internal const val RE_RUN_DIAGNOSTIC_ACTION = 2

internal const val RESET_KEYS_ACTION = 3

internal const val SEND_DIAGNOSTIC_ACTION = 4
