// Stand-in for DBFlow (not served): BaseProperty, a column of a model's table, as the generated *_Table classes
// declare them.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.NameAlias;

public abstract class BaseProperty implements IProperty {

    private final NameAlias nameAlias;

    protected BaseProperty(Class<?> table, String columnName) {
        this.nameAlias = new NameAlias(columnName);
    }

    public NameAlias getNameAlias() {
        return nameAlias;
    }

    @Override
    public String getQuery() {
        return nameAlias.getQuery();
    }
}
