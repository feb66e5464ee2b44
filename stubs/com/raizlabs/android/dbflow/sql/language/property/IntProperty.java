// Stand-in for DBFlow (not served): IntProperty, an int column; eq / is make column = value.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;

public class IntProperty extends BaseProperty {

    public IntProperty(Class<?> table, String columnName) {
        super(table, columnName);
    }

    public Condition eq(int value) {
        return new Condition(getNameAlias(), value);
    }

    public Condition is(int value) {
        return eq(value);
    }
}
