/*
 * Brings up the secure-element connection before any SEOS work is done. Each operation except
 * removeVault and close first asks the NetworkOpener to open the reader. uninstallApplet skips the
 * wait; the others wait until the shared connection is free and then open it. executeScript closes
 * the connection when it finishes. Reader and SEOS sessions keep it open on success and close it
 * only on failure. The waiting loop polls under a lock on the connection, so callers that lock the
 * same object cannot both open it.
 */
package app.reflect;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.api.secureelement.AsynchronousUninstallParameters;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnectionException;
import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.seos.access.SeosConnection;
import com.assaabloy.seos.access.SeosOfflineScriptExecutor;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.SessionException;
import com.assaabloy.seos.access.SessionParameters;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.util.SeosConstants;

import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SessionOpener
{
    /**
     * Default total wait for a free connection, in milliseconds.
     */
    private static final int DEFAULT_TIMEOUT_MS = 2000;
    /**
     * Default pause between checks of the connection, in milliseconds.
     */
    private static final int DEFAULT_RETRY_INTERVAL_MS = 20;
    private static final Logger LOG = LoggerFactory.getLogger(SessionOpener.class);

    /**
     * Both wait settings can be changed with setRetryParams, which affects later calls only.
     */
    private int retryIntervalMs = DEFAULT_RETRY_INTERVAL_MS;
    private int timeoutMs = DEFAULT_TIMEOUT_MS;

    private final SecureElementConnection connection;
    /**
     * SEOS wrapper built once over the same connection and used to establish sessions.
     */
    private final SeosConnection seosConnection;
    private NetworkOpener networkOpener;

    public SessionOpener(SecureElementConnection connection, NetworkOpener networkOpener)
    {
        this.connection = connection;
        this.seosConnection = new SeosConnection(connection);
        this.networkOpener = networkOpener;
    }

    /**
     * Selects the SEOS applet and executes the given APDU commands in order.
     * The connection is closed afterwards.
     */
    public ApduResultBatch executeScript(ApduCommandBatch apduCommandBatch)
    {
        networkOpener.openReader();
        waitUntilOpen(connection, timeoutMs, retryIntervalMs);
        List<ApduResult> results;
        try
        {
            // The applet must be selected before the script runs, because the commands are sent to
            // the selected applet.
            connection.select(getAppletAid(), false);
            results = new SeosOfflineScriptExecutor(connection)
                    .execute(apduCommandBatch.getCommands());
        }
        catch (IOException e)
        {
            // I/O failures are wrapped in an unchecked ApiException with a secure-element error
            // code. Other exceptions pass through unchanged.
            throw new ApiException(InternalErrorCode.SECURE_ELEMENT_ERROR, e,
                    u3bau3bau3bau3bau3bau3b9u3b9.Р04200420РР04200420("",
                    (char) (u3bau3bau3b6u3bau3bau3bau3ba.ѤѤ04640464ѤѤ0464() ^ 0x1728b23a),
                    (char) (u3bau3bau3bau3b6u3bau3bau3ba.ѤѤ0464Ѥ0464Ѥ0464() ^ 0xac932108)));
        }
        finally
        {
            // Runs on both success and failure, so a script never leaves the connection open.
            connection.close();
        }
        return new ApduResultBatch(results);
    }

    public void setRetryParams(int retryIntervalMs, int timeoutMs)
    {
        this.retryIntervalMs = retryIntervalMs;
        this.timeoutMs = timeoutMs;
    }

    public ReaderSession openReaderSession(byte[] aid, boolean disconnect)
    {
        networkOpener.openReader();
        waitUntilOpen(connection, timeoutMs, retryIntervalMs);
        try
        {
            // On success the connection stays open for the returned session, which owns it from
            // then on.
            return new SeosReaderSession(connection, aid, disconnect);
        }
        catch (IOException e)
        {
            connection.close();
            throw new SecureElementConnectionException(u3bau3bau3bau3bau3bau3b9u3b9.Р0420Р0420Р04200420("",
                    (char) (u3bau3bau3b6u3bau3bau3bau3ba.ѤѤ04640464ѤѤ0464() ^ 0x1728b268),
                    (char) (u3bau3b6u3b6u3bau3bau3bau3ba.Ѥ0464Ѥ04640464Ѥ0464() ^ 0xbd099d6d),
                    (char) (u3bau3bau3b6u3bau3bau3bau3ba.ѤѤ04640464ѤѤ0464() ^ 0x1728b280)), e);
        }
    }

    public SecureElementConnection.UninstallResult uninstallApplet(AsynchronousUninstallParameters asynchronousUninstallParameters)
    {
        // Does not wait for or open the connection. Any exception becomes a FAILED result instead
        // of being thrown.
        networkOpener.openReader();
        try
        {
            return connection.uninstall(asynchronousUninstallParameters);
        }
        catch (Exception e)
        {
            return SecureElementConnection.UninstallResult.FAILED;
        }
    }

    public Session openSession(SessionParameters parameters) throws SessionException
    {
        networkOpener.openReader();
        waitUntilOpen(connection, timeoutMs, retryIntervalMs);
        try
        {
            connection.select(SeosConstants.getSeosAppletAid(), false);
            // On success the open connection and the established SEOS session are both passed to
            // the returned session.
            return new SessionImpl(connection, seosConnection.establishSession(parameters));
        }
        catch (IOException e)
        {
            connection.close();
            throw new SecureElementConnectionException(u3bau3bau3bau3bau3bau3b9u3b9.Р04200420РР04200420("",
                    (char) (u3bau3b6u3bau3bau3bau3bau3ba.ѤѤѤ0464ѤѤ0464() ^ 0x9b265fe7),
                    (char) (u3bau3b6u3b6u3bau3bau3bau3ba.Ѥ0464Ѥ04640464Ѥ0464() ^ 0xbd099d4b)), e);
        }
        catch (SessionException e)
        {
            // Closes the connection before rethrowing so a failed handshake does not keep it held.
            connection.close();
            throw e;
        }
    }

    public boolean removeVault()
    {
        // Delegates straight to the connection without opening the reader or waiting.
        return connection.removeVault();
    }

    public void close()
    {
        connection.close();
    }

    public byte[] getAppletAid()
    {
        return SeosConstants.getSeosAppletAid();
    }

    /**
     * Waits until the connection is no longer open elsewhere, then opens it.
     * Gives up with SDK_BUSY once the timeout has been used up.
     */
    public void waitUntilOpen(SecureElementConnection connection, int timeoutMs, int retryIntervalMs)
    {
        // Checks at least once, even when timeoutMs is zero or negative. The check and the open
        // happen under one lock, so two callers locking the same connection cannot both see it
        // closed and open it.
        do
        {
            synchronized (connection)
            {
                if (!connection.isConnectionOpen())
                {
                    connection.open();
                    return;
                }
            }
            try
            {
                // An interrupt only cuts the current pause short. The loop then goes on counting
                // down.
                Thread.sleep(retryIntervalMs);
            }
            catch (InterruptedException e)
            {
            }
            // The parameter is used as the remaining budget. With the defaults of 2000 ms and 20
            // ms, there are 100 checks and 100 pauses before the loop ends with the budget at 0.
            timeoutMs -= retryIntervalMs;
        }
        while (timeoutMs > 0);
        // Reached only when the connection stayed open through the whole budget.
        throw new ApiException(InternalErrorCode.SDK_BUSY,
                u3bau3bau3bau3bau3bau3b9u3b9.Р0420Р0420Р04200420("",
                (char) (u3bau3b6u3b6u3bau3bau3bau3ba.Ѥ0464Ѥ04640464Ѥ0464() ^ 0xbd099dbc),
                (char) (u3bau3bau3b6u3bau3bau3bau3ba.ѤѤ04640464ѤѤ0464() ^ 0x1728b2b4),
                (char) (u3bau3bau3b6u3bau3bau3bau3ba.ѤѤ04640464ѤѤ0464() ^ 0x1728b285)));
    }

}
