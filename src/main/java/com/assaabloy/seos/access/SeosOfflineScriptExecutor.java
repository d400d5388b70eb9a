/*
 * Sends a list of APDUs in order over one connection and collects the replies. The result list
 * ends with the first reply whose status is invalid, so its size shows how far the script got. An
 * IOException stops the run and drops the replies collected so far.
 */
package com.assaabloy.seos.access;

import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Runs a script of APDUs against the applet, stopping at the first one that fails. */
public class SeosOfflineScriptExecutor {
    private final SecureElementConnection connection;

    public SeosOfflineScriptExecutor(SecureElementConnection connection) {
        this.connection = connection;
    }

    public List<ApduResult> execute(List<ApduCommand> commands) throws IOException {
        List<ApduResult> results = new ArrayList<>(commands.size());
        for (ApduCommand command : commands) {
            ApduResult result = connection.send(command);
            results.add(result);
            // The failing reply is added before the break, so callers can inspect its status.
            if (!result.isValidStatus()) {
                break;
            }
        }
        return results;
    }
}
