/*
 * Asks the version-update service whether this app version and build number need an update,
 * sending "android" as the platform and "true" as the last value. It returns a LiveData that
 * starts empty and receives exactly one Resource when the asynchronous call ends.
 */
package com.tordeno.android.golfer.home;

import androidx.lifecycle.MutableLiveData;

import com.tordeno.android.golfer.versionupdate.VersionUpdateResponse;
import com.tordeno.android.golfer.versionupdate.VersionUpdateService;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.Resource;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeRepository {

  public MutableLiveData<Resource<VersionUpdateResponse>> checkAppVersion(String version, String buildNumber) {
    final MutableLiveData<Resource<VersionUpdateResponse>> versionUpdateResource = new MutableLiveData<>();
    VersionUpdateService apiService = Common.getRetrofit().create(VersionUpdateService.class);
    Call<VersionUpdateResponse> call = apiService.checkAppVersion(version, "android", buildNumber, "true");
    call.enqueue(new Callback<VersionUpdateResponse>() {
      @Override
      public void onResponse(Call<VersionUpdateResponse> call, Response<VersionUpdateResponse> response) {
        // A non-2xx status, a null body and a network failure in onFailure all give the same error
        // resource with no data, so observers cannot tell these cases apart.
        if (!response.isSuccessful() || response.body() == null) {
          versionUpdateResource.setValue(Resource.error("Error", null));
        }else {
          versionUpdateResource.setValue(Resource.success(response.body()));
        }
      }

      @Override
      public void onFailure(Call<VersionUpdateResponse> call, Throwable t) {
        versionUpdateResource.setValue(Resource.error("Error", null));
      }
    });

    return versionUpdateResource;
  }
}
