/*
 * Sorts a status word from the key applet into four outcomes for the application.
 */
package com.assaabloy.mobilekeys.api;

import com.assaabloy.seos.access.apdu.StatusWord;

/**
 * What the key applet's answer during a reader connection says about it.
 */
public enum ReaderConnectionInfoType {
    SUCCESS,
    KEY_NOT_FOUND,
    COMMUNICATION_ERROR,
    UNKNOWN;

    /**
     * NO_ERROR and BYTES_REMAINING both count as success, and FILE_NOT_FOUND means the key is
     * missing. Any other word, including null, is UNKNOWN.
     */
    public static ReaderConnectionInfoType fromStatusWord(StatusWord statusWord) {
        if (statusWord == StatusWord.NO_ERROR || statusWord == StatusWord.BYTES_REMAINING) {
            return SUCCESS;
        }
        if (statusWord == StatusWord.FILE_NOT_FOUND) {
            return KEY_NOT_FOUND;
        }
        if (statusWord == StatusWord.WRONG_LENGTH) {
            return COMMUNICATION_ERROR;
        }
        return UNKNOWN;
    }
}
