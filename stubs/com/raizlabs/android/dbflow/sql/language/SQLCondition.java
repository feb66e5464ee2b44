// Stand-in for DBFlow (not served): SQLCondition, a condition that writes itself into a WHERE clause with "?" for
// each value and adds the values to the bind arguments.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLCondition {

    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
