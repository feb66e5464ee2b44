/*
 * Maps UBTLastPostDate to and from the lastPostDate SQLite table for DBFlow. On write, it binds
 * uuid and then the date, either into a prepared statement whose placeholders follow the INSERT
 * column order or into ContentValues. The shared DateConverter turns the date into a Long for
 * storage. On read, it pulls both columns back from a Cursor by name. The uuid column is the
 * single primary key, and both exists and getPrimaryConditionClause match on it.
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

public final class UBTLastPostDate_Adapter extends ModelAdapter<UBTLastPostDate> {
  /**
   * Converter taken from the database holder; it turns a Date into a Long on write and a Long back
   * into a Date on load.
   */
  private final DateConverter global_typeConverterDateConverter;

  public UBTLastPostDate_Adapter(DatabaseHolder holder) {
    global_typeConverterDateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, UBTLastPostDate model,
      int start) {
    // Positions are offset by start: uuid goes to start + 1 and the date to start + 2, matching
    // the (?,?) order of the insert query, so with start 0 they land on placeholders 1 and 2.
    if (model.getUuid() != null) {
      statement.bindString(start + 1, model.getUuid());
    } else {
      statement.bindNull(start + 1);
    }
    // A null date skips the converter and binds SQL NULL instead of a number.
    Long refLastPostDate = model.getLastPostDate() != null ? global_typeConverterDateConverter.getDBValue(model.getLastPostDate()) : null;
    if (refLastPostDate != null) {
      statement.bindLong(start + 2, refLastPostDate);
    } else {
      statement.bindNull(start + 2);
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, UBTLastPostDate model) {
    // Uses the same column layout as inserts, including the uuid key column.
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, UBTLastPostDate model) {
    if (model.getUuid() != null) {
      // Keys are the backtick-quoted column names, the same form the creation query uses.
      values.put("`uuid`", model.getUuid());
    } else {
      values.putNull("`uuid`");
    }
    Long refLastPostDate = model.getLastPostDate() != null ? global_typeConverterDateConverter.getDBValue(model.getLastPostDate()) : null;
    if (refLastPostDate != null) {
      values.put("`lastpostdate`", refLastPostDate);
    } else {
      values.putNull("`lastpostdate`");
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, UBTLastPostDate model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final boolean exists(UBTLastPostDate model) {
    // Counts the rows whose uuid equals the model's; any count above zero means the row already
    // exists.
    return new Select(Method.count())
    .from(UBTLastPostDate.class).where(getPrimaryConditionClause(model)).count() > 0;
  }

  @Override
  public final Class<UBTLastPostDate> getModelClass() {
    return UBTLastPostDate.class;
  }

  @Override
  public final String getTableName() {
    return "`lastPostDate`";
  }

  @Override
  public final BaseProperty getProperty(String columnName) {
    return UBTLastPostDate_Table.getProperty(columnName);
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(UBTLastPostDate model) {
    ConditionGroup clause = ConditionGroup.clause();
    // Only uuid forms the key, so two models with the same uuid address the same row.
    clause.and(UBTLastPostDate_Table.uuid.eq(model.getUuid()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // uuid is the TEXT primary key, and the converted date is stored as an INTEGER.
    return "CREATE TABLE IF NOT EXISTS `lastPostDate`(`uuid` TEXT,`lastpostdate` INTEGER, PRIMARY KEY(`uuid`));";
  }

  @Override
  public final UBTLastPostDate newInstance() {
    return new UBTLastPostDate();
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `lastPostDate`(`uuid`,`lastpostdate`) VALUES (?,?)";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, UBTLastPostDate model) {
    // getColumnIndex gives -1 when the cursor lacks the column; a missing or NULL column sets the
    // field to null, which overrides the "last" default of uuid.
    int indexUuid = cursor.getColumnIndex("uuid");
    if (indexUuid != -1 && !cursor.isNull(indexUuid)) {
      model.setUuid(cursor.getString(indexUuid));
    } else {
      model.setUuid(null);
    }
    int indexLastPostDate = cursor.getColumnIndex("lastpostdate");
    if (indexLastPostDate != -1 && !cursor.isNull(indexLastPostDate)) {
      // The stored Long is turned back into a Date by the same converter used on write.
      model.setLastPostDate(global_typeConverterDateConverter.getModelValue(cursor.getLong(indexLastPostDate)));
    } else {
      model.setLastPostDate(null);
    }
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `lastPostDate`(`uuid`,`lastpostdate`) VALUES (?,?)";
  }
}
