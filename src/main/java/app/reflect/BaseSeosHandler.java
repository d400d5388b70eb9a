/*
 * Turns each server command, given as JSON, into an acknowledgement JSON paired with a command
 * path, as one step of the parent transaction. parseItem decodes the command and reports progress.
 * It then either waits out a poll or runs the command's APDU script through the session opener,
 * and also uninstalls the applet for uninstall commands. Paths are formatted from baseUrl, appId,
 * the command id and the endpoint string currently held in endpointConfig. Subclasses supply
 * startTransfer, and onSuccess records the completion time under appId.
 */
package app.reflect;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.ProgressType;
import com.assaabloy.mobilekeys.api.secureelement.AsynchronousUninstallParameters;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.mobilekeys.endpointApi.dto.CommandStatus;
import com.assaabloy.mobilekeys.endpointApi.dto.SeosAcknowledgement;
import com.assaabloy.mobilekeys.endpointApi.dto.SeosCommand;
import com.assaabloy.mobilekeys.endpointApi.dto.SeosCommandType;
import com.google.gson.Gson;

import java.util.Collections;

public abstract class BaseSeosHandler extends MobileKeysTransaction {

    public final String baseUrl;
    public final String appId;

    private final EndpointConfig endpointConfig;
    private final SessionOpener sessionOpener;
    private final Diagnostics diagnostics;

    public BaseSeosHandler(final String str, final String str2, final EndpointConfig endpointConfig, final ItemParser itemParser, final SessionOpener sessionOpener, final MobileKeysCallback mobileKeysCallback, final Diagnostics diagnostics) {
        super(itemParser, mobileKeysCallback);
        this.baseUrl = str;
        this.appId = str2;
        this.endpointConfig = endpointConfig;
        this.sessionOpener = sessionOpener;
        this.diagnostics = diagnostics;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Read from endpointConfig on every call rather than cached, so later paths use a newly stored
     * value.
     */
    public String getEndpointId() {
        return endpointConfig.getStoredString();
    }

    @Override
    public abstract TransportResponse startTransfer(ItemParser itemParser) throws TransportException;

    @Override
    public KeyValue parseItem(final String str) throws TransactionException {
        final SeosCommand seosCommand = new Gson().fromJson(str, SeosCommand.class);
        reportProgress(ProgressType.fromCommandType(seosCommand.getSeosCommandType()));

        // Built before the type check so that poll, script and uninstall replies all carry the
        // same path.
        final String command = buildCommandPath(seosCommand.getCommandId());

        // A poll only sleeps for the server's interval and answers OK with no response APDUs; it
        // runs no script and skips reportCommand.
        if (seosCommand.getSeosCommandType() == SeosCommandType.POLL) {
            pause(seosCommand.getPollIntervalMillis());
            final SeosAcknowledgement seosAcknowledgement = new SeosAcknowledgement()
                    .withCommandStatus(CommandStatus.OK)
                    .withResponseApdus(Collections.emptyList());

            return new KeyValue(new Gson().toJson(seosAcknowledgement), command);
        }

        final ApduCommandBatch of = ApduCommandBatch.fromHexStrings(seosCommand.getSnmpApdus());
        // The responses from the session opener become the acknowledgement's payload.
        final ApduResultBatch open = sessionOpener.executeScript(of);
        final SeosAcknowledgement seosAcknowledgement2 = new SeosAcknowledgement()
                .withCommandStatus(CommandStatus.OK)
                .withResponseApdus(open.getResponseApdus());

        if (seosCommand.getSeosCommandType() == SeosCommandType.UNINSTALL) {
            // The uninstall request carries the path and the acknowledgement JSON as it stands
            // now, so a status set to FAILED below is not part of it.
            final SecureElementConnection.UninstallResult uninstallApplet = sessionOpener.uninstallApplet(new
 AsynchronousUninstallParameters(command, new Gson().toJson(seosAcknowledgement2)));
            // An asynchronous result aborts parsing with a TransactionException instead of
            // returning an acknowledgement.
            if (uninstallApplet == SecureElementConnection.UninstallResult.ASYNCHRONOUS) {
                throw new TransactionException(StringDecoder2.decode("", (char) (CharKeyD.nextInt() ^ 0x1728b27a), (char) (ConstantKeyScheduleB.nextInt() ^ 0x9b265fdd), (char) (CharKeyD.nextInt() ^ 0x1728b286)), null);
            }
            // Any result other than OK keeps the response APDUs but marks the acknowledgement
            // FAILED.
            if (uninstallApplet != SecureElementConnection.UninstallResult.OK) {
                seosAcknowledgement2.setCommandStatus(CommandStatus.FAILED);
            }
        }

        reportCommand(seosCommand.getSeosCommandType());
        return new KeyValue(new Gson().toJson(seosAcknowledgement2), command);
    }

    @Override
    public void onSuccess() {

        // Stores the wall-clock time in epoch milliseconds, keyed by appId.
        endpointConfig.setLongValue(appId, System.currentTimeMillis());
    }

    /**
     * A null command id yields an empty third slot in format4, not a prefixed one.
     */
    private String buildCommandPath(final String str) {
        return SeosStrings.format4(baseUrl, appId, str, endpointConfig.getStoredString());
    }

    private void reportCommand(final SeosCommandType seosCommandType) {
        // Only the first three command types, by declaration order, are reported.
        int i = seosCommandType.ordinal();
        final Diagnostics diagnostics;
        CacheValue report;
        // For example, ordinal 1 flushes a new SeosDefaults, while ordinal 4 returns without
        // touching diagnostics.
        switch (i) {
            case 0:
                diagnostics = this.diagnostics;
                report = new ReaderDefaults();
                break;
            case 1:
                diagnostics = this.diagnostics;
                report = new SeosDefaults();
                break;
            case 2:
                diagnostics = this.diagnostics;
                report = new SeosSettings();
                break;
            default:
                return;
        }
        diagnostics.flushEvent(report);
    }

    /**
     * A negative j makes Thread.sleep throw IllegalArgumentException, which is not caught here.
     */
    private void pause(final long j) {
        try {
            Thread.sleep(j);
        } catch (final InterruptedException e) {
            // Interruption ends the wait early.
        }
    }
}
