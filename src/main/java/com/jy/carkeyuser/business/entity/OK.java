/*
 * Carries a single ok flag from a JSON reply and ignores any other properties; the flag reads
 * false when absent.
 */
package com.jy.carkeyuser.business.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OK extends CKEntity {
    private boolean ok;

    public boolean getOk() {
        return this.ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }
}
