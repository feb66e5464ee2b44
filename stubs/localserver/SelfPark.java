package localserver;

import com.google.gson.JsonObject;

/**
 * Self parking with pass codes (type 2: code issued 1, parked 2, exit code 3, awaiting payment 4; type 4 cloud
 * garage: billing from the request, 1) and Bluetooth barrier orders (type 3: subscribed 0, in the garage 1,
 * paid with a 5-minute exit voucher, left 3).
 */
final class SelfPark {

    private SelfPark() {
    }

    static JsonObject handle(Api api, String action, JsonObject q, Store.User u) {
        Store store = api.store;
        Store.Order o = store.active(u);
        long now = System.currentTimeMillis();
        if ("user.selfpark.request".equals(action) || "user.selfpark.subscribe".equals(action)) {
            City.Garage g = store.city.garages.get(Api.str(q, "garageGuid"));
            if (g == null || g.openingWay == 3) {
                return Api.err(1, "该车场不支持口令停车");
            }
            if ("user.selfpark.subscribe".equals(action) && !(g.category == 1 && g.type == 1)) {
                return Api.err(1, "该车场不支持预约车位");
            }
            if (!u.isSetted()) {
                return Api.err(4, "请先设置基本信息");
            }
            if (o != null) {
                return Api.err(5, "您有未完成的订单");
            }
            o = store.newOrder(u, g.selfType);
            o.garageGuid = g.guid;
            o.userLat = Api.dbl(q, "currentLat");
            o.userLng = Api.dbl(q, "currentLng");
            o.status = 1;
            o.captcha = String.format("%06d", store.random.nextInt(1000000));
            o.limitTime = now + 30 * 60 * 1000L;
            if (o.type == 4) {
                o.entryTime = now;
            }
            store.changed(o);
            return Api.ok(store.json(o));
        } else if ("user.selfpark.cancel".equals(action)) {
            if (o == null || o.type != 2 || o.status != 1) {
                return Api.err(1, "车辆已入场或没有可取消的订单");
            }
            store.cancel(o, 406);
            return ok(o);
        } else if ("user.selftake.request".equals(action)) {
            if (o == null || !(o.type == 2 && o.status == 2 || o.type == 4 && o.status == 1)) {
                return Api.err(1, "没有在场的车辆");
            }
            o.status = 3;
            o.captcha = String.format("%06d", store.random.nextInt(1000000));
            o.limitTime = now + 15 * 60 * 1000L;
            store.changed(o);
            return Api.ok(store.json(o));
        } else if ("user.selftake.cancel".equals(action)) {
            if (o == null || (o.type != 2 && o.type != 4) || o.status != 3) {
                return Api.err(1, "没有可取消的离场码");
            }
            o.status = o.type == 2 ? 2 : 1;
            o.captcha = null;
            o.limitTime = 0;
            store.changed(o);
            return ok(o);
        } else if ("user.selfpark.getWorkerPhone".equals(action)) {
            if (o == null || o.garageGuid == null) {
                return Api.err(1, "没有进行中的停车订单");
            }
            JsonObject d = new JsonObject();
            d.addProperty("phone", store.city.garages.get(o.garageGuid).workerPhone);
            return Api.ok(d);
        }
        return Api.err(404, "未知接口: " + action);
    }

    static JsonObject bluetooth(Api api, String action, JsonObject q, Store.User u) {
        Store store = api.store;
        Store.Order o = store.active(u);
        long now = System.currentTimeMillis();
        if ("user.blueToothOrder.subscribe".equals(action) || "user.blueToothOrder.create".equals(action)) {
            City.Garage g = store.city.garages.get(Api.str(q, "garageGuid"));
            if (g == null || g.openingWay != 3) {
                return Api.err(1, "该车场没有蓝牙道闸");
            }
            boolean create = "user.blueToothOrder.create".equals(action);
            int parkType = create ? Api.intv(q, "parkType") : 1;
            if (parkType == 0 && !store.hasGarageCard(u, g.guid, now)) {
                return Api.err(1, "您在该车场没有有效的月卡");
            }
            if (o != null && !(create && o.type == 3 && o.status == 0 && g.guid.equals(o.garageGuid))) {
                return Api.err(5, "您有未完成的订单");
            }
            if (o == null) {
                o = store.newOrder(u, 3);
                o.garageGuid = g.guid;
            }
            o.parkType = parkType;
            if (create) {
                o.status = 1;
                o.entryTime = now;
            } else {
                o.status = 0;
                o.limitTime = now + 30 * 60 * 1000L;
            }
            store.changed(o);
            return Api.ok(store.json(o));
        }
        if ("user.blueToothOrder.costSaving".equals(action)) {
            Store.Order last = o != null && o.type == 3 ? o : null;
            for (Store.Order each : store.orders.values()) {
                if (last == null && each.userGuid.equals(u.guid) && each.type == 3 && each.finished) {
                    last = each;
                }
            }
            if (last == null) {
                return Api.err(406, "没有蓝牙停车订单");
            }
            JsonObject d = new JsonObject();
            d.addProperty("orderId", last.id);
            d.addProperty("money", String.valueOf(store.costSaving(last)));
            return Api.ok(d);
        }
        if ("user.blueToothOrder.update".equals(action) || "user.blueToothOrder.finish".equals(action)) {
            Store.Order byId = store.orders.get(Api.str(q, "sequenceId"));
            if (byId != null && byId.userGuid.equals(u.guid) && byId.type == 3) {
                o = byId;
            }
        }
        if (o == null || o.type != 3) {
            return Api.err(406, "没有蓝牙停车订单");
        }
        if ("user.blueToothOrder.cancel".equals(action)) {
            if (o.status != 0) {
                return Api.err(1, "车辆已入场,不能取消");
            }
            store.cancel(o, 0);
            return ok(o);
        } else if ("user.blueToothOrder.update".equals(action)) {
            long entry = (long) Api.dbl(q, "entryTime");
            long exit = (long) Api.dbl(q, "exitTime");
            if (entry > 0 && o.entryTime == 0) {
                o.entryTime = entry;
                o.status = Math.max(o.status, 1);
            }
            if (exit > 0 && o.entryTime > 0 && !o.finished) {
                o.exitTime = exit;
                o.status = 3;
                if (store.due(o) == 0) {
                    store.finish(o);
                    return Api.ok(store.json(o));
                }
            }
            if (!o.finished) {
                store.changed(o);
            }
            return Api.ok(store.json(o));
        } else if ("user.blueToothOrder.caculatePrice".equals(action)) {
            JsonObject d = new JsonObject();
            d.addProperty("price", store.due(o));
            d.addProperty("entryTime", o.entryTime);
            d.addProperty("calStartTime", o.voucherValidTime > 0 ? o.voucherValidTime : o.entryTime);
            d.addProperty("overTimeLength", o.voucherValidTime > 0 && now > o.voucherValidTime ? now - o.voucherValidTime : 0);
            return Api.ok(d);
        } else if ("user.blueToothOrder.markPayed".equals(action)) {
            double due = store.due(o);
            if (due == 0 && o.entryTime > 0) {
                store.settle(store.newPayment(u, "free", o.id, 0));
            }
            JsonObject d = new JsonObject();
            d.addProperty("needPay", due > 0);
            d.addProperty("price", due);
            return Api.ok(d);
        } else if ("user.blueToothOrder.finish".equals(action)) {
            if (o.finished) {
                return ok(o);
            }
            if (o.entryTime == 0 || store.due(o) > 0) {
                return Api.err(1, "订单未支付");
            }
            if (o.exitTime == 0) {
                o.exitTime = now;
            }
            o.status = 3;
            store.finish(o);
            return ok(o);
        }
        return Api.err(404, "未知接口: " + action);
    }

    private static JsonObject ok(Store.Order o) {
        JsonObject d = new JsonObject();
        d.addProperty("orderId", o.id);
        d.addProperty("status", o.status);
        return Api.ok(d);
    }
}
