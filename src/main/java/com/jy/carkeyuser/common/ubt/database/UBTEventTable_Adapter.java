/*
 * Maps UBTEventTable objects to and from rows of the events table for DBFlow. Inserts use a
 * ten-column statement that leaves uuid to the database, and the id that comes back is written to
 * the model through updateAutoIncrement. The full statement binds uuid first and then reuses the
 * insert binding shifted by one place. Reads copy each column from a cursor and reset the field
 * when the column is absent or NULL. The Date field passes through the adapter's DateConverter in
 * both directions.
 */
package com.jy.carkeyuser.common.ubt.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;

import java.util.Date;

/**
 * Adapts the database object {@link UBTEventTable}: reads it from and writes it to the DB.
 */
public final class UBTEventTable_Adapter extends ModelAdapter<UBTEventTable> {

  /**
   * Taken once from the database holder and shared by every read and write of logTime.
   */
  private final DateConverter dateConverter;

  public UBTEventTable_Adapter(DatabaseHolder holder) {
    super();
    
    // The cast assumes the holder's converter for Date is a DateConverter; any other type fails
    // here with a ClassCastException.
    dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<UBTEventTable> getModelClass() {
    return UBTEventTable.class;
  }

  @Override
  public final String getTableName() {
    // Backtick-quoted, as in the SQL strings below.
    return "`events`";
  }

  @Override
  public final String getCreationQuery() {
    // uuid is the INTEGER PRIMARY KEY, so SQLite fills it in when an insert leaves it out.
    return "CREATE TABLE IF NOT EXISTS `events`(`uuid` INTEGER,`loglevel` INTEGER,`logtime` INTEGER,`logsource` TEXT,`network` TEXT,`appversion` TEXT,`osversion` TEXT,`logkeyword` TEXT,`appuser` TEXT,`logdetail` TEXT,`userphone` TEXT, PRIMARY KEY(`uuid`));";
  }

  @Override
  public final String getInsertStatementQuery() {
    // uuid is left out so that the database assigns it.
    return "INSERT INTO `events`(`loglevel`,`logtime`,`logsource`,`network`,`appversion`,`osversion`,`logkeyword`,`appuser`,`logdetail`,`userphone`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * Binds the ten non-key columns at start+1 through start+10; with start 0 these are placeholders
   * 1 to 10 of the insert query, and with start 1 they are 2 to 11 of the compiled query.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, UBTEventTable model,
      int start) {
    // logLevel is an int, so it is always bound and never NULL.
    statement.bindLong(start + 1, model.getLogLevel());
    // A null Date is bound as SQL NULL and is not passed to the converter.
    Long logtime = null;
      if (model.getLogTime() != null) {
          logtime = dateConverter.getDBValue(model.getLogTime());
      }
      if (logtime != null) {
      statement.bindLong(start + 2, logtime);
    } else {
      statement.bindNull(start + 2);
    }
    // Each string column below follows the same rule: null binds NULL, otherwise the text.
    if (model.getLogSource() != null) {
      statement.bindString(start + 3, model.getLogSource());
    } else {
      statement.bindNull(start + 3);
    }
    if (model.getNetwork() != null) {
      statement.bindString(start + 4, model.getNetwork());
    } else {
      statement.bindNull(start + 4);
    }
    if (model.getAppVersion() != null) {
      statement.bindString(start + 5, model.getAppVersion());
    } else {
      statement.bindNull(start + 5);
    }
    if (model.getOSVersion() != null) {
      statement.bindString(start + 6, model.getOSVersion());
    } else {
      statement.bindNull(start + 6);
    }
    if (model.getLogKeyword() != null) {
      statement.bindString(start + 7, model.getLogKeyword());
    } else {
      statement.bindNull(start + 7);
    }
    if (model.getAppUserID() != null) {
      statement.bindString(start + 8, model.getAppUserID());
    } else {
      statement.bindNull(start + 8);
    }
    if (model.getLogDetail() != null) {
      statement.bindString(start + 9, model.getLogDetail());
    } else {
      statement.bindNull(start + 9);
    }
    if (model.getUserPhone() != null) {
      statement.bindString(start + 10, model.getUserPhone());
    } else {
      statement.bindNull(start + 10);
    }
  }

  @Override
  public final boolean exists(UBTEventTable model) {
    // A model whose uuid is 0 or less counts as absent without a query; otherwise it counts the
    // rows that match its uuid.
    return model.getUuid() > 0 && new Select(Method.count())
        .from(UBTEventTable.class)
        .where(getPrimaryConditionClause(model)).count() > 0;
  }

  /**
   * Same columns and null rules as bindToInsertStatement, keyed by quoted column name instead of
   * by position.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, UBTEventTable model) {
    values.put("`loglevel`", model.getLogLevel());
    Long logtime = null;
      if (model.getLogTime() != null) {
          logtime = dateConverter.getDBValue(model.getLogTime());
      }
      if (logtime != null) {
      values.put("`logtime`", logtime);
    } else {
      values.putNull("`logtime`");
    }
    if (model.getLogSource() != null) {
      values.put("`logsource`", model.getLogSource());
    } else {
      values.putNull("`logsource`");
    }
    if (model.getNetwork() != null) {
      values.put("`network`", model.getNetwork());
    } else {
      values.putNull("`network`");
    }
    if (model.getAppVersion() != null) {
      values.put("`appversion`", model.getAppVersion());
    } else {
      values.putNull("`appversion`");
    }
    if (model.getOSVersion() != null) {
      values.put("`osversion`", model.getOSVersion());
    } else {
      values.putNull("`osversion`");
    }
    if (model.getLogKeyword() != null) {
      values.put("`logkeyword`", model.getLogKeyword());
    } else {
      values.putNull("`logkeyword`");
    }
    if (model.getAppUserID() != null) {
      values.put("`appuser`", model.getAppUserID());
    } else {
      values.putNull("`appuser`");
    }
    if (model.getLogDetail() != null) {
      values.put("`logdetail`", model.getLogDetail());
    } else {
      values.putNull("`logdetail`");
    }
    if (model.getUserPhone() != null) {
      values.put("`userphone`", model.getUserPhone());
    } else {
      values.putNull("`userphone`");
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, UBTEventTable model) {
    // uuid takes placeholder 1, so passing start 1 shifts the rest to 2 through 11; for example,
    // logLevel lands at 2.
    statement.bindLong(1, model.getUuid());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToContentValues(ContentValues values, UBTEventTable model) {
    // Adds uuid to the insert values, which gives all eleven columns.
    values.put("`uuid`", model.getUuid());
    bindToInsertValues(values, model);
  }

  @Override
  public final UBTEventTable newInstance() {
    return new UBTEventTable();
  }

  @Override
  public final Number getAutoIncrementingId(UBTEventTable model) {
    // Reports uuid as the auto-incrementing key; updateAutoIncrement below writes it back.
    return model.getUuid();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "uuid";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, UBTEventTable model) {
    // Looks up each column by name; a column missing from the cursor (index -1) or holding NULL
    // resets the field to 0 or null, so a reused model keeps no stale value.
    int index_uuid = cursor.getColumnIndex("uuid");
    if(index_uuid != -1 && !cursor.isNull(index_uuid)) {
      model.setUuid(cursor.getInt(index_uuid));
    } else {
      model.setUuid(0);
    }
    int index_loglevel = cursor.getColumnIndex("loglevel");
    // loglevel falls back to 0, the int default, when it is missing or NULL.
    if(index_loglevel != -1 && !cursor.isNull(index_loglevel)) {
      model.setLogLevel(cursor.getInt(index_loglevel));
    } else {
      model.setLogLevel(0);
    }
    int index_logtime = cursor.getColumnIndex("logtime");
    if(index_logtime != -1 && !cursor.isNull(index_logtime)) {
      // The stored long is turned back into a Date by the same converter used on write.
      model.setLogTime(dateConverter.getModelValue(cursor.getLong(index_logtime)));
    } else {
      model.setLogTime(null);
    }
    int index_logsource = cursor.getColumnIndex("logsource");
    if(index_logsource != -1 && !cursor.isNull(index_logsource)) {
      model.setLogSource(cursor.getString(index_logsource));
    } else {
      model.setLogSource(null);
    }
    int index_network = cursor.getColumnIndex("network");
    if(index_network != -1 && !cursor.isNull(index_network)) {
      model.setNetwork(cursor.getString(index_network));
    } else {
      model.setNetwork(null);
    }
    int index_appversion = cursor.getColumnIndex("appversion");
    if(index_appversion != -1 && !cursor.isNull(index_appversion)) {
      model.setAppVersion(cursor.getString(index_appversion));
    } else {
      model.setAppVersion(null);
    }
    int index_osversion = cursor.getColumnIndex("osversion");
    if(index_osversion != -1 && !cursor.isNull(index_osversion)) {
      model.setOSVersion(cursor.getString(index_osversion));
    } else {
      model.setOSVersion(null);
    }
    int index_logkeyword = cursor.getColumnIndex("logkeyword");
    if(index_logkeyword != -1 && !cursor.isNull(index_logkeyword)) {
      model.setLogKeyword(cursor.getString(index_logkeyword));
    } else {
      model.setLogKeyword(null);
    }
    int index_appuser = cursor.getColumnIndex("appuser");
    if(index_appuser != -1 && !cursor.isNull(index_appuser)) {
      model.setAppUserID(cursor.getString(index_appuser));
    } else {
      model.setAppUserID(null);
    }
    int index_logdetail = cursor.getColumnIndex("logdetail");
    if(index_logdetail != -1 && !cursor.isNull(index_logdetail)) {
      model.setLogDetail(cursor.getString(index_logdetail));
    } else {
      model.setLogDetail(null);
    }
    int index_userphone = cursor.getColumnIndex("userphone");
    if(index_userphone != -1 && !cursor.isNull(index_userphone)) {
      model.setUserPhone(cursor.getString(index_userphone));
    } else {
      model.setUserPhone(null);
    }
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(UBTEventTable model) {
    ConditionGroup clause = ConditionGroup.clause();
    // The key clause is just uuid equal to the model's uuid, so it matches at most one row.
    clause.and(UBTEventTable_Table.uuid.eq(model.getUuid()));
    return clause;
  }

  @Override
  public final BaseProperty getProperty(String columnName) {
    // Delegates to UBTEventTable_Table, which throws for unknown column names.
    return UBTEventTable_Table.getProperty(columnName);
  }

  @Override
  public final void updateAutoIncrement(UBTEventTable model, Number id) {
    // The id from the insert is stored as an int through intValue.
    model.setUuid(id.intValue());
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Unlike the insert query, this one includes uuid, so bindToStatement must bind eleven values
    // in this order.
    return "INSERT INTO `events`(`uuid`,`loglevel`,`logtime`,`logsource`,`network`,`appversion`,`osversion`,`logkeyword`,`appuser`,`logdetail`,`userphone`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }
}
