/*
 * Sends and receives packet bytes, schedules timed writes, sets the MTU and closes.
 */
package app.reflect;

public interface PacketSink {
    void sendPacket(byte[] packet);
    void sendData(byte[] packet);
    void scheduleWrite(TimeoutEvent ev, long delay);
    void close();
    void receivePacket(byte[] packet);
    void setMtu(int mtu);
}
