/*
 * Retrofit calls for a golfer's notifications: fetching the list, removing one or all of them,
 * removing a survey notification by survey id, and answering a social-event invite. Every call
 * takes the golfer id in the path. Removals and the invite reply return a raw ResponseBody, so
 * callers judge success from the status.
 */
package com.tordeno.android.golfer.notification;

import com.tordeno.android.golfer.notification.models.Notification;
import com.tordeno.android.golfer.notification.models.NotificationSocialEvent;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface NotificationService
{
    @GET("/golfers/{golferId}/notifications")
    Call<ArrayList<Notification>> getNotifications(@Path("golferId") String golferId);

    /**
     * Removing a single notification is a PUT to a delete path rather than an HTTP DELETE. The
     * notification id is placed in the path.
     */
    @PUT("/golfers/{golferId}/notifications/{notificationId}/delete/secure")
    Call<ResponseBody> deleteNotification(@Path(
        "golferId") String golferId, @Path("notificationId") String notificationId);

    @DELETE("golfers/{golferId}/notifications")
    Call<ResponseBody> deleteAllNotifications(@Path("golferId") String golferId);


    @PUT("/golfers/{golferId}/surveys/{surveyId}/deletenotification")
    Call<ResponseBody> deleteSurveyNotification(@Path(
        "golferId") String golferId, @Path("surveyId") String surveyId);

    /**
     * The reply object is serialized as the request body by whichever converter the Retrofit
     * instance was built with.
     */
    @PUT("/golfers/{golferId}/socialevents/{eventId}")
    Call<ResponseBody> sendInviteResponse(@Path("golferId") String golferId,
        @Path("eventId") String eventId,
        @Body NotificationSocialEvent notificationSocialEvent);
}
