package com.jy.carkeyuser.common.utils;

/**
 * One running process as listed by XLUtils.getRunningProcess; name is the app label, null when the
 * process belongs to no installed app.
 */
public class Programe {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
