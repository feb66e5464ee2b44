// Stand-in for DBFlow (not served): Property, a column holding values of type T; eq / is make column = value.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;

public class Property<T> extends BaseProperty {

    public Property(Class<?> table, String columnName) {
        super(table, columnName);
    }

    public Condition eq(T value) {
        return new Condition(getNameAlias(), value);
    }

    public Condition is(T value) {
        return eq(value);
    }
}
