package app.reflect;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;

import java.io.IOException;

/**
 * The low-level channel to the key applet: its file system, its selection and its commands.
 */
public interface CommandChannel {

    /**
     * Tells whether initialize has set up the key material and stored state.
     */
    boolean isInitialized();

    void initialize(KeyMaterial keyMaterial, ChannelState state);

    PagedBuffer getFileSystemApplet();

    void reset();

    /** Selects the applet; the byte is the selection mode. */
    void writeByte(byte select) throws IOException;

    /** The applet's answer to the last selection. */
    ApduResult getAppletResponse() throws IOException;

    /**
     * Sends one command to the applet and returns its result; a failed exchange throws
     * IOException.
     */
    ApduResult transmit(ApduCommand command) throws IOException;

    void formatFileSystem() throws IOException;
}
