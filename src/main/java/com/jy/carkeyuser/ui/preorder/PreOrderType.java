/*
 * Fixed pre-order kinds, WeChat (0) and Alipay (1). The private constructor limits instances to
 * the two static ones, which BasePreOrder tells apart by getType.
 */
package com.jy.carkeyuser.ui.preorder;

public class PreOrderType {
    public static final int TYPE_PREORDER_WX = 0;
    public static final int TYPE_PREORDER_ALI = 1;
    public static PreOrderType WXPreOrder = new PreOrderType(TYPE_PREORDER_WX);
    public static PreOrderType AliPreOrder = new PreOrderType(TYPE_PREORDER_ALI);
    private int type;

    private PreOrderType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
