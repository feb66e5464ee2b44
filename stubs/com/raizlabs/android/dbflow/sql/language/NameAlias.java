// Stand-in for DBFlow (not served): NameAlias, the name of a column as written (getName) and quoted (getQuery).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

public class NameAlias {

    private final String name;

    public NameAlias(String name) {
        this.name = name.startsWith("`") && name.endsWith("`") ? name.substring(1, name.length() - 1) : name;
    }

    public String getName() {
        return name;
    }

    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(name);
    }
}
