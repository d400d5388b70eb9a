package com.assaabloy.seos.access.domain;

/** An object identifier (tag 06), which names an ADF and so a key. */
public class Oid extends SeosObject {
    /**
     * SeosInputStream returns an Oid for every object that has this tag.
     */
    public static final SeosTag TAG = new SeosTag(0x06);

    public Oid(byte... data) {
        super(TAG, data);
    }
}
