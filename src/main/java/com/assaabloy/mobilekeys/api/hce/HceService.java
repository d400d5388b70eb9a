package com.assaabloy.mobilekeys.api.hce;

import app.reflect.NfcKeyService;

/**
 * The card emulation service NFC readers talk to; enabled and disabled as a component by the
 * reader connection controller.
 */
public class HceService extends NfcKeyService {
}
