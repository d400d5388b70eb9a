package com.tordeno.android.util;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

/**
 * An Otto bus that may be posted to from any thread: events are delivered on the main thread,
 * where the subscribers run.
 */
public class MainThreadBus extends Bus {
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    @Override
    public void post(final Object event) {
        // On the main thread the event is delivered at once. From any other thread it is queued
        // and delivered later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            mainThread.post(() -> MainThreadBus.super.post(event));
        }
    }
}
