/*
 * Contract for a secured link to a card: session setup, key installation, MAC generation,
 * encryption, decryption, and APDU exchange with a status check.
 */
package app.reflect;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.access.commands.KekProtected;
import com.assaabloy.seos.access.crypto.SessionEstablishmentResult;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;

public interface SecureChannel {
    SessionEstablishmentResult establishSession();
    void installKek(KekProtected kek);
    byte[] generateMac(byte[] data);
    byte[] computeMac(byte[] key, byte[] macAlgIdSeosMac);
    void setSessionKeys(SymmetricKeyPair skp);
    void reset();
    byte[] encrypt(byte[] data);
    byte[] decrypt(byte[] data);
    /**
     * expectedSize is a boxed Byte, so callers can pass null.
     */
    ApduResponse transmit(ApduCommand cmd, byte[] data, Byte expectedSize);
    void checkStatus(ApduResponse r, StatusWord expected);
}
