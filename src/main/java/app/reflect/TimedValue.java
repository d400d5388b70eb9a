/*
 * Immutable pairing of a value with a long timestamp supplied by the caller.
 */
package app.reflect;

public final class TimedValue<T> {
    private final T value;
    private final long timestamp;

    public TimedValue(T value, long timestamp) {
        this.value = value;
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public T getValue() {
        return value;
    }
}
