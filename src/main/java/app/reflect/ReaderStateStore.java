/*
 * Declares reader state kept between uses: identifier, token, secret, certificate and URL strings,
 * a counter, string-keyed timestamps and several status flags, plus a reset() call.
 */
package app.reflect;

public interface ReaderStateStore {
    void reset();
    void setFlag(boolean bl);
    long getDuration();
    String getData();
    String getUrl();
    String getKeyId();
    String getHash();
    void setTimestamp(String string, long lng);
    void setCounter(long lng);
    void setName(String string);
    void setToken(String string);
    String getDescription();
    String getCertificate();
    String getName();
    String getSessionId();
    long getCounter();
    String getSecret();
    String getLabel();
    long getTimestamp(String string);
    boolean isEnabled();
    boolean isOpen();
    boolean isReady();
    boolean isActive();
    boolean isValid();
    boolean isLocked();
    String getToken();
}
