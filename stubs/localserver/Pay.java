/*
 * Works out a pre-order's amount by action family, records it as a Store.Payment and answers with
 * the payment fields; config answers the pay-module descriptor for Bluetooth gate orders. A garage
 * package is priced from the chosen item, or from a day range at the monthly price. A monthly plan
 * is priced from the area, and parking actions use the amount due on the user's active order of
 * the matching type.
 */
package localserver;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Pre-orders of every payment path and the pay module's config. A pre-order records a {@link Store.Payment} for
 * the amount due and answers what the WeChat or Alipay SDK would need; it is paid only through
 * {@link LocalServer#reportPayment}. A coupon of the user's (couponId) is taken off the amount; only an amount
 * due of 0 settles at once ("noPay").
 */
final class Pay {

    private static final List<String> ACTIONS = Arrays.asList(
            "user.pay.appParkPreOrder", "user.pay.appParkAliPreOrder",
            "user.sopay.appParkPreOrder", "user.sopay.appParkAliPreOrder",
            "user.yunPark.wxParkPreOrder", "user.yunPark.aliParkPreOrder",
            "user.agentGarage.newWechatPreOrder", "user.agentGarage.newAliPayPreOrder",
            "user.agentGarage.wechatPreOrder", "user.agentGarage.aliPayPreOrder",
            "user.agentGarage.freedomPriceWechatPreOrder", "user.agentGarage.freedomPriceAliPayPreOrder",
            "user.pay.appMonthlyPreOrder", "user.pay.appAliMonthlyPreOrder",
            "user.blueToothOrder.appWeixinPrePayOrder", "user.blueToothOrder.appAliPrePayOrder");

    static final String MERCHANT_KEY = "localserver-merchant-key";

    private Pay() {
    }

    static boolean isPreOrder(String action) {
        return ACTIONS.contains(action);
    }

    static JsonObject preOrder(Api api, String action, JsonObject q, Store.User u) {
        Store store = api.store;
        String couponId = Api.str(q, "couponId");
        Double coupon = null;
        if (couponId != null && couponId.length() > 0 && !"null".equalsIgnoreCase(couponId)) {
            coupon = u.coupons.get(couponId);
            if (coupon == null) {
                return Api.err(3, "优惠券不可用");
            }
        }
        boolean ali = action.toLowerCase(Locale.US).contains("ali");
        Store.Payment p;
        String subject;
        if (action.startsWith("user.agentGarage.")) {
            City.Pack pack = store.city.pack(Api.str(q, "packageGuid"));
            if (pack == null) {
                return Api.err(1, "套餐不存在");
            }
            City.Garage g = store.city.garages.get(pack.garageGuid);
            subject = g.name + pack.name;
            String start = Api.str(q, "startDate");
            String end = Api.str(q, "endDate");
            long from = Store.day(start);
            if (from == 0) {
                return Api.err(2, "请选择开始日期");
            }
            if (action.contains("newWechat") || action.contains("newAliPay")) {
                City.Item item = null;
                for (City.Item it : pack.items) {
                    if (it.guid.equals(Api.str(q, "garagePackageItemGuid"))) {
                        item = it;
                    }
                }
                if (item == null) {
                    return Api.err(1, "套餐规格不存在");
                }
                p = store.newPayment(u, "garage", pack.guid + "@" + start, item.price);
                p.months = item.months;
                p.itemGuid = item.guid;
            } else {
                long to = Store.day(end);
                if (to < from) {
                    return Api.err(2, "结束日期不能早于开始日期");
                }
                long days = (to - from) / 86400000L + 1;
                double amount;
                int months = (int) Math.ceil(days / 30.0);
                if (action.contains("freedomPrice")) {
                    amount = Store.round(pack.monthPrice / 30.0 * days);
                } else {
                    amount = pack.monthPrice * months;
                }
                p = store.newPayment(u, "garage", pack.guid + "@" + start + "~" + end, amount);
                p.months = months;
                p.endDate = end;
            }
            p.packGuid = pack.guid;
            p.startDate = start;
        } else if (action.contains("Monthly")) {
            City.Area a = store.city.areas.get(Api.str(q, "guid"));
            if (a == null || !a.enableMonth) {
                return Api.err(1, "该服务区暂不支持包月");
            }
            boolean renew = Api.bool(q, "isRenew");
            String active = Api.str(q, "activeDate");
            if (!renew && Store.day(active) == 0) {
                return Api.err(2, "请选择生效日期");
            }
            subject = a.name + "包月服务";
            p = store.newPayment(u, "area", a.guid, a.monthPrice);
            p.renew = renew;
            p.startDate = active;
            p.months = 1;
        } else {
            int type = action.startsWith("user.pay.") ? 1 : action.startsWith("user.sopay.") ? 2
                    : action.startsWith("user.yunPark.") ? 4 : 3;
            Store.Order o = store.active(u);
            double due = o == null || o.type != type ? -1 : store.amountDue(o);
            if (due < 0) {
                return Api.err(406, "没有待支付的订单");
            }
            subject = type == 1 ? "代客泊车停车费" : type == 3 ? "蓝牙道闸停车费" : "自助停车停车费";
            p = store.newPayment(u, type == 1 ? "parking" : type == 3 ? "ble" : "selfpark", o.id, due);
        }
        if (coupon != null) {
            p.amount = Store.round(Math.max(0, p.amount - coupon));
        }
        p.couponId = coupon == null ? null : couponId;
        p.method = ali ? "alipay" : "wxpay";
        boolean noPay = p.amount == 0;
        if (noPay) {
            store.settle(p);
        }
        JsonObject d = new JsonObject();
        d.addProperty("orderId", p.id);
        d.addProperty("noPay", noPay);
        if (q.has("token")) {
            d.addProperty("payType", noPay ? 1 : 0);
            JsonObject order = new JsonObject();
            order.addProperty("orderId", p.id);
            order.addProperty("ref", p.ref);
            order.addProperty("kind", p.kind);
            order.addProperty("amount", p.amount);
            order.addProperty("subject", subject);
            d.add("order", order);
        }
        if (!noPay) {
            String stamp = String.valueOf(System.currentTimeMillis() / 1000);
            if (ali) {
                String biz = "{\"out_trade_no\":\"" + p.id + "\",\"total_amount\":\"" + String.format(Locale.US, "%.2f", p.amount)
                        + "\",\"subject\":\"" + subject + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
                String unsigned = "app_id=2016000000000000&biz_content=" + biz + "&charset=utf-8&method=alipay.trade.app.pay"
                        + "&notify_url=" + api.server.apiUrl() + "&sign_type=RSA2&timestamp=" + Store.time(p.createTime)
                        + "&version=1.0";
                // The sign here is the hex SHA-256 of the unsigned string plus MERCHANT_KEY,
                // unlike Alipay, whose RSA2 sign_type means an RSA signature made with the
                // merchant's private key and given in base64.
                d.addProperty("orderInfo", unsigned + "&sign=" + Api.sha256(unsigned + MERCHANT_KEY));
            } else {
                Map<String, String> m = new TreeMap<String, String>();
                m.put("appid", "wxlocalstandin0000");
                m.put("partnerid", "1900000109");
                m.put("prepayid", "wx" + Api.sha256(p.id).substring(0, 30));
                m.put("noncestr", store.hex(16));
                m.put("package", "Sign=WXPay");
                m.put("timestamp", stamp);
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, String> e : m.entrySet()) {
                    sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
                }
                d.addProperty("appId", m.get("appid"));
                d.addProperty("mchId", m.get("partnerid"));
                d.addProperty("prepayId", m.get("prepayid"));
                d.addProperty("nonceStr", m.get("noncestr"));
                d.addProperty("packValue", m.get("package"));
                d.addProperty("timeStamp", stamp);
                // paySign is the uppercase hex of a plain SHA-256 over the sorted pairs plus
                // key=MERCHANT_KEY, where WeChat Pay signs that string with MD5 or HMAC-SHA256.
                d.addProperty("paySign", Api.sha256(sb + "key=" + MERCHANT_KEY).toUpperCase(Locale.US));
            }
        }
        api.server.log("[pay] pre-order " + p.id + " " + p.kind + " " + p.ref + " amount " + p.amount + " via " + p.method
                + (noPay ? " (nothing due, settled)" : " (unpaid)"));
        return Api.ok(d);
    }

    /** The pay module's descriptor for an order type (only "blueToothOrder" pays through it). */
    static JsonObject config(Api api, JsonObject q, Store.User u) {
        if (!"blueToothOrder".equals(Api.str(q, "type"))) {
            return Api.err(1, "不支持的支付类型");
        }
        Store.Order o = api.store.active(u);
        if (o == null || o.type != 3) {
            return Api.err(406, "没有待支付的订单");
        }
        JsonObject param = new JsonObject();
        param.addProperty("orderId", o.id);
        param.addProperty("type", "blueToothOrder");
        JsonObject d = new JsonObject();
        d.addProperty("wxAction", "user.blueToothOrder.appWeixinPrePayOrder");
        d.addProperty("aliAction", "user.blueToothOrder.appAliPrePayOrder");
        d.addProperty("payType", 1);
        d.addProperty("payTypeShow", 0);
        d.addProperty("isShowDetail", false);
        d.addProperty("showDetail", false);
        d.addProperty("isShowPayType", false);
        d.addProperty("showPayType", false);
        d.add("param", param);
        return Api.ok(d);
    }
}
