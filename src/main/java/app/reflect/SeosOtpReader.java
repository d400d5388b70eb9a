/*
 * Reads the OTP value or OTP counter from a secure element for a single mobile key. Each call
 * opens its own session through the supplied opener. The session selects the key's application by
 * its OID with privacy disabled on key 0, runs one get-object command and checks the result. It
 * then returns the decoded data or throws SecureElementException naming the key. The session is
 * closed on every exit path where it was opened.
 */
package app.reflect;

import com.assaabloy.mobilekeys.api.MobileKey;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementException;
import com.assaabloy.seos.access.Select;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.SessionException;
import com.assaabloy.seos.access.SessionParameters;
import com.assaabloy.seos.access.auth.DisabledPrivacyKeyset;
import com.assaabloy.seos.access.commands.CommandResult;
import com.assaabloy.seos.access.commands.Commands;
import com.assaabloy.seos.access.commands.SeosObjects;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.access.domain.OtpCounter;
import com.assaabloy.seos.access.domain.OtpValue;

public class SeosOtpReader {

    private final SessionOpener sessionOpener;

    private final MobileKey mobileKey;

    public SeosOtpReader(SessionOpener sessionOpener, MobileKey mobileKey) {
        this.sessionOpener = sessionOpener;
        this.mobileKey = mobileKey;
    }

    public String readOtpValue() throws SessionException {
        // The session stays null if building the parameters or opening the session fails, so
        // finally closes only a session that actually opened.
        Session session = null;
        try {
            // The extended select uses the OID taken from the mobile key's identifier to pick
            // which application the session talks to.
            SessionParameters.Builder builder = new SessionParameters.Builder()
                    .setSelection(Select.extendedSelectAdf(mobileKey.getIdentifier().oid()))
                    .setPrivacyKeyset(new DisabledPrivacyKeyset(KeyNumber.KEY_0));

            session = sessionOpener.openSession(builder.build());
            CommandResult response = session.execute(Commands.getSeosObject(SeosObjects.OTP_VALUE));
            // The result is checked before its data is read, so a failing command surfaces through
            // ResultChecker rather than through the cast below.
            ResultChecker.checkResult(
                    response,
                    StringDecoder2.decodeWithAltTable(
                            "",
                            (char) (0x9b265fd7 ^ CharKeyB.nextInt()),
                            (char) (0x1728b202 ^ CharKeyD.nextInt()),
                            (char) (0xac932108 ^ ConstantsDelta.currentSeed()))
            );

            if (response.hasResponseData()) {
                // The cast assumes that a get-object request for OTP_VALUE yields an OtpValue;
                // formatted() supplies the returned string.
                return ((OtpValue) response.responseData()).formatted();
            } else {
                // The key is appended to the decoded message so the exception identifies which
                // credential returned no data.
                throw new SecureElementException(StringDecoder2.decode(
                        "",
                        (char) (0xbd099d39 ^ CharKeyC.nextInt()),
                        (char) (0xac93210f ^ ConstantsDelta.currentSeed())) + mobileKey);
            }
        } finally {
            if (session != null) {
                session.close();
            }
        }
    }

    public long getOtpCounter() throws SessionException {
        Session session = null;
        try {
            SessionParameters.Builder builder = new SessionParameters.Builder()
                    .setSelection(Select.extendedSelectAdf(mobileKey.getIdentifier().oid()))
                    .setPrivacyKeyset(new DisabledPrivacyKeyset(KeyNumber.KEY_0));

            session = sessionOpener.openSession(builder.build());
            // The flow is the same as readOtpValue, except that it requests OTP_COUNTER_VALUE and
            // returns the counter as a long.
            CommandResult response = session.execute(Commands.getSeosObject(SeosObjects.OTP_COUNTER_VALUE));
            ResultChecker.checkResult(response, StringDecoder2.decode(
                    "",
                            (char) (0xbd099d6f ^ CharKeyC.nextInt()),
                            (char) (0xbd099d49 ^ CharKeyC.nextInt()))
            );

            if (response.hasResponseData()) {
                return ((OtpCounter) response.responseData()).counter();
            } else {
                // When there is no response data, the exception is thrown inside the try, so the
                // session is still closed before it propagates.
                throw new SecureElementException(StringDecoder2.decodeWithAltTable(
                        "",
                        (char) (0x9b265f72 ^ CharKeyB.nextInt()),
                        (char) (0x1728b2f4 ^ CharKeyD.nextInt()),
                        (char) (0xac932109 ^ ConstantsDelta.currentSeed())) + mobileKey);
            }
        } finally {
            if (session != null) {
                session.close();
            }
        }
    }
}
