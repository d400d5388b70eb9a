/*
 * Turns APDU commands and results into short readable strings. The four public entry points wrap
 * private bodies in catch-all handlers, so bad input returns an error text built from the
 * exception and, where there is one, the raw hex, instead of throwing. describeCommandBody builds
 * a series of template commands from SeosApduFactory and compares each template's header with the
 * incoming command. It returns the label of the first template that matches and decodes the data
 * field with the TLV or object readers for the command types that carry one. describeResultBody
 * cuts a summary out of the status word's toString and appends the status hex and the data length.
 * Label and format text comes from StringCipher calls fed by the Seed values, and the object holds
 * no mutable state.
 */
package app.reflect

import com.assaabloy.mobilekeys.common.tools.HexUtils
import com.assaabloy.seos.access.apdu.ApduCommand
import com.assaabloy.seos.access.apdu.ApduResult
import com.assaabloy.seos.access.apdu.SeosApduFactory
import com.assaabloy.seos.access.apdu.StatusWord
import com.assaabloy.seos.access.domain.Oid
import com.assaabloy.seos.access.domain.SeosInputStream
import com.assaabloy.seos.access.domain.SeosObject
import com.assaabloy.seos.access.domain.SeosTag
import com.assaabloy.seos.access.internal.util.BitOperation
import com.assaabloy.seos.access.util.SeosConstants
import java.io.IOException
import java.util.Arrays
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.slf4j.Logger
import org.slf4j.LoggerFactory

object ApduDescriber {
    private val logger: Logger = LoggerFactory.getLogger(ApduDescriber::class.java)

    /**
     * Rebuilds template a with b's secure-messaging and chained flags, so both headers are built
     * under the same settings before comparison. It returns true only when every header byte
     * matches. The activate and deactivate checks use it, so those commands need the full header
     * to match, unlike the other branches.
     */
    private fun headersEqual(a: ApduCommand, b: ApduCommand): Boolean =
        Arrays.equals(a.copyWithoutData(b.usesSecureMessaging(), b.isChained()).header, b.header)

    // Matches on the full header or, failing that, on CLA/INS/P1 only
    private fun headersMatchClass(a: ApduCommand, b: ApduCommand): Boolean {
        // As in headersEqual, the template is rebuilt under the incoming command's messaging and
        // chaining flags, so those settings alone cannot cause a mismatch.
        val thisHeader: ByteArray = a.copyWithoutData(b.usesSecureMessaging(), b.isChained()).header
        val thatHeader: ByteArray = b.header
        if (Arrays.equals(thatHeader, thisHeader)) return true
        // This fallback compares indices 0 to 2 only. For example, headers 10 20 30 01 and 10 20
        // 30 02 differ at index 3 but still match here. A header shorter than three bytes throws
        // on indexing, and the public wrappers turn that into an error text.
        if (Arrays.equals(byteArrayOf(thisHeader[0], thisHeader[1], thisHeader[2]), byteArrayOf(thatHeader[0], thatHeader[1], thatHeader[2])))
            return true
        return false
    }

    /**
     * Any Exception from the body is caught and returned as text around Stringify.of(e), so a
     * status string the summary step cannot cut still gives the caller a string.
     */
    @JvmStatic
    fun describeResult(result: ApduResult): String {
        try {
            return describeResultBody(result)
        } catch (e: Exception) {
            return java.lang.StringBuilder(StringCipher.decodeExtended("",
                (SeedAc93.value() xor 0xac93214d.toInt()).toChar(),
                (SeedAc93.value() xor 0xac932103.toInt()).toChar(),
                (Seed1728.value() xor 0x1728b283).toChar()))
                .append(Stringify.of(e))
                .append(StringCipher.decodeExtended("",
                    (Seed1728.value() xor 0x1728b215).toChar(),
                    (SeedBd09.value() xor 0xbd099d50.toInt()).toChar(),
                    (Seed9b26.value() xor 0x9b265f0c.toInt()).toChar())).toString()
        }
    }

    /**
     * describeResult already catches failures in the body, so this catch mainly handles ApduResult
     * rejecting the bytes. In that case the returned text carries the exception and the input
     * bytes in hex.
     */
    @JvmStatic
    fun describeResultBytes(bytes: ByteArray): String {
        try {
            return describeResult(ApduResult(bytes))
        } catch (e: Exception) {
            HexUtils.toHex(bytes)
            return StringCipher.decode("",
                (SeedAc93.value() xor 0xac9321bf.toInt()).toChar(),
                (Seed1728.value() xor 0x1728b28f).toChar()) +
                Stringify.of(e) +
                StringCipher.decode("",
                    (SeedBd09.value() xor 0xbd099dff.toInt()).toChar(),
                    (SeedAc93.value() xor 0xac932109.toInt()).toChar()) +
                HexUtils.toHex(bytes) +
                StringCipher.decode("",
                    (Seed9b26.value() xor 0x9b265f8d.toInt()).toChar(),
                    (SeedAc93.value() xor 0xac93210c.toInt()).toChar())
        }
    }

    /**
     * On failure the text carries the exception and command.toHexString(). This catches, for
     * example, the substring and copyOfRange failures that the branches below can raise on short
     * data.
     */
    @JvmStatic
    fun describeCommand(command: ApduCommand): String {
        try {
            return describeCommandBody(command)
        } catch (e: Exception) {
            command.toHexString()
            return StringCipher.decode("",
                (SeedAc93.value() xor 0xac93217b.toInt()).toChar(),
                (SeedBd09.value() xor 0xbd099d4a.toInt()).toChar()) +
                Stringify.of(e) +
                StringCipher.decode("",
                    (SeedBd09.value() xor 0xbd099d75.toInt()).toChar(),
                    (SeedAc93.value() xor 0xac932101.toInt()).toChar()) +
                command.toHexString() +
                StringCipher.decode("",
                    (SeedAc93.value() xor 0xac93210b.toInt()).toChar(),
                    (SeedBd09.value() xor 0xbd099d4b.toInt()).toChar())
        }
    }

    /**
     * Failures from ApduCommand.parse land here, because describing an already parsed command is
     * guarded by describeCommand's own catch.
     */
    @JvmStatic
    fun describeCommandBytes(bytes: ByteArray): String {
        try {
            return describeCommand(ApduCommand.parse(bytes))
        } catch (e: Exception) {
            HexUtils.toHex(bytes)
            return StringCipher.decode("",
                (SeedBd09.value() xor 0xbd099d97.toInt()).toChar(),
                (SeedBd09.value() xor 0xbd099d48.toInt()).toChar()) +
                Stringify.of(e) +
                StringCipher.decodeExtended("",
                    (SeedAc93.value() xor 0xac932135.toInt()).toChar(),
                    (SeedBd09.value() xor 0xbd099dd2.toInt()).toChar(),
                    (Seed1728.value() xor 0x1728b281).toChar()) +
                HexUtils.toHex(bytes) +
                StringCipher.decodeExtended("",
                    (Seed1728.value() xor 0x1728b2a8).toChar(),
                    (SeedAc93.value() xor 0xac9321a3.toInt()).toChar(),
                    (Seed9b26.value() xor 0x9b265f0f.toInt()).toChar())
        }
    }

    /**
     * Describes only the first object in the data, formatting its tag number and its data in hex.
     * It returns "" when there is no data or the object cannot be read, and the put-data branch
     * relies on that empty result to leave out its label.
     */
    private fun describeObjectDescription(command: ApduCommand): String {
        var obtd: SeosObject? = parseObject(command)
        return if (obtd != null) java.lang.String.format(StringCipher.decodeExtended("",
                (Seed9b26.value() xor 0x9b265f3c.toInt()).toChar(),
                (Seed1728.value() xor 0x1728b2a2).toChar(),
                (Seed1728.value() xor 0x1728b287).toChar()),
            obtd.seosTag().tag(), HexUtils.toHex(obtd.seosData()))
        else ""
    }

    /**
     * Reads objects until readObject returns null, since generateSequence ends the sequence at the
     * first null.
     */
    private fun describeObjects(a: ByteArray): String {
        try {
            val `in`: SeosInputStream = SeosInputStream(a)
            // The sequence is lazy, so the reads actually run inside joinToString, which is still
            // within the try. An IOException at any point therefore throws away entries already
            // read and returns only the fixed error text.
            return generateSequence { `in`.readObject() }
                .mapNotNull {
                    // Only Oid objects produce text. Any other object maps to null and mapNotNull
                    // drops it, so the joined output lists OIDs alone.
                    if (it is Oid) describeOid(it) else {
                        val unsupported = StringCipher.decode("",
                            (SeedBd09.value() xor 0xbd099da6.toInt()).toChar(),
                            (Seed9b26.value() xor 0x9b265f07.toInt()).toChar()) + Stringify.of(it)
                        null
                    }
                }
                .joinToString(StringCipher.decode("",
                    (SeedBd09.value() xor 0xbd099d46.toInt()).toChar(),
                    (SeedBd09.value() xor 0xbd099d4d.toInt()).toChar()))
        } catch (e: IOException) {
            return StringCipher.decodeExtended("",
                (Seed1728.value() xor 0x1728b29d).toChar(),
                (Seed9b26.value() xor 0x9b265f55.toInt()).toChar(),
                (SeedAc93.value() xor 0xac93210c.toInt()).toChar())
        }
    }

    /**
     * Re-encodes the Oid as TLV, lets BouncyCastle parse it, and returns getId(), the
     * dotted-decimal form such as "1.2.840".
     */
    private fun describeOid(oid: Oid): String {
        val o: ASN1ObjectIdentifier = ASN1ObjectIdentifier.getInstance(oid.tlvEncode())
        return o.getId()
    }

    /**
     * Templates are tried in a fixed order and the first match wins. Most checks accept a match on
     * three header bytes, so when two templates share those bytes the earlier check decides the
     * label, and reordering changes the output. Only each template's header is compared. A command
     * that matches nothing gets a generic label plus its full hex.
     */
    private fun describeCommandBody(command: ApduCommand): String {
        // Both flags together are checked first, then chained only, then secure messaging only,
        // else empty. The result is passed into every description returned below, either
        // concatenated or as a format argument.
        val chainPrefix =
            if (command.usesSecureMessaging() && command.isChained()) StringCipher.decodeExtended("",
                (Seed9b26.value() xor 0x9b265fc4.toInt()).toChar(),
                (SeedAc93.value() xor 0xac9321e8.toInt()).toChar(),
                (SeedBd09.value() xor 0xbd099d4f.toInt()).toChar())
            else if (command.isChained()) StringCipher.decodeExtended("",
                (SeedBd09.value() xor 0xbd099dab.toInt()).toChar(),
                (SeedAc93.value() xor 0xac9321a5.toInt()).toChar(),
                (Seed9b26.value() xor 0x9b265f0e.toInt()).toChar())
            else if (command.usesSecureMessaging()) StringCipher.decode("",
                (Seed1728.value() xor 0x1728b27d).toChar(),
                (Seed1728.value() xor 0x1728b287).toChar())
            else ""
        // Used to build the select-ADF, global-ADF-with-response, challenge, AKE and
        // general-authenticate templates, of which only the headers are compared.
        val fileId = 1.toByte()
        // For this match the command data is printed as raw hex without parsing.
        val selectAID = SeosApduFactory.selectAidCommand(SeosConstants.getSeosAppletAid())
        if (headersMatchClass(selectAID, command))
            return chainPrefix + StringCipher.decodeExtended("",
                (Seed1728.value() xor 0x1728b258).toChar(),
                (Seed9b26.value() xor 0x9b265ff2.toInt()).toChar(),
                (Seed1728.value() xor 0x1728b287).toChar()) + HexUtils.toHex(command.data)
        // adfIds is empty, so the spread passes no IDs. The matched command's data is decoded as a
        // list of OIDs by describeObjects.
        val selectADF = SeosApduFactory.selectAdfCommand(fileId, *adfIds)
        if (headersMatchClass(selectADF, command))
            return chainPrefix + StringCipher.decode("",
                (SeedAc93.value() xor 0xac93212d.toInt()).toChar(),
                (SeedAc93.value() xor 0xac93210c.toInt()).toChar()) + describeObjects(command.data)
        // Both flags false here. The flags actually present in an incoming command are read from
        // its fourth header byte below.
        val listADF = SeosApduFactory.listAdfCommand(false, false)
        val header: ByteArray = command.header
        if (headersMatchClass(listADF, command)) {
            // Index 3 is the fourth header byte, which is the first byte the three-byte fallback
            // match ignores. Its value therefore varies among commands that still match this
            // template.
            val p1: Byte = header[3]
            // Bits are numbered as BitOperation.isBitSet numbers them. Both bits set gives one
            // label, bit 0 alone another, bit 1 alone a third, and neither gives no suffix.
            val description: String = if (BitOperation.isBitSet(p1, 0) && BitOperation.isBitSet(
                    p1, 1)
            ) StringCipher.decodeExtended("",
                (SeedAc93.value() xor 0xac9321e0.toInt()).toChar(),
                (Seed1728.value() xor 0x1728b250).toChar(),
                (Seed1728.value() xor 0x1728b281).toChar())
                                    else if (BitOperation.isBitSet(p1, 0))
                                         StringCipher.decodeExtended("",
                                             (SeedAc93.value() xor 0xac932185.toInt()).toChar(),
                                             (SeedBd09.value() xor 0xbd099dc7.toInt()).toChar(),
                                             (Seed9b26.value() xor 0x9b265f0b.toInt()).toChar())
                                    else if (BitOperation.isBitSet(p1, 1))
                                         StringCipher.decodeExtended("",
                                             (Seed1728.value() xor 0x1728b29e).toChar(),
                                             (SeedBd09.value() xor 0xbd099dcc.toInt()).toChar(),
                                             (Seed1728.value() xor 0x1728b282).toChar())
                                    else ""
            return chainPrefix + StringCipher.decodeExtended("",
                (Seed9b26.value() xor 0x9b265f7e.toInt()).toChar(),
                (SeedAc93.value() xor 0xac932196.toInt()).toChar(),
                (Seed9b26.value() xor 0x9b265f0d.toInt()).toChar()) + description
        }
        // This is checked before the plain select-global template, so when the two headers agree
        // on three bytes, this label wins. The fourth header byte goes into the format as a Byte
        // argument.
        val selectGlobalADFwithResponseCommand = SeosApduFactory.selectGlobalAdfWithResponseCommand(fileId)
        if (headersMatchClass(selectGlobalADFwithResponseCommand, command)) {
            return String.format(StringCipher.decode("",
                (SeedBd09.value() xor 0xbd099d0d.toInt()).toChar(),
                (SeedAc93.value() xor 0xac932108.toInt()).toChar()), chainPrefix, header[3])
        }
        val selectGlobalADF = SeosApduFactory.selectGlobalAdfCommand()
        if (headersMatchClass(selectGlobalADF, command))
            return chainPrefix + StringCipher.decodeExtended("",
                (SeedAc93.value() xor 0xac93219c.toInt()).toChar(),
                (Seed9b26.value() xor 0x9b265fae.toInt()).toChar(),
                (SeedAc93.value() xor 0xac93210e.toInt()).toChar())
        // Built with an empty data spread. The incoming data is parsed as TLV only to choose a tag
        // label, and its full hex is printed regardless.
        val getChallengeCommand = SeosApduFactory.getChallengeCommand(fileId, *byteArrayOf())
        if (headersMatchClass(getChallengeCommand, command)) {
            val tlv: TaggedData? = parseTlv(command)
            val tag: String
            // TAG_A is tested before TAG_C, so data holding both gets the TAG_A label. A parse
            // failure or neither tag leaves the tag empty.
            if (tlv != null) {
                if (tlv.containsTag(TaggedData.TAG_A)) {
                    tag = StringCipher.decodeExtended("",
                        (Seed9b26.value() xor 0x9b265f43.toInt()).toChar(),
                        (SeedBd09.value() xor 0xbd099d58.toInt()).toChar(),
                        (Seed1728.value() xor 0x1728b282).toChar())
                } else if (tlv.containsTag(TaggedData.TAG_C)) {
                    tag = StringCipher.decode("",
                        (Seed9b26.value() xor 0x9b265fdc.toInt()).toChar(),
                        (Seed9b26.value() xor 0x9b265f0b.toInt()).toChar())
                } else {
                    tag = ""
                }
            } else {
                tag = ""
            }
            return String.format(StringCipher.decodeExtended("",
                (SeedAc93.value() xor 0xac932103.toInt()).toChar(),
                (Seed1728.value() xor 0x1728b29d).toChar(),
                (SeedBd09.value() xor 0xbd099d4e.toInt()).toChar()),
                chainPrefix, tag, header[3], HexUtils.toHex(command.data))
        }

        // Only the header is compared, so the emptyBytes argument does not limit which data
        // lengths match.
        val getDataCommand = SeosApduFactory.getDataCommand(*emptyBytes)
        if (headersMatchClass(getDataCommand, command)) {
            var description = ""
            if (hasData(command)) {
                val data: ByteArray = command.data
                // data[0].toInt() sign-extends, and both tag values are below 0x80. A first byte
                // of 0x80 or above becomes negative and matches neither tag.
                description = if (data[0].toInt() == primaryTag)
                    // Skips two bytes before printing. For example, data 5C 02 AB CD prints the
                    // hex of AB CD. A one-byte data field makes copyOfRange(2, 1) throw, which
                    // describeCommand catches.
                    StringCipher.decode("",
                        (Seed9b26.value() xor 0x9b265f04.toInt()).toChar(),
                        (SeedBd09.value() xor 0xbd099d4d.toInt()).toChar()) +
                        HexUtils.toHex(data.copyOfRange(2, data.size))
                else if (data[0].toInt() == secondaryTag)
                    // Skips only the first byte. For example, 4D 01 02 prints the hex of 01 02.
                    StringCipher.decodeExtended("",
                        (SeedAc93.value() xor 0xac9321d8.toInt()).toChar(),
                        (Seed9b26.value() xor 0x9b265fe7.toInt()).toChar(),
                        (SeedAc93.value() xor 0xac932108.toInt()).toChar()) +
                        HexUtils.toHex(data.copyOfRange(1, data.size))
                else
                    ""
            }
            return chainPrefix + StringCipher.decode("",
                (SeedAc93.value() xor 0xac93213f.toInt()).toChar(),
                (SeedAc93.value() xor 0xac932108.toInt()).toChar()) + description
        }

        val putDataCommand = SeosApduFactory.putDataCommand()
        if (headersMatchClass(putDataCommand, command)) {
            // The label prefix is added only when an object was read, so a put-data command with
            // no data or unreadable data ends right after its base label.
            val description = describeObjectDescription(command)
            val object_description = if (description.length == 0) description else StringCipher.decode("",
                (SeedBd09.value() xor 0xbd099db5.toInt()).toChar(),
                (SeedAc93.value() xor 0xac93210f.toInt()).toChar()) + description
            return chainPrefix + StringCipher.decodeExtended("",
                (SeedBd09.value() xor 0xbd099d8f.toInt()).toChar(),
                (SeedAc93.value() xor 0xac9321b1.toInt()).toChar(),
                (SeedAc93.value() xor 0xac93210d.toInt()).toChar()) + object_description
        }

        // The data is printed as raw hex without parsing.
        val amrCommand = SeosApduFactory.amrCommand()
        if (headersMatchClass(amrCommand, command)) {
            return chainPrefix + StringCipher.decodeExtended("",
                (SeedAc93.value() xor 0xac93213d.toInt()).toChar(),
                (SeedBd09.value() xor 0xbd099d09.toInt()).toChar(),
                (Seed1728.value() xor 0x1728b286).toChar()) + HexUtils.toHex(command.data)
        }

        // Built with the empty applicationOid. The incoming data is decoded as OIDs.
        val removeApplicationCommand = SeosApduFactory.removeApplicationCommand(this.applicationOid)
        if (headersMatchClass(removeApplicationCommand, command)) {
            return chainPrefix + StringCipher.decode("",
                (SeedBd09.value() xor 0xbd099d7c.toInt()).toChar(),
                (Seed1728.value() xor 0x1728b28e).toChar()) + describeObjects(command.data)
        }

        // The Le field is appended only when the command carries one. With a null Le, the
        // description is the base label alone.
        val getResponseCommand = SeosApduFactory.getResponseCommand(StatusWord.BYTES_REMAINING)
        if (headersMatchClass(getResponseCommand, command)) {
            val le: String = if (command.le != null) String.format(StringCipher.decode("",
                (SeedAc93.value() xor 0xac932155.toInt()).toChar(),
                (SeedBd09.value() xor 0xbd099d4c.toInt()).toChar()), command.le) else ""
            return chainPrefix + StringCipher.decodeExtended("",
                (SeedAc93.value() xor 0xac932159.toInt()).toChar(),
                (SeedAc93.value() xor 0xac9321d0.toInt()).toChar(),
                (SeedAc93.value() xor 0xac932109.toInt()).toChar()) + le
        }

        // Requires the whole header to match (headersEqual), not just three bytes. The data is
        // decoded as OIDs.
        val activateADF = SeosApduFactory.activateAdfCommand(applicationOid.seosData(), false)
        if (headersEqual(activateADF, command))
            return chainPrefix + StringCipher.decodeExtended("",
                (Seed9b26.value() xor 0x9b265f26.toInt()).toChar(),
                (Seed1728.value() xor 0x1728b21d).toChar(),
                (Seed9b26.value() xor 0x9b265f0e.toInt()).toChar()) + describeObjects(command.data)

        // Exact header matching is what separates this template from activateGlobalOneTime below,
        // since each needs its own full header.
        val activateGlobal = SeosApduFactory.activateGlobal()
        if (headersEqual(activateGlobal, command))
            return chainPrefix + StringCipher.decode("",
                (Seed9b26.value() xor 0x9b265f3f.toInt()).toChar(),
                (Seed9b26.value() xor 0x9b265f08.toInt()).toChar())
        val activateGlobalOneTime = SeosApduFactory.activateGlobalOneTime()
        if (headersEqual(activateGlobalOneTime, command))
            return chainPrefix + StringCipher.decodeExtended("",
                (SeedBd09.value() xor 0xbd099d9e.toInt()).toChar(),
                (Seed9b26.value() xor 0x9b265f08.toInt()).toChar(),
                (Seed1728.value() xor 0x1728b285).toChar())

        // Requires a full header match, as for activate, and decodes the data as OIDs.
        val deactivateADF = SeosApduFactory.deactivateAdfCommand(applicationOid.seosData(), false)
        if (headersEqual(deactivateADF, command))
            return chainPrefix + StringCipher.decodeExtended("",
                (Seed1728.value() xor 0x1728b26a).toChar(),
                (Seed1728.value() xor 0x1728b2ff).toChar(),
                (SeedBd09.value() xor 0xbd099d4d.toInt()).toChar()) + describeObjects(command.data)

        // Requires a full header match, and no data is described.
        val deactivateGlobal = SeosApduFactory.deactivateGlobalCommand()
        if (headersEqual(deactivateGlobal, command))
            return chainPrefix + StringCipher.decode("",
                (SeedBd09.value() xor 0xbd099da3.toInt()).toChar(),
                (Seed9b26.value() xor 0x9b265f06.toInt()).toChar())

        // Both tag 0xa0 and TAG_A must be present, otherwise the tag text stays empty.
        val cmd = SeosApduFactory.akeCommand(fileId)
        if (headersMatchClass(cmd, command)) {
            val tlv: TaggedData? = parseTlv(command)
            var tag: String
            tag = ""
            if (tlv != null && tlv.containsTag(SeosTag(0xa0)) && tlv.containsTag(
                    TaggedData.TAG_A)) {
                // Each value is cut to its first 16 hex characters, which is 8 bytes at two
                // characters per byte. A shorter value makes substring throw, and describeCommand
                // turns that into an error text.
                val cardId: ByteArray = tlv.getDataFor(SeosTag(0xa0))
                val encodedToReaderRnd: ByteArray = tlv.getDataFor(TaggedData.TAG_A)
                tag = StringBuilder(StringCipher.decode("",
                        (Seed9b26.value() xor 0x9b265fc7.toInt()).toChar(),
                        (Seed1728.value() xor 0x1728b287).toChar()))
                    .append(HexUtils.toHex(cardId).substring(0, 16))
                    .append(StringCipher.decodeExtended("",
                        (Seed1728.value() xor 0x1728b266).toChar(),
                        (SeedBd09.value() xor 0xbd099dff.toInt()).toChar(),
                        (Seed9b26.value() xor 0x9b265f0f.toInt()).toChar()))
                    .append(StringCipher.decodeExtended("",
                        (SeedAc93.value() xor 0xac9321a5.toInt()).toChar(),
                        (SeedBd09.value() xor 0xbd099d3f.toInt()).toChar(),
                        (Seed1728.value() xor 0x1728b286).toChar()))
                    .append(HexUtils.toHex(encodedToReaderRnd).substring(0, 16))
                    .append(StringCipher.decode("",
                        (Seed9b26.value() xor 0x9b265f3e.toInt()).toChar(),
                        (Seed9b26.value() xor 0x9b265f08.toInt()).toChar())).toString()
            }
            return String.format(StringCipher.decode("",
                (Seed9b26.value() xor 0x9b265f22.toInt()).toChar(),
                (SeedAc93.value() xor 0xac932101.toInt()).toChar()), chainPrefix, tag, header[3])
        }

        // TAG_A is checked before TAG_B, so data holding both shows only the TAG_A value,
        // truncated to 16 hex characters like the AKE case.
        val generalAuthenticateECCCommand = SeosApduFactory.generalAuthenticateEcc(fileId)
        if (headersMatchClass(generalAuthenticateECCCommand, command)) {
            val tlv: TaggedData? = parseTlv(command)
            var generalAuthenticateTag: String
            generalAuthenticateTag = ""
            if (tlv != null) {
                if (tlv.containsTag(TaggedData.TAG_A)) {
                    val dataFor: ByteArray = tlv.getDataFor(TaggedData.TAG_A)
                    generalAuthenticateTag = StringBuilder(StringCipher.decodeExtended("",
                            (SeedBd09.value() xor 0xbd099d84.toInt()).toChar(),
                            (SeedBd09.value() xor 0xbd099d82.toInt()).toChar(),
                            (Seed1728.value() xor 0x1728b284).toChar()))
                        .append(HexUtils.toHex(dataFor).substring(0, 16))
                        .append(StringCipher.decodeExtended("",
                            (Seed1728.value() xor 0x1728b218).toChar(),
                            (Seed1728.value() xor 0x1728b26c).toChar(),
                            (SeedBd09.value() xor 0xbd099d4e.toInt()).toChar())).toString()
                } else if (tlv.containsTag(TaggedData.TAG_B)) {
                    val dataFor: ByteArray = tlv.getDataFor(TaggedData.TAG_B)
                    generalAuthenticateTag = StringBuilder(StringCipher.decode("",
                            (Seed1728.value() xor 0x1728b2f4).toChar(),
                            (SeedBd09.value() xor 0xbd099d43.toInt()).toChar()))
                        .append(HexUtils.toHex(dataFor).substring(0, 16))
                        .append(StringCipher.decodeExtended("",
                            (Seed1728.value() xor 0x1728b29c).toChar(),
                            (SeedAc93.value() xor 0xac93217f.toInt()).toChar(),
                            (SeedAc93.value() xor 0xac93210a.toInt()).toChar())).toString()
                }
            }
            return String.format(StringCipher.decode("",
                (Seed9b26.value() xor 0x9b265f1a.toInt()).toChar(),
                (SeedBd09.value() xor 0xbd099d4b.toInt()).toChar()), chainPrefix, generalAuthenticateTag, header[3])
        }

        // The whole data hex is first compared with one fixed string, and an exact match gets its
        // own label. Only then are TAG_A and TAG_B tried, in that order. No branch runs unless the
        // data parses as TLV.
        val generalAuthenticateECCCommandTerminalMode = SeosApduFactory.generalAuthenticateEccTerminalMode(fileId)
        if (headersMatchClass(generalAuthenticateECCCommandTerminalMode, command)) {
            val tlv: TaggedData? = parseTlv(command)
            var generalCommand: String
            generalCommand = ""
            if (tlv != null) {
                val data_str: String = HexUtils.toHex(command.data)
                if (StringCipher.decodeExtended("",
                        (SeedAc93.value() xor 0xac93217f.toInt()).toChar(),
                        (SeedBd09.value() xor 0xbd099dd6.toInt()).toChar(),
                        (SeedAc93.value() xor 0xac93210f.toInt()).toChar()) ==
                    data_str)
                    generalCommand = StringCipher.decodeExtended("",
                        (SeedBd09.value() xor 0xbd099d2f.toInt()).toChar(),
                        (SeedBd09.value() xor 0xbd099dc8.toInt()).toChar(),
                        (Seed1728.value() xor 0x1728b286).toChar())
                else if (tlv.containsTag(
                        TaggedData.TAG_A)) {
                    val dataFor: ByteArray = tlv.getDataFor(TaggedData.TAG_A)
                    generalCommand = StringCipher.decodeExtended("",
                        (Seed9b26.value() xor 0x9b265f23.toInt()).toChar(),
                        (Seed9b26.value() xor 0x9b265f99.toInt()).toChar(),
                        (Seed1728.value() xor 0x1728b287).toChar()) +
                        HexUtils.toHex(dataFor).substring(0, 16) +
                        StringCipher.decode("",
                            (SeedBd09.value() xor 0xbd099d43.toInt()).toChar(),
                            (SeedAc93.value() xor 0xac932101.toInt()).toChar())
                } else if (tlv.containsTag(TaggedData.TAG_B)) {
                    val dataFor: ByteArray = tlv.getDataFor(TaggedData.TAG_B)
                    generalCommand = StringCipher.decode("",
                        (Seed9b26.value() xor 0x9b265ff1.toInt()).toChar(),
                        (SeedAc93.value() xor 0xac93210c.toInt()).toChar()) +
                        HexUtils.toHex(dataFor).substring(0, 16) +
                        StringCipher.decode("",
                            (Seed9b26.value() xor 0x9b265fd6.toInt()).toChar(),
                            (Seed9b26.value() xor 0x9b265f0a.toInt()).toChar())
                }
            }
            return String.format(StringCipher.decode("",
                (SeedBd09.value() xor 0xbd099dca.toInt()).toChar(),
                (SeedBd09.value() xor 0xbd099d4f.toInt()).toChar()), chainPrefix, generalCommand, header[3])
        }

        // Spreads the empty adfIds. The matched command's data is decoded as OIDs.
        val adminSelectADFCommand = SeosApduFactory.adminSelectAdfCommand(*adfIds)
        if (headersMatchClass(adminSelectADFCommand, command))
            return chainPrefix + StringCipher.decode("",
                (Seed9b26.value() xor 0x9b265ff6.toInt()).toChar(),
                (Seed1728.value() xor 0x1728b287).toChar()) + describeObjects(command.data)

        // No data is described for this command.
        val clearFileSystemCommand = SeosApduFactory.clearFileSystemCommand()
        if (headersMatchClass(clearFileSystemCommand, command))
            return chainPrefix + StringCipher.decode("",
                (Seed9b26.value() xor 0x9b265fac.toInt()).toChar(),
                (Seed9b26.value() xor 0x9b265f08.toInt()).toChar())

        // Built with no data. The matched command's data is printed as raw hex.
        val initializeFileSystemCommand = SeosApduFactory.initializeFileSystemCommand(*byteArrayOf())
        if (headersMatchClass(initializeFileSystemCommand, command))
            return chainPrefix + StringCipher.decode("",
                (SeedAc93.value() xor 0xac93211a.toInt()).toChar(),
                (Seed1728.value() xor 0x1728b284).toChar()) + HexUtils.toHex(command.data)

        // Reached only when no template matched. The full command hex keeps the output useful for
        // unknown commands.
        return chainPrefix + StringCipher.decodeExtended("",
            (Seed9b26.value() xor 0x9b265f4b.toInt()).toChar(),
            (Seed1728.value() xor 0x1728b202).toChar(),
            (Seed9b26.value() xor 0x9b265f0d.toInt()).toChar()) + command.toHexString()
    }

    /**
     * Builds the summary, the status hex and an optional length. Any failure in the cutting steps
     * propagates to describeResult.
     */
    private fun describeResultBody(result: ApduResult): String {
        // The length suffix exists only when the result has data, and it is the data array's size
        // formatted in.
        val length: String = if (result.hasData()) String.format(StringCipher.decode("",
            (SeedBd09.value() xor 0xbd099d62.toInt()).toChar(),
            (SeedBd09.value() xor 0xbd099d42.toInt()).toChar()), result.data().size) else ""
        val status: String = result.status().toString()
        // Keeps the status text from the first marker up to, but not including, the second marker.
        // If either marker is missing, indexOf returns -1. A start of -1 makes substring throw,
        // and so does an end before the start, and describeResult catches either case.
        var summary: String = status.substring(
            status.indexOf(StringCipher.decodeExtended("",
                (SeedBd09.value() xor 0xbd099df6.toInt()).toChar(),
                (Seed9b26.value() xor 0x9b265fdf.toInt()).toChar(),
                (SeedBd09.value() xor 0xbd099d4d.toInt()).toChar())),
            status.indexOf(StringCipher.decodeExtended("",
                (SeedBd09.value() xor 0xbd099d21.toInt()).toChar(),
                (Seed1728.value() xor 0x1728b238).toChar(),
                (SeedBd09.value() xor 0xbd099d4f.toInt()).toChar())))
        // Three replacements run in order: the first two texts are removed and the third is
        // substituted with another text.
        summary = summary
            .replace(StringCipher.decodeExtended("",
                (Seed1728.value() xor 0x1728b294).toChar(),
                (Seed9b26.value() xor 0x9b265f72.toInt()).toChar(),
                (SeedAc93.value() xor 0xac93210d.toInt()).toChar()), "")
            .replace(StringCipher.decodeExtended("",
                (SeedBd09.value() xor 0xbd099df6.toInt()).toChar(),
                (SeedBd09.value() xor 0xbd099de6.toInt()).toChar(),
                (Seed9b26.value() xor 0x9b265f0b.toInt()).toChar()), "")
            .replace(StringCipher.decodeExtended("",
                (SeedAc93.value() xor 0xac9321d2.toInt()).toChar(),
                (Seed1728.value() xor 0x1728b24a).toChar(),
                (SeedAc93.value() xor 0xac93210e.toInt()).toChar()),
                StringCipher.decodeExtended("",
                    (SeedBd09.value() xor 0xbd099db9.toInt()).toChar(),
                    (SeedAc93.value() xor 0xac9321bd.toInt()).toChar(),
                    (SeedAc93.value() xor 0xac932108.toInt()).toChar()))

        // The length suffix is concatenated after the builder's toString, so it always comes last,
        // even when empty.
        return StringBuilder()
            .append(summary)
            .append(StringCipher.decode("",
                (SeedBd09.value() xor 0xbd099d88.toInt()).toChar(),
                (SeedAc93.value() xor 0xac93210e.toInt()).toChar()))
            .append(result.status().toHexString())
            .append(StringCipher.decodeExtended(" ",
                (SeedAc93.value() xor 0xac9321fd.toInt()).toChar(),
                (SeedAc93.value() xor 0xac932117.toInt()).toChar(),
                (SeedBd09.value() xor 0xbd099d4f.toInt()).toChar()))
            .toString() + length
    }

    /**
     * Reads only the first object from the data. An IOException or missing data gives null, and
     * any other exception propagates to the caller.
     */
    private fun parseObject(command: ApduCommand): SeosObject? {
        if (hasData(command)) {
            try
            {return SeosInputStream(command.data).readObject()} catch (e: IOException) {}
        }
        return null
    }

    /**
     * A null or zero-length data field both count as no data.
     */
    private fun hasData(command: ApduCommand): Boolean {
        return if (command.data != null && command.data.size>0) true else false
    }

    /**
     * Every Exception from TaggedData.parse is swallowed into null, so the calling branches fall
     * back to an empty tag text rather than failing.
     */
    private fun parseTlv(command: ApduCommand): TaggedData? {
        if (hasData(command)) {
            try
            {return TaggedData.parse(command.data)} catch (e: Exception) {}
        }
        return null
    }

    /**
     * An Oid with no bytes, used only to build the remove-application, activate-ADF and
     * deactivate-ADF templates, whose headers alone are compared.
     */
    private val applicationOid: Oid = Oid(*byteArrayOf())
    /**
     * An empty array, so spreading it into the select-ADF and admin-select templates passes no
     * IDs.
     */
    private val adfIds: Array<ByteArray> = arrayOf<ByteArray>()
    /**
     * Compared with the first data byte in the get-data branch, where a match on this tag skips
     * one byte before printing.
     */
    private val secondaryTag: Int = 0x4d
    /**
     * A match on this tag in the get-data branch skips two bytes before printing.
     */
    private val primaryTag: Int = 0x5c

    /**
     * Spread into the get-data template, so that template is built with no data bytes.
     */
    private val emptyBytes: ByteArray = ByteArray(0)
}
