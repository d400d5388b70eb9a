/*
 * Abstracts device connectivity: reports network availability and holds one registrable listener.
 */
package app.reflect;

public interface DeviceInfo {

    void registerListener(Retryable listener);

    void unregisterListener();

    boolean isNetworkAvailable();


}
