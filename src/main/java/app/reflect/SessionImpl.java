/*
 * Sends each command's APDU over the connection. While the answer signals more data, it keeps that
 * part's data and asks for the rest with a GET RESPONSE built from the answer's status. The parts
 * and the final answer are then joined into one result, which the command turns into its own
 * result. I/O failures come out as SecureElementException.
 */
package app.reflect;

import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementException;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.apdu.SeosApduFactory;
import com.assaabloy.seos.access.commands.Command;
import com.assaabloy.seos.access.commands.CommandResult;
import com.assaabloy.seos.access.crypto.SessionEstablishmentResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * A session with the key applet over a secure element connection; answers split with 61xx are
 * collected with GET RESPONSE.
 */
public class SessionImpl implements Session {
    private final SecureElementConnection connection;
    private final SessionEstablishmentResult selectionResult;

    public SessionImpl(SecureElementConnection connection, SessionEstablishmentResult selectionResult) {
        this.connection = connection;
        this.selectionResult = selectionResult;
    }

    @Override
    public CommandResult execute(Command command) {
        try {
            ApduResult result = connection.send(command.apdu());
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            while (result.isMoreDataStatus()) {
                byte[] part = result.data();
                data.write(part, 0, part.length);
                result = connection.send(SeosApduFactory.getResponseCommand(result.status()));
            }
            // A single-part answer passes through unchanged. Example: a first answer with 16 data
            // bytes and a more-data status, then a final 4 data bytes plus 90 00, gives one
            // 22-byte result whose data is all 20 bytes.
            if (data.size() > 0) {
                byte[] last = result.toBytes();
                data.write(last, 0, last.length);
                result = new ApduResult(data.toByteArray());
            }
            return command.result(result);
        } catch (IOException e) {
            throw new SecureElementException(e.getMessage(), e);
        }
    }

    @Override
    public SessionEstablishmentResult selectionResult() {
        return selectionResult;
    }

    @Override
    public void close() {
        // Closing only an open connection keeps close from acting twice on a connection that has
        // already closed.
        if (connection.isConnectionOpen()) {
            connection.close();
        }
    }
}
