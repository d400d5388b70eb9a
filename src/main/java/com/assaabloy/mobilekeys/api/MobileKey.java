package com.assaabloy.mobilekeys.api;

import com.assaabloy.seos.access.domain.Metadata;
import com.assaabloy.seos.access.domain.Oid;

/**
 * A key held on the endpoint: the object identifier of its ADF and the metadata stored with it.
 */
public class MobileKey {
    private final KeyIdentifier identifier;
    private final Metadata metadata;

    public MobileKey(Oid oid, Metadata metadata) {
        // Wrapped here, so getIdentifier() never returns null, even for a null oid.
        this.identifier = new KeyIdentifier(oid);
        this.metadata = metadata;
    }

    public KeyIdentifier getIdentifier() {
        return identifier;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public String getCardNumber() {
        // Without metadata, all three metadata getters give null instead of throwing.
        return metadata != null ? metadata.cardNumber() : null;
    }

    public String getExternalId() {
        return metadata != null ? metadata.externalId() : null;
    }

    public String getCredentialSerialNumber() {
        return metadata != null ? metadata.credentialSerialNumber() : null;
    }

    @Override
    public String toString() {
        // Goes through the getter, so a key without metadata prints "card null".
        return "MobileKey{" + identifier + ", card " + getCardNumber() + "}";
    }

    /** Where the key stands in the endpoint's file system. */
    public static final class KeyIdentifier {
        private final Oid oid;

        KeyIdentifier(Oid oid) {
            this.oid = oid;
        }

        public Oid oid() {
            return oid;
        }

        @Override
        public String toString() {
            // A missing oid prints as "null" rather than throwing.
            return String.valueOf(oid);
        }
    }
}
