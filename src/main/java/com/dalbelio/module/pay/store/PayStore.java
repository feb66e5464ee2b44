/*
 * Keeps one shared store, built lazily through a nested holder class on the first getInstance
 * call, that remembers the latest AliPreOrder and WXPreOrder it created.
 */
package com.dalbelio.module.pay.store;

import android.content.Context;

import com.dalbelio.module.pay.preorder.AliPreOrder;
import com.dalbelio.module.pay.preorder.WXPreOrder;

public class PayStore {

    private static class Singleton {
        final static PayStore INSTANCE = new PayStore();
    }

    public static PayStore getInstance() {
        return Singleton.INSTANCE;
    }

    private AliPreOrder aliPreOrder;
    private WXPreOrder wxPreOrder;

    /**
     * Each call builds a new AliPreOrder and replaces the stored one, and getAliPreOrder returns
     * null until this has run; the WX pair below works the same way.
     */
    public AliPreOrder createAliPreOrder(Context context) {
        aliPreOrder = new AliPreOrder(context);
        return aliPreOrder;
    }

    public WXPreOrder createWxPreOrder(Context context) {
        wxPreOrder = new WXPreOrder(context);
        return wxPreOrder;
    }

    public AliPreOrder getAliPreOrder() {
        return aliPreOrder;
    }

    public WXPreOrder getWxPreOrder() {
        return wxPreOrder;
    }
}
