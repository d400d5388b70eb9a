package com.assaabloy.mobilekeys.api;

/**
 * Values the application adds to every analytics event; null when it adds none.
 */
public interface EventParameters {
    /**
     * Boxed, so that null can mean no custom value; unboxing a null throws.
     */
    Short customEventValue();
}
