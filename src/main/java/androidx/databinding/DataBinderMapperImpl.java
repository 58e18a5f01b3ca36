package androidx.databinding;

/**
 * The mapper DataBindingUtil creates: it merges the app's own mapper, which in turn lists the
 * library adapters' mapper as a dependency.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.jaldelin.terminal.DataBinderMapperImpl());
  }
}
