// Stand-in for DBFlow (not served): QueryBuilder.quoteIfNeeded, backtick-quotes a column or table name.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {

    private QueryBuilder() {
    }

    /**
     * "uuid" becomes "`uuid`"; a name already quoted stays as it is.
     */
    public static String quoteIfNeeded(String name) {
        if (name != null && !name.startsWith("`")) {
            return "`" + name + "`";
        }
        return name;
    }
}
