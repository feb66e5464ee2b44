package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Valet orders (type 1): request (queued, 0), a driver walks to the user (1), hand-over code, driving to the garage
 * (2), parked (3); take request (4), a driver walks to the garage (5), brings the car (6), awaiting payment (7),
 * finished (8). The steps after the requests are made by {@link Store#advance} (test call or timer).
 */
final class Valet {

    private Valet() {
    }

    /** user.park.request / user.take.request: answered flat, as the app reads ParkResult with Gson. */
    static JsonObject parkOrTake(Api api, boolean take, JsonObject q, Store.User u) {
        Store store = api.store;
        double lat = Api.dbl(q, "lat");
        double lng = Api.dbl(q, "lng");
        City.Area a = store.city.areaAt(lat, lng);
        Store.Order o = store.active(u);
        if (take) {
            if (o == null || o.type != 1 || o.status != 3) {
                return flat(9, "没有可取的车辆", null, a);
            }
            if (a == null) {
                return flat(1, "送车地点不在服务区内", null, a);
            }
            if (!api.open(a)) {
                return flat(2, "当前不在服务时间内(" + a.startTime + "-" + a.endTime + ")", null, a);
            }
        } else {
            if (!u.isSetted()) {
                return flat(4, "请先设置基本信息", null, a);
            }
            if (o != null) {
                return flat(5, "您有未完成的订单", null, a);
            }
            if (a == null) {
                return flat(1, "当前位置不在服务区内", null, a);
            }
            if (!api.open(a)) {
                return flat(2, "当前不在服务时间内(" + a.startTime + "-" + a.endTime + ")", null, a);
            }
            o = store.newOrder(u, 1);
            o.areaGuid = a.guid;
            o.garageGuid = a.garageGuid;
        }
        String addr = Api.str(q, "addr");
        String desc = addr;
        City.Point point = null;
        for (City.Point p : a.points) {
            if (p.guid.equals(Api.str(q, "recommendConnectPointGuid"))) {
                point = p;
            }
        }
        if (point != null) {
            lat = point.lat;
            lng = point.lng;
            addr = point.addr;
            desc = point.name;
        }
        o.userLat = lat;
        o.userLng = lng;
        o.userAddr = addr == null || addr.length() == 0 ? a.name : addr;
        o.addrDesc = desc == null || desc.length() == 0 ? a.name : desc;
        if (take) {
            o.status = 4;
            o.areaGuid = a.guid;
            o.takeCarCode = String.format("%04d", store.random.nextInt(10000));
        }
        store.changed(o);
        JsonObject r = flat(0, take ? "取车请求已提交" : "泊车请求已提交", o, a);
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int end = a.allDay ? 24 : Integer.parseInt(a.endTime.substring(0, 2));
        r.addProperty("bookHour", Math.max(0, end - hour));
        return r;
    }

    private static JsonObject flat(int code, String message, Store.Order o, City.Area a) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("message", message);
        r.addProperty("msg", message);
        if (a != null) {
            r.addProperty("bizType", a.bizType);
            JsonArray points = new JsonArray();
            for (City.Point p : a.points) {
                JsonObject j = new JsonObject();
                j.addProperty("guid", p.guid);
                j.addProperty("name", p.name);
                j.addProperty("addr", p.addr);
                j.addProperty("lat", p.lat);
                j.addProperty("lng", p.lng);
                points.add(j);
            }
            r.add("recommendAddrs", points);
        }
        if (o != null) {
            r.addProperty("orderId", o.id);
            r.addProperty("masterOid", o.id);
            r.addProperty("addr", o.userAddr);
            r.addProperty("addrDescription", o.addrDesc);
            r.addProperty("lat", o.userLat);
            r.addProperty("lng", o.userLng);
        }
        return r;
    }

    /** user.park.submitCode: the driver's 4-digit hand-over code; right code hands the car over (1 to 2). */
    static JsonObject submitCode(Api api, JsonObject q, Store.User u) {
        Store.Order o = api.store.active(u);
        if (o == null || o.type != 1 || o.status != 1) {
            return Api.err(1, "当前订单不需要交车验证");
        }
        if (!o.handoverCode.equals(Api.str(q, "code"))) {
            return Api.err(2, "验证码错误");
        }
        o.status = 2;
        o.parkStart = System.currentTimeMillis();
        api.store.changed(o);
        return Api.ok(price(api.store, o));
    }

    /** user.pay.caculatePrice: the fee so far of the parked car (fixed once the car is back). */
    static JsonObject price(Api api, Store.User u) {
        Store.Order o = api.store.active(u);
        if (o == null || o.type != 1 || o.parkStart == 0) {
            return Api.err(406, "没有计费中的订单");
        }
        return Api.ok(price(api.store, o));
    }

    private static JsonObject price(Store store, Store.Order o) {
        long end = o.parkEnd > 0 ? o.parkEnd : System.currentTimeMillis();
        double fee = o.status >= 7 ? o.price : store.valetFee(o, end);
        JsonObject d = new JsonObject();
        d.addProperty("consumeType", o.consumeType);
        d.addProperty("duration", end - o.parkStart);
        d.addProperty("price", fee);
        return d;
    }

    /** user.order.cancel: leaves the parking queue (0, 1 before hand-over) or the take queue (4 back to 3). */
    static JsonObject cancel(Api api, Store.User u) {
        Store store = api.store;
        Store.Order o = store.active(u);
        if (o == null || o.type != 1 || !(o.status == 0 || o.status == 1 || o.status == 4)) {
            return Api.err(1, "当前订单不能取消");
        }
        if (o.status == 4) {
            store.releaseDriver(o);
            o.status = 3;
            o.takeCarCode = null;
            store.changed(o);
        } else {
            store.cancel(o, 8);
        }
        JsonObject d = new JsonObject();
        d.addProperty("orderId", o.id);
        d.addProperty("status", o.status);
        return Api.ok(d);
    }

    /** user.order.markPayed: settles an order waiting for payment only when nothing is due. */
    static JsonObject markPayed(Api api, Store.User u) {
        Store.Order o = api.store.active(u);
        if (o == null) {
            return Api.err(406, "没有待支付的订单");
        }
        double due = api.store.amountDue(o);
        if (due != 0) {
            return Api.err(1, due < 0 ? "订单当前不能支付" : "订单需支付¥" + due);
        }
        api.store.settle(api.store.newPayment(u, "free", o.id, 0));
        JsonObject d = new JsonObject();
        d.addProperty("orderId", o.id);
        return Api.ok(d);
    }

    /** user.order.list: finished and cancelled orders, newest first. */
    static JsonObject history(Api api, JsonObject q, Store.User u) {
        List<Store.Order> done = new ArrayList<Store.Order>();
        for (Store.Order o : api.store.orders.values()) {
            if (o.userGuid.equals(u.guid) && (o.finished || o.cancelled)) {
                done.add(0, o);
            }
        }
        int start = Math.max(0, Api.intv(q, "start"));
        int limit = q.has("limit") ? Api.intv(q, "limit") : 10;
        JsonArray list = new JsonArray();
        for (int i = start; i < Math.min(done.size(), start + limit); i++) {
            Store.Order o = done.get(i);
            JsonObject j = new JsonObject();
            j.addProperty("guid", o.id);
            j.addProperty("orderNo", o.id);
            j.addProperty("createTime", o.createTime);
            j.addProperty("price", o.cancelled ? 0 : o.type == 3 ? o.paid : o.price);
            j.addProperty("status", o.cancelled ? 9 : o.status);
            String garage = o.garageGuid != null ? o.garageGuid
                    : o.areaGuid != null ? api.store.city.areas.get(o.areaGuid).garageGuid : null;
            if (garage != null) {
                j.addProperty("garageAddr", api.store.city.garages.get(garage).address);
            }
            JsonArray details = new JsonArray();
            if (o.type == 1) {
                City.Driver d = o.driverGuid == null ? null : api.store.city.drivers.get(o.driverGuid);
                JsonObject step = new JsonObject();
                step.addProperty("callTime", o.createTime);
                step.addProperty("acceptTime", o.parkStart);
                step.addProperty("completeTime", o.finishTime);
                step.addProperty("address", o.userAddr);
                step.addProperty("type", 1);
                if (d != null) {
                    step.addProperty("driverName", d.name);
                    step.addProperty("drivingAge", d.drivingAge);
                }
                details.add(step);
            }
            j.add("details", details);
            list.add(j);
        }
        JsonObject d = new JsonObject();
        d.addProperty("total", done.size());
        d.add("orders", list);
        return Api.ok(d);
    }

    /** user.order.comment: rates the latest finished valet order that has no comment yet. */
    static JsonObject comment(Api api, JsonObject q, Store.User u) {
        Store.Order last = null;
        for (Store.Order o : api.store.orders.values()) {
            if (o.userGuid.equals(u.guid) && o.type == 1 && o.finished && o.comment == null) {
                last = o;
            }
        }
        if (last == null) {
            return Api.err(1, "没有可评价的订单");
        }
        int star = Api.intv(q, "star");
        if (star < 1 || star > 5) {
            return Api.err(2, "请选择1-5星评价");
        }
        last.star = star;
        last.comment = Api.str(q, "content") == null ? "" : Api.str(q, "content");
        JsonObject d = new JsonObject();
        d.addProperty("orderId", last.id);
        return Api.ok(d);
    }
}
