package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads. It hands every layout on to the app's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.android.apps.DataBinderMapperImpl());
  }
}
