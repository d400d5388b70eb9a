package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.MobileKey;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.mobilekeys.api.MobileKeysProgressCallback;
import com.assaabloy.mobilekeys.api.ProgressEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The endpoint on this device: its setup with the credential server, its updates and its keys.
 */
public class OrigoMobileKeys {
    private final MobileKeys mobileKeys;

    public OrigoMobileKeys(MobileKeys mobileKeys) {
        this.mobileKeys = mobileKeys;
    }

    public void applicationStartup(OrigoMobileKeysCallback callback) {
        mobileKeys.applicationStartup(adapt(callback));
    }

    public boolean isEndpointSetupComplete() {
        return mobileKeys.isEndpointSetupComplete();
    }

    public void endpointSetup(OrigoMobileKeysCallback callback, String invitationCode) {
        mobileKeys.endpointSetup(adapt(callback), invitationCode);
    }

    public void endpointUpdate(OrigoMobileKeysCallback callback) {
        mobileKeys.endpointUpdate(adapt(callback));
    }

    public void unregisterEndpoint(OrigoMobileKeysCallback callback) {
        mobileKeys.unregisterEndpoint(adapt(callback));
    }

    public List<OrigoMobileKey> listMobileKeys() throws OrigoMobileKeysException {
        try {
            List<OrigoMobileKey> keys = new ArrayList<>();
            for (MobileKey key : mobileKeys.listMobileKeys()) {
                keys.add(new OrigoMobileKey(key));
            }
            return keys;
        } catch (MobileKeysException e) {
            throw new OrigoMobileKeysException(e);
        }
    }

    /** Progress reaches only a callback that asks for it. */
    private static MobileKeysCallback adapt(final OrigoMobileKeysCallback callback) {
        if (callback instanceof OrigoMobileKeysProgressCallback) {
            return new ProgressCallbackAdapter((OrigoMobileKeysProgressCallback) callback);
        }
        return new CallbackAdapter(callback);
    }

    private static class CallbackAdapter implements MobileKeysCallback {
        private final OrigoMobileKeysCallback callback;

        CallbackAdapter(OrigoMobileKeysCallback callback) {
            this.callback = callback;
        }

        @Override
        public void handleMobileKeysTransactionCompleted() {
            callback.handleMobileKeysTransactionCompleted();
        }

        @Override
        public void handleMobileKeysTransactionFailed(MobileKeysException e) {
            callback.handleMobileKeysTransactionFailed(new OrigoMobileKeysException(e));
        }
    }

    private static final class ProgressCallbackAdapter extends CallbackAdapter implements MobileKeysProgressCallback {
        private final OrigoMobileKeysProgressCallback callback;

        ProgressCallbackAdapter(OrigoMobileKeysProgressCallback callback) {
            super(callback);
            this.callback = callback;
        }

        @Override
        public void handleMobileKeysTransactionProgress(ProgressEvent progressEvent) {
            callback.handleMobileKeysTransactionProgress(new OrigoProgressEvent(progressEvent));
        }
    }
}
