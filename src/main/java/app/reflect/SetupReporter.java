package app.reflect;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.endpointApi.dto.SetupCommand;

public class SetupReporter {

    private final ApiClient apiClient;
    private int skippedCount = 0;
    private int sequence = 0;

    public SetupReporter(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    private InternalErrorCode resolveCode(InternalErrorCode internalErrorCode) {
        return internalErrorCode == null ? InternalErrorCode.UNKNOWN_ERROR : internalErrorCode;
    }

    public void reportResult(int status, InternalErrorCode internalErrorCode) {
        apiClient.send(new ResultReport(status, resolveCode(internalErrorCode)));
    }

    public void reportError(ApiException e, int status) {
        apiClient.send(new ErrorReport(e, status));
    }

    public void reportCommand(SetupCommand command, InternalErrorCode internalErrorCode, int status) {
        InternalErrorCode code = resolveCode(internalErrorCode);
        switch (command.getCommandType()) {
            case CDM:
                apiClient.send(new CommandReport(status, code));
                break;
            case POLL:
                skippedCount++;
                break;
            case PERSONALIZE:
                apiClient.send(new CountedReport(status, code, skippedCount));
                break;
            case AKE:
                apiClient.send(new SequencedReport(status, ++sequence, code));
                break;
        }
    }

    public void reportStatus(int status) {
        apiClient.send(new ResultReport(status));
    }

    public void reportText(String text) {
        apiClient.sendText(text);
    }

    public void reportEmpty() {
        apiClient.send(new EmptyReport());
    }

    public void reportCommand(SetupCommand command, int status) {
        switch (command.getCommandType()) {
            case CDM:
                apiClient.send(new CommandReport(status));
                break;
            case POLL:
                skippedCount++;
                break;
            case PERSONALIZE:
                apiClient.send(new CountedReport(status, skippedCount));
                break;
            case AKE:
                apiClient.send(new SequencedReport(status, ++sequence));
                break;
        }
    }
}
