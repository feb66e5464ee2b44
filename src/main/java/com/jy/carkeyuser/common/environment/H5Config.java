/*
 * Holds the H5 page paths and URL pieces. H5Environment joins ROOT_URl, a version root (dev, uat
 * or pro) and DEFAULT_VERSION; its getUrl appends a page path, while getUrl2 appends it after
 * index.html#!/. Entries containing %s are format templates that must be filled before use. The
 * meter-parking detail takes latitude, longitude, then a garage guid, whereas the all-garages list
 * takes longitude before latitude.
 */
package com.jy.carkeyuser.common.environment;

public class H5Config {
    public static final String ROOT_URl = "http://cdn.mainsite.example/common-h5/";
    public static final String PAYMENTFORMONTH = "payment.html?payType=monthly";// 月付

    public static final String PARK_PAY = "payment.html?payType=parking";// 剩余空间停车
    public static final String SELFPARK_PAY = "payment.html?payType=self-parking";
    public static final String SELFPARK_PAY_CLOUD = "payment.html?payType=yunPark";// 云停
    public static final String SELFPARK_PMS_PAYOK_INFO = "pms-out.html";
    public static final String VIP_OK_HTML = "monthly-payment-result.html";
    public static final String PARKING_SERVICE = "monthly-service.html#service-list-full";// 剩余空间停车
    public static final String SELF_PARKING_SERVICE = "monthly-service.html#service-list-garage";// 自主停车
    public static final String HELP_INFO = "help.html"; // 帮助文档
    public static final String MONTHLY_SERVICE = "monthly-service.html";

    public static final String PRICE_INFO = "monthly-service.html?mode=price#service-area-details";
    public static final String SELFPARK_PRICE_INFO = "monthly-service.html?mode=self-parking#service-area-details";

    public static final String MENU_PAYHIS = "pay/history";
    /**
     * 用户点击 咪表停车
     */
    public static final String TEMP_PARKING_GARAGE_DETARIL = "interim-garage.html?curLat=%s&curLng=%s&tempGarageGuid=%s";

    //我的优惠券
    public static final String MYCOUPONS = "my-coupons";

    /**
     * 优惠券规则
     */
    public static final String MYCOUPON_SRULE = "my-coupons-rule.html";

    /**
     * 积分规则
     */
    public static final String MONTHLY_POINT_TIPS = "monthly-point-tips.html";

    /**
     * 机密约定
     */
    public static final String AGREEMENTS_INFO = "agreements.html";

    /**
     * 用户点击 找车位，获取所有车位
     */
    public static final String ALLGARAGE = "garages?lng=%s&lat=%s";

    /**
     * One %s placeholder, filled in as the last path segment.
     */
    public static final String GARAGE_DETARIL = "garage/detail/%s";
    /**
     * Takes one %s, the service area guid, and keeps the fragment after it so the page opens at
     * the area details.
     */
    public static final String SERVICEAREADETAIL = "monthly-service.html?serviceAreaGuid=%s#service-area-details";

    public static final String NOGARAGE = "find";

    public static final String ALEARDY_BY_SERVICE_AND_CARPLACE =
            "monthly-service.html#service-list-purchased";

    //常见问题
    public static final String USER_TEMP_GUIDE = "bluetooth-guide.html";

    //取消订单原因
    public static final String CANCEL_ORDER_REASON = "cancel-order-reason.html";

    //自助机停车帮助中心
    public static final String SELFPARK_INTRODUCTION = "self-parking-introduction.html";

    public static final String MONTHLYALLGARAGE = "garages";

    //最近订单
    public static final String ORDERS_LATEST = "orders.html#latest";

    //历史订单
    public static final String ORDERS_HISTORY = "orders.html#history";
    /**
     * Folder names inserted after ROOT_URl; they match the IEnvironment tag values.
     */
    public static final String DEFAULT_VER_ROOT_DEV = "dev";
    public static final String DEFAULT_VER_ROOT_UAT = "uat";
    public static final String DEFAULT_VER_ROOT_PRO = "pro";
    /**
     * Version segment used in every H5 URL; H5Environment sets it in its constructor and offers no
     * setter.
     */
    public static final String DEFAULT_VERSION = "3.5.2";
}
