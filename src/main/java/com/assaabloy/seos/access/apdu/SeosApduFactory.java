/*
 * Builds each applet command as an ApduCommand from a class byte, an instruction, P1, P2, optional
 * data and a last argument that is either 0 or null. ISO commands use class 0x00 and the applet's
 * administration commands use 0x80. Commands that read something back, such as SELECT, LIST ADF,
 * GET DATA, AKE and GENERAL AUTHENTICATE, pass 0 there; commands that only change state, such as
 * activation, removal and file-system commands, pass null. Several commands carry a file id in P2,
 * and variants of one instruction differ only in P1 or P2.
 */
package com.assaabloy.seos.access.apdu;

import com.assaabloy.seos.access.domain.Oid;

import java.io.ByteArrayOutputStream;

/**
 * Builds the command APDUs of the key applet. The ISO 7816-4 commands (SELECT, GET RESPONSE, GET
 * CHALLENGE, GET DATA, PUT DATA, GENERAL AUTHENTICATE) keep their ISO instruction codes; the applet's
 * own administration commands use class byte 0x80 and the instruction codes below.
 */
public final class SeosApduFactory {
    private static final int CLA_ISO = 0x00;
    private static final int CLA_APPLET = 0x80;

    private static final int INS_SELECT = 0xA4;
    private static final int INS_GET_RESPONSE = 0xC0;
    private static final int INS_GET_CHALLENGE = 0x84;
    private static final int INS_GET_DATA = 0xCB;
    private static final int INS_PUT_DATA = 0xDB;
    private static final int INS_GENERAL_AUTHENTICATE = 0x87;

    private static final int INS_SELECT_ADF = 0xA5;
    private static final int INS_LIST_ADF = 0xA6;
    private static final int INS_AKE = 0xA7;
    private static final int INS_AMR = 0xA8;
    private static final int INS_REMOVE_APPLICATION = 0xA9;
    private static final int INS_ACTIVATE = 0xAA;
    private static final int INS_DEACTIVATE = 0xAB;
    private static final int INS_FILE_SYSTEM = 0xAC;

    private SeosApduFactory() {
    }

    /**
     * Joins the parts in order into one array, so several ADF OIDs go into one SELECT ADF back to
     * back. With no parts it returns an empty array; a null part throws on its length.
     */
    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    public static ApduCommand selectAidCommand(byte[] aid) {
        // P1 0x04 is selection by DF name in ISO 7816-4, and P2 0x00 asks for the first or only
        // occurrence.
        return new ApduCommand(CLA_ISO, INS_SELECT, 0x04, 0x00, aid, 0);
    }

    public static ApduCommand selectAdfCommand(byte fileId, byte[]... adfIds) {
        // P1 0x04 selects the given ADFs under the file id in P2; the admin variant below uses P1
        // 0x08 and P2 0x00 with the same concatenated OIDs.
        return new ApduCommand(CLA_APPLET, INS_SELECT_ADF, 0x04, fileId, concat(adfIds), 0);
    }

    public static ApduCommand adminSelectAdfCommand(byte[]... adfIds) {
        return new ApduCommand(CLA_APPLET, INS_SELECT_ADF, 0x08, 0x00, concat(adfIds), 0);
    }

    public static ApduCommand selectGlobalAdfCommand() {
        // Sends no data and passes null where the variant below, which keeps P1 0x00, adds a file
        // id in P2 and passes 0.
        return new ApduCommand(CLA_APPLET, INS_SELECT_ADF, 0x00, 0x00, null, null);
    }

    public static ApduCommand selectGlobalAdfWithResponseCommand(byte fileId) {
        return new ApduCommand(CLA_APPLET, INS_SELECT_ADF, 0x00, fileId, null, 0);
    }

    /** P1 bit 0 asks for the metadata with each ADF, bit 1 includes the white OID. */
    public static ApduCommand listAdfCommand(boolean withMetadata, boolean includeWhiteOid) {
        // Example: metadata only gives P1 0x01, both flags give 0x03, and neither gives 0x00.
        int p1 = (withMetadata ? 0x01 : 0) | (includeWhiteOid ? 0x02 : 0);
        return new ApduCommand(CLA_APPLET, INS_LIST_ADF, p1, 0x00, null, 0);
    }

    public static ApduCommand getChallengeCommand(byte fileId, byte... data) {
        return new ApduCommand(CLA_ISO, INS_GET_CHALLENGE, 0x00, fileId, data, 0);
    }

    public static ApduCommand getDataCommand(byte... tag) {
        // The tag bytes are the command data with P1-P2 fixed at 3F FF; Commands splits a tag such
        // as 0x5F40 into 5F 40 before calling this.
        return new ApduCommand(CLA_ISO, INS_GET_DATA, 0x3F, 0xFF, tag, 0);
    }

    public static ApduCommand putDataCommand() {
        return new ApduCommand(CLA_ISO, INS_PUT_DATA, 0x3F, 0xFF, null, null);
    }

    public static ApduCommand amrCommand() {
        return new ApduCommand(CLA_APPLET, INS_AMR, 0x00, 0x00, null, 0);
    }

    public static ApduCommand removeApplicationCommand(Oid applicationOid) {
        // The OID goes in TLV form, so an OID of three bytes is sent as 06 03 followed by those
        // three bytes.
        return new ApduCommand(CLA_APPLET, INS_REMOVE_APPLICATION, 0x00, 0x00, applicationOid.tlvEncode(), null);
    }

    public static ApduCommand getResponseCommand(StatusWord status) {
        return new ApduCommand(CLA_ISO, INS_GET_RESPONSE, 0x00, 0x00, null, 0);
    }

    public static ApduCommand activateAdfCommand(byte[] oid, boolean oneTime) {
        // P1 0x01 targets the given OID and P2 0x01 marks it one-time; the global forms below use
        // P1 0x00 with no data, and deactivation follows the same P1 and P2 layout.
        return new ApduCommand(CLA_APPLET, INS_ACTIVATE, 0x01, oneTime ? 0x01 : 0x00, oid, null);
    }

    public static ApduCommand activateGlobal() {
        return new ApduCommand(CLA_APPLET, INS_ACTIVATE, 0x00, 0x00, null, null);
    }

    public static ApduCommand activateGlobalOneTime() {
        return new ApduCommand(CLA_APPLET, INS_ACTIVATE, 0x00, 0x01, null, null);
    }

    public static ApduCommand deactivateAdfCommand(byte[] oid, boolean oneTime) {
        return new ApduCommand(CLA_APPLET, INS_DEACTIVATE, 0x01, oneTime ? 0x01 : 0x00, oid, null);
    }

    public static ApduCommand deactivateGlobalCommand() {
        return new ApduCommand(CLA_APPLET, INS_DEACTIVATE, 0x00, 0x00, null, null);
    }

    public static ApduCommand akeCommand(byte fileId) {
        return new ApduCommand(CLA_APPLET, INS_AKE, 0x00, fileId, null, 0);
    }

    public static ApduCommand generalAuthenticateEcc(byte fileId) {
        // Differs from the terminal-mode variant below only in P1, 0x00 here and 0x01 there; both
        // name the key file in P2.
        return new ApduCommand(CLA_ISO, INS_GENERAL_AUTHENTICATE, 0x00, fileId, null, 0);
    }

    public static ApduCommand generalAuthenticateEccTerminalMode(byte fileId) {
        return new ApduCommand(CLA_ISO, INS_GENERAL_AUTHENTICATE, 0x01, fileId, null, 0);
    }

    public static ApduCommand clearFileSystemCommand() {
        // Clear and initialize share one instruction and differ only in P1, 0x00 for clear and
        // 0x01 for initialize with its parameters as data.
        return new ApduCommand(CLA_APPLET, INS_FILE_SYSTEM, 0x00, 0x00, null, null);
    }

    public static ApduCommand initializeFileSystemCommand(byte... parameters) {
        return new ApduCommand(CLA_APPLET, INS_FILE_SYSTEM, 0x01, 0x00, parameters, null);
    }
}
