/*
 * Registers the base-adapter library's mapper and the mappers of the search and home packages, so
 * the merged lookup covers layouts from all three.
 */
package androidx.databinding;

/**
 * The app's data binding mapper, which DataBindingUtil loads by this name: it joins each module's
 * mapper (a Gradle build generates this class).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        addMapper(new com.obvovan.search.DataBinderMapperImpl());
        addMapper(new com.obvovan.home.DataBinderMapperImpl());
    }
}
