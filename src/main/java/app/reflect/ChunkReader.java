package app.reflect;

import java.io.ByteArrayOutputStream;

/**
 * Puts a message back together from its frames: a single frame is a message of its own, a first
 * frame starts one, middle frames add to it and the last frame completes it.
 */
public class ChunkReader {
    private final ByteArrayOutputStream message = new ByteArrayOutputStream();
    private boolean inMessage;

    /** Takes in a frame; returns the message it completes, or null while one is still incomplete. */
    public byte[] add(Frame frame) {
        byte[] data = frame.getData();
        switch (frame.getKind()) {
            // A frame that is a message of its own drops any message still being built.
            case SINGLE:
            case PACKET:
                reset();
                return data;
            case FIRST:
                // A new first frame discards an unfinished message before starting over.
                reset();
                inMessage = true;
                message.write(data, 0, data.length);
                return null;
            case MIDDLE:
                // Middle frames with no first frame before them are dropped.
                if (inMessage) {
                    message.write(data, 0, data.length);
                }
                return null;
            case LAST:
            // Unknown kinds are handled as last frames. A last frame with no first frame before it
            // gives null and adds nothing.
            default:
                if (!inMessage) {
                    return null;
                }
                message.write(data, 0, data.length);
                byte[] complete = message.toByteArray();
                reset();
                return complete;
        }
    }

    public void reset() {
        message.reset();
        inMessage = false;
    }
}
