package com.raizlabs.android.dbflow.config;

import com.jy.carkeyuser.common.ubt.database.UBTDatabase;
import com.jy.carkeyuser.common.ubt.database.UBTEventTable_Adapter;
import com.jy.carkeyuser.common.ubt.database.UBTLastPostDate_Adapter;
import com.jy.carkeyuser.common.ubt.database.update.MigrationLastPostDate_3;

/**
 * DBFlow's generated holder, which FlowManager.init loads: the database `ubtDatabase` (version 3) with the tables
 * `events` and `lastPostDate`, and MigrationLastPostDate_3 for the upgrade to version 3.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {

  public GeneratedDatabaseHolder() {
    DatabaseDefinition ubtDatabase = new DatabaseDefinition(UBTDatabase.NAME, UBTDatabase.VERSION);
    ubtDatabase.addModelAdapter(new UBTEventTable_Adapter(this));
    ubtDatabase.addModelAdapter(new UBTLastPostDate_Adapter(this));
    ubtDatabase.addMigration(3, new MigrationLastPostDate_3());
    putDatabase(ubtDatabase);
  }
}
