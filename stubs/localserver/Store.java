package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The server's state, all in memory: users (by mobile), login codes, client ids, orders of every kind and their
 * life cycle, payments (pre-orders; paid only through {@link LocalServer#reportPayment}), monthly cards, uploads.
 * Every method runs under the store's lock.
 */
final class Store {

    interface Pusher {
        void push(String userGuid, String notifyCode, String content);
    }

    static final class Car {
        String guid, carNo, carType, carColor, carImgUrl;
        int carGear;
    }

    static final class Addr {
        String guid, address;
        int type;
        double lat, lng;
    }

    static final class Card {
        String orderId, kind, guid, name, packageName, packageDesc;
        long startTime, endTime;
        int gateType, confirmResult = 1;
        boolean read;
    }

    static final class User {
        String guid, token, key, mobile, name, clientId, city;
        int sex, freeChances = 1;
        double lat, lng, speed, direction;
        long posTime;
        final List<Car> cars = new ArrayList<Car>();
        final List<Addr> addrs = new ArrayList<Addr>();
        final List<String> feedback = new ArrayList<String>();
        final List<Card> cards = new ArrayList<Card>();
        final Map<String, Double> coupons = new LinkedHashMap<String, Double>();

        boolean isSetted() {
            return name != null && name.length() > 0 && !cars.isEmpty() && cars.get(0).carNo != null
                    && cars.get(0).carNo.length() > 0 && cars.get(0).carType != null && cars.get(0).carType.length() > 0;
        }
    }

    static final class Order {
        String id, userGuid, areaGuid, garageGuid, driverGuid, userAddr, addrDesc, handoverCode, takeCarCode, captcha;
        String comment;
        int type, status, consumeType = 1, parkType, star;
        long createTime, serverTime, parkStart, parkEnd, limitTime, entryTime, exitTime, voucherValidTime, finishTime;
        double userLat, userLng, driverLat, driverLng, price, paid;
        boolean finished, cancelled;
    }

    static final class Payment {
        String id, userGuid, kind, ref, method, packGuid, itemGuid, startDate, endDate, couponId;
        int months;
        boolean renew, paid;
        double amount;
        long createTime, paidTime;
    }

    static final double STEP_METRES = 150;
    static final long VOUCHER_MILLIS = 5 * 60 * 1000L;

    final City city = new City();
    final Map<String, User> users = new LinkedHashMap<String, User>();
    final Map<String, String> codes = new LinkedHashMap<String, String>();
    final Map<String, String> clientIds = new LinkedHashMap<String, String>();
    final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    final Map<String, Payment> payments = new LinkedHashMap<String, Payment>();
    final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
    final List<String[]> ubt = new ArrayList<String[]>();
    final SecureRandom random = new SecureRandom();
    String servedVersion = "3.5.2";
    int updateType = 1;
    String versionDesc = "修复已知问题";
    Pusher pusher;
    private long seq;

    // ------------------------------------------------------------------ users

    String newCode(String mobile) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(mobile, code);
        return code;
    }

    /** Checks the code (used once) and logs the user in with a fresh token and key; null on a wrong code. */
    User login(String mobile, String code, String clientId, String city) {
        String expected = codes.get(mobile);
        if (expected == null || !expected.equals(code)) {
            return null;
        }
        codes.remove(mobile);
        User u = users.get(mobile);
        if (u == null) {
            u = new User();
            u.mobile = mobile;
            u.guid = hex(16);
            users.put(mobile, u);
        }
        String old = u.token;
        u.token = hex(16);
        u.key = hex(8);
        if (clientId != null && clientId.length() > 0) {
            u.clientId = clientId;
        }
        if (city != null && city.length() > 0) {
            u.city = city;
        }
        if (old != null && pusher != null) {
            pusher.push(u.guid, "0000", "{\"mobile\":\"" + mobile + "\"}");
        }
        return u;
    }

    User byToken(String token) {
        if (token == null || token.length() == 0) {
            return null;
        }
        for (User u : users.values()) {
            if (token.equals(u.token)) {
                return u;
            }
        }
        return null;
    }

    User byGuid(String guid) {
        for (User u : users.values()) {
            if (u.guid.equals(guid)) {
                return u;
            }
        }
        return null;
    }

    String clientId(String identifier) {
        String key = identifier == null || identifier.length() == 0 ? hex(8) : identifier;
        String id = clientIds.get(key);
        if (id == null) {
            id = hex(10);
            clientIds.put(key, id);
        }
        return id;
    }

    // ------------------------------------------------------------------ orders

    /** The user's open order; a pass code or reservation not used before its limit time lapses here. */
    Order active(User u) {
        Order found = null;
        long now = System.currentTimeMillis();
        for (Order o : orders.values()) {
            if (o.userGuid.equals(u.guid) && !o.finished && !o.cancelled) {
                if (o.limitTime > 0 && now > o.limitTime && (o.type == 2 && o.status == 1 || o.type == 3 && o.status == 0)) {
                    cancel(o, o.type == 2 ? 406 : o.status);
                    continue;
                }
                found = o;
            }
        }
        return found;
    }

    Order newOrder(User u, int type) {
        Order o = new Order();
        o.id = nextId(type == 1 ? "V" : type == 3 ? "B" : "S");
        o.userGuid = u.guid;
        o.type = type;
        o.createTime = System.currentTimeMillis();
        o.serverTime = o.createTime;
        orders.put(o.id, o);
        return o;
    }

    /** Moves an order one step through its life; false when it must wait (no driver, code not given, payment). */
    boolean advance(Order o) {
        if (o.finished || o.cancelled) {
            return false;
        }
        if (o.type == 1) {
            return advanceValet(o);
        }
        if (o.type == 3) {
            if (o.status == 0) {
                o.status = 1;
                o.entryTime = System.currentTimeMillis();
                changed(o);
                return true;
            }
            if (o.status == 1 && o.voucherValidTime > 0 && due(o) == 0) {
                o.exitTime = System.currentTimeMillis();
                o.status = 3;
                finish(o);
                return true;
            }
            return false;
        }
        long now = System.currentTimeMillis();
        if (o.status == 1 && o.type == 2) {
            o.status = 2;
            o.entryTime = now;
            changed(o);
            return true;
        }
        if (o.status == 3) {
            o.exitTime = now;
            o.price = selfFee(o, now);
            o.status = 4;
            if (o.price == 0) {
                o.status = 5;
                finish(o);
            } else {
                changed(o);
            }
            return true;
        }
        return false;
    }

    private boolean advanceValet(Order o) {
        City.Area a = city.areas.get(o.areaGuid);
        City.Garage g = city.garages.get(o.garageGuid);
        switch (o.status) {
            case 0:
            case 4:
                if (queueLeft(o) > 0) {
                    return false;
                }
                City.Driver d = freeDriver(a, o.status == 0 ? o.userLat : g.lat, o.status == 0 ? o.userLng : g.lng);
                if (d == null) {
                    return false;
                }
                d.orderId = o.id;
                o.driverGuid = d.guid;
                o.driverLat = d.lat;
                o.driverLng = d.lng;
                o.status = o.status == 0 ? 1 : 5;
                if (o.status == 1) {
                    o.handoverCode = String.format("%04d", random.nextInt(10000));
                }
                changed(o);
                return true;
            case 1:
                if (atTarget(o, o.userLat, o.userLng)) {
                    return false;
                }
                move(o, o.userLat, o.userLng);
                changed(o);
                return true;
            case 2:
                move(o, g.lat, g.lng);
                if (atTarget(o, g.lat, g.lng)) {
                    o.status = 3;
                    releaseDriver(o);
                }
                changed(o);
                return true;
            case 5:
                move(o, g.lat, g.lng);
                if (atTarget(o, g.lat, g.lng)) {
                    o.status = 6;
                }
                changed(o);
                return true;
            case 6:
                move(o, o.userLat, o.userLng);
                if (atTarget(o, o.userLat, o.userLng)) {
                    o.parkEnd = System.currentTimeMillis();
                    o.price = valetFee(o, o.parkEnd);
                    o.status = 7;
                    releaseDriver(o);
                    if (o.price == 0) {
                        o.status = 8;
                        finish(o);
                        return true;
                    }
                }
                changed(o);
                return true;
            default:
                return false;
        }
    }

    private boolean atTarget(Order o, double lat, double lng) {
        return City.distance(o.driverLat, o.driverLng, lat, lng) < 1;
    }

    /** Moves the driver towards the target by half the way, at least one step, and tells the app where. */
    private void move(Order o, double lat, double lng) {
        double dist = City.distance(o.driverLat, o.driverLng, lat, lng);
        double part = dist <= STEP_METRES ? 1 : Math.max(0.5, STEP_METRES / dist);
        o.driverLat += (lat - o.driverLat) * part;
        o.driverLng += (lng - o.driverLng) * part;
        if (part == 1) {
            o.driverLat = lat;
            o.driverLng = lng;
        }
        City.Driver d = city.drivers.get(o.driverGuid);
        if (d != null) {
            d.lat = o.driverLat;
            d.lng = o.driverLng;
        }
        if (pusher != null) {
            pusher.push(o.userGuid, "2005", "{\"lat\":" + o.driverLat + ",\"lng\":" + o.driverLng + "}");
        }
    }

    void releaseDriver(Order o) {
        City.Driver d = o.driverGuid == null ? null : city.drivers.get(o.driverGuid);
        if (d != null && o.id.equals(d.orderId)) {
            d.orderId = null;
        }
    }

    City.Driver freeDriver(City.Area a, double lat, double lng) {
        City.Driver best = null;
        for (City.Driver d : city.drivers.values()) {
            if (d.areaGuid.equals(a.guid) && d.orderId == null
                    && (best == null || City.distance(d.lat, d.lng, lat, lng) < City.distance(best.lat, best.lng, lat, lng))) {
                best = d;
            }
        }
        return best;
    }

    /** Orders of the same area waiting before this one (status 0 and 4 share the queue). */
    int queueLeft(Order o) {
        int n = 0;
        for (Order other : orders.values()) {
            if (other != o && other.type == 1 && !other.finished && !other.cancelled && o.areaGuid.equals(other.areaGuid)
                    && (other.status == 0 || other.status == 4) && other.serverTime < o.serverTime) {
                n++;
            }
        }
        return n;
    }

    void changed(Order o) {
        o.serverTime = Math.max(System.currentTimeMillis(), o.serverTime + 1);
        if (pusher != null) {
            pusher.push(o.userGuid, "1001", json(o).toString());
        }
    }

    /** Ends an order that was not carried out; the app is told the status it reads as "no order". */
    void cancel(Order o, int shownStatus) {
        o.cancelled = true;
        o.finishTime = System.currentTimeMillis();
        o.status = shownStatus;
        releaseDriver(o);
        changed(o);
    }

    void finish(Order o) {
        o.finished = true;
        o.finishTime = System.currentTimeMillis();
        releaseDriver(o);
        changed(o);
    }

    // ------------------------------------------------------------------ prices

    /** Per started hour (the first one at once) unless within the free minutes; each day capped. */
    static double fee(double perHour, double cap, int freeMinutes, long from, long to) {
        long minutes = Math.max(0, (to - from) / 60000);
        if (from <= 0 || freeMinutes > 0 && minutes <= freeMinutes) {
            return 0;
        }
        long hours = Math.max(1, (minutes + 59) / 60);
        long days = hours / 24;
        double rest = (hours % 24) * perHour;
        double dayFee = cap > 0 ? cap : 24 * perHour;
        return round(days * dayFee + (cap > 0 ? Math.min(rest, cap) : rest));
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    boolean hasAreaCard(User u, String areaGuid, long at) {
        for (Card c : u.cards) {
            if ("area".equals(c.kind) && c.guid.equals(areaGuid) && c.startTime <= at && at < c.endTime) {
                return true;
            }
        }
        return false;
    }

    boolean hasGarageCard(User u, String garageGuid, long at) {
        for (Card c : u.cards) {
            if ("garage".equals(c.kind) && c.guid.equals(garageGuid) && c.confirmResult == 1 && c.startTime <= at && at < c.endTime) {
                return true;
            }
        }
        return false;
    }

    double valetFee(Order o, long to) {
        City.Area a = city.areas.get(o.areaGuid);
        User u = byGuid(o.userGuid);
        if (u != null && hasAreaCard(u, a.guid, o.parkStart)) {
            o.consumeType = 0;
            return 0;
        }
        o.consumeType = 1;
        return round(fee(a.price, a.enableCappedPrice ? a.cappedPrice : 0, 0, o.parkStart, to) + a.parkServiceCharge
                + a.takeServiceCharge);
    }

    double selfFee(Order o, long to) {
        City.Garage g = city.garages.get(o.garageGuid);
        User u = byGuid(o.userGuid);
        if (u != null && hasGarageCard(u, g.guid, o.entryTime)) {
            return 0;
        }
        return fee(g.parkPrice, g.enableCappedPrice ? g.cappedPrice : 0, g.freeMinutes, o.entryTime, to);
    }

    /** What a Bluetooth order still owes now (overtime after the voucher included). */
    double due(Order o) {
        City.Garage g = city.garages.get(o.garageGuid);
        User u = byGuid(o.userGuid);
        if (o.entryTime <= 0 || o.parkType == 0 && u != null && hasGarageCard(u, g.guid, o.entryTime)) {
            return 0;
        }
        long end = o.exitTime > 0 ? o.exitTime : System.currentTimeMillis();
        if (o.voucherValidTime > 0 && end <= o.voucherValidTime) {
            return 0;
        }
        double total = fee(g.parkPrice, g.enableCappedPrice ? g.cappedPrice : 0, g.freeMinutes, o.entryTime, end);
        return round(Math.max(0, total - o.paid));
    }

    /** The amount a payment for this order has to settle now. */
    double amountDue(Order o) {
        if (o.type == 1) {
            return o.status == 7 ? o.price : -1;
        }
        if (o.type == 3) {
            return due(o);
        }
        return o.status == 4 ? o.price : -1;
    }

    // ------------------------------------------------------------------ payments

    Payment newPayment(User u, String kind, String ref, double amount) {
        for (Payment p : payments.values()) {
            if (!p.paid && p.userGuid.equals(u.guid) && kind.equals(p.kind) && ref.equals(p.ref)) {
                p.amount = amount;
                return p;
            }
        }
        Payment p = new Payment();
        p.id = nextId("P");
        p.userGuid = u.guid;
        p.kind = kind;
        p.ref = ref;
        p.amount = amount;
        p.createTime = System.currentTimeMillis();
        payments.put(p.id, p);
        return p;
    }

    /** Applies a settled payment (or one with nothing due) to what it pays for. */
    void settle(Payment p) {
        p.paid = true;
        p.paidTime = System.currentTimeMillis();
        User u = byGuid(p.userGuid);
        if (u != null && p.couponId != null) {
            u.coupons.remove(p.couponId);
        }
        Order o = orders.get(p.ref);
        if (o != null) {
            if (o.type == 1 && o.status == 7) {
                o.status = 8;
                finish(o);
            } else if (o.type == 3) {
                o.paid = round(o.paid + p.amount);
                o.voucherValidTime = p.paidTime + VOUCHER_MILLIS;
                if (o.exitTime > 0) {
                    finish(o);
                } else {
                    changed(o);
                }
            } else if ((o.type == 2 || o.type == 4) && o.status == 4) {
                o.status = 5;
                finish(o);
            }
        } else if ("garage".equals(p.kind) && u != null) {
            City.Pack pack = city.pack(p.packGuid);
            City.Garage g = city.garages.get(pack.garageGuid);
            Card c = new Card();
            c.orderId = p.id;
            c.kind = "garage";
            c.guid = g.guid;
            c.name = g.name;
            c.packageName = pack.name;
            c.packageDesc = pack.desc;
            c.gateType = g.gateType;
            c.startTime = Math.max(day(p.startDate), today());
            c.endTime = p.endDate != null ? day(p.endDate) + 24 * 3600 * 1000L : addMonths(c.startTime, p.months);
            u.cards.add(c);
        } else if ("area".equals(p.kind) && u != null) {
            City.Area a = city.areas.get(p.ref);
            Card c = null;
            for (Card old : u.cards) {
                if (p.renew && "area".equals(old.kind) && old.guid.equals(a.guid)) {
                    c = old;
                }
            }
            if (c != null) {
                c.endTime = addMonths(Math.max(c.endTime, today()), 1);
            } else {
                c = new Card();
                c.orderId = p.id;
                c.kind = "area";
                c.guid = a.guid;
                c.name = a.name;
                c.packageName = "包月服务";
                c.packageDesc = a.startTime + "-" + a.endTime;
                c.startTime = Math.max(day(p.startDate), today());
                c.endTime = addMonths(c.startTime, 1);
                u.cards.add(c);
            }
        }
    }

    // ------------------------------------------------------------------ JSON of an order

    JsonObject json(Order o) {
        JsonObject j = new JsonObject();
        j.addProperty("type", o.type);
        j.addProperty("orderId", o.id);
        j.addProperty("noOrder", false);
        j.addProperty("status", o.status);
        j.addProperty("serverTime", o.serverTime);
        j.addProperty("createTime", o.createTime);
        long now = System.currentTimeMillis();
        if (o.type == 1) {
            City.Area a = city.areas.get(o.areaGuid);
            City.Garage g = city.garages.get(o.garageGuid);
            int left = queueLeft(o);
            boolean waiting = o.status == 0 || o.status == 4;
            j.addProperty("inQueue", waiting);
            j.addProperty("queueLeft", waiting ? left : 0);
            j.addProperty("predictTime", waiting ? (left + 1) * 5 : 0);
            j.addProperty("userLat", o.userLat);
            j.addProperty("userLng", o.userLng);
            j.addProperty("userAddr", o.userAddr);
            j.addProperty("addr", o.userAddr);
            j.addProperty("garageName", g.name);
            j.addProperty("garageAddr", g.address);
            j.addProperty("garageLat", g.lat);
            j.addProperty("garageLng", g.lng);
            j.addProperty("garageDesc", g.name + " " + g.address);
            City.Driver d = o.driverGuid == null ? null : city.drivers.get(o.driverGuid);
            if (d != null) {
                j.addProperty("driverLat", o.driverLat);
                j.addProperty("driverLng", o.driverLng);
                j.addProperty("name", d.name);
                j.addProperty("mobile", d.mobile);
                j.addProperty("drivingAge", d.drivingAge);
                j.addProperty("starLevel", d.starLevel);
                j.addProperty("serviceAmount", d.serviceAmount);
                j.addProperty("distance", Math.round(City.distance(o.driverLat, o.driverLng, o.userLat, o.userLng)));
            }
            long end = o.parkEnd > 0 ? o.parkEnd : now;
            double price = o.status >= 7 ? o.price : o.parkStart > 0 ? valetFee(o, end) : 0;
            j.addProperty("price", price);
            j.addProperty("consumeType", o.consumeType);
            j.addProperty("time", o.parkStart);
            j.addProperty("duration", o.parkStart > 0 ? end - o.parkStart : 0);
            if (o.takeCarCode != null) {
                j.addProperty("takeCarCode", o.takeCarCode);
            }
            j.addProperty("connectPointType", 0);
            j.addProperty("box", 0);
            JsonObject area = new JsonObject();
            area.addProperty("guid", a.guid);
            area.addProperty("coverRange", City.polygon(a.ring));
            area.addProperty("startTime", a.startTime);
            area.addProperty("endTime", a.endTime);
            area.addProperty("allDay", a.allDay);
            j.add("serviceAreaInfo", area);
        } else if (o.type == 3) {
            City.Garage g = city.garages.get(o.garageGuid);
            double due = due(o);
            j.addProperty("sequenceId", o.id);
            j.addProperty("userGuid", o.userGuid);
            j.addProperty("garageGuid", g.guid);
            j.addProperty("garageName", g.name);
            j.addProperty("garageAddr", g.address);
            j.addProperty("garageLat", g.lat);
            j.addProperty("garageLng", g.lng);
            j.addProperty("parkType", o.parkType);
            j.addProperty("isMonthly", o.parkType == 0);
            j.addProperty("entryTime", o.entryTime);
            j.addProperty("exitTime", o.exitTime);
            j.addProperty("limitTime", o.limitTime);
            j.addProperty("voucherValidTime", o.voucherValidTime);
            j.addProperty("expireDate", g.secretExpire);
            j.addProperty("blueToothBarrierSecret", g.secret);
            j.add("blueToothBarriers", barriers(g));
            boolean settled = o.voucherValidTime > 0;
            j.addProperty("overTimeType", settled && due > 0 ? 1 : 0);
            j.addProperty("overTimePrice", settled || o.exitTime > 0 ? due : 0);
            j.addProperty("overTimeDuration", settled && now > o.voucherValidTime ? now - o.voucherValidTime : 0);
            j.addProperty("overPriceUnit", (int) g.parkPrice);
            j.addProperty("costSaving", String.valueOf(costSaving(o)));
            j.addProperty("isSynchro", true);
        } else {
            City.Garage g = city.garages.get(o.garageGuid);
            j.addProperty("captcha", o.captcha);
            j.addProperty("limitTime", o.limitTime);
            j.addProperty("remainTime", (int) Math.max(0, (o.limitTime - now) / 1000));
            j.addProperty("garageGuid", g.guid);
            j.addProperty("garageName", g.name);
            j.addProperty("garageType", g.type);
            j.addProperty("garageLat", g.lat);
            j.addProperty("garageLng", g.lng);
            j.addProperty("openingWay", g.openingWay);
            j.addProperty("userLat", o.userLat);
            j.addProperty("userLng", o.userLng);
            j.addProperty("entryGuid", g.guid + "-in");
            j.addProperty("entryName", g.name + "入口");
            long end = o.exitTime > 0 ? o.exitTime : now;
            j.addProperty("parkTime", o.entryTime > 0 ? time(o.entryTime) : "");
            j.addProperty("parkTimeLength", o.entryTime > 0 ? (int) ((end - o.entryTime) / 1000) : 0);
            j.addProperty("price", o.status == 4 || o.finished ? o.price : o.entryTime > 0 ? selfFee(o, end) : 0);
            if (o.entryTime > 0) {
                j.addProperty("exitGuid", g.guid + "-out");
                j.addProperty("exitName", g.name + "出口");
            }
            if (o.exitTime > 0) {
                j.addProperty("exitTime", time(o.exitTime));
                j.addProperty("exitTimeLength", (int) ((now - o.exitTime) / 60000));
            }
            j.addProperty("nowTime", time(now));
            j.addProperty("overTime", o.limitTime > 0 && now > o.limitTime && (o.status == 1 || o.status == 3));
            j.addProperty("expireDate", o.limitTime);
            if (g.openingWay == 3) {
                j.addProperty("blueToothBarrierSecret", g.secret);
                j.add("blueToothBarriers", barriers(g));
            }
        }
        return j;
    }

    JsonArray barriers(City.Garage g) {
        JsonArray a = new JsonArray();
        for (City.Barrier b : g.barriers) {
            JsonObject o = new JsonObject();
            o.addProperty("barrierType", b.barrierType);
            o.addProperty("name", b.name);
            o.addProperty("nickName", b.nickName);
            a.add(o);
        }
        return a;
    }

    /** What the order saved against the market price of the garage. */
    double costSaving(Order o) {
        City.Garage g = city.garages.get(o.garageGuid);
        if (o.entryTime <= 0) {
            return 0;
        }
        long end = o.exitTime > 0 ? o.exitTime : System.currentTimeMillis();
        double market = fee(g.marketPrice, 0, 0, o.entryTime, end);
        return round(Math.max(0, market - fee(g.parkPrice, g.enableCappedPrice ? g.cappedPrice : 0, g.freeMinutes,
                o.entryTime, end)));
    }

    // ------------------------------------------------------------------ helpers

    String nextId(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + String.format("%04d", ++seq);
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    static long today() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Start of the day "yyyy-MM-dd" (or a millisecond number); 0 if it does not parse. */
    static long day(String s) {
        if (s == null || s.length() == 0) {
            return 0;
        }
        try {
            return s.matches("\\d{9,}") ? Long.parseLong(s)
                    : new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(s.length() > 10 ? s.substring(0, 10) : s).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    static long addMonths(long millis, int months) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.add(Calendar.MONTH, months);
        return c.getTimeInMillis();
    }
}
