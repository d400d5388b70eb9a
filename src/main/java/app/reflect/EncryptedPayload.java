package app.reflect;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;

import org.bouncycastle.util.encoders.Base64;

/**
 * Encrypted data with the IV it was encrypted with and the alias of its key. It is stored as two
 * base64 texts, the IV and the data.
 */
public class EncryptedPayload {

    /** Which of the stored pairs a text belongs to. */
    public enum Part { FIRST, SECOND }

    private final byte[] data;
    private final byte[] iv;
    private final String alias;

    /**
     * The arrays are kept as given, not copied.
     */
    public EncryptedPayload(byte[] data, byte[] iv, String alias) {
        this.data = data;
        this.iv = iv;
        this.alias = alias;
    }

    /** Reads a stored pair back; either text missing or not base64 fails as a decryption error. */
    public EncryptedPayload(String ivText, Part ivPart, String dataText, Part dataPart, String alias) {
        // Checked before decoding, so a missing text fails with the same error as bad base64.
        if (ivText == null || dataText == null) {
            throw new ApiException(InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED);
        }
        try {
            this.iv = Base64.decode(ivText);
            this.data = Base64.decode(dataText);
        } catch (RuntimeException e) {
            throw new ApiException(InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED, e);
        }
        this.alias = alias;
    }

    public byte[] getData() {
        return data;
    }

    public byte[] getIv() {
        return iv;
    }

    public String getAlias() {
        return alias;
    }

    /** The IV as stored text. */
    public String keyName(Part part) {
        return Base64.toBase64String(iv);
    }

    /** The data as stored text. */
    public String valueName(Part part) {
        return Base64.toBase64String(data);
    }

    /**
     * The first part is the IV text and the second the data text, the order the reading
     * constructor takes them in.
     */
    public String getFirstPart() {
        return keyName(Part.FIRST);
    }

    public String getSecondPart() {
        return valueName(Part.FIRST);
    }
}
