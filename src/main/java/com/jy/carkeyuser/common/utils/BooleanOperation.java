/*
 * Accumulates a sticky OR: the result starts false and stays true once any true is passed in.
 */
package com.jy.carkeyuser.common.utils;

public class BooleanOperation {
    private boolean result = false;

    public boolean getResult() {
        return result;
    }

    public void or(boolean b) {
        if (result || !b) {
            return;
        }

        result = true;
    }
}
