/*
 * Holds the event database's name and its schema version, now 3.
 */
package com.jy.carkeyuser.common.ubt.database;

public class UBTDatabase {
    public static final String NAME = "ubtDatabase";

    public static final int VERSION = 3;
}
