/*
 * Keys of the map that an UpdateProperties request carries. Each constant stands for one value the
 * endpoint reports, covering the app, push setup, device capabilities, secure element and applet
 * details.
 */
package com.assaabloy.mobilekeys.endpointApi.dto;

/** The properties an endpoint reports to the server about itself and its device. */
public enum EndpointApiProperty {
    APPLICATION_ID,
    APPLICATION_VERSION,
    APP_ID_FOR_NOTIFICATION,
    PUSH_ID,
    PUSH_PROVIDER,
    OS_VERSION,
    BLE_CAPABILITY,
    HCE_CAPABILITY,
    NFC_CAPABILITY,
    OPEN_MOBILE_API,
    DEVICE_MANUFACTURER,
    DEVICE_MODEL,
    SIM_OPERATOR,
    ROOT_DETECTED,
    MOBILE_SDK_VERSION,
    ACCESS_TOKEN,
    HASH_ALG,
    ENC_ALG,
    FILE_SYSTEM_SIZE,
    FILE_SYSTEM_VERSION,
    SEOS_VERSION,
    TOOLS_VERSION,
    SNMP_USERNAME,
    ENDPOINT_ID,
    SECURE_ELEMENT_TYPE,
    SECURE_ELEMENT_ISSUER_ID,
    SSD_DIVERSIFICATION_DATA
}
