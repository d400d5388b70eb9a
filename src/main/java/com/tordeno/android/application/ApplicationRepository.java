package com.tordeno.android.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.tordeno.android.golfer.R;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.Resource;
import com.tordeno.android.util.WebRequest;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the signed-in golfer's app context and the client's app config, and hands each out as a
 * LiveData resource. The last saved app context is restored when the repository is made.
 */
public class ApplicationRepository {

	private AppContext.Service appContextService;
	private AppContext appContext;
	private final MutableLiveData<Resource<AppContext>> appContextResourceMLD = new MutableLiveData<>();
	private final MutableLiveData<Resource<JSONObject>> configResourceMLD = new MutableLiveData<>();

	public ApplicationRepository() {
		SharedPreferences prefs = ApplicationPS.getInstance().getSharedPreferences(ApplicationPS.PREFERENCES_NAME, Context.MODE_PRIVATE);
		// If a saved context cannot be parsed, it is only logged. appContext then stays null until
		// the first successful fetch.
		String saved = prefs.getString(AppContext.APP_CONTEXT_PREFERENCE_KEY, null);
		if (saved != null) {
			try {
				appContext = new Gson().fromJson(saved, AppContext.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The service is made on first use, so resetService can force a new one built from the current
	 * Retrofit settings.
	 */
	private AppContext.Service getService() {
		if (appContextService == null) {
			appContextService = Common.getRetrofit(ApplicationPS.getInstance()).create(AppContext.Service.class);
		}
		return appContextService;
	}

	/**
	 * The service is made again on the next fetch, for a golfer or client that has changed.
	 */
	public void resetService() {
		appContextService = null;
	}

	public MutableLiveData<Resource<AppContext>> getAppContextResourceMLD() {
		return appContextResourceMLD;
	}

	public AppContext getAppContext() {
		return appContext;
	}

	public MutableLiveData<Resource<JSONObject>> getConfigResourceMLD() {
		return configResourceMLD;
	}

	/**
	 * Asks for the parts of the app context that the type names, for the given golfer (the stored
	 * one when null). A partial answer replaces only those parts of the context already held.
	 */
	public void fetchAppContext(@NonNull AppContext.Request.Type requestType, @Nullable String golferId) {
		final ApplicationPS app = ApplicationPS.getInstance();
		final AppContext.Request request = getRequest(requestType);
		// A null golferId falls back to the stored member id.
		final String id = golferId != null ? golferId : Common.getMemberID(app);

		// Loading, success and error all carry the held context, so observers can keep showing it.
		publish(appContextResourceMLD, Resource.loading(appContext));
		getService().getAppContext(id, request.queryParams()).enqueue(new Callback<AppContext>() {
			@Override
			public void onResponse(Call<AppContext> call, Response<AppContext> response) {
				if (response.isSuccessful() && response.body() != null) {
					// The merge runs before saving, so the saved copy is the whole merged context,
					// not the partial answer.
					appContext = merge(requestType, request, response.body());
					appContext.save(app);
					publish(appContextResourceMLD, Resource.success(appContext));
				} else {
					// A failed or empty answer leaves the held and saved context as it was.
					publish(appContextResourceMLD, Resource.error("App context request failed: " + response.code(), appContext));
				}
			}

			@Override
			public void onFailure(Call<AppContext> call, Throwable t) {
				publish(appContextResourceMLD, Resource.error("App context request failed: " + t.getMessage(), appContext));
			}
		});
	}

	private static AppContext.Request getRequest(AppContext.Request.Type requestType) {
		switch (requestType) {
			case GROUP:
				return AppContext.Request.userGroups();
			case NOTIFICATION:
				return AppContext.Request.notifications();
			case CLIENT_ASSOCIATIONS:
				return AppContext.Request.clientAssociations();
			default:
				return AppContext.Request.everything();
		}
	}

	private AppContext merge(AppContext.Request.Type requestType, AppContext.Request request, AppContext received) {
		// With nothing held, or with a full request, the answer is taken whole.
		if (appContext == null || requestType == AppContext.Request.Type.EVERYTHING) {
			return received;
		}
		// Only the parts this request asked for are replaced. Other parts keep their old values
		// even if the answer carries them.
		if (request.userInfo != null) {
			appContext.userInfo = received.userInfo;
		}
		if (request.notificationCounts != null) {
			appContext.notificationCounts = received.notificationCounts;
		}
		if (request.guestInfo != null) {
			appContext.guestInfo = received.guestInfo;
		}
		if (request.includePromoItems) {
			appContext.promoItems = received.promoItems;
		}
		if (request.includeClientAssociations) {
			appContext.clientAssociations = received.clientAssociations;
		}
		return appContext;
	}

	/**
	 * Fetches the client's config (the test one in debug mode) and hands it to
	 * ApplicationPS.configUpdated. On failure the config already loaded comes with the error.
	 */
	public void fetchConfigs(String clientId, String version, boolean debug) {
		final ApplicationPS app = ApplicationPS.getInstance();

		publish(configResourceMLD, Resource.loading(app.config));
		final WebRequest webRequest = new WebRequest(app, app.getString(R.string.api_base_url)) {
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// A missing "config" object or "timestamp" throws here and falls through to the
				// error below.
				if (!didError) {
					try {
						JSONObject json = new JSONObject(result);
						app.configUpdated(json.getJSONObject("config"), json.getLong("timestamp"));
						publish(configResourceMLD, Resource.success(app.config));
						return;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Here result may be an error body or text that is not JSON.
				publish(configResourceMLD, Resource.error("Config request failed: " + result, app.config));
			}
		};

		// For example, client "abc", version "3.1" and debug false give
		// "clients/abc/config/prod.json?v=3.1".
		webRequest.execute("clients/" + clientId + "/config/" + (debug ? "test" : "prod") + ".json?v=" + version,
				"false", "GET");
	}

	private static <T> void publish(MutableLiveData<T> liveData, T value) {
		// setValue may only be called on the main thread; postValue works from any other thread.
		// Values posted before the main thread runs are merged, and only the last one is
		// delivered.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			liveData.setValue(value);
		} else {
			liveData.postValue(value);
		}
	}
}
