/*
 * Reads endpoint information from a secure element over a Seos session. getEndpointInfo opens the
 * session and always closes it, falling back to an empty Seos selection with the Genesis privacy
 * keyset when the admin parameters fail. readEndpointInfo fetches the endpoint parameters and
 * endpoint data objects. resolveEnvironment then checks the environment code in that data against
 * the environment given to the constructor before the EndpointInfo is built.
 */
package app.reflect;

import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementException;
import com.assaabloy.mobilekeys.api.tsm.Environment;
import com.assaabloy.seos.access.Select;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.SessionException;
import com.assaabloy.seos.access.SessionParameters;
import com.assaabloy.seos.access.auth.GenesisPrivacyKeyset;
import com.assaabloy.seos.access.commands.CommandResult;
import com.assaabloy.seos.access.commands.Commands;
import com.assaabloy.seos.access.commands.SeosObjects;
import com.assaabloy.seos.access.domain.DataObject;
import com.assaabloy.seos.access.domain.EndpointParameters;

public class EndpointFetcher {
    private final SessionOpener sessionOpener;
    private final EndpointConfig endpointConfig;
    /**
     * This is the environment supplied by the caller and may be null. When it is null, the code
     * read from the endpoint data decides, except for code 4.
     */
    private final Environment environment;

    public EndpointFetcher(SessionOpener sessionOpener, EndpointConfig endpointConfig, Environment environment) {
        this.sessionOpener = sessionOpener;
        this.endpointConfig = endpointConfig;
        this.environment = environment;
    }

    public EndpointInfo getEndpointInfo() throws SessionException {
        Session session = null;
        try {
            try {
                // A SessionException from the admin parameters triggers one retry with the
                // fallback parameters. If that retry also fails, the exception propagates with
                // session still null, so the finally block closes nothing.
                session = sessionOpener.openSession(MobileKeys.ADMIN_SESSION_PARAMS);
            } catch (SessionException e) {
                session = sessionOpener.openSession(
                        new SessionParameters.Builder()
                                .setSelection(Select.selectEmptySeos())
                                .setPrivacyKeyset(new GenesisPrivacyKeyset())
                                .build());
            }
            return readEndpointInfo(session);
        } finally {
            if (session != null) {
                session.close();
            }
        }
    }

    /**
     * Both objects are requested and their results passed to ResultChecker.checkResult before any
     * response data is used.
     */
    private EndpointInfo readEndpointInfo(Session session) {
        CommandResult endpointParameterResult = session
                .execute(Commands.getSeosObject(SeosObjects.ENDPOINT_PARAMETERS));
        ResultChecker.checkResult(endpointParameterResult, StringDecoder.decodeTwoChars("", (char) (CharKeyD.nextInt() ^ 0x1728b241), (char) (CharKeyD.nextInt() ^ 0x1728b287)));

        CommandResult endpointDataResult = session
                .execute(Commands.getSeosObject(SeosObjects.dataObject(EndpointData.DATA_ID)));
        ResultChecker.checkResult(endpointDataResult, StringDecoder.decodeThreeChars("", (char) (CharKeyA.nextInt() ^ 0xbd099de5), (char) (CharKeyD.nextInt() ^ 0x1728b20c), (char) (0x1728b287 ^ CharKeyD.nextInt())));

        EndpointData endpointData;
        Environment environment;
        // Missing endpoint data is accepted as EndpointData.NONE with a null environment, but
        // missing endpoint parameters fail below. Because the environment is resolved first, a
        // mismatch raises ApiException even when the parameters are also absent.
        if (endpointDataResult.hasResponseData()) {
            endpointData = EndpointData.parse(
                    ((DataObject) endpointDataResult.responseData()).seosData());
            environment = resolveEnvironment(endpointData);
        } else {
            endpointData = EndpointData.NONE;
            environment = null;
        }

        if (!endpointParameterResult.hasResponseData()) {
            throw new SecureElementException(StringDecoder.decodeThreeChars("", (char) (CharKeyA.nextInt() ^ 0xbd099d21), (char) (CharKeyD.nextInt() ^ 0x1728b233), (char) (CharKeyD.nextInt() ^ 0x1728b281)));
        }

        return new EndpointInfo(
                endpointData,
                environment,
                (EndpointParameters) endpointParameterResult.responseData(),
                session.selectionResult(),
                endpointConfig.getPrefsVersionName(),
                endpointConfig);
    }

    /**
     * Example: with a configured environment of code 2 and envCode 2, this returns
     * EnvironmentLookup.fromCode(2), not the configured instance. envCode 3 with that same
     * environment throws. With no configured environment, any code other than 4 is looked up.
     */
    private Environment resolveEnvironment(EndpointData endpointData) {
        int envCode = endpointData.parseEnvCode();
        if (environment != null && environment.code() != envCode) {
            throw new ApiException(InternalErrorCode.ENDPOINT_ERROR, StringDecoder.decodeThreeChars("",
                    (char) (CharKeyB.nextInt() ^ 0xac9321e0), (char) (CharKeyA.nextInt() ^ 0xbd099dd8), (char) (CharKeyB.nextInt() ^ 0xac93210e)));
        }
        // Code 4 means the environment must be supplied by the caller.
        if (environment == null && envCode == 4) {
            throw new ApiException(InternalErrorCode.ENDPOINT_ERROR, StringDecoder.decodeTwoChars("", (char) (CharKeyB.nextInt() ^ 0xac9321e1), (char) (CharKeyC.nextInt() ^ 0x9b265f0e)));
        }
        // The configured environment is returned itself only for code 4. Reaching this line with
        // code 4 means it is non-null and its code is 4. For the lookup, the code is parsed a
        // second time.
        return envCode == 4 ? environment : EnvironmentLookup.fromCode(endpointData.parseEnvCode());
    }
}
