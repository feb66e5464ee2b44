// Stand-in for DBFlow (not served): TypeConverter, turns a model field type to and from the type stored in SQLite.
package com.raizlabs.android.dbflow.converter;

public abstract class TypeConverter<DataClass, ModelClass> {

    public abstract DataClass getDBValue(ModelClass model);

    public abstract ModelClass getModelValue(DataClass data);
}
