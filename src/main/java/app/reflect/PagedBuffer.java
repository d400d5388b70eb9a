package app.reflect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The applet's storage: byte pages addressed by page number and offset, growing as they are
 * written. Pages below the top index are in use.
 */
public class PagedBuffer implements AbstractCipher {

    private final List<byte[]> pages = new ArrayList<>();
    private short top;

    /**
     * Initial pages start empty and do not move the top. A negative count creates none.
     */
    public PagedBuffer(short initialPages) {
        for (int i = 0; i < Math.max(initialPages, 0); i++) {
            pages.add(new byte[0]);
        }
    }

    /**
     * Missing pages are added empty, and a short page is zero-padded to minLength, so reads past
     * written data return zeros.
     */
    private byte[] page(int page, int minLength) {
        while (pages.size() <= page) {
            pages.add(new byte[0]);
        }
        byte[] p = pages.get(page);
        if (p.length < minLength) {
            p = Arrays.copyOf(p, minLength);
            pages.set(page, p);
        }
        return p;
    }

    public short getTopIndex() {
        return top;
    }

    public void copyFromPage(short page, short offset, byte[] dest) {
        byte[] p = page(page, 0);
        // Copies what the page holds from offset, up to dest's length. A 10-byte page read at
        // offset 4 into an 8-byte dest copies 6 bytes and leaves the rest of dest unchanged. An
        // offset past the end copies nothing.
        int length = Math.max(0, Math.min(dest.length, p.length - offset));
        System.arraycopy(p, offset, dest, 0, length);
    }

    public void readShortRange(short page, short offset, byte[] target, short targetOffset, short length) {
        // The page grows to offset + length before the read, so a short page never makes it fail.
        System.arraycopy(page(page, offset + length), offset, target, targetOffset, length);
    }

    public short readRange(short page, short offset, byte[] target, short targetOffset, short length) {
        readShortRange(page, offset, target, targetOffset, length);
        // Returns the next target offset: targetOffset 5 with length 3 gives 8.
        return (short) (targetOffset + length);
    }

    public void writeRange(short page, short offset, short length, byte[] source, short sourceOffset) {
        System.arraycopy(source, sourceOffset, page(page, offset + length), offset, length);
        // A write to any page at or above the top moves the top past that page.
        top = (short) Math.max(top, page + 1);
    }

    /** Makes a range readable as plain data; pages here are stored plain already. */
    public void copyRange(short page, short offset, short length) {
    }

    public void copyInto(byte[] source, short sourceOffset, short page, short offset, short length) {
        writeRange(page, offset, length, source, sourceOffset);
    }

    public void readBlockFrom(byte[] source, short sourceOffset, short page, short offset, short length) {
        writeRange(page, offset, length, source, sourceOffset);
    }

    /** Moves the top past the given page. */
    public void growOrSwap(short first, short page) {
        top = (short) Math.max(top, page + 1);
    }

    /** Writes the bytes to a new page at the top. */
    public void appendBytes(byte[] bytes, short offset) {
        // The top rises by one with this write, even for empty bytes, so the next append goes to a
        // fresh page.
        writeRange(top, offset, (short) bytes.length, bytes, (short) 0);
    }

    @Override
    public void process(byte[] buffer, short offset, byte length) {
        // The length is read unsigned, so (byte) 0xC8 writes 200 bytes.
        writeRange(top, (short) 0, (short) (length & 0xFF), buffer, offset);
    }
}
