/*
 * Holds dotted string keys that name server operations, each built from a prefix such as user,
 * server, sys, car or app, then an area, then an action. Nothing here builds or sends requests, so
 * changing a value affects every place that reads the constant.
 */
package com.jy.carkeyuser.ui.constants;

/**
 * Every field is a public static final String, so the compiler inlines the values into callers,
 * and a changed value takes effect only in classes recompiled against it.
 */
public class UrlConstants {

    public static final String CLIENT_BIND = "server.init.clientid";//绑定客户端id
    public static final String USER_LOGIN_YZM = "user.account.sendCode";//用户登录获取验证码
    public static final String USER_LOGIN = "user.account.login";//用户登录
    public static final String ORDER_PARK = "user.park.request";//订单请求
    public static final String SUBMIT_CODE = "user.park.submitCode";//订单请求验证码
    /**
     * Shares the user prefix but sits in the take area, unlike the two park keys above.
     */
    public static final String ORDER_GET = "user.take.request";
    /**
     * This constant and the next one both sit in the user.order area, as do the list and check
     * keys further down.
     */
    public static final String CAN_CEL = "user.order.cancel";
    public static final String JUDGE_ORDER = "user.order.comment";
    public static final String GET_ORDER_HIS = "user.order.list";//获取订单列表

    public static final String DISCOUNT_BIND = "user.coupon.bind";//优惠码绑定
    public static final String SET_INFO="user.account.setInfo";//设置账户信息
    public static final String FREQ_ADDR="user.freqAddr.add";//保存常用地址
    public static final String FREQ_ADDR_UPDATE="user.freqAddr.update";//更新常用地址
    public static final String FREQ_ADDR_DELETE="user.freqAddr.delete";//删除常用地址
    /**
     * These two share the user.pay area with the price key further down and differ only in the
     * preorder action name.
     */
    public static final String WX_PAY_PREORDER="user.pay.appParkPreOrder";
    public static final String WX_PAY_VIP_PREORDER="user.pay.appMonthlyPreOrder";
    public static final String VIP_RANGE="user.servicePoint.getCoverRange";
    public static final String BUY_VIP_SERVICEPOINT="user.serviceArea.monthlyList";
    public static final String FREADD_SERVICEPOINT="user.serviceArea.freqAddrList";
    public static final String GET_NEAR_INFO="user.serviceArea.list";
    public static final String GET_SERVICEPOINT_CITY="user.serviceArea.listAll";
    public static final String GET_VIP_SERVICEPOINT_CITY="user.serviceArea.monthlyListAll";
    public static final String SAVE_CONNECT_POINT="user.servicePoint.saveConnectPoint";
    public static final String GET_VIP_DETAIL="user.serviceArea.sellingDetail";
    public static final String FEED_BACK="user.account.feedback";
    public static final String CHECK_ORDER_STATUS="user.order.check";

    public static final String GET_NEAR_DRIVERS="user.serviceArea.nearDrivers";
    public static final String GET_USER_INFO="user.account.getInfo";
    /**
     * The only key here under the app prefix rather than user, server, sys or car.
     */
    public static final String REQUSEST_HELP="app.page.url";
    public static final String PRE_PAY_FREEPAY="user.order.markPayed";
    public static final String CACULATE_PRICE="user.pay.caculatePrice";//计算金额
    public static final String VERSION_CHECK="sys.version.check";//版本信息
    public static final String GET_CAR_LEVEL2="car.brand.get";//获取品牌
}
