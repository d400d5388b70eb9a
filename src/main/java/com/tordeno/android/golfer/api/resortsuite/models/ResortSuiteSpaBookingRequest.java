/*
 * Plain holder posted as JSON to book a spa appointment; the constructor stores the four strings,
 * and Gson writes them under web_folio_id, session_id, start_date and spa_staff_id.
 */
package com.tordeno.android.golfer.api.resortsuite.models;

import com.google.gson.annotations.SerializedName;

/** Class for posting a spa booking request to ResortSuite */
public class ResortSuiteSpaBookingRequest {

    @SerializedName("web_folio_id")
    public String webFolioId;

    @SerializedName("session_id")
    public String sessionId;

    @SerializedName("start_date")
    public String startDate;

    @SerializedName("spa_staff_id")
    public String spaStaffId;

    /**
     * Nothing is checked or converted here, so each string is sent exactly as passed.
     */
    public ResortSuiteSpaBookingRequest(String webFolioId, String sessionId, String startDate, String spaStaffId) {
        this.webFolioId = webFolioId;
        this.sessionId = sessionId;
        this.startDate = startDate;
        this.spaStaffId = spaStaffId;
    }
}
