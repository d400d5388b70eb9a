/*
 * Splits byte arrays into headed frames sized to a configurable maximum chunk, builds single-frame
 * packets prefixed with a code byte, and parses raw frames back. setMaxChunkSize derives both size
 * limits, and the constructor calls it with the smallest allowed value. encode and encodePacket
 * check against the chunk size, while parseFrame checks against the larger payload limit, which
 * leaves one byte for the frame header.
 */
package app.reflect;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChunkCodec {

    private static final Logger LOG = LoggerFactory.getLogger(ChunkCodec.class);

    /**
     * Bytes subtracted from the maximum chunk size to get the payload limit.
     */
    public static final int OVERHEAD = 3;
    public static final int MIN_CHUNK = 23;
    public static final int MAX_CHUNK = 517;
    public static final int MIN_SIZE = 1;

    /**
     * payloadLimit is the largest frame including its header byte and chunkSize the largest body;
     * for the default 23 they are 20 and 19.
     */
    private int payloadLimit;
    private int chunkSize;

    public ChunkCodec() {
        setMaxChunkSize(MIN_CHUNK);
    }

    /**
     * Cuts data into consecutive pieces of n bytes, with a shorter last piece; an empty array
     * gives no pieces at all.
     */
    private List<byte[]> split(byte[] data, int n) {
        List<byte[]> chunks = new ArrayList<>();
        ByteArrayInputStream stream = new ByteArrayInputStream(data);
        while (stream.available() > 0) {
            byte[] chunk = new byte[Math.min(n, stream.available())];
            if (stream.read(chunk, 0, chunk.length) != chunk.length) {
                throw new IllegalStateException(
                        StringDecoder.decodeWithAltTable("",(char)(XorShiftRandom.nextInt() ^ 0x1728b21a),(char)(XorShiftRandom.nextInt() ^ 0x1728b263),
                                (char)(XorShiftRandom.nextInt() ^ 0x1728b283)));

            }
            chunks.add(chunk);
        }
        return chunks;
    }

    /**
     * Returns a new array one byte longer with value at index 0; null source yields just that
     * byte.
     */
    private static byte[] prepend(byte[] source, byte value) {
        if (source == null) return new byte[]{value};
        byte[] result = new byte[1 + source.length];
        System.arraycopy(source, 0, result, 1, source.length);
        result[0] = value;
        return result;
    }

    public int getPayloadLimit() {
        return payloadLimit;
    }

    public List<Frame> encode(byte[] data) {
        List<Frame> frames = new ArrayList<>();
        List<byte[]> chunks = split(data, chunkSize);
        // Data that fits one chunk becomes a single SINGLE frame; empty data yields zero chunks,
        // so the loop below runs zero times and the list is empty.
        if (chunks.size() == 1) {
            frames.add(new Frame(Frame.Kind.SINGLE, 0, data));
        } else {
            // Each frame carries how many frames follow it: with chunkSize 19, 50 bytes give
            // chunks of 19, 19 and 12 as FIRST 2, MIDDLE 1 and LAST 0.
            for (int i = 0, nChunks = chunks.size(); i < nChunks; i++) {
                Frame frame;
                if (i == 0) {
                    frame = new Frame(Frame.Kind.FIRST, nChunks - 1, chunks.get(i));
                } else if (i != nChunks - 1) {
                    frame = new Frame(Frame.Kind.MIDDLE, nChunks - i - 1, chunks.get(i));
                } else {
                    frame = new Frame(Frame.Kind.LAST, 0, chunks.get(i));
                }
                frames.add(frame);
            }
        }
        return frames;
    }

    public List<Frame> encodePacket(Packet packet) {
        // Limiting data to chunkSize keeps the code byte plus data within payloadLimit; null data
        // is allowed and becomes the code byte alone.
        if (packet.getData() != null && packet.getData().length > chunkSize) {
            throw new IllegalArgumentException(
                    StringDecoder.decode("",(char)(XorShiftRandom.nextInt() ^ 0x1728b2d8),(char)(SplitMix64.nextInt() ^ 0x9b265f0c))

                            + chunkSize

                            + StringDecoder.decode("",(char)(XorShift128Plus.nextInt() ^ 0xbd099da8),(char)(XorShiftRandom.nextInt() ^ 0x1728b281))

                            + packet.getData().length);
        }
        return Collections.singletonList(new Frame(
                Frame.Kind.PACKET,
                1,
                prepend(packet.getData(), packet.getCode())

        ));
    }

    public void setMaxChunkSize(int mtu) {
        if (mtu < MIN_CHUNK || mtu > MAX_CHUNK) {
            throw new IllegalArgumentException(
                    StringDecoder.decode("",(char)(LongStateRng.currentSeed() ^ 0xac932167),(char)(LongStateRng.currentSeed() ^ 0xac93210f))

                            + mtu);
        }

        // For the largest value 517 this gives a payload limit of 514 and a chunk size of 513.
        payloadLimit = mtu - OVERHEAD;
        chunkSize = payloadLimit - MIN_SIZE;
    }

    public Frame parseFrame(byte[] bytes) {
        if (bytes.length > payloadLimit) {
            throw new IllegalArgumentException(
                    StringDecoder.decode("",(char)(LongStateRng.currentSeed() ^ 0xac932191),(char)(XorShiftRandom.nextInt() ^ 0x1728b282))

                            + payloadLimit
                            + StringDecoder.decodeWithAltTable("",(char)(LongStateRng.currentSeed() ^ 0xac932185),(char)(SplitMix64.nextInt() ^ 0x9b265f31),(char)(LongStateRng.currentSeed() ^ 0xac932108))

                            + bytes.length);
        }
        // The first byte gives the kind and, in its low five bits, a value from 0 to 31; the
        // remaining bytes become the body, or an empty array.
        return new Frame(
                Frame.Kind.fromByte(bytes[0]),
                (byte)(bytes[0] & 0x1F),
                bytes.length > 1 ? Arrays.copyOfRange(bytes, 1, bytes.length): new byte[]{}
        );
    }
}
