package androidx.databinding;

/**
 * What the data-binding compiler generates for an app: DataBindingUtil creates it by name and
 * asks it for every binding. It hands on to the app's mapper, which brings in its own
 * dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    /**
     * Package-private, so only DataBindingUtil's reflective lookup by name creates it.
     */
    DataBinderMapperImpl() {
        // Adds only the app module's mapper; the mappers of its dependencies come in through it.
        addMapper(new com.tordeno.android.golfer.brand.DataBinderMapperImpl());
    }
}
