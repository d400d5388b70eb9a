/*
 * Builds the property map sent to the endpoint API by filling one TreeMap from several sources in
 * fixed order: API configuration, push ID from the application properties, platform config,
 * endpoint info, then fixed secure-element entries. Each helper writes its own set of keys, so no
 * helper overwrites another's entries. A null platform config or endpoint info just leaves its
 * keys absent, but apiConfig is dereferenced without a null check. build is a shorthand that takes
 * the three sources from a MigrationState.
 */
package app.reflect;

import com.assaabloy.mobilekeys.api.ApiConfiguration;
import com.assaabloy.mobilekeys.api.ApplicationProperty;
import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.mobilekeys.endpointApi.dto.EndpointApiProperty;

import java.util.Map;
import java.util.TreeMap;

public final class EndpointProperties {
    /**
     * Always null, so SSD_DIVERSIFICATION_DATA is stored with a null value, which a TreeMap
     * accepts as a value.
     */
    private static final String ssdDiversificationData = null;
    private static final String altTableValue = StringDecoder.decodeWithAltTable("",
            (char) (CharSeed.value() ^ 0x1728b253),
            (char) (MaskSeed.value() ^ 0xac93212f),
            (char) (CharSeed.value() ^ 0x1728b284));
    private static final String decodedValue = StringDecoder.decode("",
            (char) (ShiftSeed.value() ^ 0xbd099df9),
            (char) (ShiftSeed.value() ^ 0xbd099d43));

    private EndpointProperties() {
    }

    /**
     * Copies three values straight from the configuration; config must not be null or this throws
     * NullPointerException.
     */
    private static void putApplicationProperties(ApiConfiguration config, Map<EndpointApiProperty, String> props) {
        props.put(EndpointApiProperty.APPLICATION_VERSION, config.applicationDescription());
        props.put(EndpointApiProperty.APPLICATION_ID, config.applicationId());
        props.put(EndpointApiProperty.APP_ID_FOR_NOTIFICATION, config.appIdForNotification());
    }
    /**
     * TreeMap orders entries by the keys' natural ordering, not by the order the helpers insert
     * them.
     */
    public static Map<EndpointApiProperty, String> buildProperties(EndpointInfo info, EndpointConfig config, ApiConfiguration apiConfig, ApplicationProperty[] applicationProperties) {
        TreeMap<EndpointApiProperty, String> props = new TreeMap<>();
        putApplicationProperties(apiConfig, props);
        putPushIdProperty(applicationProperties, props);
        putPlatformProperties(config, props);
        putEndpointInfoProperties(info, props);
        putSecureElementDefaults(props);
        return props;
    }
    private static void putPlatformProperties(EndpointConfig config, Map<EndpointApiProperty, String> props) {
        // With a null config none of the twelve platform keys are added.
        if (config != null) {
            props.put(EndpointApiProperty.OS_VERSION, config.getAppVersion());
            props.put(EndpointApiProperty.PUSH_PROVIDER, config.getStoreName());
            // Boolean capabilities are stored as the strings "true" or "false".
            props.put(EndpointApiProperty.BLE_CAPABILITY, Boolean.toString(config.supportsBle()));
            props.put(EndpointApiProperty.HCE_CAPABILITY, Boolean.toString(config.isHceEnabled()));
            // NFC capability is reported as "false" for every device, whatever the config says.
            props.put(EndpointApiProperty.NFC_CAPABILITY, Boolean.toString(Boolean.FALSE));
            props.put(EndpointApiProperty.OPEN_MOBILE_API, Boolean.toString(config.hasPackageFeature()));
            props.put(EndpointApiProperty.DEVICE_MANUFACTURER, config.getManufacturer());
            props.put(EndpointApiProperty.DEVICE_MODEL, config.getModel());
            props.put(EndpointApiProperty.SIM_OPERATOR, config.getSimOperatorName());
            props.put(EndpointApiProperty.ROOT_DETECTED, Boolean.toString(config.isTestBuild()));
            props.put(EndpointApiProperty.MOBILE_SDK_VERSION, config.getPrefsVersionName());
            props.put(EndpointApiProperty.ACCESS_TOKEN, config.getCachedString());

        }
    }
    private static void putEndpointInfoProperties(EndpointInfo info, Map<EndpointApiProperty, String> props) {
        if (info != null) {
            // Algorithms are stored as the decimal string of their numeric id, so an id of 2
            // becomes "2"; both algorithm getters must return non-null.
            props.put(EndpointApiProperty.HASH_ALG, String.valueOf(info.getHashAlgorithm().algorithmId()));
            props.put(EndpointApiProperty.ENC_ALG, String.valueOf(info.getEncryptionAlgorithm().algorithmId()));
            props.put(EndpointApiProperty.FILE_SYSTEM_SIZE, info.getAllocatedFileSystemSize());
            props.put(EndpointApiProperty.SEOS_VERSION, info.getEndpointAppVersion());
            props.put(EndpointApiProperty.TOOLS_VERSION, info.getToolsVersion());
            props.put(EndpointApiProperty.FILE_SYSTEM_VERSION, info.getFileSystemVersion());
            // The username is only sent while the endpoint is not yet personalized.
            if (!info.isPersonalized()) {
                props.put(EndpointApiProperty.SNMP_USERNAME, info.getUsername());
            }
            // ENDPOINT_ID is added only when the Seos id is non-null and differs from a fixed
            // decoded string; otherwise the key stays absent.
            if (info.getSeosId() != null && !info.getSeosId().equals(StringDecoder.decodeWithAltTable(
                    "",
                    (char) (KeySeed.value() ^ 0x9b265f63),
                    (char) (KeySeed.value() ^ 0x9b265f1b),
                    (char) (CharSeed.value() ^ 0x1728b283)))) {
                props.put(EndpointApiProperty.ENDPOINT_ID, info.getSeosId());
            }
        }
    }
    private static void putSecureElementDefaults(Map<EndpointApiProperty, String> props) {
        // Secure element type and issuer id come from fixed decoded strings, so they are the same
        // on every call.
        props.put(EndpointApiProperty.SECURE_ELEMENT_TYPE, StringDecoder.decode(
                "",
                (char) (CharSeed.value() ^ 0x1728b2e0),
                (char) (ShiftSeed.value() ^ 0xbd099d4a)));
        props.put(EndpointApiProperty.SSD_DIVERSIFICATION_DATA, ssdDiversificationData);
        props.put(EndpointApiProperty.SECURE_ELEMENT_ISSUER_ID, StringDecoder.decode(
                "",
                (char) (MaskSeed.value() ^ 0xac932190),
                (char) (MaskSeed.value() ^ 0xac93210b)));
    }

    /**
     * request must be non-null; a null seos info or key config only drops those keys.
     */
    public static Map<EndpointApiProperty, String> build(MigrationState request, ApplicationProperty... applicationProperties) {
        return buildProperties(request.getSeosInfo(), request.getKeyConfig(), request.getAppInfo(), applicationProperties);
    }
    /**
     * Only PUSH_ID entries are used; if several appear the last one wins because each put replaces
     * the previous value, and a null array adds nothing.
     */
    private static void putPushIdProperty(ApplicationProperty[] applicationProperties, Map<EndpointApiProperty, String> props) {
        if (applicationProperties != null) {
            for (ApplicationProperty property : applicationProperties) {
                if (property.key() == ApplicationProperty.Key.PUSH_ID) {
                    props.put(EndpointApiProperty.PUSH_ID, property.value());
                }
            }
        }
    }
}
