/*
 * Immutable session settings made through its Builder: the Select that opens the session and a
 * privacy keyset. The selection defaults to the select without an OID, and the keyset stays null
 * unless it is set. SeosConnection reads only the selection.
 */
package com.assaabloy.seos.access;

import com.assaabloy.seos.access.auth.PrivacyKeyset;

/** How a session with the applet is opened: its selection and privacy keys. */
public final class SessionParameters {
    private final Select selection;
    private final PrivacyKeyset privacyKeyset;

    private SessionParameters(Builder builder) {
        this.selection = builder.selection;
        this.privacyKeyset = builder.privacyKeyset;
    }

    public Select selection() {
        return selection;
    }

    public PrivacyKeyset privacyKeyset() {
        return privacyKeyset;
    }

    public static final class Builder {
        private Select selection = Select.selectEmptySeos();
        private PrivacyKeyset privacyKeyset;

        public Builder setSelection(Select selection) {
            // Passing null replaces the default, and establishSession would then throw
            // NullPointerException.
            this.selection = selection;
            return this;
        }

        public Builder setPrivacyKeyset(PrivacyKeyset privacyKeyset) {
            this.privacyKeyset = privacyKeyset;
            return this;
        }

        public SessionParameters build() {
            return new SessionParameters(this);
        }
    }
}
