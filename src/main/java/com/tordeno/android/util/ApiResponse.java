/*
 * Holds a server reply that Gson fills by field name, reading id and redirectConfig from the JSON
 * keys their annotations give.
 */
package com.tordeno.android.util;

import com.google.gson.annotations.SerializedName;

import java.net.URL;
import java.util.Map;

public class ApiResponse {
    public String action;

    public String message;

    public String status;

    public Boolean success;

    public URL url;

    @SerializedName("client_form_response_id")
    public Integer id;

    @SerializedName("redirectConfig")
    public Map<String, String> redirectConfig;
}
