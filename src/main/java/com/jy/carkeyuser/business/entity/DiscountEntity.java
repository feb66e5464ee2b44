/*
 * Holds a count of free chances as one int, which is 0 until it is set.
 */
package com.jy.carkeyuser.business.entity;

public class DiscountEntity extends CKEntity {

    private int freeChances;

    public int getFreeChances() {
        return freeChances;
    }

    public void setFreeChances(int freeChances) {
        this.freeChances = freeChances;
    }
}
