/*
 * Checked exception carrying a message and, optionally, the cause of a failure.
 */
package app.reflect;

public class TransportException extends Exception
{
    public TransportException(String message)
    {
        super(message);
    }

    public TransportException(String message, Throwable e)
    {
        super(message, e);
    }
}
