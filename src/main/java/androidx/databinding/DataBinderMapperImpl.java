package androidx.databinding;

/**
 * Generated per app by the data binding compiler; DataBindingUtil instantiates it by this name. The patrol
 * module's mapper brings the service and common modules' mappers with it.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.pelbelix.patrol.DataBinderMapperImpl());
    }
}
