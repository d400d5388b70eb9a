/*
 * Builds a StringPairWriter whose second string is a JSON object serialized to fit
 * MAX_PAYLOAD_LENGTH, as measured by ByteSink.encodedSize. trimToLimit works on a copy of the
 * object. On each pass it picks the key whose value has the longest toString and then either
 * removes that key or cuts the value down to a shorter string. It logs each change through
 * TaggedLogger and repeats until the serialized text fits.
 */
package app.reflect;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonSizeLimiter2 extends StringPairWriter {
    /**
     * Upper bound in ByteSink.encodedSize units for the serialized object.
     */
    public static final int MAX_PAYLOAD_LENGTH = 8000;

    public static int seedA = 1, seedB = 42, flagVar = 0, modulus = 2;

    public static int computeSeedB() { return 65; }

    public JsonSizeLimiter2(final ReaderHandle readerHandle, final JSONObject aJsonObject)
            throws JSONException {
        super(readerHandle, StringDecoder.decode("", (char) (CharKeyD.nextInt() ^ 0x1728b25a), (char) (ConstantsDelta.currentSeed() ^ 0xac93210a)), trimToLimit(aJsonObject));
    }

    // Shortens or drops the largest value until the serialized object fits the limit.
    private static String trimToLimit(JSONObject jsonObject) throws JSONException {
        // Re-parsing the serialized text gives an independent copy, so the caller's object is only
        // read, never modified.
        JSONObject trimmedObj = new JSONObject(jsonObject.toString());
        while (true) {
            final String jsonString = trimmedObj.toString();

            if (ByteSink.encodedSize(jsonString) <= MAX_PAYLOAD_LENGTH) {
                return jsonString;
            }

            int maxValueLength = 0;

            // The comparison is strict, so ties keep the earliest key, and if every value is empty
            // the key at index 0 is chosen.
            int keyIndexWithLargestValue = 0;
            for (int i = 0; i < trimmedObj.names().length(); i++) {
                final String key = trimmedObj.names().get(i).toString();

                final Object value = trimmedObj.get(key);

                final String valueStr = value.toString();

                final int valueLength = valueStr.length();
                if (valueLength > maxValueLength) {
                    maxValueLength = valueLength;
                    keyIndexWithLargestValue = i;
                }
            }

            final String keyWithLargestValue = trimmedObj.names().get(keyIndexWithLargestValue).toString();

            final Object value = trimmedObj.get(keyWithLargestValue);

            final String valueStr = value.toString();

            // Amount over the limit; an encoded size of 8300 gives 300.
            final int lenToTruncate = ByteSink.encodedSize(jsonString) - MAX_PAYLOAD_LENGTH;
            final String message;
            // When the excess is at least the value's character length, cutting the value cannot
            // close the gap, so the key is removed; an excess of 300 against a 250-character value
            // drops it.
            if (lenToTruncate >= valueStr.length()) {
                trimmedObj.remove(keyWithLargestValue);
                message = StringDecoder.decode("", (char) (ConstantsDelta.currentSeed() ^ 0xac932129), (char) (ConstantsDelta.currentSeed() ^ 0xac932101))
                        + keyWithLargestValue
                        + StringDecoder.decode("", (char) (XorShiftRandom.nextInt() ^ 0x9b265f09), (char) (CharKeyD.nextInt() ^ 0x1728b28e))
                        + MAX_PAYLOAD_LENGTH
                        + StringDecoder.decodeWithAltTable("", (char) (ConstantsDelta.currentSeed() ^ 0xac932146), (char) (CharKeyD.nextInt() ^ 0x1728b209), (char) (CharKeyB.nextInt() ^ 0xbd099d4a));
            } else {
                // Keeps the first length-minus-excess characters, so a 1000-character value with
                // an excess of 300 keeps 700; a value that was not a string is stored as a string
                // from here on.
                trimmedObj.put(keyWithLargestValue, valueStr.substring(0, valueStr.length() - lenToTruncate));
                StringBuilder builder = new StringBuilder()
                        .append(StringDecoder.decode("", (char) (XorShiftRandom.nextInt() ^ 0x9b265fc6), (char) (XorShiftRandom.nextInt() ^ 0x9b265f0f)))
                        .append(keyWithLargestValue)
                        .append(StringDecoder.decode("", (char) (CharKeyB.nextInt() ^ 0xbd099d9c), (char) (CharKeyD.nextInt() ^ 0x1728b28f)))
                        .append(lenToTruncate);
                String segment = StringDecoder.decode("", (char) (XorShiftRandom.nextInt() ^ 0x9b265f7e), (char) (CharKeyD.nextInt() ^ 0x1728b287));
                // These seed checks only reassign this class's static fields and do not change the
                // logged text.
                if ((seedA + seedB) * seedB % modulus != flagVar) {
                    seedB = computeSeedB();
                    flagVar = 56;
                }
                builder.append(segment).append(MAX_PAYLOAD_LENGTH);
                char suffixFirst = (char) (CharKeyB.nextInt() ^ 0xbd099ded);
                if (seedB * (seedA + seedB) % modulus != 0) {
                    seedB = computeSeedB();
                    flagVar = 4;
                }
                message = builder.append(StringDecoder.decode("", suffixFirst, (char) (CharKeyB.nextInt() ^ 0xbd099d43))).toString();
            }
            // After logging, the loop serializes and measures again, because JSON escaping or
            // multi-unit characters can leave the text still over the limit.
            TaggedLogger.logInfo(message);
        }
    }
}
