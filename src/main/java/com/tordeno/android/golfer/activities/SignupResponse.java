/*
 * Holds an id and a status, both mapped by field name.
 */
package com.tordeno.android.golfer.activities;

public class SignupResponse {
    public String id;
    public String status;
}
