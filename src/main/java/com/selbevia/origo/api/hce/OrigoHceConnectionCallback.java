/*
 * Turns each SDK NFC session event into one call on the registered OrigoHceConnectionListener. The
 * binder base gets the event class and the Dispatcher, and the Dispatcher picks the listener
 * method by event type.
 */
package com.selbevia.origo.api.hce;

import android.content.Context;

import app.reflect.EventReceiverBinder;

import com.assaabloy.mobilekeys.api.hce.HceConnectionEvent;
import com.selbevia.origo.api.OrigoReaderConnectionInfoType;

/**
 * Hands the SDK's NFC reader session events to the registered listener.
 */
public class OrigoHceConnectionCallback extends EventReceiverBinder<OrigoHceConnectionListener> {

    public OrigoHceConnectionCallback(Context context) {
        super(context, HceConnectionEvent.class, new Dispatcher());
    }

    static final class Dispatcher implements EventReceivedCallback<OrigoHceConnectionListener> {
        @Override
        public void eventReceived(OrigoHceConnectionListener listener, Object event) {
            HceConnectionEvent hceEvent = (HceConnectionEvent) event;
            switch (hceEvent.getType()) {
                case OPENED:
                    listener.onHceSessionOpened();
                    break;
                case INFO:
                    // Info events carry an info type, which is converted to this package's enum
                    // before the listener sees it.
                    listener.onHceSessionInfo(OrigoReaderConnectionInfoType.from(hceEvent.getInfoType()));
                    break;
                case CLOSED:
                    // The close reason passes through as the SDK's raw int.
                    listener.onHceSessionClosed(hceEvent.getReason());
                    break;
                // Other event types reach no listener method.
                default:
                    break;
            }
        }
    }
}
