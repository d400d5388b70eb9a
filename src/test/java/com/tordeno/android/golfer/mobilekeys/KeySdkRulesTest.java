/*
 * Unit tests of the bundled key SDK's internals that opening a door depends on. They cover how an
 * opening is routed, how the key list is read from APDU answers, how sessions and connections open
 * and close, retries, key storage and migration, cookies and scanner state. Most tests build one
 * SDK class directly with hand-made fakes: anonymous subclasses, dynamic proxies over interfaces,
 * or reflection where a field, constructor or method can't be reached. Results are asserted
 * through lists the fakes fill. Tests that need a running SDK call startedKeySdk first, which
 * resets it, signs in, stores an invitation code and only then initializes.
 */
package com.tordeno.android.golfer.mobilekeys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import com.assaabloy.mobilekeys.api.MobileKey;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.MobileKeysApi;
import com.assaabloy.mobilekeys.api.ble.BleScanService;
import com.assaabloy.mobilekeys.api.ble.OpeningTrigger;
import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;
import com.assaabloy.mobilekeys.api.hce.HceService;
import com.assaabloy.mobilekeys.api.network.NetworkParameters;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnectionException;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.SessionException;
import com.assaabloy.seos.access.SessionParameters;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.commands.Command;
import com.assaabloy.seos.access.commands.CommandResult;
import com.assaabloy.seos.access.crypto.SessionEstablishmentResult;
import com.selbevia.origo.api.OrigoMobileKeysApiErrorCode;
import com.selbevia.origo.network.provider.OrigoDataProvider;
import com.tordeno.android.AppTestCase;
import com.tordeno.android.util.HIDMobileAccess;
import com.tordeno.android.util.SecurePreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.reflect.ActionHolder;
import app.reflect.ActionQueue;
import app.reflect.AsyncTasksKtKt;
import app.reflect.AttemptTask;
import app.reflect.BaseScanner;
import app.reflect.BleReaderManager;
import app.reflect.BoolOption;
import app.reflect.ConnectionMonitor;
import app.reflect.CredentialStore;
import app.reflect.DefaultNonceProvider;
import app.reflect.EncryptedPayload;
import app.reflect.JsonStore;
import app.reflect.MemoryCookieJar;
import app.reflect.MobileKeyLister;
import app.reflect.MobileKeysScanService;
import app.reflect.OpeningPolicy;
import app.reflect.RetryPolicy;
import app.reflect.RetryTask;
import app.reflect.ScanControl;
import app.reflect.ScanResultEntry;
import app.reflect.ScanStateListener;
import app.reflect.ScanStateTracker;
import app.reflect.SectionIndex;
import app.reflect.SessionFactory;
import app.reflect.SessionOpener;
import app.reflect.SocketResource;
import app.reflect.StorageModeProviderImpl;
import app.reflect.Storage;
import app.reflect.StoreKey;
import okhttp3.Cookie;
import kotlin.Unit;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.json.JSONObject;

import static org.robolectric.Shadows.shadowOf;

/** The key SDK's rules that opening a door rests on: which path an opening takes, the key list, APDU answers. */
public class KeySdkRulesTest extends AppTestCase {

    /**
     * Sent as the reader's first command in the card emulation test, both to the service and over
     * its session.
     */
    private static final byte[] SELECT_KEY_APPLET = {0x00, (byte) 0xA4, 0x04, 0x00, 0x05, (byte) 0xF0, 0x53, 0x45, 0x4F, 0x53, 0x00};

    /** A door reader seen by the scan, one that can or cannot also be opened over the network. */
    private static Reader reader(boolean network) {
        // Address and name are fixed; only isNetworkSupported follows the argument, the one reader
        // property the dispatch test varies.
        return new Reader("00:11:22:33:44:55", "Front Door", (app.reflect.VendorData) null) {
            @Override public boolean isNetworkSupported() { return network; }
            @Override public com.assaabloy.mobilekeys.api.ble.Movement getMovement() { return null; }
            @Override public long lastScanTimeStamp() { return 0; }
            @Override public int rawRssi() { return -50; }
            @Override public int rssi() { return -50; }
            @Override public Collection<Long> scanHistory() { return new ArrayList<>(); }
        };
    }

    private static OpeningTrigger trigger(OpeningTrigger.ConnectionMode mode) {
        // An anonymous subclass with no overrides, so the connection mode set next is the only
        // difference between triggers.
        OpeningTrigger trigger = new OpeningTrigger() { };
        trigger.setConnectionMode(mode);
        return trigger;
    }

    @Test
    public void anOpeningGoesOverBluetoothUnlessTheReaderAndTriggerAllowTheNetwork() {
        List<String> actions = new ArrayList<>();
        // The first opening type is used for every case, so only trigger mode and reader support
        // change the route.
        OpeningType type = OpeningType.values()[0];
        // dispatchOpening returns true when the opening stays on Bluetooth, and then calls neither
        // callback: here the trigger forbids the network, and in the next case the reader lacks
        // it.
        assertTrue(OpeningPolicy.dispatchOpening(null, trigger(OpeningTrigger.ConnectionMode.BLE_ONLY), type, reader(true),
                (r, t, fallback) -> actions.add("network"), () -> actions.add("none")));
        assertTrue(OpeningPolicy.dispatchOpening(null, trigger(OpeningTrigger.ConnectionMode.NETWORK_PREFERRED), type, reader(false),
                (r, t, fallback) -> actions.add("network"), () -> actions.add("none")));
        // Neither callback ran in the two Bluetooth cases.
        assertTrue(actions.isEmpty());

        // It returns false once it has handed the opening on: to the network callback, with
        // fallback true for NETWORK_PREFERRED and false for NETWORK_ONLY, or to the no-opening
        // callback when NETWORK_ONLY meets a reader without network support.
        assertFalse(OpeningPolicy.dispatchOpening(null, trigger(OpeningTrigger.ConnectionMode.NETWORK_PREFERRED), type, reader(true),
                (r, t, fallback) -> actions.add("network, fallback " + fallback), () -> actions.add("none")));
        assertFalse(OpeningPolicy.dispatchOpening(null, trigger(OpeningTrigger.ConnectionMode.NETWORK_ONLY), type, reader(true),
                (r, t, fallback) -> actions.add("network, fallback " + fallback), () -> actions.add("none")));
        assertFalse(OpeningPolicy.dispatchOpening(null, trigger(OpeningTrigger.ConnectionMode.NETWORK_ONLY), type, reader(false),
                (r, t, fallback) -> actions.add("network"), () -> actions.add("none")));
        // The order of the recorded actions shows each of the three cases took exactly one
        // callback.
        assertEquals(List.of("network, fallback true", "network, fallback false", "none"), actions);
    }

    /** The key applet's session, answering the key list with the given response APDU. */
    private static SessionOpener applet(byte[] listResponse) {
        // Every command, whatever its bytes, gets listResponse, so the lister's whole exchange
        // sees the one answer.
        return new SessionOpener(null, () -> { }) {
            @Override
            public Session openSession(SessionParameters parameters) {
                return new Session() {
                    // command.result parses the raw answer the way the command expects, so the
                    // lister receives parsed results and not raw bytes.
                    @Override public CommandResult execute(Command command) { return command.result(new ApduResult(listResponse)); }
                    @Override public SessionEstablishmentResult selectionResult() { return null; }
                    @Override public void close() { }
                };
            }
        };
    }

    @Test
    public void theKeyListHasEachKeyOfTheAppletWithItsCardNumberAndAFailedListIsAnError() throws Exception {
        // An ADF (tag 06) followed by its metadata (tag 53): card number, external id, serial.
        byte[] list = {0x06, 0x03, 0x2B, 0x06, 0x01, 0x53, 0x0E, 0x04, '1', '2', '3', '4', 0x04, 'E', '1', '0', '0', 0x03, 'S', '-', '1',
                0x06, 0x02, 0x2B, 0x07, (byte) 0x90, 0x00};
        // Two ADF entries give two keys; only the first has metadata after it, so the second key's
        // card number is null.
        List<MobileKey> keys = new MobileKeyLister(applet(list)).getKeys();
        assertEquals(2, keys.size());
        assertEquals("1234", keys.get(0).getCardNumber());
        assertEquals("E100", keys.get(0).getExternalId());
        assertNull(keys.get(1).getCardNumber());

        try {
            // An error status must raise ApiException, not yield an empty list, so a caller can
            // tell a failure from having no keys.
            new MobileKeyLister(applet(new byte[]{0x6A, (byte) 0x82})).getKeys();
            fail("a failed list must not read as no keys");
        } catch (ApiException expected) {
        }
    }

    /** A fresh key SDK, started for a signed-in member with an invitation code. */
    private static void startedKeySdk() throws ReflectiveOperationException {
        // Resets the SDK's state first, so an earlier test's initialization doesn't carry into
        // this one.
        HidKeysTest.freshKeySdk();
        signedIn();
        // The invitation code is stored before initialize is called.
        new SecurePreferences(app(), "secure-preferences", "", true).put("hid_invitation_code", "ABCD-EFGH-IJKL-MNOP");
        HIDMobileAccess.initialize();
    }

    @Test
    public void theCardEmulationAnswersNoReaderWithoutAKeyAndAnUnansweredApduIsKeyNotFound() throws ReflectiveOperationException {
        startedKeySdk();
        // The SDK must be initialized for the card emulation service to have a key session to look
        // for.
        assertTrue(MobileKeysApi.getInstance().isInitialized());
        HceService service = Robolectric.buildService(HceService.class).create().get();
        // With no key present the service returns null for the select.
        assertNull(service.processCommandApdu(SELECT_KEY_APPLET, null));

        // The key session can't be opened here: the reader gets "file not found" and the app hears why.
        assertArrayEquals(new byte[]{0x6A, (byte) 0x82}, service.createSession().transmit(SELECT_KEY_APPLET).toBytes());
        // Idling the main looper runs the session info callback posted there before the log is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("HIDMobileAccess").stream().anyMatch(l -> l.msg.startsWith("onHceSessionInfo:")));
    }

    /** Two attempts more after the first, a millisecond apart. */
    private static final RetryPolicy TWO_RETRIES = new RetryPolicy() {
        @Override public int initialDelay() { return 1; }
        @Override public TimeUnit timeUnit() { return TimeUnit.MILLISECONDS; }
        // A factor of 1 keeps every wait at the initial 1 ms instead of growing.
        @Override public int backoffFactor() { return 1; }
        @Override public int maxAttempts() { return 2; }
    };

    @Test
    public void aRetriedTaskRunsItsTransactionOnceReadyAndEndsWithAFailureWhenItsAttemptsRunOut() throws Exception {
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        List<String> performed = new ArrayList<>();
        try {
            // The first lambda is the readiness check and the second the transaction; the
            // transaction only runs once the check passes.
            RetryTask ready = new RetryTask(executor, new AttemptTask(() -> true, () -> {
                performed.add("ready");
                return new BoolOption(true);
            }), TWO_RETRIES);
            executor.execute(ready);
            // get waits at most 5 s, so a retry that never finishes fails the test instead of
            // hanging it.
            assertTrue(ready.get(5, TimeUnit.SECONDS).success);

            RetryTask unready = new RetryTask(executor, new AttemptTask(() -> false, () -> {
                performed.add("unready");
                return new BoolOption(true);
            }), TWO_RETRIES);
            executor.execute(unready);
            // The unready task ends with success false when its attempts run out.
            assertFalse(unready.get(5, TimeUnit.SECONDS).success);
            // The unready transaction never ran, so only "ready" was recorded.
            assertEquals(List.of("ready"), performed);
        } finally {
            // shutdownNow ends the executor's thread even when an assertion above fails.
            executor.shutdownNow();
        }
    }

    @Test
    public void aNetworkReaderSocketConnectsToTheHostAndPortOfAUriWithAPath() throws Exception {
        // Port 0 takes a free port, and a backlog of 1 is enough for the single connection;
        // binding to loopback keeps the socket on this machine.
        try (ServerSocket reader = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The URI carries a "/" path; open must still connect to just its host and port.
            new SocketResource(new NetworkParameters.Builder().build(), Uri.parse("tcp://127.0.0.1:" + reader.getLocalPort() + "/"), 1024).open();
            // accept returns only once open has connected to this socket.
            reader.accept().close();
        }
    }

    @Test
    public void theScanServiceThatStopsItselfWithoutBluetoothPermissionLeavesScanningFreeToStartAgain() throws ReflectiveOperationException {
        startedKeySdk();
        // Without Bluetooth permission the service stops itself on its first start.
        ServiceController<BleScanService> service = Robolectric.buildService(BleScanService.class).create().startCommand(0, 1);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        // The shared active flag must be cleared by destroy, or a later start would find scanning
        // still marked as running.
        assertFalse(MobileKeysScanService.Companion.getServiceActive$golfer().get());
    }

    @Test
    public void dataShorterThanABlockIsEncryptedAndReadBack() {
        // The five-byte input is shorter than one block.
        DefaultNonceProvider keys = new DefaultNonceProvider();
        byte[] data = {1, 2, 3, 4, 5};
        // Decryption may return the padded block, so only the first five bytes are compared with
        // the input.
        assertArrayEquals(data, Arrays.copyOf(keys.decrypt(keys.encrypt(data)), data.length));
    }

    /** A key store whose data decrypts as given and which notes when it is cleared. */
    private static Storage store(List<String> cleared) {
        return new Storage() {
            // decrypt always returns a single byte, whatever payload it is given.
            @Override public byte[] decrypt(EncryptedPayload payload) { return new byte[]{1}; }
            @Override public EncryptedPayload encrypt(byte[] data, String alias) { return new EncryptedPayload(data, new byte[16], alias); }
            // clear records the call, so a test can see whether this store was wiped.
            @Override public void clear() { cleared.add("cleared"); }
            @Override public String prepareSlot(String alias) { return alias; }
            @Override public boolean isHardwareBacked() { return false; }
        };
    }

    @Test
    public void aMigrationWhoseWriteFailsKeepsItsSource() {
        SharedPreferences stored = app().getSharedPreferences("key-sdk", 0);
        // The real preferences hold one entry, so the migration has data to move.
        stored.edit().putString("", "AAAA").commit();
        // The editor proxy returns itself for every call except commit, which returns false:
        // chained puts still work and only the final write fails.
        SharedPreferences.Editor failing = (SharedPreferences.Editor) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SharedPreferences.Editor.class}, (editor, method, args) -> method.getName().equals("commit") ? false : editor);
        // Reads go to the real preferences; only edit is sent to the failing editor.
        SharedPreferences prefs = (SharedPreferences) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SharedPreferences.class}, (p, method, args) -> method.getName().equals("edit") ? failing : method.invoke(stored, args));
        List<String> cleared = new ArrayList<>();
        // save reports false, and the first store, the migration's source, is never cleared.
        assertFalse(CredentialStore.save(store(cleared), store(new ArrayList<>()), prefs));
        assertTrue(cleared.isEmpty());
    }

    @Test
    public void aKeyMarkedEmptyTakesTheItemsAppendedLater() throws Exception {
        JSONObject json = new JSONObject();
        // toString gives the JSON field name the store writes under.
        StoreKey readers = new StoreKey() { @Override public String toString() { return "readers"; } };
        // Appending null first marks the key empty; the later append must still add both items.
        new JsonStore(json).append(readers, null);
        new JsonStore(json).append(readers, new Object[]{"front", "back"});
        assertEquals("[\"front\",\"back\"]", json.get("readers").toString());
    }

    @Test
    public void aResponseSettingSomeCookiesKeepsTheOthers() {
        HttpUrl url = HttpUrl.get("https://keys.example/api");
        MemoryCookieJar jar = new MemoryCookieJar();
        // The first response sets two cookies under different names.
        jar.saveFromResponse(url, List.of(Cookie.parse(url, "session=1"), Cookie.parse(url, "device=2")));
        jar.saveFromResponse(url, List.of(Cookie.parse(url, "session=3")));
        // The second response replaced only "session", and "device" is kept; the replaced cookie
        // now comes after the kept one.
        assertEquals("[device=2; path=/, session=3; path=/]", jar.loadForRequest(url).toString());
    }

    /** Hears the scan start and stop as the given lines. */
    private static ScanStateListener listener(List<String> heard) {
        return new ScanStateListener() {
            // Scan results are ignored; only start and stop are recorded.
            @Override public void handleEvent(ScanResultEntry scanEvent) { }
            @Override public void onStarted() { heard.add("started"); }
            @Override public void onStopped() { heard.add("stopped"); }
        };
    }

    /** A scanner on the queue that starts whenever Bluetooth is ready. */
    private static BaseScanner scanner(ActionQueue queue, ScanStateListener listener, boolean bluetoothReady) {
        return new BaseScanner(app(), queue, listener, null) {
            // isReady is true only when Bluetooth is ready and the scanner isn't already running,
            // so a scheduled enable starts it once; with bluetoothReady false it never starts.
            @Override public boolean isReady() { return bluetoothReady && !checkRunning(); }
            @Override public boolean onBluetoothReady() { return true; }
            @Override public void onMonitorStarted() { }
            @Override public void onMonitorStopped() { }
            @Override public void onPreStop() { }
            @Override public void onStopping() { }
            // doStop always succeeds, so every stop reaches the stopped callback.
            @Override public boolean doStop() { return true; }
        };
    }

    @Test
    public void aScannerStopsWhenBluetoothIsSwitchedOffAndTriesNoMoreStarts() {
        ActionQueue queue = new ActionQueue();
        // A synchronized list, since queue actions may call the listener off the test thread.
        List<String> heard = Collections.synchronizedList(new ArrayList<>());
        BaseScanner scanner = scanner(queue, listener(heard), false);
        // Bluetooth is not ready here, so switching it off must lead to a stop and no attempt to
        // start.
        scanner.onBluetoothDisabled();
        // The queue going idle shows no start is left pending.
        assertTrue(waitUntil(() -> !queue.isBusy(), 3000));
        assertEquals(List.of("stopped"), heard);
    }

    @Test
    public void aScanStoppedWhenIdleRunsItsTaskOnceTheScannerHasReportedTheStop() throws Exception {
        ActionQueue queue = new ActionQueue();
        BleReaderManager manager = new BleReaderManager(queue, new ScanControl() { }, new ScanStateTracker(), new ConnectionMonitor(),
                new SessionFactory(false), () -> null, new ActionHolder.ControllerHolder());
        // The manager is also the scanner's listener, so it hears the scanner's own start and stop
        // reports.
        BaseScanner scanner = scanner(queue, manager, true);
        // The holder's GATT connection can't be made here (its UUID is a hidden string): only the parts a stop uses are set.
        Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafe.setAccessible(true);
        // allocateInstance creates the holder without running its constructor, reached through the
        // field that holds Unsafe's singleton.
        Object holder = unsafe.getType().getMethod("allocateInstance", Class.class).invoke(unsafe.get(null), BleReaderManager.ConnectionHolder.class);
        // A configuration with no triggers; it supplies the cache and root trigger set on the
        // holder below.
        ScanConfiguration config = new ScanConfiguration.Builder(new OpeningTrigger[0], 1).build();
        ReflectionHelpers.setField(holder, "appContext", app());
        ReflectionHelpers.setField(holder, "cache", manager.createController(config, queue, config.getReaderScanningParams().getSignalFilterCreator()));
        ReflectionHelpers.setField(holder, "triggerMediator", config.getRootOpeningTrigger());
        // The scanner becomes the holder's reader, so a stop through the holder reaches this
        // scanner.
        ReflectionHelpers.setField(holder, "reader", scanner);
        manager.setConnectionHandler((BleReaderManager.ConnectionHolder) holder);
        // Starts the scanner at once and waits until it reports running, so the stop below has
        // something to stop.
        scanner.scheduleEnableNow();
        assertTrue(waitUntil(scanner::checkRunning, 3000));

        List<String> heard = Collections.synchronizedList(new ArrayList<>());
        // The task records whether the scanner was still running when it ran.
        manager.runWhenIdle(() -> {
            heard.add(scanner.checkRunning() ? "task while scanning" : "task");
            return Unit.INSTANCE;
        });
        assertTrue(waitUntil(() -> !heard.isEmpty() && !queue.isBusy(), 3000));
        // Only "task" shows it ran after the scanner had reported the stop, not while it was
        // scanning.
        assertEquals(List.of("task"), heard);
    }

    @Test
    public void anEligibilityErrorWithAPlainTextBodyReachesTheListener() {
        // The 503 carries a plain text body, not JSON, and handleResponse must still reach the
        // listener.
        Response error = new Response.Builder().request(new Request.Builder().url("https://keys.example/device-eligibility").build())
                .protocol(Protocol.HTTP_1_1).code(503).message("Service Unavailable")
                .body(ResponseBody.create(MediaType.parse("text/plain"), "Service Unavailable")).build();
        List<OrigoMobileKeysApiErrorCode> codes = new ArrayList<>();
        OrigoDataProvider.handleResponse((code, result, message) -> codes.add(code), 503, error, "Service Unavailable");
        // Exactly one callback, with SERVER_COMMUNICATION_FAILED.
        assertEquals(List.of(OrigoMobileKeysApiErrorCode.SERVER_COMMUNICATION_FAILED), codes);
    }

    /** A secure element connection that notes whether it is open; each APDU gets the given answer, or an I/O error if none. */
    private static SecureElementConnection connection(boolean[] open, byte[] answer) {
        return (SecureElementConnection) Proxy.newProxyInstance(KeySdkRulesTest.class.getClassLoader(),
                new Class<?>[]{SecureElementConnection.class}, (c, method, args) -> {
                    // open and close flip the shared flag and isConnectionOpen reads it; every
                    // other method is treated as sending an APDU.
                    switch (method.getName()) {
                        case "open": open[0] = true; return null;
                        case "close": open[0] = false; return null;
                        case "isConnectionOpen": return open[0];
                        default:
                            // Without an answer, every APDU fails with an I/O error.
                            if (answer == null) throw new IOException("no answer");
                            return new ApduResult(answer);
                    }
                });
    }

    @Test
    public void aKeySessionThatFailsToOpenLeavesTheConnectionClosed() throws Exception {
        boolean[] open = {false};
        try {
            // An I/O error on the selection surfaces as SecureElementConnectionException.
            new SessionOpener(connection(open, null), () -> { }).openSession(MobileKeys.ADMIN_SESSION_PARAMS);
            fail("an unanswered selection must not open a session");
        } catch (SecureElementConnectionException expected) {
        }
        // The connection opened for the attempt is closed again after the failure.
        assertFalse(open[0]);
        try {
            // An error status on the selection is refused with SessionException, and the
            // connection is again left closed.
            new SessionOpener(connection(open, new byte[]{0x6A, (byte) 0x82}), () -> { }).openSession(MobileKeys.ADMIN_SESSION_PARAMS);
            fail("a refused selection must not open a session");
        } catch (SessionException expected) {
        }
        assertFalse(open[0]);
    }

    @Test
    public void aReaderSessionThatFailsToOpenLeavesTheConnectionClosed() throws Exception {
        // Requires the started SDK; the opener's own applet AID is passed to openReaderSession.
        startedKeySdk();
        boolean[] open = {false};
        SessionOpener opener = new SessionOpener(connection(open, null), () -> { });
        try {
            opener.openReaderSession(opener.getAppletAid(), false);
            fail("an unanswered selection must not open a reader session");
        } catch (SecureElementConnectionException expected) {
        }
        assertFalse(open[0]);
    }

    @Test
    public void storedKeyDataWithATruncatedEntryIsNotSplitIntoParts() throws Exception {
        // splitParts is private, so it is reached through reflection.
        Method split = StorageModeProviderImpl.class.getDeclaredMethod("splitParts", byte[].class);
        split.setAccessible(true);
        StorageModeProviderImpl provider = new StorageModeProviderImpl(app());
        byte[] entry = {0x61, 0x03, 0x04, 0x01, 0x05};
        // Arrays.copyOf pads the 135 zero bytes to 140, and arraycopy puts the five-byte entry in
        // the last five places.
        byte[] raw = Arrays.copyOf(new byte[135], 135 + entry.length);
        System.arraycopy(entry, 0, raw, 135, entry.length);
        // The well-formed data splits into two parts.
        assertEquals(2, ((byte[][]) split.invoke(provider, raw)).length);
        // Three more bytes start a truncated entry at the end; the whole split must then return no
        // parts rather than a partial list.
        byte[] truncated = Arrays.copyOf(raw, raw.length + 3);
        System.arraycopy(new byte[]{0x61, 0x05, 0x04}, 0, truncated, raw.length, 3);
        assertEquals(0, ((byte[][]) split.invoke(provider, truncated)).length);
    }

    @Test
    public void aBackgroundLookupThatFindsNothingEndsWithItsNullResult() {
        List<Object> results = new ArrayList<>();
        // The background work returns null; the second lambda handles errors and the third the
        // result.
        AsyncTasksKtKt.createTask(() -> null, e -> { results.add(e); return Unit.INSTANCE; },
                r -> { results.add("found " + r); return Unit.INSTANCE; }).executeOnExecutor(Runnable::run);
        // Idling the main looper runs the result delivery posted there.
        shadowOf(Looper.getMainLooper()).idle();
        // A null result goes to the result handler, not the error handler.
        assertEquals(List.of("found null"), results);
    }

    @Test
    public void aSectionIndexLetsGoOfItsFileWhenClosed() throws Exception {
        // A small temporary file gives the index something real to open.
        File file = File.createTempFile("sections", ".so");
        Files.write(file.toPath(), new byte[]{1, 2, 3, 4});
        SectionIndex index = new SectionIndex(file, 0);
        index.close();
        try {
            // After close, fill must throw IOException instead of reading the file.
            index.fill();
            fail("a closed index must not read its file");
        } catch (IOException expected) {
        }
    }
}
