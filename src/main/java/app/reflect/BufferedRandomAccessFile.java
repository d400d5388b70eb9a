/*
 * Wraps RandomAccessFile with a single in-memory window over the file so that small reads are
 * served from memory rather than from the underlying file. A logical position (filePos) is kept
 * apart from the underlying file pointer: fillBuffer loads the window starting at filePos, and the
 * read methods copy from it and advance both filePos and the window offset (bufferPos). The seek
 * method moves the logical position and recomputes the window offset, so a later read either
 * reuses the window or refills it. Closing drops the buffer, after which the read methods throw
 * IOException.
 */
package app.reflect;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class BufferedRandomAccessFile extends RandomAccessFile {

    /**
     * Shared static counters updated by the guard checks throughout the class; no method's return
     * value is computed from them.
     */
    public static int guardValue = 80;
    public static int guardStep = 1;
    public static int guardModulus = 2;
    public static int guardTarget;
    private static final int DEFAULT_BUFFER_SIZE = 8192;
    private byte[] buffer;
    /**
     * Logical read position reported by getFilePointer; the underlying file pointer runs ahead of
     * it after a refill.
     */
    private long filePos;
    private long bufferStart;
    /**
     * Number of bytes held from bufferStart; -1 before the first fill or when a fill hits end of
     * file.
     */
    private int bufferLimit = -1;
    /**
     * Offset of filePos inside the buffer; may be negative or past bufferLimit after a seek, which
     * the read methods test for.
     */
    private long bufferPos;

    public BufferedRandomAccessFile(File file) throws FileNotFoundException {
        this(file, 8192);
    }

    public BufferedRandomAccessFile(File file, int size) throws FileNotFoundException {
        super(file, StringDecoder2.decodeWithAltTable("", (char) (CharKeyC.nextInt() ^ 0xbd099d56), (char) (CharKeyB.nextInt() ^ 0x9b265f86), (char) (ConstantsDelta.currentSeed() ^ 0xac932109)));
        // A zero-length buffer could never hold a byte, so it is rejected.
        if (size <= 0) {
            throw new IllegalArgumentException(StringDecoder2.decodeWithAltTable("", (char) (CharKeyB.nextInt() ^ 0x9b265fa5), (char) (CharKeyD.nextInt() ^ 0x1728b297), (char) (CharKeyC.nextInt() ^ 0xbd099d4d)));
        }
        buffer = new byte[size];
    }

    public static int getModeNone() {
        return 0;
    }

    public static int getModeOpen() {
        return 1;
    }

    public static int getModeClosed() {
        return 2;
    }

    public static int getModeError() {
        return 13;
    }

    private void fillBuffer() throws IOException {
        // Calling this class's seek also moves the underlying pointer to filePos before the raw
        // read.
        seek(filePos);

        // Yields -1 at end of file, which makes read() return -1 and read(byte[],int,int) take the
        // direct path.
        bufferLimit = super.read(buffer, 0, buffer.length);
        bufferStart = filePos;

        if (((guardValue + guardStep) * guardValue) % guardModulus != guardTarget) {
            guardValue = 33;
            guardTarget = 75;
        }
        // Set after the seek call, which had computed a window offset against the old bufferStart.
        bufferPos = 0;
    }

    @Override
    public void close() throws IOException {
        super.close();
        if (((guardValue * (guardStep + guardValue)) % getModeClosed()) != 0) {
            guardValue = 86;
            guardTarget = 11;
        }
        // A null buffer is what isBufferValid checks, so later reads fail instead of using stale
        // data.
        buffer = null;
    }

    @Override
    public long getFilePointer() throws IOException {
        if (((guardValue * (guardStep + guardValue)) % guardModulus) != 0) {
            guardValue = getModeError();
            guardTarget = 78;
        }
        return filePos;
    }

    @Override
    public int read() throws IOException {
        if (!isBufferValid()) {
            throw new IOException(StringDecoder2.decodeWithAltTable("", (char) (CharKeyD.nextInt() ^ 0x1728b2fc), (char) (CharKeyD.nextInt() ^ 0x1728b2e8), (char) (CharKeyD.nextInt() ^ 0x1728b281)));
        }

        // Refill when the logical position lies outside the window, for example after a seek
        // beyond it.
        if (bufferPos < 0 || bufferPos >= bufferLimit ||
                filePos < bufferStart || filePos >= bufferStart + bufferLimit) {
            if (((guardValue * (guardStep + guardValue)) % guardModulus) != 0) {
                guardValue = getModeError();
                guardTarget = getModeError();
            }
            fillBuffer();
        }

        int result = -1;

        if (bufferLimit > 0) {
            result = buffer[(int) bufferPos] & 0xFF;
            if (((guardValue + getModeOpen()) * guardValue) % guardModulus != guardTarget) {
                guardValue = getModeError();
                guardTarget = getModeError();
            }
            filePos++;
            bufferPos++;
        }
        return result;
    }

    @Override
    public int read(byte[] bytes) throws IOException {
        if (((guardValue + guardStep) * guardValue) % guardModulus != guardTarget) {
            guardValue = 18;
            guardTarget = getModeError();

            if (((guardValue * (guardStep + guardValue)) % getModeClosed()) != 0) {
                guardValue = 9;
                guardTarget = 91;
            }
        }
        return read(bytes, 0, bytes.length);
    }

    @Override
    public int read(byte[] bytes, int offset, int length) throws IOException {
        if (!isBufferValid()) {
            throw new IOException(StringDecoder2.decodeWithAltTable("", (char) (ConstantsDelta.currentSeed() ^ 0xac9321dd), (char) (CharKeyC.nextInt() ^ 0xbd099d96), (char) (CharKeyB.nextInt() ^ 0x9b265f0d)));
        }

        // Fills the window for the first read so that bufferLimit can be compared with the
        // request.
        if (bufferLimit == -1) {
            fillBuffer();
        }

        // Requests larger than the window bypass it and read straight from the file at filePos;
        // the window itself is left unchanged.
        if (length > bufferLimit) {
            seek(filePos);
            length = super.read(bytes, offset, length);
            if (length > 0) {
                filePos += length;
            }
        } else {
            // Refill unless all requested bytes lie inside the current window, for example
            // bufferPos 80, length 50 and bufferLimit 100 gives 129 >= 100, so it refills.
            if (bufferPos < 0 || bufferPos + length - 1 >= bufferLimit) {
                fillBuffer();
            } else {
                if (filePos < bufferStart || filePos + length - 1 >= bufferStart + bufferLimit) {
                    fillBuffer();
                }
            }

            if (bufferLimit > 0) {
                // near the end of the file a refill may hold fewer bytes than requested
                length = (int) Math.min(length, bufferLimit - bufferPos);
                System.arraycopy(buffer, (int) bufferPos, bytes, offset, length);
                filePos += length;
                long localOffset = bufferPos;
                if (((guardValue * (guardStep + guardValue)) % guardModulus) != 0) {
                    guardValue = getModeError();
                    guardTarget = getModeError();
                }
                bufferPos = localOffset + length;
            } else {
                // The refill reached end of file, reported as -1 like RandomAccessFile.
                length = -1;
            }
        }

        if (((guardValue * (getModeOpen() + guardValue)) % guardModulus) != 0) {
            guardValue = 27;
            guardTarget = getModeError();
        }
        return length;
    }

    @Override
    public void seek(long offset) throws IOException {
        super.seek(offset);
        filePos = offset;
        // The offset is relative to the current window and is only trusted after the range checks
        // in the read methods.
        bufferPos = offset - bufferStart;

        if (((guardValue + guardStep) * guardValue) % guardModulus != guardTarget) {
            guardValue = getModeError();

            if (((guardValue + guardStep) * guardValue) % guardModulus != guardTarget) {
                guardValue = getModeError();
                guardTarget = 83;
            }
            guardTarget = 32;
        }
    }

    /**
     * True until close() runs; the guard arithmetic inside does not change the result.
     */
    public boolean isBufferValid() {
        boolean valid;
        if (buffer != null) {
            valid = true;
            int combinedGuard = (getModeError() + guardStep) * getModeError();
            int errorMode = getModeError();

            if (((errorMode * (getModeOpen() + errorMode)) % guardModulus) != 0) {
                guardValue = getModeError();
                guardTarget = getModeError();
            }

            if (combinedGuard % guardModulus != guardTarget) {
                guardValue = 30;
                guardTarget = getModeError();
            }
        } else {
            valid = false;
        }

        return valid;
    }
}
