package com.selbevia.origo.statistics;

import java.util.Collections;
import java.util.Map;

/**
 * A statistics event of a given type, stamped with the time it was made; it has no values unless
 * a subclass adds them.
 */
public abstract class BaseStatistic implements StatisticsEvent {
    private final EventType eventType;
    /**
     * Wall-clock milliseconds at construction, not when the event is sent. It moves if the device
     * clock is changed.
     */
    private final long timestamp = System.currentTimeMillis();

    protected BaseStatistic(EventType eventType) {
        this.eventType = eventType;
    }

    @Override
    public EventType getEventType() {
        return eventType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public Map<String, Number> getValues() {
        // This map is immutable, so subclasses must override rather than add to it.
        return Collections.emptyMap();
    }
}
