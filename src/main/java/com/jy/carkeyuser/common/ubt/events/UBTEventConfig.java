/*
 * Catalog of predefined tracking events, with one shared static instance per user action, grouped
 * under the block comments above each section. Each instance pairs a snake_case id, returned by
 * getEventID, with a description that becomes the "description" entry of its map.
 */
package com.jy.carkeyuser.common.ubt.events;

public class UBTEventConfig {

    /**
     * Instances are shared by every caller; convertToMap builds a new map on each call, so reusing
     * an instance does not carry entries from one report into the next.
     */
    public static final UBTEvent CLICK_SEARCH_AREA = new UBTEvent("click_search_area","点击搜索框");
    public static final UBTEvent CLICK_SEARCH_SUCCEED = new UBTEvent("click_search_succeed","点击搜索（成功");
    public static final UBTEvent LIST_CLICK = new UBTEvent("list_click","点击列表icon");
    public static final UBTEvent CLICK_PARK = new UBTEvent("click_park","点击车库icon");
    public static final UBTEvent CLICK_LOCATION = new UBTEvent("click_location","点击定位icon");

    //车库，已购
    public static final UBTEvent CLICK_PARK_DETAILS = new UBTEvent("click_park_details","点击车库详情按钮");
    public static final UBTEvent CLICK_RENEW = new UBTEvent("click_renew","点击续费按钮");
    public static final UBTEvent CLICK_PARK_PURCHASED_DETAILS = new UBTEvent("click_park_purchased_details","点击车库详情icon");

    //代泊
    public static final UBTEvent CLICK_DAIBO_PAIDAN = new UBTEvent("click_daibo_paidan","代泊派单等待页");
    public static final UBTEvent CLICK_ORDER_DETAIL = new UBTEvent("click_order_detail","历史订单详情页");

    //分享
    public static final UBTEvent CLICK_WECHAT_FRIENDS = new UBTEvent("click_wechat_friends","分享弹框,微信好友");
    public static final UBTEvent CLICK_WECHAT_MOMENTS = new UBTEvent("click_wechat_moments","分享弹框,微信朋友圈");
    public static final UBTEvent CLICK_QQ_FRIENDS = new UBTEvent("click_qq_friends","分享弹框,qq好友");
    public static final UBTEvent CLICK_QQ_MOMENTS = new UBTEvent("click_qq_moments","分享弹框,qq空间");
    public static final UBTEvent CLICK_WEIBO_MONENTS = new UBTEvent("click_weibo_monents","分享弹框,新浪微博");

    //蓝牙
    public static final UBTEvent CLICK_CHEKU_LINTING = new UBTEvent("click_cheku_linting","蓝牙临停订单同步完成后弹框");
}
