package com.tordeno.android.golfer.groups.services;

import com.tordeno.android.golfer.groups.models.Directory;
import com.tordeno.android.golfer.groups.models.GroupMessage;
import com.tordeno.android.golfer.groups.models.SocialGroup;
import com.tordeno.android.golfer.groups.models.SocialGroupInviteResponse;
import com.tordeno.android.golfer.groups.models.SocialGroupMember;
import com.tordeno.android.util.ApiResponse;
import com.tordeno.android.util.IdResponse;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * An interface used for fetching social groups
 */
public interface SocialGroupService {

    /**
     * Creates a new social group
     * @param memberId The member id of the user creating the group
     * @param serializedName The JSON name of the request
     * @param serializedDescription The JSON description of the request
     * @param image The optional image
     * @return An IdResponse for the new group
     */
    @Multipart
    @POST("golfers/{memberId}/socialgroups")
    Call<IdResponse> createGroup (@Path("memberId") String memberId,
                                  @Part("group_name") RequestBody serializedName,
                                  @Part("group_description") RequestBody serializedDescription,
                                  @Part MultipartBody.Part image);

    /**
     * Update a group
     * @param memberId The member id of the user creating the group
     * @param socialGroupId The id of the group to update
     * @param serializedName The JSON name of the request
     * @param serializedDescription The JSON description of the request
     * @param image The optional image
     * @return An ApiResponse
     */
    @Multipart
    @POST("golfers/{memberId}/socialgroups/{socialGroupId}")
    Call<ApiResponse> updateGroup (@Path("memberId") String memberId,
                                  @Path("socialGroupId") int socialGroupId,
                                  @Part("group_name") RequestBody serializedName,
                                  @Part("group_description") RequestBody serializedDescription,
                                  @Part MultipartBody.Part image);

    /**
     * Updates a group without an image
     * @param memberId The member id of the user creating the group
     * @param socialGroupId The id of the group to update
     * @param group The group information to update
     * @return An ApiResponse
     */
    @POST("golfers/{memberId}/socialgroups/{socialGroupId}")
    Call<ApiResponse> updateGroup(@Path("memberId") String memberId,
                                      @Path("socialGroupId") int socialGroupId,
                                      @Body SocialGroup group);

    /**
     * Creates a new chat group
     * @param memberId The member id of the golfer creating the group
     * @param group The JSON of the group to create
     * @return An IdResponse for the new group
     */
    @POST("golfers/{memberId}/socialgroups")
    Call<IdResponse> createGroup(@Path("memberId") String memberId, @Body SocialGroup group);

    /**
     * Returns all the directory members for a given client id
     * @param clientId The client id used to fetch the directory with
     * @return Directory containing a list of all its members
     */
    @GET("clients/{clientId}/omembers")
    Call<Directory> listDirectory(@Path("clientId") String clientId);

    /**
     * Lists all the member's pending invites
     * @param memberId The member id of the user receiving them
     * @return A list of pending group invites
     */
    @GET("golfers/{memberId}/socialgroups?pending=1")
    Call<List<SocialGroup>> listInvites(@Path("memberId") String memberId);

    /**
     * Lists all the member's groups
     * @param memberId The member id of the user to list
     * @return A list of group the user belongs to
     */
    @GET("golfers/{memberId}/socialgroups")
    Call<List<SocialGroup>> listGroups(@Path("memberId") String memberId);

    /**
     * Fetches a given group
     * @param memberId The user's member id
     * @param groupId The group id to fetch
     * @return A list containing the group to fetch
     */
    @GET("golfers/{memberId}/socialgroups/{groupId}")
    Call<List<SocialGroup>> fetchGroup(@Path("memberId") String memberId,
                                       @Path("groupId") String groupId);


    /**
     * Fetches a given message
     * @param memberId The user's member id
     * @param groupId The group id of the message
     * @param messageId The message id to fetch
     * @return A list containing the message to fetch
     */
    @GET("/golfers/{memberId}/socialgroups/{socialGroupId}/messages/{messageId}")
    Call<List<GroupMessage>> fetchMessage(@Path("memberId") String memberId,
                                           @Path("socialGroupId") String groupId,
                                           @Path("messageId") String messageId);

    /**
     * Responds to/accepts or declines a pending invite
     * @param memberId The user's member id that is responding to the invite
     * @param groupId The given group id
     * @param response Whether the invite was accepted or not
     * @return An ApiResponse
     */
    @PUT("golfers/{memberId}/socialgroups/{socialGroupId}/members")
    Call<ApiResponse> respondToInvite(@Path("memberId") String memberId,
                                      @Path("socialGroupId") int groupId,
                                      @Body SocialGroupInviteResponse response);

    /**
     * Updates a given group with the specified options
     * @param memberId The user's memberId requesting the update
     * @param groupId The group to update
     * @param options The options to update
     * @return An ApiResponse
     */
    @PUT("golfers/{memberId}/socialgroups/{socialGroupId}/options")
    Call<ApiResponse> putGroupOptions(@Path("memberId") String memberId,
                                      @Path("socialGroupId") int groupId,
                                      @Body SocialGroup options);

    /**
     * Invites a member to chat
     * @param memberId The user's member id
     * @param socialGroupId The group id of the group to invite the member to
     * @param invitedMemberId The member id of the member to invite
     * @return An ApiResponse
     */
    @POST("golfers/{memberId}/socialgroups/{socialGroupId}/members/{invitedMemberId}")
    Call<ApiResponse> inviteMember(@Path("memberId") String memberId,
                                   @Path("socialGroupId") int socialGroupId,
                                   @Path("invitedMemberId") String invitedMemberId);

    /**
     * Invites a list of members to chat
     * @param memberId The user's member id
     * @param socialGroupId The group id of the group to invite the members to
     * @param invitedMemberIds The array of member ids to invite
     * @return The raw response body
     */
    @POST("golfers/{memberId}/socialgroups/{socialGroupId}/members")
    Call<ResponseBody> inviteMembers(@Path("memberId") String memberId,
                                   @Path("socialGroupId") int socialGroupId,
                                   @Body ArrayList<String> invitedMemberIds);

    /**
     * Kicks a member from a group
     * @param memberId The user's member id that is kicking another member out
     * @param socialGroupId The group to kick the member from
     * @param kickMemberId The member to kick
     * @return An ApiResponse
     */
    @DELETE("golfers/{memberId}/socialgroups/{socialGroupId}/members/{kickMemberId}")
    Call<ApiResponse> kickMember(@Path("memberId") String memberId,
                                   @Path("socialGroupId") int socialGroupId,
                                   @Path("kickMemberId") String kickMemberId);

    /**
     * Leaves a group
     * @param memberId The user's member id that is leaving the group
     * @param socialGroupId The group to leave
     * @return An ApiResponse
     */
    @DELETE("golfers/{memberId}/socialgroups/{socialGroupId}")
    Call<ApiResponse> leaveGroup(@Path("memberId") String memberId,
                                 @Path("socialGroupId") int socialGroupId);

    /**
     * Sends a message to a given social group
     * @param memberId The user's member id that requested the send
     * @param socialGroupId The group to send the message to
     * @param message The message to send
     * @return An IdResponse for the sent message
     */
    @POST("golfers/{memberId}/socialgroups/{socialGroupId}/messages")
    Call<IdResponse> sendMessage(@Path("memberId") String memberId,
                                 @Path("socialGroupId") int socialGroupId,
                                 @Body GroupMessage message);

    /**
     * Sends an attachment to a given social group
     * @param memberId The user's member id that requested the send
     * @param socialGroupId The group to send the message to
     * @param attachment The image to send to the group
     * @return No content
     */
    @Multipart
    @POST("golfers/{memberId}/socialgroups/{socialGroupId}/messages")
    Call<Void> sendAttachment(@Path("memberId") String memberId,
                                 @Path("socialGroupId") int socialGroupId,
                                 @Part MultipartBody.Part attachment);

    /**
     * Sets options on a message sent by a golfer
     * @param memberId The golfer's member id
     * @param socialGroupId The group id of the group message
     * @param messageId The message id
     * @param message The metadata to apply to a message
     * @return An IdResponse
     */
    @PUT("golfers/{memberId}/socialgroups/{socialGroupId}/messages/{messageId}")
    Call<IdResponse> setMessageOptions(@Path("memberId") String memberId,
                            @Path("socialGroupId") int socialGroupId,
                                          @Path("messageId") int messageId,
                                          @Body GroupMessage message);

    /**
     * Fetches regular group chat messages
     * @param memberId The user's member id
     * @param socialGroupId The social group id
     * @param perPage How many messages to fetch
     * @return A list of messages
     */
    @GET("golfers/{memberId}/socialgroups/{socialGroupId}/messages")
    Call<List<GroupMessage>> listMessages(@Path("memberId") String memberId,
                                          @Path("socialGroupId") int socialGroupId,
                                          @Query("perPage") int perPage);

    /**
     * Fetches regular group chat messages
     * @param memberId The user's member id
     * @param socialGroupId The social group id
     * @param perPage How many messages to fetch
     * @param newerThan The message id to fetch newer messages than
     * @return A list of messages
     */
    @GET("golfers/{memberId}/socialgroups/{socialGroupId}/messages")
    Call<List<GroupMessage>> listMessagesNewerThan(@Path("memberId") String memberId,
                                                   @Path("socialGroupId") int socialGroupId,
                                                   @Query("newerThan") int newerThan,
                                                   @Query("perPage") int perPage);

    /**
     * Fetches regular group chat messages
     * @param memberId The user's member id
     * @param socialGroupId The social group id
     * @param perPage How many messages to fetch
     * @param olderThan The message id to fetch older messages than
     * @return A list of messages
     */
    @GET("golfers/{memberId}/socialgroups/{socialGroupId}/messages")
    Call<List<GroupMessage>> listMessagesOlderThan(@Path("memberId") String memberId,
                                                   @Path("socialGroupId") int socialGroupId,
                                                   @Query("olderThan") int olderThan,
                                                   @Query("perPage") int perPage);

    /**
     * Lists the members of a social group whose invites are pending
     * @param memberId The user requesting the action
     * @param socialGroupId The social group to list pending members for
     * @return A list of members with pending invites
     */
    @GET("golfers/{memberId}/socialgroups/{socialGroupId}/members?pending=1")
    Call<List<SocialGroupMember>> listMembersPendingInvite(@Path("memberId") String memberId, @Path("socialGroupId") int socialGroupId);

    /**
     * Lists all the current members of a social group
     * @param memberId The user requesting the action
     * @param socialGroupId The social group to list members for
     * @return The list of members in a given social group
     */
    @GET("golfers/{memberId}/socialgroups/{socialGroupId}/members")
    Call<List<SocialGroupMember>> listMembers(@Path("memberId") String memberId, @Path("socialGroupId") int socialGroupId);

    /**
     * Fetches/checks the status on an adhoc chat between two parties
     * @param memberId The user's member id
     * @param otherMemberId The other member id to fetch the adhoc group for
     * @return A list containing the adhoc group
     */
    @GET("golfers/{memberId}/socialgroups/adhoc/{otherMemberId}")
    Call<List<SocialGroup>> fetchAdHocChatGroup(@Path("memberId") String memberId, @Path("otherMemberId") String otherMemberId);

    /**
     * Fetches a list of WATC groups for the user
     * @param memberId The member who is fetching the group
     * @return A list of WATC groups that the golfer belongs to
     */
    @GET("golfers/{memberId}/socialgroups/onlocation/my")
    Call<List<SocialGroup>> fetchMyWatcGroup(@Path("memberId") String memberId);

    /**
     * Lists WATC groups for the user
     * @param memberId The member whose groups we are listing
     * @return A list of WATC groups
     */
    @GET("golfers/{memberId}/socialgroups/onlocation")
    Call<List<SocialGroup>> fetchWatcListGroups(@Path("memberId") String memberId);
}
