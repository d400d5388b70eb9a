package app.reflect;

/**
 * Base of the forward string transforms: moves each code point of a text by two shift values.
 */
public abstract class StringTransform {

    /**
     * Two shifts: a starting value and a step.
     */
    public abstract String shiftChars(String text, char initialShift, char step);
}
