/*
 * Extends the library Device, built from a name and a MAC string, with a mutable enabled flag that
 * is false until setEnabled is called.
 */
package app.reflect;

import com.assaabloy.mobilekeys.api.ble.Device;

public class BleDevice extends Device {

    private boolean enabled;

    public BleDevice(final String name, final String mac) {
        super(name, mac);
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
