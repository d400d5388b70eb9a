/*
 * Declares the Retrofit calls for a golfer's profile. Each memberId is put into the
 * golfers/{memberId} path, and the PUT calls send a ProfileInfo or DirectorySettings body. GET
 * fetches a ProfileInfo, and a POST to golfers creates a member and returns a ProfileSaveResponse.
 */
package com.tordeno.android.golfer.profile;

import com.tordeno.android.util.ApiResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface ProfileService {
	@PUT ("golfers/{memberId}")
	Call<ApiResponse> saveProfileInfo(@Path ("memberId") String memberId, @Body ProfileInfo body);

	@PUT ("golfers/{memberId}/directory/settings")
	Call<ApiResponse> saveDirectorySettings(@Path ("memberId") String memberId,
											@Body DirectorySettings directorySettings);

	@GET ("golfers/{memberId}")
	Call<ProfileInfo> getProfileInfo(final @Path ("memberId") String memberId);

	@POST ("golfers")
	Call<ProfileSaveResponse> createMember(@Body ProfileInfo changeset);
}
