package androidx.databinding;

/**
 * The mapper DataBindingUtil looks up by this name, as the data binding compiler generates it for the app:
 * the app's own layouts (com.talvelio.DataBinderMapperImpl, which brings in its libraries' mappers).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.talvelio.DataBinderMapperImpl());
  }
}
