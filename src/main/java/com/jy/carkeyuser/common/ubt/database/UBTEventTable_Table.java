/*
 * Gives one typed DBFlow property per events column for building queries, and resolves a column
 * name back to its property; the adapter and PROPERTY_CONVERTER both go through getProperty.
 */
package com.jy.carkeyuser.common.ubt.database;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider.PropertyConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.Date;

/**
 * Defines the column properties of {@link UBTEventTable}, used to build statements
 * such as: uuid.is(5)
 */
public final class UBTEventTable_Table {
  /**
   * The names here are the SQL column names, for example appuser for the model's appUserID.
   */
  public static final IntProperty uuid = new IntProperty(UBTEventTable.class, "uuid");

  public static final IntProperty loglevel = new IntProperty(UBTEventTable.class, "loglevel");

  /**
   * Typed by the model's Date even though the column stores an INTEGER.
   */
  public static final Property<Date> logtime = new Property<>(UBTEventTable.class, "logtime");

  public static final Property<String> logsource = new Property<>(UBTEventTable.class, "logsource");

  public static final Property<String> network = new Property<>(UBTEventTable.class, "network");

  public static final Property<String> appversion = new Property<>(UBTEventTable.class, "appversion");

  public static final Property<String> osversion = new Property<>(UBTEventTable.class, "osversion");

  public static final Property<String> logkeyword = new Property<>(UBTEventTable.class, "logkeyword");

  public static final Property<String> appuser = new Property<>(UBTEventTable.class, "appuser");

  public static final Property<String> logdetail = new Property<>(UBTEventTable.class, "logdetail");

  public static final Property<String> userphone = new Property<>(UBTEventTable.class, "userphone");

  /**
   * Looks up a column by name, with or without backticks.
   */
  public static BaseProperty getProperty(String columnName) {
    // Brings the name to the backtick-quoted form the cases use, so uuid and `uuid` both reach the
    // first case.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`uuid`": {
        return uuid;
      }
      case "`loglevel`": {
        return loglevel;
      }
      case "`logtime`": {
        return logtime;
      }
      case "`logsource`": {
        return logsource;
      }
      case "`network`": {
        return network;
      }
      case "`appversion`": {
        return appversion;
      }
      case "`osversion`": {
        return osversion;
      }
      case "`logkeyword`": {
        return logkeyword;
      }
      case "`appuser`": {
        return appuser;
      }
      case "`logdetail`": {
        return logdetail;
      }
      case "`userphone`": {
        return userphone;
      }
      default: {
        // A column name from another table, or a misspelled one, ends here as an
        // IllegalArgumentException instead of a null property.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  /**
   * Lets the content provider turn a column name into a property through the same lookup, with the
   * same exception for unknown names.
   */
  public static final PropertyConverter PROPERTY_CONVERTER = new PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
      return getProperty(name);
    }
  };
}
