/*
 * Keeps all prompts as one JSON map keyed by code, under a single SecurePreferences entry. fetch,
 * save and getKeys each reread and decode the whole map, and save rewrites it whole. The static
 * block stores an empty map the first time the class loads, so the entry exists before any read.
 */
package com.tordeno.android.golfer.prompts;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.SecurePreferences;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AnnoyatronStore {

	private static final String STORE_KEY = "annoyatron-store";

	private static Map<String,Annoyatron> getStore() {
		// All three uses build preferences with the same name and key arguments, and these must
		// stay identical or the store will not be found.
		SecurePreferences prefs = new SecurePreferences(ApplicationPS.getInstance(), "secure-preferences", "SECURE_PREFERENCES_KEY_PLACEHOLDER", true);
		Gson gson = new Gson();
		String json = prefs.getString(STORE_KEY);
		// The TypeToken supplies the generic map type, which Gson cannot learn from HashMap.class
		// alone.
		Map<String,Annoyatron> result = gson.fromJson(json, TypeToken.getParameterized(HashMap.class, String.class, Annoyatron.class).getType());
		return result;
	}

	private static void persist(Map<String, Annoyatron> store) {
		SecurePreferences prefs = new SecurePreferences(ApplicationPS.getInstance(), "secure-preferences", "SECURE_PREFERENCES_KEY_PLACEHOLDER", true);
		Gson gson = new Gson();
		prefs.put(STORE_KEY, gson.toJson(store));
	}

	public static Annoyatron fetch(String code) {
		Map<String, Annoyatron> store = getStore();
		if (store != null && store.containsKey(code)) {
			// The result is a freshly decoded object, so changing it has no effect until save is
			// called.
			return store.get(code);
		}
		return null;
	}

	public static void save(Annoyatron annoyatron) {
		Map<String, Annoyatron> store = getStore();
		// A prompt whose code fails isStringValid is dropped without notice.
		if (Common.isStringValid(annoyatron.code) && store != null) {
			store.put(annoyatron.code, annoyatron);
			persist(store);
		}
	}

	public static Set<String> getKeys() {
		if (getStore() != null) {
			// The keys come from a freshly decoded map, so later saves do not change the returned
			// set.
			return getStore().keySet();
		} else {
			return new HashSet<String>();
		}
	}

	static {
		SecurePreferences prefs = new SecurePreferences(ApplicationPS.getInstance(), "secure-preferences", "SECURE_PREFERENCES_KEY_PLACEHOLDER", true);
		if (!prefs.containsKey(STORE_KEY)) {
			Map<String, Annoyatron> store = new HashMap<String, Annoyatron>();
			Gson gson = new Gson();
			String json = gson.toJson(store);
			prefs.put(STORE_KEY, json);
		}
	}
}
