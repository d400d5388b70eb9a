/*
 * Enumerates two login view modes, DEFAULT and PMS, as plain constants.
 */
package com.tordeno.android.golfer.login;

public enum LoginViewMode {
    DEFAULT,
    PMS
}
