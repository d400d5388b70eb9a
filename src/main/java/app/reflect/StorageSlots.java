package app.reflect;

/**
 * A store that encrypts the SDK's data under keys kept in named slots.
 */
public interface StorageSlots {

    EncryptedPayload encrypt(byte[] data, String alias);

    byte[] decrypt(EncryptedPayload blob);

    byte[] readBytes(EncryptedPayload blob);

    byte[][] loadEntries(EncryptedPayload blob);

    /**
     * Takes a key id where encrypt takes an alias; prepareSlot returns the stored name for an
     * alias.
     */
    EncryptedPayload createFromParts(byte[][] parts, String keyId);

    void clear();

    /** Makes a fresh key in the slot for the alias; returns the name it is stored under. */
    String prepareSlot(String alias);

    boolean isHardwareBacked();
}
