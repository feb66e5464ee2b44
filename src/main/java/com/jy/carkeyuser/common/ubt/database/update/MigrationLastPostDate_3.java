/*
 * Schema migration on the lastPostDate table that, before the table is altered, adds a TEXT column
 * named after the uuid property, so older tables gain the key column the adapter binds.
 */
package com.jy.carkeyuser.common.ubt.database.update;

import com.jy.carkeyuser.common.ubt.database.UBTLastPostDate;
import com.jy.carkeyuser.common.ubt.database.UBTLastPostDate_Table;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

public class MigrationLastPostDate_3 extends AlterTableMigration<UBTLastPostDate> {

    public MigrationLastPostDate_3() {
        super(UBTLastPostDate.class);
    }

    @Override
    public void onPreMigrate() {
        addColumn(SQLiteType.TEXT, UBTLastPostDate_Table.uuid.getNameAlias().getName());
    }
}
