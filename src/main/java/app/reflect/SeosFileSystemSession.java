package app.reflect;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.apdu.StatusWord;

/**
 * Stand-in for the key applet that the software secure element runs (its instruction set is not in
 * this code): it keeps the applet's file system, restored from the stored pages, and answers the
 * selection; every other command is answered "file not found".
 */
public class SeosFileSystemSession implements CommandChannel {
    private final BaseKeyProvider keys;
    private PagedBuffer fileSystem;
    private boolean initialized;
    private ApduResult selection;

    public SeosFileSystemSession(BaseKeyProvider keys) {
        this.keys = keys;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void initialize(KeyMaterial keyMaterial, ChannelState state) {
        // Starts empty. Stored part i becomes page i from offset 0, and a null state or null parts
        // leave it empty.
        PagedBuffer applet = new PagedBuffer((short) 0);
        byte[][] parts = state != null ? state.getParts() : null;
        if (parts != null) {
            // The index is a short, so it cannot count past 32767 parts.
            for (short i = 0; i < parts.length; i++) {
                applet.writeRange(i, (short) 0, (short) parts[i].length, parts[i], (short) 0);
            }
        }
        fileSystem = applet;
        initialized = true;
    }

    @Override
    public PagedBuffer getFileSystemApplet() {
        return fileSystem;
    }

    @Override
    public void reset() {
        selection = null;
        keys.reset();
    }

    @Override
    public void writeByte(byte select) {
        // Any selection succeeds; the byte is not checked.
        selection = new ApduResult(StatusWord.NO_ERROR.toBytes());
    }

    @Override
    public ApduResult getAppletResponse() {
        // Before any selection, or after reset or format, the answer is "file not found".
        return selection != null ? selection : new ApduResult(StatusWord.FILE_NOT_FOUND.toBytes());
    }

    @Override
    public ApduResult transmit(ApduCommand command) {
        return new ApduResult(StatusWord.FILE_NOT_FOUND.toBytes());
    }

    @Override
    public void formatFileSystem() {
        // Formatting drops the stored pages and the selection, so the next answer is "file not
        // found".
        fileSystem = new PagedBuffer((short) 0);
        selection = null;
    }
}
