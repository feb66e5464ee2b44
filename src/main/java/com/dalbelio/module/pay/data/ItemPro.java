package com.dalbelio.module.pay.data;

import java.io.Serializable;

/**
 * One row of the pay detail screen (an entry of the descriptor's "showData"): name and value.
 */
public class ItemPro implements Serializable {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
