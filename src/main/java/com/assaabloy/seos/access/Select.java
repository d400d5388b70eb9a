/*
 * Picks the SELECT command a session opens with. An OID gives an ADF select that carries the OID's
 * TLV encoding, and no OID gives the global ADF select with a response. Both use file id 1.
 */
package com.assaabloy.seos.access;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.SeosApduFactory;
import com.assaabloy.seos.access.domain.Oid;

/** Which ADF a session selects: one key's, or none (the applet's own objects). */
public final class Select {
    private static final byte FILE_ID = 1;

    private final Oid oid;

    private Select(Oid oid) {
        this.oid = oid;
    }

    public static Select extendedSelectAdf(Oid oid) {
        return new Select(oid);
    }

    public static Select selectEmptySeos() {
        return new Select(null);
    }

    public ApduCommand command() {
        return oid == null ? SeosApduFactory.selectGlobalAdfWithResponseCommand(FILE_ID)
                : SeosApduFactory.selectAdfCommand(FILE_ID, oid.tlvEncode());
    }
}
