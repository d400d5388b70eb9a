/*
 * Maps integer environment codes, display names and invitation codes onto a fixed list of
 * Environment instances, and checks that an invitation code or a personalized endpoint matches a
 * given environment. Every lookup scans ENVIRONMENTS, which holds Environment.PROD,
 * Environment.INTEGRATION and four entries built here with codes 1, 2, 3 and 6. A failed
 * verification throws ApiException with UNKNOWN_INVITATION_CODE. fromCode instead throws
 * IllegalArgumentException, and fromInvitationCode converts that into the same ApiException.
 */
package app.reflect;

import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.api.tsm.Environment;
import com.assaabloy.mobilekeys.common.invitation.InvitationCode;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class EnvironmentLookup extends Environment {
    /**
     * Used only by the static entries below, so each of them gets an explicit integer code.
     */
    private EnvironmentLookup(String code, String name, int value, String displayName) {
        super(code, name, value, displayName);
    }

    public EnvironmentLookup(String code, String name, String displayName) {
        super(code, name, displayName);
    }

    /**
     * Only personalized endpoints are checked, so an unpersonalized one passes for any
     * environment. For a personalized one, the value of info.њњ045Aњ045Aњњ() must equal
     * env.code(), or an ApiException is thrown.
     */
    public static void verifyPersonalized(Environment env, EndpointInfo info) throws ApiException {
        if (info.isPersonalized() && info.њњ045Aњ045Aњњ() != env.code()) {
            throw new ApiException(InternalErrorCode.UNKNOWN_INVITATION_CODE);
        }
    }

    public static Environment fromInvitationCode(String code) throws ApiException {
        // An invitation whose environment number fromCode rejects (4, outside 0 to 15, or held by
        // no entry) surfaces as UNKNOWN_INVITATION_CODE, not as IllegalArgumentException.
        try {
            return EnvironmentLookup.fromCode(InvitationCode.environmentFromCode(code));
        } catch (IllegalArgumentException e) {
            throw new ApiException(InternalErrorCode.UNKNOWN_INVITATION_CODE);
        }
    }

    public static void verifyInvitationCode(Environment env, String code) throws ApiException {
        // This skips fromCode and compares the invitation's number directly with env, so an
        // unknown number simply fails the equality test. Unlike fromInvitationCode, it does not
        // catch IllegalArgumentException.
        EnvironmentLookup.verifyCode(InvitationCode.environmentFromCode(code), env);
    }

    public static Environment fromDisplayName(String displayName) {
        Environment result = Environment.NONE;
        // There is no break, so when two entries share a display name the later one in
        // ENVIRONMENTS wins. With no match, Environment.NONE is returned rather than null.
        for (Environment env : ENVIRONMENTS) {
            if (env.displayName().equals(displayName)) {
                result = env;
            }
        }
        return result;
    }

    public static Environment fromCode(int code) {
        // Code 4 is refused outright, even though it lies inside the 0 to MAX_CODE range checked
        // next.
        if (code == 4) {
            throw new IllegalArgumentException(StringDecoder2.decodeWithAltTable("",
                    (char) (CharKeyD.key() ^ 0x1728b297),
                    (char) (CharKeyA.key() ^ 0x9b265f4e),
                    (char) (ConstantsDelta.key() ^ 0xac932108)));
        }
        // For example, -1 or 16 fails here. A code inside the range that no entry holds passes
        // this check and throws below, with the code appended to the message.
        if (code < 0 || code > MAX_CODE) {
            throw new IllegalArgumentException(StringDecoder2.decode("",
                    (char) (ConstantsDelta.key() ^ 0xac9321a0),
                    (char) (Seed.key() ^ 0xbd099d4e)));
        }
        Environment result = null;
        // As with display names, the last entry with a matching code wins.
        for (Environment env : ENVIRONMENTS) {
            if (env.code() == code) {
                result = env;
            }
        }
        if (result == null) {
            throw new IllegalArgumentException(StringDecoder2.decode("",
                    (char) (Seed.key() ^ 0xbd099d2e),
                    (char) (CharKeyA.key() ^ 0x9b265f07)) + code);
        }
        return result;
    }

    public static void verifyCode(int actual, Environment expected) throws ApiException {
        if (actual != expected.code()) {
            throw new ApiException(InternalErrorCode.UNKNOWN_INVITATION_CODE);
        }
    }

    /**
     * Inclusive upper bound for fromCode, so codes 0 through 15 pass its range check.
     */
    private static final int MAX_CODE = 15;

    /**
     * Each entry goes through the private constructor with two strings, its integer code and a
     * display string, all produced by StringDecoder2 when the class loads.
     */
    private static final EnvironmentLookup ENV_CODE_1 = new EnvironmentLookup(
            StringDecoder2.decode("",
                    (char) (ConstantsDelta.key() ^ 0xac93217f),
                    (char) (CharKeyA.key() ^ 0x9b265f0e)
            ),
            StringDecoder2.decodeWithAltTable("",
                    (char) (CharKeyD.key() ^ 0x1728b267),
                    (char) (ConstantsDelta.key() ^ 0xac932100),
                    (char) (ConstantsDelta.key() ^ 0xac932108)),
            1,

            StringDecoder2.decode("",
                    (char) (CharKeyD.key() ^ 0x1728b2ae),

                    (char) (CharKeyD.key() ^ 0x1728b285)
            )
    );
    private static final EnvironmentLookup ENV_CODE_2 = new EnvironmentLookup(
            StringDecoder2.decode("",
                    (char) (CharKeyD.key() ^ 0x1728b281),
                    (char) (Seed.key() ^ 0xbd099d4c)
            ),
            StringDecoder2.decodeWithAltTable("",
                    (char) (CharKeyD.key() ^ 0x1728b263),
                    (char) (CharKeyA.key() ^ 0x9b265f8a),
                    (char) (ConstantsDelta.key() ^ 0xac932108)),
            2,

            StringDecoder2.decodeWithAltTable("",
                    (char) (Seed.key() ^ 0xbd099d5e),
                    (char) (CharKeyA.key() ^ 0x9b265f35),
                    (char) (CharKeyA.key() ^ 0x9b265f0b)
            )
    );
    private static final EnvironmentLookup ENV_CODE_3 = new EnvironmentLookup(
            StringDecoder2.decodeWithAltTable("",
                    (char) (CharKeyA.key() ^ 0x9b265ffc),
                    (char) (CharKeyD.key() ^ 0x1728b28d),
                    (char) (0xac932108 ^ ConstantsDelta.key())
            ),
            StringDecoder2.decode("",
                    (char) (CharKeyA.key() ^ 0x9b265f5e),
                    (char) (CharKeyD.key() ^ 0x1728b284)
            ),
            3,

            StringDecoder2.decode("",
                    (char) (CharKeyA.key() ^ 0x9b265fca),
                    (char) (CharKeyD.key() ^ 0x1728b283)
            )
    );
    private static final EnvironmentLookup ENV_CODE_6 = new EnvironmentLookup(
            StringDecoder2.decodeWithAltTable("",
                    (char) (CharKeyA.key() ^ 0x9b265f24),
                    (char) (CharKeyA.key() ^ 0x9b265feb),
                    (char) (0x1728b283 ^ CharKeyD.key())
            ),
            StringDecoder2.decode("",
                    (char) (CharKeyD.key() ^ 0x1728b26c),
                    (char) (CharKeyA.key() ^ 0x9b265f06)
            ),
            6,

            StringDecoder2.decodeWithAltTable("",
                    (char) (CharKeyA.key() ^ 0x9b265fb7),
                    (char) (0xac93217f ^ ConstantsDelta.key()),
                    (char) (Seed.key() ^ 0xbd099d4b)
            )
    );

    /**
     * This must stay below the ENV_CODE fields, because static fields initialise in text order and
     * the list would otherwise capture nulls. The list is unmodifiable, and its order decides
     * which entry the lookups return on duplicate names or codes.
     */
    public static final List<Environment> ENVIRONMENTS = Collections.unmodifiableList(Arrays.asList(
            Environment.PROD,
            Environment.INTEGRATION,
            ENV_CODE_6,
            ENV_CODE_1,
            ENV_CODE_2,
            ENV_CODE_3));
}
