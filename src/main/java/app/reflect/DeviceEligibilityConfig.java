/*
 * Answers which ways of opening the device may use by combining two sources: the local BLE and NFC
 * support, read from the Context when an instance is made, and the statistics. create uses
 * built-in default statistics. load posts to a URL built from the base URL plus the device's build
 * values and parses the reply into statistics. loadDefault runs load with a client given
 * TIMEOUT_MILLIS for each of its three timeout arguments. Each query then checks the local flags
 * together with what the statistics allow.
 */
package app.reflect;

import android.content.Context;
import android.os.Build;

import com.assaabloy.mobilekeys.api.DeviceEligibility;
import com.assaabloy.mobilekeys.api.DeviceEligibilityException;
import com.assaabloy.mobilekeys.api.ble.BleSupportHelper;
import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.RssiSensitivity;
import com.assaabloy.mobilekeys.api.hce.NfcSupportHelper;
import com.assaabloy.mobilekeys.api.internal.statistics.ThunderhoofStatistics;

import java.net.URI;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Used to store and query data about this device from the server.
 */
public final class DeviceEligibilityConfig implements DeviceEligibility {

	private static final int TIMEOUT_MILLIS = 1000;
	private static final String DEFAULT_TAG = StringDecoder.stringFromByte("", (char) (MaskStream.nextMask() ^ 0x1728b28a), (char) (ConstantsDelta.currentSeed() ^ 0xac932108));

	/**
	 * Statistics used by {@link #create(Context)}.
	 */
	private static final ThunderhoofStatistics DEFAULT_STATISTICS = new ThunderhoofStatistics(Collections.emptyMap(), RssiSensitivity.NORMAL.name());

	private final ThunderhoofStatistics statistics;
	private final boolean bleSupported;
	private final boolean nfcSupported;

	private DeviceEligibilityConfig(ThunderhoofStatistics statistics, boolean bleSupported, boolean nfcSupported) {
		this.statistics = statistics;
		this.bleSupported = bleSupported;
		this.nfcSupported = nfcSupported;
	}

	private static String deviceInfo() {
		// The build values are joined with empty strings, so manufacturer, model and release run
		// together, followed by one decoded string.
		return Build.MANUFACTURER + "" +
				Build.MODEL + "" +
				Build.VERSION.RELEASE + "" +
				StringDecoder.stringFromTripleKey("", (char) (SaltStream.nextSalt() ^ 0x9b265fd7), (char) (MaskStream.nextMask() ^ 0x1728b2cb), (char) (KeyStream.nextInt() ^ 0xbd099d4b)) +
				"";
	}

	/**
	 * Returns a DeviceEligibility with the default statistics and the
	 * BLE and NFC support of the device behind {@code context}.
	 */
	public static DeviceEligibility create(final Context context) {
		final boolean bleSupported = BleSupportHelper.supportsBle(context);
		final boolean nfcSupported = NfcSupportHelper.supportsNfc(context);
		return new DeviceEligibilityConfig(DEFAULT_STATISTICS, bleSupported, nfcSupported);
	}

	public static DeviceEligibility load(final Context context, final ItemParser parser, final String baseUrl) throws DeviceEligibilityException {
		final boolean bleSupported = BleSupportHelper.supportsBle(context);
		final boolean nfcSupported = NfcSupportHelper.supportsNfc(context);

		final String generatedUrl;
		try {
			final URL url = new URL(baseUrl);
			// Keeps the protocol, host and port of the base URL, drops the query and fragment by
			// passing nulls, and appends the device suffix to the path. This URI constructor
			// quotes illegal characters, so a model such as "Pixel 7" reaches the path as
			// "Pixel%207".
			generatedUrl = new URI(url.getProtocol(), null, url.getHost(), url.getPort(), url.getPath() + DeviceEligibilityConfig.deviceInfo(), null, null).toURL().toExternalForm();
		} catch (final Exception e) {
			throw new DeviceEligibilityException(StringDecoder.stringFromTripleKey("", (char) (KeyStream.nextInt() ^ 0xbd099d62), (char) (ConstantsDelta.currentSeed() ^ 0xac93216f), (char) (0xac93210c ^ ConstantsDelta.currentSeed())), e);
		}

		final String requestBody = StringDecoder.stringFromByte("", (char) (MaskStream.nextMask() ^ 0x1728b2b7), (char) (MaskStream.nextMask() ^ 0x1728b285));
		final TransportResponse response;
		try {
			// Any exception from the request is wrapped, not only I/O failures, so callers of load
			// only ever see DeviceEligibilityException.
			response = parser.execute(generatedUrl, requestBody, ItemParser.Method.POST);
		} catch (final Exception e) {
			throw new DeviceEligibilityException(StringDecoder.stringFromTripleKey("", (char) (KeyStream.nextInt() ^ 0xbd099d62), (char) (ConstantsDelta.currentSeed() ^ 0xac93216f), (char) (0xac93210c ^ ConstantsDelta.currentSeed())), e);
		}
		// A non-success response fails with its status code and body in the message, before the
		// body is parsed.
		if (!response.isSuccess()) {
			throw new DeviceEligibilityException(StringDecoder.stringFromTripleKey("", (char) (MaskStream.nextMask() ^ 0x1728b2e1), (char) (MaskStream.nextMask() ^ 0x1728b2e7), (char) (0xac93210c ^ ConstantsDelta.currentSeed())) + response.getStatusCode() + StringDecoder.stringFromByte("", (char) (KeyStream.nextInt() ^ 0xbd099d82), (char) (SaltStream.nextSalt() ^ 0x9b265f0f)) + response.getBody());
		}
		final ThunderhoofStatistics statistics = ThunderhoofStatistics.fromJson(response.getBody());
		return new DeviceEligibilityConfig(statistics, bleSupported, nfcSupported);
	}

	public static DeviceEligibility loadDefault(final Context context) throws DeviceEligibilityException {
		final ItemParser parser = new PinnedNetworkClient(TIMEOUT_MILLIS, TIMEOUT_MILLIS, TIMEOUT_MILLIS);
		return DeviceEligibilityConfig.load(context, parser, MobileKeyStore.getBaseUrl(context));
	}

	@Override
	public boolean bleVerified() {
		// Requires every OpeningType value to be verified. It is false whenever BLE is unsupported
		// and OpeningType has any value, because that set is then empty.
		return verifiedBleOpeningTypes().size() == OpeningType.values().length;
	}

	@Override
	public boolean nfcVerified() {
		// Needs both the device's NFC support and the statistics to allow NFC.
		return nfcSupported && statistics.supportsNfc();
	}

	@Override
	public RssiSensitivity recommendedRssiSensitivity() {
		return statistics.rssiCompensation();
	}

	@Override
	public boolean supportsSeamless() {
		return verifiedBleOpeningTypes().contains(OpeningType.SEAMLESS);
	}

	@Override
	public boolean supportsTap() {
		// Tap is possible through NFC or through BLE proximity, so a device without NFC can still
		// qualify.
		return nfcVerified() || verifiedBleOpeningTypes().contains(OpeningType.PROXIMITY);
	}

	@Override
	public boolean supportsTwistAndGo() {
		return verifiedBleOpeningTypes().contains(OpeningType.MOTION);
	}

	@Override
	public Set<OpeningType> verifiedBleOpeningTypes() {
		// Without BLE no opening type counts, whatever the statistics say. For example, with BLE
		// supported and statistics allowing only SEAMLESS, the set is {SEAMLESS}, so
		// supportsSeamless is true and supportsTwistAndGo is false. A new set is built on each
		// call.
		if (!bleSupported) return Collections.emptySet();
		final Set<OpeningType> supportedOperations = new HashSet<>();
		for (OpeningType type : OpeningType.values()) {
			if (statistics.supportsOpeningType(type)) {
				supportedOperations.add(type);
			}
		}
		return supportedOperations;
	}
}
