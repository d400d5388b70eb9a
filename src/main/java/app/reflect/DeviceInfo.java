package app.reflect;

public interface DeviceInfo {

    void setListener(SessionListener listener);

    void clearListener();

    boolean isListening();

}
