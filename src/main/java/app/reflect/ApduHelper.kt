package app.reflect

import com.assaabloy.seos.access.apdu.ApduResult
import com.assaabloy.seos.access.apdu.StatusWord
import com.assaabloy.seos.access.util.SeosConstants

/** The applet selection as the reader sees it through the HCE service. */
object ApduHelper {
    /**
     * Exact byte match with the Seos applet AID; a prefix or a longer AID is rejected.
     */
    @JvmStatic
    fun isValidAid(aid: ByteArray): Boolean = aid.contentEquals(SeosConstants.getSeosAppletAid())

    /** The answer to the reader's SELECT of the applet. */
    @JvmStatic
    fun selectAidResponse(aid: ByteArray): ApduResult = ApduResult(StatusWord.NO_ERROR.toBytes())
}
