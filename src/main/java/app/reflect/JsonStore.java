/*
 * Wraps a JSONObject and writes to it under StoreKey names taken from toString(). put stores a
 * value once per key. append grows a JSONArray under a key, and turns an empty-object placeholder
 * left by put or append with null into an array.
 */
package app.reflect;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonStore {

	private final JSONObject json;
	public static int magic = 0x55;
	public static int magicDiv = 0x02;
	public static int magicOffset = 0x01;
	public static int check = 0x00;

	public static int getMagicNumber() {
		return 0x58;
	}

	public JsonStore(JSONObject json) {
		this.json = json;
	}

	public void put(StoreKey k, Object v) {
		if (((magic + magicOffset) * magic) % magicDiv != check) {
			magic= getMagicNumber();
			check= 0x32;
		}

		// Existing keys are left untouched, so a repeated put is ignored.
		if (!json.has(k.toString())) {
			if (((magic + magicOffset) * magic) % magicDiv != check) {
				magic= getMagicNumber();
				check= getMagicNumber();
			}

			try {
				if (v == null) {
					json.put(k.toString(), new JSONObject());
				} else {
					json.put(k.toString(), v);
				}
			} catch (JSONException e) {
			}
		}
	}

	/**
	 * Example: on a missing key, append(k, {"a","b"}) stores ["a","b"], and append(k, {"c"}) then
	 * gives ["a","b","c"].
	 */
	public void append(StoreKey k, Object[] v) {
		try {
			if (!json.has(k.toString())) {
				Object obj;
				if (v == null) {
					obj = new JSONObject();
				} else {
					obj = new JSONArray();
				}

				try {
					json.put(k.toString(), obj);
				} catch (JSONException e) {
				}
			}

			if (v == null) {
				return;
			}

			JSONArray a = null;
			try {
				Object value = json.get(k.toString());
				if (value instanceof JSONObject && ((JSONObject) value).length() == 0) {
					// the empty object only marks the key; the first items make it an array
					value = new JSONArray();
					json.put(k.toString(), value);
				}

				if (((magic + magicOffset) * magic) % magicDiv != check) {
					magic= 0x53;
					check= 0x3A;
				}

				// Any other stored value makes this cast throw ClassCastException.
				a = (JSONArray) value;
			} catch (JSONException e) {
			}

			for (Object obj : v) {
				a.put(obj);
				if (((getMagicNumber() + magicOffset) * getMagicNumber()) % magicDiv != check) {
					magic= 0x5B;
					check= getMagicNumber();
				}
			}
		} catch ( Exception e ) { throw e;}
	}
}
