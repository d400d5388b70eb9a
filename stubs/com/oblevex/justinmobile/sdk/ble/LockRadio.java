// Stand-in for the door locks in BLE range of the phone and their radio link (devices are not rebuilt).
package com.oblevex.justinmobile.sdk.ble;

import com.oblevex.justinmobile.obscured.KeyTag;
import com.oblevex.justinmobile.obscured.KeyTagId;
import com.oblevex.justinmobile.sdk.common.OpResult;
import com.oblevex.justinmobile.sdk.model.MobileKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The locks in range: none until one is placed. A lock opens for a key whose access field holds
 * its id, refuses others, and reports a key it has on its revoked list as revoked.
 */
public final class LockRadio {
    private static final List<Lock> inRange = new ArrayList<>();

    private LockRadio() {
    }

    public static synchronized void place(Lock lock) {
        inRange.add(lock);
        LockRadio.class.notifyAll();
    }

    public static synchronized void clear() {
        inRange.clear();
    }

    /** The first lock in range, waiting up to the timeout for one to come; null if none does. */
    static synchronized Lock findLock(long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (inRange.isEmpty()) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            LockRadio.class.wait(left);
        }
        return inRange.get(0);
    }

    public static final class Lock {
        private final int lockId;
        private final Set<String> revokedKeyIds = new HashSet<>();

        public Lock(int lockId, String... revokedKeyIds) {
            this.lockId = lockId;
            this.revokedKeyIds.addAll(Arrays.asList(revokedKeyIds));
        }

        byte open(MobileKey key) {
            KeyTag keyId = key.getKeyTag(new KeyTagId(KeyTagId.KEY_ID));
            if (keyId != null && revokedKeyIds.contains(new String(keyId.getData()))) {
                return OpResult.KEY_REVOKED;
            }
            KeyTag access = key.getKeyTag(new KeyTagId(KeyTagId.ACCESS));
            if (access != null && access.getData() != null) {
                for (byte id : access.getData()) {
                    if ((id & 0xff) == lockId) {
                        return OpResult.OPENED;
                    }
                }
            }
            return OpResult.ACCESS_DENIED;
        }
    }
}
