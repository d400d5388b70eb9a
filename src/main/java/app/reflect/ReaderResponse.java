/*
 * Turns a reader reply into a raw status byte, an optional payload and the matching OpeningStatus.
 * The byte[] form takes the status from the first byte and the payload from the rest.
 */
package app.reflect;

import com.assaabloy.mobilekeys.api.ble.OpeningStatus;

public class ReaderResponse {
    private final byte status;
    private final byte[] data;
    private final OpeningStatus openingStatus;

    public ReaderResponse(byte statusCode) {
        this.status = statusCode;
        // Unlike the byte[] form, getData returns null here rather than an empty array.
        this.data = null;
        this.openingStatus = toOpeningStatus(statusCode);
    }

    public ReaderResponse(byte[] bytes) {
        // A null or empty reply yields status -1, which maps to READER_FAILURE.
        this.status = firstByte(bytes);
        // Example: {0x01, 0x0A, 0x0B} gives status 0x01 (SUCCESS) and data {0x0A, 0x0B}; a
        // one-byte reply gives an empty array.
        this.data = stripStatusByte(bytes);
        this.openingStatus = toOpeningStatus(this.status);
    }

    private byte firstByte(byte[] bytes) {
        return bytes != null && bytes.length > 0 ? bytes[0] : -1;
    }

    private OpeningStatus toOpeningStatus(byte statusCode) {
        switch (statusCode) {
            // Any code not listed, including -1, falls through to READER_FAILURE like 0x07.
            default:
            case 0x07:
                return OpeningStatus.READER_FAILURE;
            case 0x01:
                return OpeningStatus.SUCCESS;
            case 0x02:
                // Access explicitly denied/rejected
                return OpeningStatus.REJECTED;
            case 0x03:
                return OpeningStatus.READER_ANTI_PASSBACK;
            case 0x04:
            case 0x05:
            case 0x06:
                return OpeningStatus.TIMED_OUT;
        }
    }

    private byte[] stripStatusByte(byte[] bytes) {
        byte[] tmp = {};
        if (bytes != null && bytes.length > 1) {
            tmp = new byte[bytes.length-1];
            int a=0;
            for (int i=1; i<bytes.length; ++i) {
                tmp[a++] = bytes[i];
            }
        }

        return tmp;
    }

    public byte[] getData() {
        return data;
    }

    public OpeningStatus getOpeningStatus() {
        return openingStatus;
    }

    /**
     * Matches exactly the codes that toOpeningStatus maps to TIMED_OUT.
     */
    public boolean isTimedOut() {
        return status >= 0x04 && status <= 0x06;
    }

    public byte getStatus() {
        return status;
    }
}
