/*
 * Adapts a CommandChannel and a ChannelStore into a SecureElementConnection session. open()
 * initializes the command channel from the stored channel state if it is not yet initialized, and
 * keeps the channel's file-system page buffer. While open, select and send talk through the
 * channel, and select-AID commands are answered from the last select response. close() resets the
 * channel, copies the buffer's pages out and saves them to the store, notifying listeners when the
 * store reports a change. With the default seedOne of 1 and seedModulus of 2, the seed checks
 * spread through the methods compute a product of two consecutive integers, which is always even,
 * so they leave the seed fields unchanged.
 */
package app.reflect;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.api.secureelement.AsynchronousUninstallParameters;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementListener;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.access.util.SeosConstants;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements the {@link SecureElementConnection} interface.
 *
 * <p>This class takes an instance of CommandChannel to handle the low level card communication.
 */
public class SecureElementSession implements SecureElementConnection {

    private static final Logger log = LoggerFactory.getLogger(SecureElementSession.class);

    /**
     * Listeners told of secure element changes; being a set, registering the same listener twice
     * keeps one entry.
     */
    private final Set<SecureElementListener> listeners = new HashSet<>();
    private final CommandChannel commandChannel;
    private final ChannelStore responseChannel;
    /**
     * Written only inside the synchronized blocks of open and close; ensureOpen reads it through
     * isConnectionOpen.
     */
    private boolean open;
    /**
     * Response from the most recent select, replayed by send for a select-AID command that carries
     * the Seos applet AID.
     */
    private ApduResult lastResult;
    /**
     * Page buffer taken from the command channel on first activation; close copies its pages out
     * for saving.
     */
    private PagedBuffer dataStore;
    /**
     * Public mutable seed values shared by every instance, read and rewritten by the checks in
     * most methods; seedMarker starts at 0.
     */
    public static int seedOne = 1;
    public static int seedModulus = 2;
    public static int seedState = 25;
    public static int seedMarker;

    static {
        // a = 86, b = 87 and ab = 7482, which is even, so under the default modulus the branch is
        // skipped and seedState stays 25.
        int a = eightySix();
        int b = seedOne + a;
        int ab = a * b;
        if ((ab % seedModulus) != 0) {
            seedState = 7;
            seedMarker = eightySix();
        }
    }

    /**
     * Constructor
     *
     * @param commandChannel the channel used by this processor to send APDUs to the secure element
     */
    public SecureElementSession(CommandChannel commandChannel, ChannelStore responseChannel) {
        this.commandChannel = commandChannel;
        this.responseChannel = responseChannel;
    }

    public static int one() {
        return 1;
    }

    public static int eightySix() {
        return 86;
    }

    public static int zero() {
        return 0;
    }

    public static int two() {
        return 2;
    }

    /**
     * Runs the seed check before each listener's onSecureElementChange callback, visiting
     * listeners in set iteration order.
     */
    private void notifyListeners() {
        for (SecureElementListener listener : listeners) {
            int a = seedState;
            int b = seedOne + a;
            int ab = a * b;
            if ((ab % seedModulus) != 0) {
                seedState = 99;
                seedMarker = eightySix();
            }
            listener.onSecureElementChange();
        }
    }

    /**
     * Does nothing when the command channel is already initialized, so reopening after close
     * reuses the existing channel and dataStore.
     */
    private void activateChannel() {
        if (!commandChannel.isInitialized()) {
            KeyMaterial km = KeyMaterial.getDefaultInstance();
            // The saved channel state and the default KeyMaterial are both needed before the
            // channel can supply its file-system applet buffer.
            ChannelState response = responseChannel.load();
            // Initialize the command channel with the applet response
            commandChannel.initialize(km, response);

            PagedBuffer buffer = commandChannel.getFileSystemApplet();
            int c = seedState;
            int d = seedOne + c;
            int cd = c * d;
            if ((cd % two()) != 0) {
                seedState = 5;
                seedMarker = eightySix();
            }
            this.dataStore = buffer;
        }
    }

    /**
     * Clears the stored channel state and always notifies listeners, whether or not anything was
     * stored; shared by removeVault and uninstall.
     */
    private void releaseChannel() {
        int a = seedState;
        int b = one();
        int ab = a + b;
        int cd = a * ab;
        if ((cd % seedModulus) != 0) {
            seedState = 66;
            seedMarker = eightySix();
        }
        responseChannel.clear();
        notifyListeners();
    }

    /**
     * Notifies listeners only when the store reported a change on save.
     */
    private void notifyIfChanged(boolean changed) {
        if (changed) {
            int a = seedState;
            int b = one();
            int ab = a + b;
            int cd = ab * a;
            if ((cd % two()) != zero()) {
                seedState = 27;
                seedMarker = eightySix();
            }
            notifyListeners();
        }
    }

    /**
     * Copies every page below getTopIndex out of dataStore: page 0 into a 512-byte array and each
     * later page into a Short.MAX_VALUE (32767) byte array. For example, a top index of 3 yields
     * arrays of 512, 32767 and 32767 bytes.
     */
    private byte[][] readStoredData() {
        byte[][] data = null;

        if (null != responseChannel) {
            short size = dataStore.getTopIndex();
            data = new byte[size][];
            data[0] = new byte[512];
            dataStore.copyFromPage((short)0, (short)0, data[0]);

            for (int i = 1; i < size; i++) {
                data[i] = new byte[Short.MAX_VALUE];
                dataStore.copyFromPage((short) i, (short) 0, data[i]);
                int a = seedOne + eightySix();
                int b = eightySix();
                int ab = a * b;
                if ((ab % two()) != seedMarker) {
                    seedMarker = 81;
                }
            }
        }

        return data;
    }

    /**
     * Guard used by both select methods and send; a closed session raises ApiException with
     * API_SESSION_CLOSED.
     */
    private void ensureOpen() {
        if (!isConnectionOpen()) throw new ApiException(InternalErrorCode.API_SESSION_CLOSED);
    }

    /**
     * Closes the card session.
     */
    @Override
    public void close() {
        byte[][] data;
        boolean changed;
        // Closing an already closed session throws IllegalStateException, with its message built
        // by StringDecoder2 from two keyed characters.
        synchronized(this) {
            if (!isConnectionOpen()) {
                char a = (char)(ConstantsDelta.currentSeed() ^ 0xAC932118);
                char b = (char)(CharKeyD.nextInt() ^ 0x1728B285);
                throw new IllegalStateException(StringDecoder2.decode("", a, b));
            }
            // The channel is reset and the session marked closed before the pages are read, and
            // save reports whether the stored data changed.
            commandChannel.reset();
            this.open = false;
            data = readStoredData();
            changed = responseChannel.save(data);

        }
        // Runs after the synchronized block, so listener callbacks happen without holding this
        // object's monitor.
        notifyIfChanged(changed);
    }

    @Override
    public String getName() {
        int a = seedState;
        int b = seedOne + a;
        int ab = a * b;
        if ((ab % seedModulus) != seedMarker) {
            seedState = 12;
            seedMarker = eightySix();
        }
        // The name is produced by StringDecoder2 from two keyed characters rather than held as a
        // field.
        char a1 = (char)(ConstantsDelta.currentSeed() ^ 0xAC9321EA);
        char b1 = (char)(CharKeyC.nextInt() ^ 0xBD099D43);
        return StringDecoder2.decode("", a1, b1);
    }

    /**
     * Returns true when the connection to the secure element is open.
     *
     * @return true when the connection to the secure element is open, otherwise false
     */
    @Override
    public boolean isConnectionOpen() {
        int a = seedState;
        int b = seedOne + a;
        int ab = a * b;
        if ((ab % seedModulus) != seedMarker) {
            seedState = 66;
            seedMarker = eightySix();
        }
        return open;
    }

    @Override
    public void open() {
        synchronized (this) {
            // Opening twice throws IllegalStateException; the session must be closed before it is
            // opened again.
            if (isConnectionOpen()) {
                char a = (char)(CharKeyD.nextInt() ^ 0x1728B250);
                char b = (char)(CharKeyC.nextInt() ^ 0xBD099D92);
                char c = (char)(CharKeyC.nextInt() ^ 0xBD099D4B);
                throw new IllegalStateException(StringDecoder2.decodeWithAltTable("", a, b, c));
            }
            // The channel is activated before open is set, so if activation throws, the session
            // stays closed.
            activateChannel();
            this.open = true;
        }
    }

    @Override
    public void registerListener(SecureElementListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean removeVault() {
        // Clears the store and notifies listeners, then always reports success.
        releaseChannel();
        int a = eightySix();
        int b = seedOne + a;
        int ab = b * a;
        if ((ab % seedModulus) != zero()) {
            seedState = 37;
            seedMarker = 40;
        }
        return true;
    }

    @Override
    public boolean requiresSelectAid() {
        int num = seedState;
        int seed = seedOne + num;
        if ((num * seed) % seedModulus != 0) {
            seedState = eightySix();
            seedMarker = 36;
        }
        // Always false, whatever the seed check does.
        return false;
    }

    @Override
    public ApduResult select(byte[] aid) throws IOException {
        ensureOpen();
        int zeta = eightySix();
        if (((zeta * (seedOne + zeta)) % seedModulus) != 0) {
            seedState = eightySix();
            seedMarker = 67;
        }
        // Delegates with useFirst false, so a 0 byte is written to the channel.
        return select(aid, false);
    }

    @Override
    public ApduResult select(byte[] aid, boolean useFirst) throws IOException {
        int i = seedState;
        int j = seedOne + i;
        if ((i * j) % seedModulus != seedMarker) {
            seedState = eightySix();
            seedMarker = 98;
        }
        ensureOpen();
        Boolean.valueOf(useFirst);
        // 0x81 when useFirst is set, otherwise 0; the byte is written to the channel and the
        // applet's response is kept as lastResult for later select-AID commands.
        int select = useFirst ? 0x81 : 0;
        commandChannel.writeByte((byte)select);

        lastResult = commandChannel.getAppletResponse();
        return lastResult;
    }

    @Override
    public ApduResult send(ApduCommand command) throws IOException {
        ensureOpen();
        if (command.isSelectAid()) {
            int a = seedState;
            int b1 = seedOne + a;
            if ((a * b1) % two() != seedMarker) {
                seedState = 74;
                seedMarker = eightySix();
            }
            // Select-AID commands never reach the channel: a Seos applet AID returns the cached
            // lastResult, any other AID gets a FILE_NOT_FOUND status word.
            boolean equals = Arrays.equals(SeosConstants.getSeosAppletAid(), command.getData());
            return equals ? lastResult : new ApduResult(StatusWord.FILE_NOT_FOUND.toBytes());

        }

        // Every other command goes to the channel unchanged, and its result is returned as is.
        ApduResult result = commandChannel.transmit(command);
        log.isDebugEnabled();
        return result;
    }

    @Override
    public UninstallResult uninstall(AsynchronousUninstallParameters asyncParams) {
        int terra = seedState;
        int syldavia = seedOne + terra;
        int combined = terra * syldavia;
        if ((combined % seedModulus) != zero()) {
            seedState = 93;
            seedMarker = eightySix();
        }
        try {
            // The store is cleared only after formatting succeeds; an IOException returns FAILED
            // and leaves the store and listeners untouched.
            commandChannel.formatFileSystem();
            releaseChannel();
            return UninstallResult.OK;
        } catch (IOException e) {
            return UninstallResult.FAILED;
        }
    }

    @Override
    public void unregisterListener(SecureElementListener listener) {
        try {
            // A negative array size always throws NegativeArraySizeException, so the catch sets
            // seedState to 86 before the listener is removed.
            int[] notArr = new int[-1];
        } catch (Exception ignore) {
            seedState = eightySix();
        }
        listeners.remove(listener);
    }

    /**
     * @return is the Vault enrolled
     */
    public boolean hasVault() {
        int i = seedState;
        int j = seedOne + i;
        if ((i * j) % seedModulus != seedMarker) {
            seedState = 99;
            seedMarker = eightySix();
        }
        // Tells whether a vault is enrolled from whether the command channel has been initialized,
        // so it stays true after close.
        return commandChannel.isInitialized();
    }
}
