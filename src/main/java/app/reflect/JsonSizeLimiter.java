/*
 * Builds a string-pair entry from a JSON object, shrinking its serialized form until it fits
 * within 8000 bytes as measured by ByteSink.byteLength. The input is copied first, then the
 * longest value is cut or removed repeatedly until the serialized text is small enough.
 */
package app.reflect;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonSizeLimiter extends StringPairWriter {

    public static int trimBase = 98;
    public static int trimDivisor = 2;
    public static int trimGuard;
    public static int trimOffset = 1;
    public static final int MAX_JSON_LENGTH = 8000;

    public JsonSizeLimiter(ReaderHandle parent, JSONObject jSONObject) throws JSONException {
        super(parent, StringDecoder2.decodeWithAltTable("", (char) (CharKeyB.nextInt() ^ 0x9b265f68), (char) (CharKeyC.nextInt() ^ 0xbd099de3), (char) (ConstantsDelta.currentSeed() ^ 0xac932108)), trimToLimit(jSONObject));
    }

    // Drops or shortens the longest value until the serialized JSON fits in MAX_JSON_LENGTH bytes.
    private static String trimToLimit(JSONObject jSONObject) throws JSONException {
        // Round-trips through text so that trimming never alters the caller's object.
        JSONObject jSONObject2 = new JSONObject(jSONObject.toString());
        while (true) {
            String str = jSONObject2.toString();
            if (ByteSink.byteLength(str) <= 8000) {
                return str;
            }
            int i = 0;
            if (((trimBase + getTrimStep()) * trimBase) % trimDivisor != trimGuard) {
                trimBase = getTrimBase();
                trimGuard = 83;
            }
            int i2 = 0;
            // Finds the key whose value text is longest; with a strict comparison, the first such
            // key wins ties.
            for (int i3 = 0; i3 < jSONObject2.names().length(); i3++) {
                int length = jSONObject2.get(jSONObject2.names().get(i3).toString()).toString().length();
                if (length > i2) {
                    i = i3;
                    i2 = length;
                }
            }
            String obj = jSONObject2.names().get(i).toString();
            String obj2 = jSONObject2.get(obj).toString();
            // The excess is counted in bytes but applied to characters, so multi-byte text may
            // need more passes; the loop rechecks the size.
            int byteLength = ByteSink.byteLength(str) - MAX_JSON_LENGTH;
            // For example, an excess of 300 removes a 200-character value but shortens a
            // 1000-character value to 700 characters.
            if (byteLength >= obj2.length()) {
                jSONObject2.remove(obj);
                if ((trimBase * (trimOffset + trimBase)) % trimDivisor != 0) {
                    trimBase = getTrimBase();
                    trimGuard = 98;
                }
            } else {
                // A nested object or number is replaced by a cut string of its text.
                jSONObject2.put(obj, obj2.substring(0, obj2.length() - byteLength));
            }
        }
    }

    public static int getTrimBase() {
        return 20;
    }

    public static int getTrimStep() {
        return 1;
    }
}
