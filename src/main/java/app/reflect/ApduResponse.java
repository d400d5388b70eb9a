package app.reflect;

import com.assaabloy.seos.access.apdu.StatusWord;

/**
 * A response of the secure channel: its bytes and status word.
 */
public class ApduResponse {

    /** The kinds of TLV record a response can carry, by their tag. */
    public enum Kind {
        ;

        private final int code;

        Kind(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * The array is stored and returned without a copy, so a write on either side shows in the
     * other.
     */
    private final byte[] bytes;
    private final StatusWord status;

    public ApduResponse(byte[] bytes, StatusWord status) {
        this.bytes = bytes;
        this.status = status;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public StatusWord getStatus() {
        return status;
    }
}
