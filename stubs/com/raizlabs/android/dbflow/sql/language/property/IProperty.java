// Stand-in for DBFlow (not served): IProperty, something a Select can select (a column or a Method).
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {

    String getQuery();
}
