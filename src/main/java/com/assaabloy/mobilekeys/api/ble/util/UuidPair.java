package com.assaabloy.mobilekeys.api.ble.util;

import java.util.UUID;

/**
 * The GATT service a lock service code is reached on and the characteristic inside it that
 * carries the session.
 */
public class UuidPair {
    /** Service and characteristic UUIDs differ from this base only in the lock service code. */
    private static final long SERVICE_BASE = 0x4d4b_0000_0000_1000L;
    private static final long CHARACTERISTIC_BASE = 0x4d4b_0001_0000_1000L;
    private static final long LEAST_SIGNIFICANT = 0x8000_00805f9b34fbL;

    private final UUID serviceUuid;
    private final UUID characteristicUuid;

    public UuidPair(UUID serviceUuid, UUID characteristicUuid) {
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
    }

    public static UuidPair forLockServiceCode(int lockServiceCode) {
        // Only the low 16 bits count, so 0x10001 gives the same pair as 0x0001. E.g. 0x1234 gives
        // service 4d4b0000-1234-1000-8000-00805f9b34fb and characteristic
        // 4d4b0001-1234-1000-8000-00805f9b34fb.
        long code = ((long) (lockServiceCode & 0xffff)) << 16;
        return new UuidPair(new UUID(SERVICE_BASE | code, LEAST_SIGNIFICANT),
                new UUID(CHARACTERISTIC_BASE | code, LEAST_SIGNIFICANT));
    }

    public UUID getServiceUuid() {
        return serviceUuid;
    }

    public UUID getCharacteristicUuid() {
        return characteristicUuid;
    }

    @Override
    public String toString() {
        return serviceUuid + "/" + characteristicUuid;
    }
}
