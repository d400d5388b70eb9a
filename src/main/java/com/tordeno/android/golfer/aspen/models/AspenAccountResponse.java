/*
 * Gson-mapped envelope for an account fetch, holding the success flag, the account, the login
 * switch and an error message; AspenViewModel reads account and loginEnabled from it.
 */
package com.tordeno.android.golfer.aspen.models;

import com.google.gson.annotations.SerializedName;

public class AspenAccountResponse {

    @SerializedName("success")
    public boolean isSuccessful;

    @SerializedName("account")
    public AspenAccount account;

    @SerializedName("enable_aspen_login")
    public boolean loginEnabled;

    @SerializedName("error_message")
    public String errorMessage;

}
