/*
 * Builds the Command objects that read tagged objects from the applet and list its ADFs, each
 * pairing an APDU from SeosApduFactory with a parse of the answer data. Command.result calls parse
 * only for status 9000 with data. Object answers are decoded by which object was asked for into
 * endpoint parameters, an OTP value, an OTP counter or a plain DataObject. The ADF list is read as
 * a TLV stream of OIDs, each optionally followed by a metadata object, and text fields share one
 * helper that advances a position held in a one-element array.
 */
package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.SeosApduFactory;
import com.assaabloy.seos.access.domain.DataObject;
import com.assaabloy.seos.access.domain.EndpointParameters;
import com.assaabloy.seos.access.domain.Metadata;
import com.assaabloy.seos.access.domain.Oid;
import com.assaabloy.seos.access.domain.OtpCounter;
import com.assaabloy.seos.access.domain.OtpValue;
import com.assaabloy.seos.access.domain.SeosInputStream;
import com.assaabloy.seos.access.domain.SeosObject;
import com.assaabloy.seos.access.util.SeosException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The commands that read the applet's objects and list its keys. Text fields in an answer are
 * one length byte followed by UTF-8.
 */
public final class Commands {
    /** The tag of a key's metadata, which follows its OID in the ADF list. */
    private static final int METADATA_TAG = 0x53;

    private Commands() {
    }

    public static Command getSeosObject(final SeosObject object) {
        return new Command() {
            @Override
            public ApduCommand apdu() {
                int tag = object.seosTag().tag();
                // The tag goes out high byte first, so 0x5F40 becomes 5F 40; a one-byte tag such
                // as 0x06 would be sent as 00 06.
                return SeosApduFactory.getDataCommand((byte) (tag >> 8), (byte) tag);
            }

            @Override
            protected Object parse(byte[] data) {
                // Matching uses SeosObject.equals, which compares class, tag and data; the
                // SeosObjects constants carry empty data, so the object passed in must too, or the
                // answer falls through to a plain DataObject.
                if (object.equals(SeosObjects.ENDPOINT_PARAMETERS)) {
                    return endpointParameters(data);
                }
                if (object.equals(SeosObjects.OTP_VALUE)) {
                    return new OtpValue(data);
                }
                if (object.equals(SeosObjects.OTP_COUNTER_VALUE)) {
                    long counter = 0;
                    for (byte b : data) {
                        // Big-endian: 00 00 01 02 gives 258; beyond eight bytes the earliest bytes
                        // are shifted out of the long.
                        counter = (counter << 8) | (b & 0xFF);
                    }
                    return new OtpCounter(counter);
                }
                return new DataObject(object.seosTag(), data);
            }
        };
    }

    public static Command listAdf(final boolean withMetadata, final boolean includeWhiteOid) {
        return new Command() {
            @Override
            public ApduCommand apdu() {
                return SeosApduFactory.listAdfCommand(withMetadata, includeWhiteOid);
            }

            @Override
            protected Object parse(byte[] data) {
                Map<Oid, Metadata> keys = new LinkedHashMap<>();
                try {
                    SeosInputStream in = new SeosInputStream(data);
                    Oid current = null;
                    // readObject returns null at the end of the data, which stops the loop;
                    // objects before the first OID are skipped because current is still null.
                    for (SeosObject o = in.readObject(); o != null; o = in.readObject()) {
                        if (o instanceof Oid) {
                            current = (Oid) o;
                            // The OID is entered with null first so that a key without metadata
                            // still appears, in the order of the answer; a repeated OID keeps its
                            // first position but its value is reset.
                            keys.put(current, null);
                        } else if (current != null && o.seosTag().tag() == METADATA_TAG) {
                            // One cursor is shared by the three reads so they consume card number,
                            // external id and serial in order; fields missing at the end come back
                            // null.
                            int[] pos = {0};
                            byte[] m = o.seosData();
                            keys.put(current, new Metadata(text(m, pos), text(m, pos), text(m, pos)));
                        }
                    }
                } catch (IOException e) {
                    // A truncated or over-long object in the list surfaces as the unchecked
                    // SeosException instead of IOException.
                    throw new SeosException("malformed ADF list", e);
                }
                return keys;
            }
        };
    }

    private static EndpointParameters endpointParameters(byte[] data) {
        // Four fixed bytes come first: hash id, encryption id and a big-endian size, so 01 03 10
        // 00 gives SHA1, AES128 and 4096; the three version texts start at offset 4, and an
        // unknown id makes fromId throw.
        if (data.length < 4) {
            throw new SeosException("endpoint parameters too short");
        }
        int[] pos = {4};
        return new EndpointParameters(
                EndpointParameters.Algorithm.fromId(data[0] & 0xFF),
                EndpointParameters.Algorithm.fromId(data[1] & 0xFF),
                ((data[2] & 0xFF) << 8) | (data[3] & 0xFF),
                text(data, pos), text(data, pos), text(data, pos));
    }

    private static String text(byte[] data, int[] pos) {
        if (pos[0] >= data.length) {
            return null;
        }
        int length = data[pos[0]] & 0xFF;
        int start = pos[0] + 1;
        // The end is clamped, so a length byte larger than what remains yields a shorter string
        // instead of an exception: 05 41 42 read at position 0 gives "AB" and moves the cursor to
        // 3.
        int end = Math.min(start + length, data.length);
        pos[0] = end;
        return new String(Arrays.copyOfRange(data, start, end), StandardCharsets.UTF_8);
    }
}
