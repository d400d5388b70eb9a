/*
 * Turns each SDK reader connection event into one call on the registered
 * OrigoReaderConnectionListener. The binder base is given the event class and the Dispatcher. The
 * Dispatcher casts each event, wraps its reader and picks the listener method by event type.
 * Opened events carry the opening type, failed events carry the type and the status, and closed
 * events carry the opening result.
 */
package com.selbevia.origo.api.ble;

import android.content.Context;

import app.reflect.EventReceiverBinder;
import app.reflect.ReaderConnectionEvent;

import com.selbevia.origo.statistics.e.c.OrigoDeviceEligibilityCallback;

/**
 * Hands the SDK's reader connection events to the registered listener.
 */
public class OrigoReaderConnectionCallback extends EventReceiverBinder<OrigoReaderConnectionListener> {

    public OrigoReaderConnectionCallback(Context context) {
        super(context, ReaderConnectionEvent.class, new Dispatcher());
    }

    static final class Dispatcher implements EventReceivedCallback<OrigoReaderConnectionListener> {
        @Override
        public void eventReceived(OrigoReaderConnectionListener listener, Object event) {
            ReaderConnectionEvent connectionEvent = (ReaderConnectionEvent) event;
            // The reader is wrapped once, before the switch, so each branch hands the listener the
            // same wrapper.
            OrigoReader reader = OrigoDeviceEligibilityCallback.toOrigoReader(connectionEvent.getReader());
            switch (connectionEvent.getType()) {
                case OPENED:
                    listener.onReaderConnectionOpened(reader, OrigoOpeningType.from(connectionEvent.getOpeningType()));
                    break;
                case CLOSED:
                    listener.onReaderConnectionClosed(reader, new OrigoOpeningResult(connectionEvent.getOpeningResult()));
                    break;
                case FAILED:
                    listener.onReaderConnectionFailed(reader, OrigoOpeningType.from(connectionEvent.getOpeningType()),
                            OrigoOpeningStatus.from(connectionEvent.getOpeningStatus()));
                    break;
                // Any other event type reaches no listener method and is dropped.
                default:
                    break;
            }
        }
    }
}
