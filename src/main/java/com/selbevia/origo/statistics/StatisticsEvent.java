package com.selbevia.origo.statistics;

import java.util.Map;

/**
 * An event of the SDK's usage statistics: its type and its values.
 */
public interface StatisticsEvent {
    enum EventType {
        PERSONALIZATION,
        KEY_ISSUED,
        KEY_UPDATED
    }

    EventType getEventType();

    /**
     * Values may be of any Number subtype.
     */
    Map<String, Number> getValues();
}
