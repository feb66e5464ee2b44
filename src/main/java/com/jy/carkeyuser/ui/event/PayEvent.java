/*
 * Pay event with five tag constants. registeAll registers each tag with the same parameter, and
 * tags already present keep their earlier parameter because registe never overwrites.
 */
package com.jy.carkeyuser.ui.event;

public class PayEvent extends EventBase<PayEventParam> {

    public static final String MAIN_ACTIVITY = "main_activity";

    public static final String BUY_VIP = "buy_vip";

    public static final String PAY_WEBVIEW_ORDER = "pay_webview_order";

    public static final String PAY_WEBVIEW_BUYVIP = "pay_webview_buyvip";

    public static final String PAY_BLEGARAGE_ORDER = "pay_blegarage_order";

    @Override
    public void registeAll(PayEventParam param) {
        registe(MAIN_ACTIVITY, param);
        registe(BUY_VIP, param);
        registe(PAY_WEBVIEW_ORDER, param);
        registe(PAY_WEBVIEW_BUYVIP, param);
        registe(PAY_BLEGARAGE_ORDER, param);
    }
}
