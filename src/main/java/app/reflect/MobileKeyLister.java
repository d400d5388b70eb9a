/*
 * Lists the mobile keys on the secure element. It opens an admin session, runs a list-ADF command
 * and wraps each returned Oid and Metadata pair in a MobileKey. getKeys and getAllKeys differ only
 * in the ignoreWhiteOid flag they pass to the command. Each call opens its own session and closes
 * it even when the listing fails.
 */
package app.reflect;

import com.assaabloy.mobilekeys.api.MobileKey;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementException;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.SessionException;
import com.assaabloy.seos.access.commands.CommandResult;
import com.assaabloy.seos.access.commands.Commands;
import com.assaabloy.seos.access.domain.Metadata;
import com.assaabloy.seos.access.domain.Oid;
import com.assaabloy.seos.access.util.SeosException;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MobileKeyLister {

    private final SessionOpener sessionOpener;

    public MobileKeyLister(SessionOpener sessionOpener) {
        this.sessionOpener = sessionOpener;
    }

    /**
     * A SeosException becomes a SecureElementException. Any other exception becomes an
     * ApiException with UNKNOWN_ERROR, including a ClassCastException from the unchecked cast when
     * the response data is not that map.
     */
    private Map<Oid, Metadata> fetchMetadata(Session session, boolean ignoreWhiteOid) {
        try {
            CommandResult listCommandResult = session.execute(Commands.listAdf(true, ignoreWhiteOid));
            ResultChecker.checkResult(listCommandResult, StringDecoder2.decode("",
                    (char) (ConstantsDelta.currentSeed() ^ 0xac9321b4),
                    (char) (CharKeyD.nextInt() ^ 0x1728b283)));
            return (Map<Oid, Metadata>) listCommandResult.responseData();
        } catch (SeosException e) {
            throw new SecureElementException(
                    StringDecoder2.decodeThreeKeys("",
                    (char) (SeedSource.seed() ^ 0xbd099d44),
                    (char) (OffsetSource.offset() ^ 0x9b265fc3),
                    (char) (OffsetSource.offset() ^ 0x9b265f0d)),
                    e);
        } catch (Exception e) {
            throw new ApiException(InternalErrorCode.UNKNOWN_ERROR, e);
        }
    }

    private List<MobileKey> loadKeys(boolean ignoreWhiteOid) throws SessionException {
        // Starts as null so that the finally block skips close when openSession itself throws.
        Session session = null;
        try {
            session = sessionOpener.openSession(MobileKeys.ADMIN_SESSION_PARAMS);
            return toMobileKeys(fetchMetadata(session, ignoreWhiteOid));
        } finally {
            if (session != null) {
                session.close();
            }
        }
    }

    /**
     * Keeps the map's iteration order; an empty map gives an empty list.
     */
    private List<MobileKey> toMobileKeys(Map<Oid, Metadata> metadata) {
        List<MobileKey> keys = new LinkedList<>();
        for (Map.Entry<Oid, Metadata> oidMetadataPair : metadata.entrySet()) {
            keys.add(new MobileKey(oidMetadataPair.getKey(), oidMetadataPair.getValue()));
        }
        return keys;
    }

    public List<MobileKey> getKeys() throws SessionException {
        return loadKeys(false);
    }

    public List<MobileKey> getAllKeys() throws SessionException {
        return loadKeys(true);
    }
}
