/*
 * Reads the external authenticator settings from the application's ExternalAuthenticatorConfig
 * dictionary and maps them onto this class with Gson. The JSON keys must match the SerializedName
 * values, and an authenticator value of microsoft becomes MICROSOFT.
 */
package com.tordeno.android.golfer.externalauth;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tordeno.android.application.ApplicationPS;

import org.json.JSONObject;

public class ExternalIdentityAuthenticatorConfig {
  public enum Authenticator {
    @SerializedName("microsoft")
    MICROSOFT
  }

  private static String TAG = ExternalIdentityAuthenticatorConfig.class.getName();

  @SerializedName("clientId")
  public String clientId;

  @SerializedName("authority")
  public String authority;

  @SerializedName("redirectUri")
  public String redirectUri;

  @SerializedName("scopes")
  public String[] scopes;

  @SerializedName("authenticator")
  public Authenticator authenticator;

  /**
   * Returns null when the dictionary entry is absent or Gson yields null; an authenticator string
   * with no matching enum constant is left as a null authenticator field instead.
   */
  public static ExternalIdentityAuthenticatorConfig tryFromConfig() {
    Gson gson = new Gson();

    JSONObject jsonObject = ApplicationPS.getInstance().getDictionary("ExternalAuthenticatorConfig");

    if (jsonObject == null) {
      Log.e(TAG, "Missing authenticator config.");
      return null;
    }

    ExternalIdentityAuthenticatorConfig config = gson.fromJson(jsonObject.toString(), ExternalIdentityAuthenticatorConfig.class);
    if (config == null) {
      Log.e(TAG, "Authenticator provided is not supported.");
      return null;
    }

    return config;
  }
}
