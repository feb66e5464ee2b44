/*
 * Model row holding a last-post date keyed by uuid; because uuid defaults to "last", every new
 * instance that is saved targets the same primary key unless setUuid changes it.
 */
package com.jy.carkeyuser.common.ubt.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

public class UBTLastPostDate extends BaseModel{
    public static final String NAME = "lastPostDate";

    private String uuid="last";

    private Date lastPostDate;

    public Date getLastPostDate() {
        return lastPostDate;
    }

    public String getUuid() {
        return uuid;
    }

    public void setLastPostDate(Date lastPostDate) {
        this.lastPostDate = lastPostDate;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

}
