/*
 * Sits between an HCE protocol stack and the app: incoming APDUs go to a ProtocolStack built with
 * this coordinator as both its event listener and key provider, and results come back through
 * selectKey, setResponseCode and onComplete. selectKey loads the key for a serial from the
 * KeyRetriever in HceSettings and keeps a hex snapshot of it. onComplete then reads the key's
 * RESULT tag and reports success, failure or a key change to the ResultCallback in HceSettings. A
 * key and a serial must be selected before completion for any callback to fire, and after
 * releaseStack every processApdu call throws.
 */
package com.oblevex.justinmobile.obscured;

import android.util.Pair;

import com.oblevex.justinmobile.sdk.common.OpResult;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;
import com.oblevex.justinmobile.sdk.hce.HceSettings;
import com.oblevex.justinmobile.sdk.model.MobileKey;

public class HceStackCoordinator implements StackEventListener, MobileKeyProvider {
    private MobileKey key;
    /**
     * Hex form of the key at selection time; a different hex at completion means the key was
     * modified and triggers onMobileKeyUpdated.
     */
    private String lastKeyHex;
    private final SdkLogger logger = SdkLoggerFactory.getLogger(HceStackCoordinator.class);
    private ProtocolStack stack;
    private String strSelectedKey;
    private KeyRetriever userKeyRetriever;

    /**
     * Only STACK_0100 builds a stack and needs a KeyRetriever, throwing if none is set;
     * STACK_UNKNOWN just logs, leaving stack null so processApdu throws.
     */
    public HceStackCoordinator(HceStack.Version stack) {
        this.logger.debug("Initializing HceStackCoordinator layer");
        switch (stack) {
            case STACK_0100:
                this.stack = new ProtocolStack(this, this);
                this.userKeyRetriever = HceSettings.getKeyRetriever();
                if (this.userKeyRetriever == null) {
                    throw new HceStackException("Cannot retrieve Key: No KeyRetriever defined");
                }
                this.logger.debug("HceStackCoordinator booting JustIN Mobile Protocol v1");
                break;
            case STACK_UNKNOWN:
                this.logger.error("HceStackCoordinator error: Unknown stack version");
                break;
        }
        this.logger.debug("HceStackCoordinator layer initialized");
    }

    // Reports the outcome stored in the key's result tag to the user callback
    private void processResult() {
        if (this.key == null) {
            this.logger.debug("HceStackCoordinator error: Process completed prior to obtaining a key");
        } else if (!this.key.containsKeyTag(new KeyTagId(KeyTagId.RESULT))) {
            this.logger.error("HceStackCoordinator error: Key doesn't contain no result nor audit data!");
        } else {
            ResultCallback callback = HceSettings.getResultCallback();
            if (callback == null) {
                this.logger.error("HceStackCoordinator error: No user callback defined!");
            } else if (this.strSelectedKey == null) {
                this.logger.error("HceStackCoordinator error: Opening failed prior to selecting a key!");
            } else {
                KeyTag tag = this.key.getKeyTag(new KeyTagId(KeyTagId.RESULT));
                // The update notice is sent before the outcome is checked, so it also fires when
                // the operation then fails.
                if (!this.lastKeyHex.equalsIgnoreCase(this.key.buildHexData()) && (callback instanceof KeyUpdateResultCallback)) {
                    ((KeyUpdateResultCallback) callback).onMobileKeyUpdated(this.key, this.strSelectedKey);
                }
                // Missing or empty result data fails with responseCode, which is 400 unless the
                // stack reported another code.
                if (tag.getData() == null || tag.getData().length <= 0) {
                    callback.onFailure(new JustinException(this.responseCode), this.strSelectedKey);
                    return;
                }
                OperationResponse response = new OperationResponse(tag.getData());
                Byte errorCode = response.getResultCode();
                OpResult.Group resultGroup = OpResult.getGroup(errorCode.byteValue());
                // A rejected operation still counts as a completed exchange; the callback tells it
                // apart by the result it receives.
                if (resultGroup == OpResult.Group.ACCEPTED || resultGroup == OpResult.Group.REJECTED) {
                    callback.onSuccess(response.getResult(), this.strSelectedKey);
                    return;
                }
                // Result codes outside both groups: 1 and 5 map to exceptions 414 and 402,
                // anything else to responseCode.
                switch (errorCode.byteValue()) {
                    case 1:
                        callback.onFailure(new JustinException(414), this.strSelectedKey);
                        return;
                    case 5:
                        callback.onFailure(new JustinException(402), this.strSelectedKey);
                        return;
                    default:
                        callback.onFailure(new JustinException(this.responseCode), this.strSelectedKey);
                        return;
                }
            }
        }
    }

    public byte[] processApdu(byte[] bytes) {
        if (this.stack != null) {
            return this.stack.processApdu(bytes);
        }
        throw new HceStackException("HceStackCoordinator error: NO stack initialized");
    }

    public void releaseStack() {
        this.stack = null;
    }

    @Override
    public void onComplete() {
        processResult();
    }

    @Override
    public MobileKey getMobileKey() {
        throw new UnsupportedOperationException("This version only supports rw keys");
    }

    @Override
    public Pair<MobileKey, Boolean> selectKey(String serial) {
        this.strSelectedKey = serial;
        // A null key is stored before the throw, so a later onComplete only logs and reports
        // nothing.
        this.key = this.userKeyRetriever.retrieve(this.strSelectedKey);
        Boolean isRw = HceSettings.isMobileKeyInRWMode();
        if (this.key != null) {
            this.lastKeyHex = this.key.buildHexData();
            return new Pair<>(this.key, isRw);
        }
        throw new HceStackException("Cannot retrieve Key: KeyRetriever returned null");
    }

    /**
     * Default failure code until setResponseCode is called; it persists across key selections.
     */
    private int responseCode = 400;

    @Override
    public void setResponseCode(int respCode) {
        this.responseCode = respCode;
    }
}
