/*
 * Maps tags to byte values and builds that map from TLV data with parse, which unpacks one level
 * of template 0x7C. Values are copied on entry and copied again by getDataFor. When a tag repeats,
 * the later value replaces the earlier one.
 */
package app.reflect;

import com.assaabloy.seos.access.domain.SeosInputStream;
import com.assaabloy.seos.access.domain.SeosObject;
import com.assaabloy.seos.access.domain.SeosTag;
import com.assaabloy.seos.access.internal.util.ArrayUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import java.util.List;
import java.util.Map;

/**
 * Superclass for holding data associated with tags
 */
public abstract class TaggedData {
    // The data objects of ISO 7816-4 dynamic authentication data (template 7C).
    public static final SeosTag TAG_A = new SeosTag(0x81);
    public static final SeosTag TAG_B = new SeosTag(0x82);
    public static final SeosTag TAG_C = new SeosTag(0x80);
    /**
     * A top-level object with this tag has its contents read as separate tagged values.
     */
    private static final int TEMPLATE = 0x7C;

    /**
     * Holds one array per tag; putting a tag again overwrites its value.
     */
    public final Map<SeosTag, byte[]> dataByTag = new HashMap<>();

    /** Reads the tagged values of the data, looking inside a dynamic authentication template. */
    public static TaggedData parse(byte[] data) throws IOException {
        List<TagValue> values = new ArrayList<>();
        SeosInputStream in = new SeosInputStream(data);
        // Reading stops when readObject returns null.
        for (SeosObject o = in.readObject(); o != null; o = in.readObject()) {
            // For example, 7C 04 81 02 AA BB yields TAG_A mapped to AA BB; a 0x7C nested inside
            // that template is kept whole under tag 0x7C.
            if (o.seosTag().tag() == TEMPLATE) {
                SeosInputStream inner = new SeosInputStream(o.seosData());
                for (SeosObject i = inner.readObject(); i != null; i = inner.readObject()) {
                    values.add(new TagValue(i.seosTag(), i.seosData()));
                }
            } else {
                values.add(new TagValue(o.seosTag(), o.seosData()));
            }
        }
        // The class is abstract, so parse returns an empty anonymous subclass.
        return new TaggedData(values) {
        };
    }


    public TaggedData(SeosTag tag, byte[] data) {
        dataByTag.put(tag, ArrayUtils.copy(data));
    }

    public TaggedData(List<TagValue> tagValues) {
        for (TagValue tagValue : tagValues) {
            // TagValue already holds its own copy, so values go into the map as they are; for a
            // repeated tag, the last one in the list wins.
            dataByTag.put(TagValue.getTag(tagValue),
                    TagValue.getValue(tagValue));
        }
    }

    public boolean containsTag(SeosTag tag) {
        return dataByTag.containsKey(tag);
    }

    public byte[] getDataFor(SeosTag tag) {
        // Returns a copy, so edits by the caller do not change the stored value.
        return ArrayUtils.copy(dataByTag.get(tag));
    }

    /**
     * A tag with a copied value, read through static accessors that return the stored array
     * itself, not a copy.
     */
    public static class TagValue {
        private final SeosTag tag;
        private final byte[] value;

        public TagValue(SeosTag tag, byte[] value) {
            this.tag = tag;
            this.value = ArrayUtils.copy(value);
        }

        public static byte[] getValue(TagValue ref) {return ref.value;}
        public static SeosTag getTag(TagValue ref) {return ref.tag;}
    }
}
