package com.assaabloy.mobilekeys.api;

/**
 * Something registered for one type of SDK event.
 */
public interface EventReceiver {
    /**
     * The event arrives as Object; a receiver must check its type before use.
     */
    void onEvent(Object event);
}
