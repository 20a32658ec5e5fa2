package android.databinding;

/**
 * The mapper that DataBindingUtil creates: the app's layouts and those of its dependencies.
 */
class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new org.geometerplus.zlibrary.ui.android.DataBinderMapperImpl());
    }
}
