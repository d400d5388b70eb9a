package app.reflect;

import com.assaabloy.seos.access.domain.SeosTag;
import com.assaabloy.seos.access.internal.util.ArrayUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Superclass for holding data associated with tags
 */
public abstract class TaggedData {
    public final Map<SeosTag, byte[]> dataByTag = new HashMap<>();

    public TaggedData(SeosTag tag, byte[] data) {
        dataByTag.put(tag, ArrayUtils.copy(data));
    }

    public TaggedData(List<TagValue> tagValues) {
        for (TagValue tagValue : tagValues) {
            dataByTag.put(TagValue.getTag(tagValue),
                    TagValue.getValue(tagValue));
        }
    }

    public boolean containsTag(SeosTag tag) {
        return dataByTag.containsKey(tag);
    }

    public byte[] getDataFor(SeosTag tag) {
        return ArrayUtils.copy(dataByTag.get(tag));
    }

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
