/*
 * Converts setup outcomes into analytics events sent through the ApiClient, mostly via flushEvent.
 * Two counters persist across calls on one instance: POLL commands are counted but not sent, and
 * that count rides along with each PERSONALIZE event. AKE events carry a running sequence number.
 * A null error code is replaced with UNKNOWN_ERROR.
 */
package app.reflect;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.endpointApi.dto.SetupCommand;

public class SetupReporter {

    private final ApiClient apiClient;
    /**
     * Shared by both reportCommand overloads and only ever incremented, so each PERSONALIZE event
     * carries the total number of POLLs seen so far.
     */
    private int skippedCount = 0;
    /**
     * Pre-incremented, so the first AKE event carries 1 and the second carries 2.
     */
    private int sequence = 0;

    public SetupReporter(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    private InternalErrorCode resolveCode(InternalErrorCode internalErrorCode) {
        return internalErrorCode == null ? InternalErrorCode.UNKNOWN_ERROR : internalErrorCode;
    }

    public void reportResult(int status, InternalErrorCode internalErrorCode) {
        apiClient.flushEvent(new HttpStatusReport(status, resolveCode(internalErrorCode)));
    }

    public void reportError(ApiException e, int status) {
        apiClient.flushEvent(new ExceptionReport(e, status));
    }

    public void reportCommand(SetupCommand command, InternalErrorCode internalErrorCode, int status) {
        InternalErrorCode code = resolveCode(internalErrorCode);
        switch (command.getCommandType()) {
            case CDM:
                apiClient.flushEvent(new StatusException(status, code));
                break;
            case POLL:
                // POLL produces no event of its own.
                skippedCount++;
                break;
            case PERSONALIZE:
                apiClient.flushEvent(new ApiError(status, code, skippedCount));
                break;
            case AKE:
                apiClient.flushEvent(new KeyConfig(status, ++sequence, code));
                break;
        }
    }

    public void reportStatus(int status) {
        apiClient.flushEvent(new HttpStatusReport(status));
    }

    public void reportText(String text) {
        // Text goes to super properties, not to flushEvent.
        apiClient.registerSuperProperties(text);
    }

    public void reportEmpty() {
        apiClient.flushEvent(new AlternateSettings());
    }

    /**
     * Same dispatch as the overload above, but without an error code. It advances the same
     * counters.
     */
    public void reportCommand(SetupCommand command, int status) {
        switch (command.getCommandType()) {
            case CDM:
                apiClient.flushEvent(new StatusException(status));
                break;
            case POLL:
                skippedCount++;
                break;
            case PERSONALIZE:
                apiClient.flushEvent(new ApiError(status, skippedCount));
                break;
            case AKE:
                apiClient.flushEvent(new KeyConfig(status, ++sequence));
                break;
        }
    }
}
