/*
 * Column properties for the lastPostDate table, used to build queries and to resolve a column name
 * to its property, including lookups from a content provider through PROPERTY_CONVERTER.
 */
package com.jy.carkeyuser.common.ubt.database;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.Date;

public final class UBTLastPostDate_Table {
  public static final Property<String> uuid = new Property<String>(UBTLastPostDate.class, "uuid");

  public static final Property<Date> lastpostdate = new Property<Date>(UBTLastPostDate.class, "lastpostdate");

  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
      return getProperty(name);
    }
  };

  public static BaseProperty getProperty(String columnName) {
    // The name is quoted before matching, so both "uuid" and "`uuid`" resolve to the uuid
    // property; any other name throws IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`uuid`": {
        return uuid;
      }
      case "`lastpostdate`": {
        return lastpostdate;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }    }
  }
}
