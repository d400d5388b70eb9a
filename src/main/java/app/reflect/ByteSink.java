package app.reflect;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Where a reader command writes its fields.
 */
public interface ByteSink {

    void writeInt(int value) throws IOException;

    void writeString(String value) throws IOException;

    void write(byte[] value) throws IOException;

    /** The length of the string in UTF-8. */
    static int byteLength(String s) {
        // Counts bytes, not chars: "é" takes 2 bytes, and a surrogate pair takes 4.
        return s.getBytes(StandardCharsets.UTF_8).length;
    }

    static int encodedSize(String s) {
        return byteLength(s);
    }
}
