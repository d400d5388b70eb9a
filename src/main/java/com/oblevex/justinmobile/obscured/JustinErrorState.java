/*
 * Base for error states carrying a JustinException; clearState does nothing here and is overridden
 * to drop held references.
 */
package com.oblevex.justinmobile.obscured;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;

public abstract class JustinErrorState extends JustinState {
    public static final long serialVersionUID = 1L;
    public JustinException exception;

    // Subclasses release the state they hold
    protected void clearState() {
    }
}
