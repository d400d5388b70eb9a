/*
 * Drives the Origo mobile-keys SDK through one shared instance, covering SDK start-up, endpoint
 * enrolment, door-opening triggers, endpoint removal and a user-facing diagnostic report. Start-up
 * runs initialize(), then applicationStartup(), then initializeMobileKeysApi(), then the SDK's
 * applicationStartup transaction. Its callback chooses endpointSetup or endpointUpdate, and both
 * paths end in the update callback, which enables HCE, starts BLE scanning and reports completion.
 * The mobileKeysApi field must be set before any getMobileKeys() call, so the other public methods
 * wrap their SDK calls in try/catch. The listener, progressMessage and latestErrorMessage fields
 * are written by the SDK callbacks and read back by getDiagnostic().
 */
package com.tordeno.android.util;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.assaabloy.mobilekeys.api.util.DeviceStatus;
import com.selbevia.origo.api.OrigoApiConfiguration;
import com.selbevia.origo.api.OrigoMobileKey;
import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.api.OrigoMobileKeysApi;
import com.selbevia.origo.api.OrigoMobileKeysCallback;
import com.selbevia.origo.api.OrigoMobileKeysException;
import com.selbevia.origo.api.OrigoMobileKeysProgressCallback;
import com.selbevia.origo.api.OrigoProgressEvent;
import com.selbevia.origo.api.OrigoReaderConnectionController;
import com.selbevia.origo.api.OrigoReaderConnectionInfoType;
import com.selbevia.origo.api.ble.OrigoBluetoothMode;
import com.selbevia.origo.api.ble.OrigoOpeningResult;
import com.selbevia.origo.api.ble.OrigoOpeningStatus;
import com.selbevia.origo.api.ble.OrigoOpeningTrigger;
import com.selbevia.origo.api.ble.OrigoOpeningType;
import com.selbevia.origo.api.ble.OrigoReader;
import com.selbevia.origo.api.ble.OrigoReaderConnectionCallback;
import com.selbevia.origo.api.ble.OrigoReaderConnectionListener;
import com.selbevia.origo.api.ble.OrigoRssiSensitivity;
import com.selbevia.origo.api.ble.OrigoScanConfiguration;
import com.selbevia.origo.api.ble.OrigoScanMode;
import com.selbevia.origo.api.ble.OrigoTapOpeningTrigger;
import com.selbevia.origo.api.ble.OrigoTwistAndGoOpeningTrigger;
import com.selbevia.origo.api.hce.OrigoHceConnectionCallback;
import com.selbevia.origo.api.hce.OrigoHceConnectionListener;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.mobilekeys.MobileKeysDiagnosticAdapter;
import com.tordeno.android.golfer.mobilekeys.hid.HIDDiagnosticActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class HIDMobileAccess implements MobileKeysApiFactory, HIDMobileAccessClosestLockTrigger.LockInRangeListener {
    private static HIDMobileAccess instance;
    private Listener listener;
    /**
     * Built with this instance as its LockInRangeListener. It serves both as one of the SDK
     * opening triggers and as the target of attemptUnlock(), and it reports back through
     * onLockInRange().
     */
    private final HIDMobileAccessClosestLockTrigger closestLockTrigger = new HIDMobileAccessClosestLockTrigger(this);
    /**
     * Null until initializeMobileKeysApi() runs. It is assigned even when SDK initialization then
     * fails, which lets getDiagnostic() tell a never-started API apart from an uninitialized SDK.
     */
    private OrigoMobileKeysApi mobileKeysApi;

    /**
     * Last progress text from updateProgressMessage(). It is cleared when setup or endpoint
     * termination completes and is shown by getDiagnostic() while non-empty.
     */
    private String progressMessage;
    /**
     * Shown as an "Error:" line in getDiagnostic(). setupCompleted() clears it, but completing an
     * endpoint termination does not.
     */
    private String latestErrorMessage;
    /**
     * Used as the log tag and also passed as the last argument of the SDK initialize call.
     */
    public static String TAG = "HIDMobileAccess";
    private static final int LOCK_SERVICE_CODE = 2;

    @Override
    public OrigoScanConfiguration getScanConfiguration() {
        Log.d(TAG, "getScanConfiguration()");
        // Three ways to open a door are registered: tapping, twist-and-go, and the closest-lock
        // trigger that attemptUnlock() drives by hand.
        OrigoOpeningTrigger[] trigger = new OrigoOpeningTrigger[]{
                new OrigoTapOpeningTrigger(ApplicationPS.getInstance()),
                new OrigoTwistAndGoOpeningTrigger(ApplicationPS.getInstance()),
                closestLockTrigger
        };

        // The service code is passed next to the triggers. Background scanning, dual Bluetooth
        // mode where the device supports it, and high RSSI sensitivity are all set through the
        // builder.
        OrigoScanConfiguration scanConfiguration = new OrigoScanConfiguration.Builder(trigger, LOCK_SERVICE_CODE)
                .setAllowBackgroundScanning(true)
                .setBluetoothModeIfSupported(OrigoBluetoothMode.DUAL)
                .setRssiSensitivity(OrigoRssiSensitivity.HIGH)
                .build();
        // Scan mode is not set through the builder; it is set on the configuration after build().
        scanConfiguration.setScanMode(OrigoScanMode.OPTIMIZE_PERFORMANCE);
        return scanConfiguration;
    }

    @Override
    public OrigoMobileKeys getMobileKeys() {
        // Throws NullPointerException if called before initializeMobileKeysApi() has set
        // mobileKeysApi; callers below wrap this in try/catch.
        return mobileKeysApi.getMobileKeys();
    }

    @Override
    public OrigoReaderConnectionController getReaderConnectionController() {
        return mobileKeysApi.getOrigiReaderConnectionController();
    }

    protected HIDMobileAccess() {
    }

    /**
     * Does nothing unless the application has HID enabled; otherwise mobileKeysApi stays null
     * and calls such as getMobileKeys() would throw.
     */
    public static void initialize() {
        // With HID disabled, nothing is created or started, so isInitialized() and
        // endpointSetupCompleted() report false, and getDiagnostic() reports the API as not
        // initialized.
        if (ApplicationPS.getInstance().enableHid()) {
            getInstance().applicationStartup();
        }
    }

    public static HIDMobileAccess getInstance() {
        // Created lazily on the first call; the protected constructor keeps other code on this
        // shared instance.
        if (instance == null) {
            instance = new HIDMobileAccess();
        }
        return instance;
    }

    private void initializeMobileKeysApi() {
        Log.d(TAG, "initializeMobileKeysApi()");
        OrigoApiConfiguration apiConfiguration = new OrigoApiConfiguration.Builder()
                .setApplicationId("APPLICATION_ID_PLACEHOLDER")
                .setApplicationDescription("Fairway app")
                .build();

        // Fetch the SDK instance and initialize it if it isn't already
        mobileKeysApi = OrigoMobileKeysApi.getInstance();
        // Initialization is skipped when the SDK singleton is already initialized, so calling
        // applicationStartup() again reuses the existing SDK state.
        if (!mobileKeysApi.isInitialized()) {
            try {
                mobileKeysApi.initialize(ApplicationPS.getInstance(), apiConfiguration, getScanConfiguration(), TAG);
            } catch (Exception ex) {
                setupFailed("Mobile key was not initialized: " + ex.getMessage(), ex);
            }
        }

        // Re-checks after the attempt. When initialize throws, setupFailed runs once with the SDK
        // message and once here, then the IllegalStateException reaches applicationStartup's catch
        // and a third setupFailed runs, with "Error: applicationStartup(); null" since the
        // exception has no message.
        if (!mobileKeysApi.isInitialized()) {
            setupFailed("Mobile key was not initialized", new Exception());
            throw new IllegalStateException();
        }

    }

    /**
     * Completion callback for the SDK applicationStartup transaction; it decides whether this
     * device still has to be enrolled.
     */
    private OrigoMobileKeysCallback getMobileKeysStartupCallback() {
        return new OrigoMobileKeysCallback() {
            @Override
            public void handleMobileKeysTransactionCompleted() {
                try {
                    // An enrolled endpoint is refreshed directly. An unenrolled one is set up with
                    // the stored invitation code, and the setup callback then chains into the same
                    // update, so both branches end in getEndpointUpdateCallback().
                    if (getMobileKeys().isEndpointSetupComplete()) {
                        Log.d(TAG, "isEndpointSetupComplete() = true, call endpointUpdate()");
                        getMobileKeys().endpointUpdate(getEndpointUpdateCallback());
                    } else {
                        Log.d(TAG, "isEndpointSetupComplete() = false, call endpointSetup()");
                        getMobileKeys().endpointSetup(getEndpointSetupCallback(), invitationCode());
                    }
                } catch (Exception ex) {
                    setupFailed("Bad stuff happened in handleMobileKeysTransactionCompleted(): " + ex.getLocalizedMessage(), ex);
                }
            }

            @Override
            public void handleMobileKeysTransactionFailed(OrigoMobileKeysException exception) {
                setupFailed("Bad stuff happened, currently in handleMobileKeysTransactionFailed(): " + exception.getLocalizedMessage() + " Error Code: " + exception.getErrorCode(), exception);
            }
        };
    }

    /**
     * Runs only after a successful endpointSetup; its job is to start the endpoint update that
     * fetches keys.
     */
    private OrigoMobileKeysCallback getEndpointSetupCallback() {
        return new OrigoMobileKeysCallback() {
            @Override
            public void handleMobileKeysTransactionCompleted() {
                Log.d(TAG, "In handleMobileKeysTransactionCompleted()");
                try {
                    getMobileKeys().endpointUpdate(getEndpointUpdateCallback());
                } catch (Exception ex) {
                    setupFailed("Error: handleMobileKeysTransactionCompleted(); " + ex.getLocalizedMessage(), ex);
                }
            }

            @Override
            public void handleMobileKeysTransactionFailed(OrigoMobileKeysException exception) {
                setupFailed("Bad stuff happened, currently in handleMobileKeysTransactionFailed(): " + exception.getLocalizedMessage() + " Error Code: " + exception.getErrorCode(), exception);
            }
        };
    }

    /**
     * Final stage of setup and of updateEndpoint(). Progress events feed progressMessage, and
     * completion turns on the reader side.
     */
    private OrigoMobileKeysProgressCallback getEndpointUpdateCallback() {
        return new OrigoMobileKeysProgressCallback() {
            @Override
            public void handleMobileKeysTransactionProgress(OrigoProgressEvent progressEvent) {
                updateProgressMessage(progressEvent);
            }

            @Override
            public void handleMobileKeysTransactionCompleted() {
                Log.d(TAG, "From getEndpointUpdateCallback(), call startScanning()");
                // The controller comes from the SDK singleton here rather than from the
                // mobileKeysApi field.
                OrigoReaderConnectionController controller = OrigoMobileKeysApi.getInstance().getOrigiReaderConnectionController();
                // HCE is enabled before the foreground check, so NFC-based opening stays enabled
                // even when BLE scanning is skipped below.
                controller.enableHce();

                // On Android O and later, scanning is only started while the app is in the foreground or visible
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ActivityManager.RunningAppProcessInfo appProcessInfo = new ActivityManager.RunningAppProcessInfo();
                    ActivityManager.getMyMemoryState(appProcessInfo);
                    // The app counts as foreground when its importance is FOREGROUND or VISIBLE.
                    // Any other importance returns early, skipping both startScanning() and
                    // setupCompleted(), so the listener receives no setupComplete and the stored
                    // messages are kept.
                    if (appProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                        return;
                    }
                }
                controller.startScanning();
                setupCompleted();
            }

            @Override
            public void handleMobileKeysTransactionFailed(OrigoMobileKeysException exception) {
                setupFailed("handleMobileKeysTransactionFailed(): " + exception.getLocalizedMessage() + " Error Code: " + exception.getErrorCode(), exception);
            }
        };
    }

    /**
     * Receives BLE reader events through the OrigoReaderConnectionCallback registered in
     * applicationStartup(). Only the opening event produces user feedback.
     */
    private OrigoReaderConnectionListener getReaderConnectionListener() {
        return new OrigoReaderConnectionListener() {
            @Override
            public void onReaderConnectionOpened(OrigoReader origoReader, OrigoOpeningType origoOpeningType) {
                Log.d(TAG, "onReaderConnectionOpened");
                Vibrator v = (Vibrator) ApplicationPS.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
                // A 300 ms vibration confirms that a reader connection has opened.
                v.vibrate(300);
            }

            @Override
            public void onReaderConnectionClosed(OrigoReader origoReader, OrigoOpeningResult origoOpeningResult) {
                Log.d(TAG, "onReaderConnectionClosed");
            }

            @Override
            public void onReaderConnectionFailed(OrigoReader origoReader, OrigoOpeningType origoOpeningType, OrigoOpeningStatus origoOpeningStatus) {
                Log.d(TAG, "onReaderConnectionFailed");
            }
        };
    }

    /**
     * Receives NFC HCE session events through the OrigoHceConnectionCallback registered in
     * applicationStartup(). Like the BLE listener, only the open event vibrates.
     */
    private OrigoHceConnectionListener getHceConnectionListener() {
        return new OrigoHceConnectionListener() {
            @Override
            public void onHceSessionOpened() {
                Log.d(TAG, "onHceSessionOpened");
                Vibrator v = (Vibrator) ApplicationPS.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(300);
            }

            @Override
            public void onHceSessionInfo(OrigoReaderConnectionInfoType origoReaderConnectionInfoType) {
                Log.d(TAG, "onHceSessionInfo:" + origoReaderConnectionInfoType);
            }

            @Override
            public void onHceSessionClosed(int i) {
                Log.d(TAG, "onHceSessionClosed");
            }
        };
    }

    private void setupCompleted() {
        if (listener != null) {
            listener.setupComplete();
        }
        // Clearing both messages after success keeps getDiagnostic() from showing stale progress
        // or errors.
        latestErrorMessage = null;
        progressMessage = null;
    }

    private void setupFailed(String errorMessage, Exception exception) {
        if (listener != null) {
            listener.setupFailed();
            // The error text is stored only while a listener is attached, so with no listener
            // getDiagnostic() shows no error line. The stack trace below is logged either way.
            latestErrorMessage = errorMessage;
        }
        Log.d(TAG, errorMessage + ": " + Arrays.toString(exception.getStackTrace()));
    }

    /**
     * Termination failures are reported through terminationCompleted with a fixed text. The
     * detailed message is stored even when no listener is set.
     */
    private void terminationFailed(String errorMessage) {
        if (listener != null) {
            listener.terminationCompleted("Terminating endpoint failed.");
        }
        latestErrorMessage = errorMessage;
    }


    private void updateProgressMessage(OrigoProgressEvent progressEvent) {
        // Maps each SDK progress type to display text. A type not listed here leaves the previous
        // message in place.
        switch (progressEvent.progressType()) {
            case ENDPOINT_SETUP:
                progressMessage = "Endpoint setting up";
                break;
            case ENDPOINT_TEARDOWN:
                progressMessage = "Endpoint tearing down";
                break;
            case ENDPOINT_UPDATE:
                progressMessage = "Endpoint updating";
                break;
            case MOBILE_KEY_UPDATE:
                progressMessage = "Mobile key updating";
                break;
            case MOBILE_KEY_ISSUE:
                progressMessage = "Mobile key issuing";
                break;
            case MOBILE_KEY_REVOKE:
                progressMessage = "Mobile key revoking";
                break;
            case UNKNOWN:
                progressMessage = "Unknown status";
                break;
        }
    }

    /**
     * Steps run in order: notify start, initialize the SDK, begin the asynchronous startup
     * transaction, register the BLE and HCE receivers, then start scanning. The first exception
     * skips all remaining steps and goes to setupFailed. Each call registers new receiver objects.
     */
    public void applicationStartup() {
        try {
            if (listener != null) {
                listener.setupStarted();
            }
            Log.d(TAG, "applicationStartup()");
            initializeMobileKeysApi();
            getMobileKeys().applicationStartup(getMobileKeysStartupCallback());
            new OrigoReaderConnectionCallback(ApplicationPS.getInstance()).registerReceiver(getReaderConnectionListener());
            new OrigoHceConnectionCallback(ApplicationPS.getInstance()).registerReceiver(getHceConnectionListener());
            // This scan starts right away, independent of the later startScanning in the update
            // callback, which is skipped while the app is in the background.
            getReaderConnectionController().startScanning();
        } catch (Exception ex) {
            setupFailed("Error: applicationStartup(); " + ex.getLocalizedMessage(), ex);
        }
    }

    /**
     * Reports false rather than throwing when the API was never initialized and mobileKeysApi
     * is still null.
     */
    public boolean isInitialized() {
        try {
            return mobileKeysApi.isInitialized();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reads the invitation code that endpointSetup consumes and that getDiagnostic() checks for
     * presence.
     */
    public String invitationCode() {
        SecurePreferences securePrefs = new SecurePreferences(ApplicationPS.getInstance(), "secure-preferences",
                "SECURE_PREFERENCES_KEY_PLACEHOLDER", true);

        return securePrefs.getString("hid_invitation_code");
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Once cleared, callbacks stop notifying, and setupFailed no longer records
     * latestErrorMessage.
     */
    public void destroyListener() {
        this.listener = null;
    }

    public boolean endpointSetupCompleted() {
        try {
            // Any exception, including the null API before initialization, is reported as false.
            return getMobileKeys().isEndpointSetupComplete();
        } catch (Exception ex) {
            return false;
        }
    }

    public void updateEndpoint() {
        Log.i(TAG, "In updateEndpoint()");
        try {
            // Reuses the full update callback, so a successful update also enables HCE, may start
            // scanning and calls setupCompleted(). Failures here are logged only and never reach
            // the listener.
            getMobileKeys().endpointUpdate(getEndpointUpdateCallback());
        } catch (Exception ex) {
            Log.d(TAG, "Error: updateEndpoint(); " + ex.getLocalizedMessage());
        }
    }

    public void terminateEndpoint() {
        try {
            // Unregistering happens only for an enrolled endpoint. Otherwise the method returns
            // without any listener callback.
            if (getMobileKeys().isEndpointSetupComplete()) {
                getMobileKeys().unregisterEndpoint(new OrigoMobileKeysProgressCallback() {
                    @Override
                    public void handleMobileKeysTransactionProgress(OrigoProgressEvent origoProgressEvent) {
                        updateProgressMessage(origoProgressEvent);
                        // The listener gets terminating() once per progress event, not only once
                        // per termination.
                        if (listener != null) {
                            listener.terminating();
                        }
                    }

                    @Override
                    public void handleMobileKeysTransactionCompleted() {
                        // Only progressMessage is cleared here; an earlier latestErrorMessage
                        // remains visible in diagnostics.
                        progressMessage = null;
                        if (listener != null) {
                            listener.terminationCompleted(null);
                        }
                    }

                    @Override
                    public void handleMobileKeysTransactionFailed(OrigoMobileKeysException e) {
                        terminationFailed("Terminating endpoint failed: " + e.getLocalizedMessage() + " Error Code: " + e.getErrorCode());
                    }
                });
            }
        } catch (Exception ex) {
            terminationFailed("Terminating endpoint failed: " + ex.getLocalizedMessage());
        }
    }

    public void attemptUnlock() {
        try {
            // With at least one key installed, an unlock is attempted. With none, the method
            // refreshes the endpoint and shows troubleshooting hints instead.
            if (getMobileKeys().listMobileKeys().size() > 0) {
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // A null adapter, meaning the device has no Bluetooth, is treated the same as
                // Bluetooth being turned off.
                boolean bluetoothOn = bluetoothAdapter != null && bluetoothAdapter.isEnabled();

                NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(ApplicationPS.getInstance());
                if (nfcAdapter != null) {
                    nfcAdapter.isEnabled();
                }
                if (bluetoothOn) {
                    // The outcome arrives asynchronously: onLockInRange(false) shows a toast when
                    // no supported door is near.
                    closestLockTrigger.openClosestReader();
                } else {
                    Toast toast = android.widget.Toast.makeText(ApplicationPS.getInstance(), "It seems like you have Bluetooth disabled.  Please enable Bluetooth and try again.", android.widget.Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 50);
                    toast.show();
                }
            }
            else {
                // The update is asynchronous, so keys it fetches are available only on a later
                // attempt; the toast shows at once.
                updateEndpoint();
                Toast toast = android.widget.Toast.makeText(ApplicationPS.getInstance(), "1. Do you have an internet connection?\n2. Close and re-open the app.\n3. Be sure Bluetooth and location services are enabled.", android.widget.Toast.LENGTH_LONG);
                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 50);
                toast.show();
            }
        } catch (SecurityException se) {
            Toast toast = android.widget.Toast.makeText(ApplicationPS.getInstance(), "It seems like you have Bluetooth disabled.  Please enable Bluetooth and try again.", android.widget.Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 50);
            toast.show();
        } catch (Exception ex) {
            Toast toast = android.widget.Toast.makeText(ApplicationPS.getInstance(), "Sorry, something went wrong. (" + ex.getMessage() + ")", android.widget.Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 50);
            toast.show();
        }
    }

    public HIDDiagnosticActivity.HIDDiagnostic getDiagnostic() {
        // Card number and external ID start out null and are filled only when a key is found.
        // Every check appends a log line, and the second log argument is true only on success
        // lines.
        HIDDiagnosticActivity.HIDDiagnostic diagnostic = new HIDDiagnosticActivity.HIDDiagnostic(null, null, new ArrayList<>());
        try {
            // check if code was entered
            if (!Common.isStringValid(invitationCode())) {
                diagnostic.getLogs().add(new MobileKeysDiagnosticAdapter.MobileKeysDiagnosticLog("You do not have an invitation code. Check with an admin to enroll you into mobile keys." +
                        "", false, true));
            }
            if (Common.isStringValid(progressMessage) ) {
                diagnostic.getLogs().add(new MobileKeysDiagnosticAdapter.MobileKeysDiagnosticLog(progressMessage, false, false));
            }
            boolean initialized;
            // check initialization
            if (mobileKeysApi == null) {
                diagnostic.getLogs().add(new MobileKeysDiagnosticAdapter.MobileKeysDiagnosticLog("Mobile Keys Api not initialized. Check with an admin to see if you are currently enrolled.", false, true));
                initialized = false;
            } else if (!mobileKeysApi.isInitialized()) {
                diagnostic.getLogs().add(new MobileKeysDiagnosticAdapter.MobileKeysDiagnosticLog("Mobile Keys SDK not initialized. Check with an admin to see your key status.", false, true));
                initialized = false;
            } else {
                initialized = true;
                diagnostic.getLogs().add(new MobileKeysDiagnosticAdapter.MobileKeysDiagnosticLog("Mobile Keys SDK initialized successfully!", true, true));
            }
            boolean hasKey = false;
            // test if device has a key
            if (initialized) {
                try {
                    // Only the first key's card number and external ID are reported when several
                    // keys are installed.
                    if (getMobileKeys() != null && getMobileKeys().listMobileKeys() != null && getMobileKeys().listMobileKeys().size() > 0) {
                        hasKey = true;
                        List<OrigoMobileKey> keys = getMobileKeys().listMobileKeys();
                        diagnostic.setCardNumber(keys.get(0).getCardNumber());
                        diagnostic.setExternalID(keys.get(0).getExternalId());
                    } else {
                        diagnostic.getLogs().add(new MobileKeysDiagnosticAdapter.MobileKeysDiagnosticLog("You do not have a mobile key installed on your device. If you have been recently enrolled, it may take a couple minutes for your key to process. Try retrying initialization or restarting the app to see updated status.", false, true));
                    }
                } catch (Exception e) {
                    hasKey = false;
                    diagnostic.getLogs().add(new MobileKeysDiagnosticAdapter.MobileKeysDiagnosticLog("Could not fetch mobile keys.", false, true));
                }
            }
            // check bluetooth and NFC status
            boolean bluetooth = false;
            boolean nfc = false;
            // Bluetooth and NFC are checked only when a key exists. Without a key both stay false,
            // and the summary below reads "Not ready to unlock."
            if (hasKey) {
                DeviceStatus deviceStatus = new DeviceStatus(ApplicationPS.getInstance());
                // Bluetooth status
                if (!deviceStatus.supportsBle()) {
                    bluetooth = false;
                    diagnostic.getLogs().add(new MobileKeysDiagnosticAdapter.MobileKeysDiagnosticLog("Device does not support bluetooth.", false, true));
                } else if (!(deviceStatus.bluetoothPermitted(ApplicationPS.getInstance()) && deviceStatus.bluetoothEnabled(ApplicationPS.getInstance()))) {
                    bluetooth = false;
                    diagnostic.getLogs().add(new MobileKeysDiagnosticAdapter.MobileKeysDiagnosticLog("Check if bluetooth is turned on. Also check if the location and bluetooth permission (Nearby devices) are granted. If bluetooth is already granted, please 'Don't allow' then 'Allow' to accept newer bluetooth permissions.", false, true));
                } else {
                    if (!deviceStatus.bluetoothReadyToGo(ApplicationPS.getInstance())) {
                        bluetooth = false;
                        diagnostic.getLogs().add(new MobileKeysDiagnosticAdapter.MobileKeysDiagnosticLog("Bluetooth not ready to go.", false, true));
                    } else {
                        bluetooth = true;
                        diagnostic.getLogs().add(new MobileKeysDiagnosticAdapter.MobileKeysDiagnosticLog("Bluetooth is good to go!", true, true));
                    }
                }
                // NFC status
                if (!deviceStatus.supportsNfc()) {
                    nfc = false;
                    diagnostic.getLogs().add(new MobileKeysDiagnosticAdapter.MobileKeysDiagnosticLog("Device does not support nfc.", false, true));
                } else if (!(deviceStatus.nfcPermitted(ApplicationPS.getInstance()) && deviceStatus.nfcEnabled(ApplicationPS.getInstance()))) {
                    nfc = false;
                    diagnostic.getLogs().add(new MobileKeysDiagnosticAdapter.MobileKeysDiagnosticLog("NFC is not turned on.", false, true));
                } else {
                    if (!deviceStatus.nfcReadyToGo(ApplicationPS.getInstance())) {
                        nfc = false;
                        diagnostic.getLogs().add(new MobileKeysDiagnosticAdapter.MobileKeysDiagnosticLog("NFC not ready to go.", false, true));
                    } else {
                        nfc = true;
                        diagnostic.getLogs().add(new MobileKeysDiagnosticAdapter.MobileKeysDiagnosticLog("NFC is good to go!", true, true));
                    }
                }
            }

            // All three checks must pass, so a device with a key and Bluetooth ready but NFC off
            // still ends with "Not ready to unlock."
            if (bluetooth && nfc && hasKey) {
                diagnostic.getLogs().add(new MobileKeysDiagnosticAdapter.MobileKeysDiagnosticLog("Ready to unlock!", true, true));
            } else {
                diagnostic.getLogs().add(new MobileKeysDiagnosticAdapter.MobileKeysDiagnosticLog("Not ready to unlock.", false, true));
            }
        } catch (Exception e) {
            diagnostic.getLogs().add(new MobileKeysDiagnosticAdapter.MobileKeysDiagnosticLog("Something went wrong: " + e.getLocalizedMessage(), false, true));
        }
        if (Common.isStringValid(latestErrorMessage)) {
            diagnostic.getLogs().add(new MobileKeysDiagnosticAdapter.MobileKeysDiagnosticLog("Error: " + latestErrorMessage, false, false));
        }
        diagnostic.getLogs().add(new MobileKeysDiagnosticAdapter.MobileKeysDiagnosticLog("Last ran: " + DateUtil.convertDateToString(new Date(), "K:mm:ss a", null), false, false));
        return diagnostic;
    }

    @Override
    public void onLockInRange(boolean isInRange) {
        // Only the out-of-range result is shown; being in range needs no message here.
        if (!isInRange) {
            Toast toast = android.widget.Toast.makeText(ApplicationPS.getInstance(), "Sorry, it doesn't seem like you are near a supported door.", android.widget.Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 50);
            toast.show();
        }
    }

    /**
     * Callbacks run from SDK transaction callbacks and from applicationStartup(). setupFailed
     * carries no text, and terminationCompleted receives null on success and a fixed message on
     * failure.
     */
    public interface Listener {
        void setupComplete();

        void setupStarted();

        void setupFailed();

        void terminating();

        void terminationCompleted(String errorMessage);
    }
}
