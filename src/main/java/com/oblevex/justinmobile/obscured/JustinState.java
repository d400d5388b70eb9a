package com.oblevex.justinmobile.obscured;

import java.io.Serializable;

/**
 * The base of the states the SDK keeps between steps of an operation.
 */
public abstract class JustinState implements Serializable {
}
