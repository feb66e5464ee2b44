/*
 * Push descriptors, each a key, a subscriber method name and a description; both share one key.
 */
package com.jy.carkeyuser.ui.datapush;

public class PushDatas {

    public static final PushData ORDER_FINISH_SHARE_SHOW = new PushData("order.finish.share", "showShare", "订单完成显示优惠分享dialog");
    public static final PushData ORDER_FINISH_SHARE = new PushData("order.finish.share", "shareResult", "订单完成大礼包分享");

}
