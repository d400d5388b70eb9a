package com.assaabloy.seos.access.domain;

/** A data object that the applet stores under a tag. */
public class DataObject extends SeosObject {
    public DataObject(SeosTag tag, byte[] data) {
        // getSeosObject returns this for any tag it has no parser of its own for.
        super(tag, data);
    }
}
