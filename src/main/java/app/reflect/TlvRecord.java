/*
 * A record of a response kind and a data array that can be encoded as code, length, value. The
 * data is copied on construction and on getData. encode builds a new array on each call, and
 * encodedLength works by encoding.
 */
package app.reflect;

import com.assaabloy.seos.access.internal.util.ArrayUtils;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;
import com.assaabloy.seos.access.internal.util.HexUtils;

public class TlvRecord {
    private final ApduResponse.Kind kind;
    private final byte[] data;

    public TlvRecord(ApduResponse.Kind kind, byte[] data) {
        this.kind = kind;
        this.data = ArrayUtils.copy(data);
    }

    public static TlvRecord create(ApduResponse.Kind code, byte[] value) {
        return new TlvRecord(code,value);
    }

    public static TlvRecord createEmpty(ApduResponse.Kind code) {
        return new TlvRecord(code, new byte[0]);
    }

    @Override
    public String toString() {
        return kind.name() + " " + HexUtils.toHex(data);
    }

    public ApduResponse.Kind getKind() {
        return kind;
    }

    public byte[] encode() {
        // The output is the kind's code, then a length field for data.length, then the data bytes;
        // a record from createEmpty encodes a zero length and no data.
        return new FluentOutputStream().write(kind.getCode()).writeLength(data.length).write(data).toByteArray();
    }

    public byte[] getData() {
        return ArrayUtils.copy(data);
    }

    /**
     * Runs a full encode on each call, so the length always matches what encode produces.
     */
    public int encodedLength() {
        return encode().length;
    }
}
