package com.tordeno.android.golfer;

/**
 * The data binding property ids under the app's package name, where the binding classes look
 * for them; the ids themselves are those of brand/BR.
 */
public class BR extends com.tordeno.android.golfer.brand.BR {
}
