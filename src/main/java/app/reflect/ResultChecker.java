/*
 * Converts a failed CommandResult into a SecureElementException that carries its status word.
 */
package app.reflect;

import com.assaabloy.mobilekeys.api.secureelement.SecureElementException;
import com.assaabloy.seos.access.commands.CommandResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ResultChecker {

    private static final Logger log =
            LoggerFactory.getLogger(ResultChecker.class);

    private ResultChecker() {}

    /**
     * Only Status.FAILED throws. The message joins errorMessage, a string from
     * StringDecoder2.decode keyed by CharKeyB values, and the status word, which is also passed to
     * the exception.
     */
    public static void checkResult(CommandResult result, String errorMessage) {
        if (result.status() == CommandResult.Status.FAILED) {
            String failMessage = errorMessage
                    + StringDecoder2.decode("",
                    (char) (CharKeyB.nextInt() ^ 0x9b265f4f),
                    (char) (CharKeyB.nextInt() ^ 0x9b265f0c)) + result.statusWord();
            throw new SecureElementException(failMessage, result.statusWord());
        }
    }
}
