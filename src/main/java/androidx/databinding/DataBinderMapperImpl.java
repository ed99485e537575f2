package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by name. It starts from the app module's mapper, whose
 * collectDependencies brings in the mappers of the other modules and of the adapters library.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new ch.rts.rtsinfo.DataBinderMapperImpl());
  }
}
