package com.oblevex.justinmobile.sdk.model;

import com.oblevex.justinmobile.obscured.KeyTag;
import com.oblevex.justinmobile.obscured.KeyTagId;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A mobile key as the server issues it: hex text of tag-length-value fields, one byte each for
 * tag and length.
 */
public class MobileKey {
    private final Map<KeyTagId, KeyTag> tags = new LinkedHashMap<>();

    public MobileKey(String keyData) throws JustinException {
        byte[] bytes = parseHex(keyData);
        int position = 0;
        while (position < bytes.length) {
            if (position + 2 > bytes.length) {
                throw new JustinException(JustinException.ERROR_INVALID_KEY);
            }
            int tag = bytes[position] & 0xff;
            int length = bytes[position + 1] & 0xff;
            position += 2;
            if (position + length > bytes.length) {
                throw new JustinException(JustinException.ERROR_INVALID_KEY);
            }
            byte[] data = new byte[length];
            System.arraycopy(bytes, position, data, 0, length);
            position += length;
            KeyTagId id = new KeyTagId(tag);
            tags.put(id, new KeyTag(id, data));
        }
        if (tags.isEmpty()) {
            throw new JustinException(JustinException.ERROR_INVALID_KEY);
        }
    }

    public boolean containsKeyTag(KeyTagId id) {
        return tags.containsKey(id);
    }

    public KeyTag getKeyTag(KeyTagId id) {
        return tags.get(id);
    }

    /** Sets a field, adding it when the key has none with that tag. */
    public void putKeyTag(KeyTag tag) {
        tags.put(tag.getId(), tag);
    }

    /** The key as hex text again, fields in their original order. */
    public String buildHexData() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (KeyTag tag : tags.values()) {
            byte[] data = tag.getData() != null ? tag.getData() : new byte[0];
            out.write(tag.getId().getId());
            out.write(data.length);
            out.write(data, 0, data.length);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : out.toByteArray()) {
            hex.append(String.format(Locale.US, "%02X", b & 0xff));
        }
        return hex.toString();
    }

    private static byte[] parseHex(String text) throws JustinException {
        if (text == null || text.length() % 2 != 0) {
            throw new JustinException(JustinException.ERROR_INVALID_KEY);
        }
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(text.charAt(2 * i), 16);
            int low = Character.digit(text.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new JustinException(JustinException.ERROR_INVALID_KEY);
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }
}
