package app.reflect;

public interface Evictable<TCallbackObject>
{
    void accept(TCallbackObject callbackObject);
}
