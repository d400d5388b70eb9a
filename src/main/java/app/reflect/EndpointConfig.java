package app.reflect;

/**
 * The endpoint's settings on this device: its stored identifiers and values, and what the device
 * and its platform offer.
 */
public interface EndpointConfig {

    void setStoredString(String value);

    String getStoredString();

    String getStoreName();

    String getStoreFileName();

    boolean isHceEnabled();

    String getSimOperatorName();

    boolean isTestBuild();

    void setLongValue(String key, long value);

    long getLongValue(String key);

    boolean isNfcEnabled();

    boolean hasPackageFeature();

    long getElapsedTime();

    String getCachedString();

    void setBooleanValue(boolean b);

    String getAppVersion();

    String getPrefsVersionName();

    void setLongStored(long value);

    long getLongStored();

    String getStringStored();

    void setNullableString(String value);

    boolean isRegistered();

    void activateIfNeeded();

    String getManufacturer();

    String getModel();

    String generateAndStoreUuid();

    boolean supportsBle();
}
