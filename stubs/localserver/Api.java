package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The HTTP actions: unwraps the envelope ({"token","data","source"} or plain JSON with "action"), finds the user by
 * token and answers {"code","msg","data"} (flat for user.park.request, user.take.request)
 * from the request and the {@link Store}.
 */
final class Api {

    final Store store;
    final LocalServer server;

    Api(Store store, LocalServer server) {
        this.store = store;
        this.server = server;
    }

    /** One request body in, one reply body out. */
    String handle(String body) {
        JsonObject req;
        Store.User u = null;
        try {
            req = JsonParser.parseString(body).getAsJsonObject();
        } catch (Exception e) {
            return err(400, "请求格式错误").toString();
        }
        synchronized (store) {
            if (req.has("data") && req.has("token") && !req.has("action")) {
                u = store.byToken(str(req, "token"));
                if (u == null) {
                    return err(103, "您的账户已在其他设备上登录,请重新登录").toString();
                }
                try {
                    req = JsonParser.parseString(Envelope.decrypt(u.key, str(req, "data"))).getAsJsonObject();
                } catch (Exception e) {
                    return err(400, "数据解密失败").toString();
                }
                server.log("      " + req);
            } else if (req.has("token")) {
                u = store.byToken(str(req, "token"));
            }
            return dispatch(str(req, "action"), req, u).toString();
        }
    }

    private JsonObject dispatch(String action, JsonObject q, Store.User u) {
        if ("user.account.sendCode".equals(action)) {
            return sendCode(q);
        } else if ("user.account.login".equals(action)) {
            return login(q);
        } else if ("server.init.clientid".equals(action)) {
            return initClient(q);
        } else if ("sys.version.check".equals(action)) {
            return ok(version(str(q, "version")));
        } else if ("sys.ad.listUrl".equals(action)) {
            return ads(q);
        } else if ("app.page.url".equals(action)) {
            return pageUrl(q);
        } else if ("car.brand.get".equals(action)) {
            return carModels(q);
        } else if ("user.serviceArea.list".equals(action)) {
            return ok(nearInfo(q, u));
        } else if ("user.serviceArea.listAll".equals(action)) {
            return allAreas(q, u);
        } else if ("user.serviceArea.parkArriveTime".equals(action)) {
            return arriveTime(q);
        } else if ("user.agentGarage.nearbyGarages".equals(action)) {
            return nearbyGarages(q, u);
        } else if ("user.agentGarage.parkPrice".equals(action)) {
            return parkPrices(q);
        } else if ("user.agentGarage.tmpParkGuide".equals(action)) {
            return parkGuide(q);
        } else if ("user.selfpark.nearGarage".equals(action)) {
            return nearGarages(q, u, null);
        } else if ("user.order.checkOrderAndVersion".equals(action)) {
            return checkOrderAndVersion(q, u);
        } else if ("user.monthlyCard.list".equals(action)) {
            return u == null ? ok(cards(null)) : ok(cards(u));
        } else if (action == null || action.length() == 0) {
            return err(404, "未知接口");
        }
        if (u == null) {
            return err(103, "请您登录或注册");
        }
        if ("user.account.getInfo".equals(action)) {
            return ok(userInfo(u));
        } else if ("user.account.setInfo".equals(action) || "user.account.setCarInfo".equals(action)) {
            return setInfo(q, u, "user.account.setInfo".equals(action));
        } else if ("user.account.setBasicInfo".equals(action)) {
            return setBasicInfo(q, u);
        } else if ("user.account.feedback".equals(action)) {
            return feedback(q, u);
        } else if ("user.account.updatePos".equals(action)) {
            return updatePos(q, u);
        } else if (action.startsWith("user.freqAddr.")) {
            return freqAddr(action, q, u);
        } else if ("user.serviceArea.freqAddrList".equals(action)) {
            return freqAddrAreas(q, u);
        } else if ("user.marketing.getShareInfo".equals(action)) {
            return shareInfo(u);
        } else if ("user.garage.getBarrierInfo".equals(action)) {
            return barrierInfo(q, u);
        } else if ("user.selfpark.getGaragesByServiceArea".equals(action)) {
            return nearGarages(q, u, str(q, "serviceAreaGuid"));
        } else if ("user.park.request".equals(action) || "user.take.request".equals(action)) {
            return Valet.parkOrTake(this, "user.take.request".equals(action), q, u);
        } else if ("user.park.submitCode".equals(action)) {
            return Valet.submitCode(this, q, u);
        } else if ("user.pay.caculatePrice".equals(action)) {
            return Valet.price(this, u);
        } else if ("user.order.cancel".equals(action)) {
            return Valet.cancel(this, u);
        } else if ("user.order.check".equals(action)) {
            return orderCheck(u);
        } else if ("user.order.list".equals(action)) {
            return Valet.history(this, q, u);
        } else if ("user.order.comment".equals(action)) {
            return Valet.comment(this, q, u);
        } else if ("user.order.markPayed".equals(action)) {
            return Valet.markPayed(this, u);
        } else if (action.startsWith("user.selfpark.") || action.startsWith("user.selftake.")) {
            return SelfPark.handle(this, action, q, u);
        } else if (action.startsWith("user.blueToothOrder.") && !action.contains("PrePayOrder")) {
            return SelfPark.bluetooth(this, action, q, u);
        } else if ("user.monthlyCard.read".equals(action)) {
            return cardRead(q, u);
        } else if (action.toLowerCase(Locale.US).contains("config")) {
            return Pay.config(this, q, u);
        } else if (Pay.isPreOrder(action)) {
            return Pay.preOrder(this, action, q, u);
        }
        return err(404, "未知接口: " + action);
    }

    // ------------------------------------------------------------------ account

    private JsonObject sendCode(JsonObject q) {
        String mobile = str(q, "mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return err(1, "手机号格式不正确");
        }
        String code = store.newCode(mobile);
        // The verification code is only written to this server's log, where a tester can read it,
        // and no text message goes to the phone. A real account service delivers the code to the
        // user by SMS.
        server.log("[sms] verification code for " + mobile + ": " + code);
        JsonObject d = new JsonObject();
        d.addProperty("mobile", mobile);
        return ok(d);
    }

    private JsonObject login(JsonObject q) {
        Store.User u = store.login(str(q, "mobile"), str(q, "code"), str(q, "clientId"), str(q, "city"));
        if (u == null) {
            return err(201, "登录失败，账号/密码错误");
        }
        return ok(userInfo(u));
    }

    JsonObject userInfo(Store.User u) {
        JsonObject d = new JsonObject();
        d.addProperty("token", u.token);
        d.addProperty("key", u.key);
        d.addProperty("guid", u.guid);
        d.addProperty("serverUrl", server.apiUrl());
        d.addProperty("uploadServerUrl", server.uploadUrl());
        d.addProperty("isSetted", u.isSetted());
        long now = System.currentTimeMillis();
        JsonArray points = new JsonArray();
        for (Store.Card c : u.cards) {
            if ("area".equals(c.kind) && c.endTime > now) {
                points.add(serverPoint(store.city.areas.get(c.guid), u, false));
            }
        }
        d.addProperty("isVip", points.size() > 0);
        d.add("servicePoints", points);
        d.add("unsubscribingServicePoints", new JsonArray());
        d.addProperty("mobile", u.mobile);
        d.addProperty("name", u.name);
        d.addProperty("sex", u.sex);
        d.addProperty("freeChances", u.freeChances);
        JsonArray cars = new JsonArray();
        for (Store.Car c : u.cars) {
            JsonObject car = new JsonObject();
            car.addProperty("guid", c.guid);
            car.addProperty("carNo", c.carNo);
            car.addProperty("carType", c.carType);
            car.addProperty("carColor", c.carColor);
            car.addProperty("carGear", c.carGear);
            car.addProperty("carImgUrl", c.carImgUrl);
            cars.add(car);
        }
        d.add("cars", cars);
        d.add("frequentAddress", addresses(u));
        return d;
    }

    private JsonObject setInfo(JsonObject q, Store.User u, boolean profile) {
        if (profile) {
            JsonObject basic = setBasicInfo(q, u);
            if (basic.get("code").getAsInt() != 0) {
                return basic;
            }
        }
        Store.Car car = u.cars.isEmpty() ? null : u.cars.get(0);
        if (car == null) {
            car = new Store.Car();
            car.guid = store.hex(16);
            u.cars.add(car);
        }
        if (str(q, "carNo") != null) {
            car.carNo = str(q, "carNo");
        }
        if (str(q, "carModel") != null) {
            car.carType = str(q, "carModel");
        }
        if (str(q, "carColor") != null) {
            car.carColor = str(q, "carColor");
        }
        if (q.has("carGear")) {
            car.carGear = intv(q, "carGear");
        }
        if (str(q, "carImgUrl") != null) {
            car.carImgUrl = str(q, "carImgUrl");
        }
        JsonObject d = new JsonObject();
        d.addProperty("ok", true);
        return ok(d);
    }

    /** The basic-info screen: name and sex only. */
    private JsonObject setBasicInfo(JsonObject q, Store.User u) {
        String name = str(q, "name");
        if (name == null || name.trim().length() == 0) {
            return err(1, "请填写姓名");
        }
        u.name = name.trim();
        u.sex = intv(q, "sex");
        JsonObject d = new JsonObject();
        d.addProperty("ok", true);
        return ok(d);
    }

    private JsonObject feedback(JsonObject q, Store.User u) {
        String content = str(q, "content");
        if (content == null || content.length() == 0) {
            return err(1, "反馈内容不能为空");
        }
        u.feedback.add(content);
        JsonObject d = new JsonObject();
        d.addProperty("ok", true);
        return ok(d);
    }

    private JsonObject updatePos(JsonObject q, Store.User u) {
        u.lat = dbl(q, "lat");
        u.lng = dbl(q, "lng");
        u.speed = dbl(q, "speed");
        u.direction = dbl(q, "direction");
        u.posTime = q.has("time") ? (long) dbl(q, "time") : System.currentTimeMillis();
        JsonObject d = new JsonObject();
        d.addProperty("ok", true);
        return ok(d);
    }

    private JsonObject initClient(JsonObject q) {
        JsonObject d = new JsonObject();
        d.addProperty("clientId", store.clientId(str(q, "identifier")));
        JsonObject configs = new JsonObject();
        configs.addProperty("enableUserUpdatePos", true);
        configs.addProperty("userUpdatePosRate", 10000);
        d.add("configs", configs);
        JsonObject info = new JsonObject();
        info.addProperty("ip", server.host());
        info.addProperty("port", server.tcpPort());
        d.add("serverInfo", info);
        return ok(d);
    }

    private JsonObject freqAddr(String action, JsonObject q, Store.User u) {
        if (action.endsWith(".delete")) {
            Store.Addr a = addr(u, str(q, "guid"));
            if (a == null) {
                return err(1, "地址不存在");
            }
            u.addrs.remove(a);
            return ok(addresses(u));
        }
        Store.Addr a;
        if (action.endsWith(".update")) {
            a = addr(u, str(q, "guid"));
            if (a == null) {
                return err(1, "地址不存在");
            }
        } else if (action.endsWith(".add")) {
            a = new Store.Addr();
            a.guid = store.hex(16);
            u.addrs.add(0, a);
        } else {
            return err(404, "未知接口: " + action);
        }
        a.address = str(q, "address");
        a.lat = dbl(q, "lat");
        a.lng = dbl(q, "lng");
        a.type = intv(q, "type");
        return ok(address(u, a));
    }

    private Store.Addr addr(Store.User u, String guid) {
        for (Store.Addr a : u.addrs) {
            if (a.guid.equals(guid)) {
                return a;
            }
        }
        return null;
    }

    /** type 0 other, 1 home, 2 company. */
    private JsonObject addresses(Store.User u) {
        JsonObject all = new JsonObject();
        String[] keys = {"other", "home", "company"};
        for (int t = 0; t < keys.length; t++) {
            JsonArray list = new JsonArray();
            for (Store.Addr a : u.addrs) {
                if (a.type == t) {
                    list.add(address(u, a));
                }
            }
            all.add(keys[t], list);
        }
        return all;
    }

    private JsonObject address(Store.User u, Store.Addr a) {
        JsonObject j = new JsonObject();
        j.addProperty("guid", a.guid);
        j.addProperty("userGuid", u.guid);
        j.addProperty("address", a.address);
        j.addProperty("lat", a.lat);
        j.addProperty("lng", a.lng);
        j.addProperty("type", a.type);
        j.addProperty("deletable", true);
        j.addProperty("editable", true);
        j.addProperty("delete", false);
        City.Area area = store.city.areaAt(a.lat, a.lng);
        boolean monthly = area != null && store.hasAreaCard(u, area.guid, System.currentTimeMillis());
        j.addProperty("hasMonthlyService", monthly);
        if (monthly) {
            j.addProperty("monthlyServicePointGuid", area.guid);
        }
        return j;
    }

    // ------------------------------------------------------------------ map

    JsonObject serverPoint(City.Area a, Store.User u, boolean asPoint) {
        JsonObject j = new JsonObject();
        boolean mine = u != null && store.hasAreaCard(u, a.guid, System.currentTimeMillis());
        j.addProperty("guid", a.guid);
        j.addProperty("name", a.name);
        j.addProperty("address", a.name);
        j.addProperty("type", "1");
        j.addProperty("bizType", a.bizType);
        j.addProperty("saType", a.saType);
        j.addProperty("price", a.price);
        j.addProperty("coverRange", asPoint ? a.lng + " " + a.lat : City.polygon(a.ring));
        j.addProperty("available", open(a));
        j.addProperty("closed", "3".equals(a.saType));
        j.addProperty("sale", a.enableMonth);
        j.addProperty("monthly", mine);
        j.addProperty("myMonthly", mine);
        j.addProperty("MyMonthly", mine);
        j.addProperty("canRenew", mine);
        j.addProperty("remainDay", mine);
        j.addProperty("remainingDay", remainDays(u, a.guid));
        j.addProperty("adjust", false);
        j.addProperty("buyBefore", mine);
        return j;
    }

    private int remainDays(Store.User u, String areaGuid) {
        if (u == null) {
            return 0;
        }
        for (Store.Card c : u.cards) {
            if ("area".equals(c.kind) && c.guid.equals(areaGuid)) {
                return (int) Math.floor((c.endTime - System.currentTimeMillis()) / 86400000.0);
            }
        }
        return 0;
    }

    /** Within the service hours now (presale areas are never open). */
    boolean open(City.Area a) {
        if ("3".equals(a.saType)) {
            return false;
        }
        if (a.allDay) {
            return true;
        }
        Calendar c = Calendar.getInstance();
        String now = String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        return now.compareTo(a.startTime) >= 0 && now.compareTo(a.endTime) < 0;
    }

    private List<City.Area> areasAround(double lat, double lng, double km) {
        List<City.Area> list = new ArrayList<City.Area>();
        for (City.Area a : store.city.areas.values()) {
            if (City.distance(lat, lng, a.lat, a.lng) <= km * 1000 * 1.5 + 600) {
                list.add(a);
            }
        }
        return list;
    }

    private JsonObject nearInfo(JsonObject q, Store.User u) {
        double lat = dbl(q, "lat");
        double lng = dbl(q, "lng");
        double km = Math.max(dbl(q, "maxDistance"), dbl(q, "minDistance"));
        boolean group = km > 10;
        JsonObject n = new JsonObject();
        City.Area a = store.city.areaAt(lat, lng);
        n.addProperty("inServiceArea", a != null);
        n.addProperty("group", group);
        JsonArray list = new JsonArray();
        for (City.Area each : group ? new ArrayList<City.Area>(store.city.areas.values()) : areasAround(lat, lng, km)) {
            list.add(serverPoint(each, u, group));
        }
        n.add("serviceArea", list);
        JsonArray drivers = new JsonArray();
        JsonArray points = new JsonArray();
        if (a != null) {
            n.addProperty("guid", a.guid);
            n.addProperty("name", a.name);
            n.addProperty("coverRange", City.polygon(a.ring));
            n.addProperty("bizType", a.bizType);
            n.addProperty("price", a.price);
            n.addProperty("cappedPrice", a.cappedPrice);
            n.addProperty("enableCappedPrice", a.enableCappedPrice);
            n.addProperty("cappedType", 1);
            n.addProperty("enableFloorPrice", a.floorDuration > 0);
            n.addProperty("floorDuration", a.floorDuration);
            n.addProperty("floorPrice", String.valueOf(a.floorPrice));
            n.addProperty("startTime", a.startTime);
            n.addProperty("endTime", a.endTime);
            n.addProperty("allDay", a.allDay);
            n.addProperty("saType", a.saType);
            n.addProperty("sellType", a.sellType);
            n.addProperty("startDate", a.startDate);
            n.addProperty("enableMonth", a.enableMonth);
            n.addProperty("monthPrice", a.monthPrice);
            boolean mine = u != null && store.hasAreaCard(u, a.guid, System.currentTimeMillis());
            n.addProperty("monthly", mine);
            n.addProperty("partMonth", false);
            n.addProperty("monthRemainDay", remainDays(u, a.guid));
            if (mine) {
                n.addProperty("monthlyServiceGuid", a.guid);
            }
            n.addProperty("range", 500);
            n.addProperty("parkServiceCharge", a.parkServiceCharge);
            n.addProperty("takeServiceCharge", a.takeServiceCharge);
            for (City.Driver d : store.city.drivers.values()) {
                if (d.areaGuid.equals(a.guid) && d.orderId == null) {
                    JsonObject dj = new JsonObject();
                    dj.addProperty("guid", d.guid);
                    dj.addProperty("lat", d.lat);
                    dj.addProperty("lng", d.lng);
                    drivers.add(dj);
                }
            }
            for (City.Point p : a.points) {
                points.add(point(p));
            }
        }
        n.add("drivers", drivers);
        n.add("recommendAddrs", points);
        n.addProperty("code", 0);
        n.addProperty("msg", "ok");
        JsonObject copy = n.deepCopy();
        n.add("data", copy);
        return n;
    }

    JsonObject point(City.Point p) {
        JsonObject j = new JsonObject();
        j.addProperty("guid", p.guid);
        j.addProperty("name", p.name);
        j.addProperty("addr", p.addr);
        j.addProperty("lat", p.lat);
        j.addProperty("lng", p.lng);
        j.addProperty("imgUrl", server.baseUrl() + "/static/point-" + p.guid + ".png");
        return j;
    }

    private JsonObject allAreas(JsonObject q, Store.User u) {
        String city = str(q, "city");
        JsonObject d = new JsonObject();
        JsonArray list = new JsonArray();
        if (city == null || city.length() == 0 || City.NAME.startsWith(city.replace("市", ""))) {
            for (City.Area a : store.city.areas.values()) {
                list.add(serverPoint(a, u, true));
            }
        }
        d.addProperty("group", true);
        d.add("serviceArea", list);
        return ok(d);
    }

    private JsonObject arriveTime(JsonObject q) {
        City.Area a = store.city.areas.get(str(q, "serviceAreaGuid"));
        if (a == null) {
            return err(1, "服务区不存在");
        }
        City.Driver d = store.freeDriver(a, dbl(q, "lat"), dbl(q, "lng"));
        JsonObject j = new JsonObject();
        j.addProperty("arriveTime", d == null || !open(a) ? -1
                : (int) Math.ceil(City.distance(d.lat, d.lng, dbl(q, "lat"), dbl(q, "lng")) / 80.0));
        return ok(j);
    }

    private JsonObject freqAddrAreas(JsonObject q, Store.User u) {
        double lat = dbl(q, "lat");
        double lng = dbl(q, "lng");
        double km = Math.max(dbl(q, "maxDistance"), dbl(q, "minDistance"));
        boolean group = km > 10;
        City.Area a = store.city.areaAt(lat, lng);
        JsonObject j = new JsonObject();
        j.addProperty("inServiceArea", a != null);
        j.addProperty("group", group);
        if (a != null) {
            j.addProperty("guid", a.guid);
            j.addProperty("name", a.name);
            j.addProperty("startTime", a.startTime);
            j.addProperty("endTime", a.endTime);
        }
        JsonArray list = new JsonArray();
        for (City.Area each : group ? new ArrayList<City.Area>(store.city.areas.values()) : areasAround(lat, lng, km)) {
            list.add(serverPoint(each, u, group));
        }
        j.add("serviceArea", list);
        return ok(j);
    }

    private JsonObject nearbyGarages(JsonObject q, Store.User u) {
        double lat = dbl(q, "lat");
        double lng = dbl(q, "lng");
        List<City.Garage> list = sorted(lat, lng, 10000);
        JsonArray arr = new JsonArray();
        for (City.Garage g : list) {
            if (g.packs.isEmpty()) {
                continue;
            }
            double min = Double.MAX_VALUE;
            for (City.Pack p : g.packs) {
                min = Math.min(min, p.monthPrice);
            }
            int sold = 0;
            for (Store.User other : store.users.values()) {
                for (Store.Card c : other.cards) {
                    if (g.guid.equals(c.guid)) {
                        sold++;
                    }
                }
            }
            double dist = City.distance(lat, lng, g.lat, g.lng);
            JsonObject j = new JsonObject();
            j.addProperty("garageGuid", g.guid);
            j.addProperty("name", g.name);
            j.addProperty("price", String.valueOf((int) min));
            j.addProperty("address", g.address);
            j.addProperty("lat", g.lat);
            j.addProperty("lng", g.lng);
            j.addProperty("distance", Math.round(dist));
            j.addProperty("hot", sold > 0);
            j.addProperty("bizType", g.bizType);
            j.addProperty("form", g.form);
            j.addProperty("gate_type", g.openingWay == 3 ? "3" : "2");
            j.addProperty("block_type", "2");
            j.addProperty("marketPrice", Math.round(min * 1.2));
            j.addProperty("selledTotal", sold);
            j.addProperty("timeSpentOnFoot", (int) Math.ceil(dist / 80));
            arr.add(j);
        }
        JsonObject d = new JsonObject();
        d.add("garages", arr);
        return ok(d);
    }

    private List<City.Garage> sorted(final double lat, final double lng, double metres) {
        List<City.Garage> list = new ArrayList<City.Garage>();
        for (City.Garage g : store.city.garages.values()) {
            if (City.distance(lat, lng, g.lat, g.lng) <= metres) {
                list.add(g);
            }
        }
        list.sort((a, b) -> Double.compare(City.distance(lat, lng, a.lat, a.lng), City.distance(lat, lng, b.lat, b.lng)));
        return list;
    }

    private JsonObject parkPrices(JsonObject q) {
        double lat = dbl(q, "lat");
        double lng = dbl(q, "lng");
        JsonArray arr = new JsonArray();
        for (City.Garage g : sorted(lat, lng, 5000)) {
            double dist = City.distance(lat, lng, g.lat, g.lng);
            JsonObject j = new JsonObject();
            j.addProperty("garageGuid", g.guid);
            j.addProperty("garageName", g.name);
            j.addProperty("address", g.address);
            j.addProperty("lat", g.lat);
            j.addProperty("lng", g.lng);
            j.addProperty("distance", Math.round(dist));
            j.addProperty("parkPrice", String.valueOf(g.parkPrice));
            j.addProperty("marketPrice", String.valueOf(g.marketPrice));
            j.addProperty("cappedPrice", String.valueOf(g.cappedPrice));
            j.addProperty("enableCappedPrice", g.enableCappedPrice);
            j.addProperty("isMaxPrice", g.enableCappedPrice);
            j.addProperty("timeSpentOnFoot", (int) Math.ceil(dist / 80));
            arr.add(j);
        }
        JsonObject d = new JsonObject();
        d.add("garages", arr);
        return ok(d);
    }

    private JsonObject parkGuide(JsonObject q) {
        City.Garage g = store.city.garages.get(str(q, "agentGarageGuid"));
        if (g == null) {
            return err(1, "车场不存在");
        }
        JsonObject img = new JsonObject();
        img.addProperty("description", g.name + "：由" + g.address + "入口进入");
        img.addProperty("url", server.baseUrl() + g.img);
        JsonObject d = new JsonObject();
        d.add("img", img);
        d.addProperty("lat", String.valueOf(g.lat));
        d.addProperty("lng", String.valueOf(g.lng));
        return ok(d);
    }

    private JsonObject barrierInfo(JsonObject q, Store.User u) {
        City.Garage g = store.city.garages.get(str(q, "garageGuid"));
        if (g == null || g.openingWay != 3) {
            return err(1, "该车场没有蓝牙道闸");
        }
        long expire = g.secretExpire;
        if (intv(q, "parkType") == 0) {
            expire = 0;
            for (Store.Card c : u.cards) {
                if (g.guid.equals(c.guid) && c.endTime > System.currentTimeMillis()) {
                    expire = Math.max(expire, Math.min(c.endTime, g.secretExpire));
                }
            }
            if (expire == 0) {
                return err(1, "您在该车场没有有效的月卡");
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("expireDate", expire);
        d.addProperty("blueToothBarrierSecret", g.secret);
        d.add("blueToothBarriers", store.barriers(g));
        return ok(d);
    }

    static final int SELF_PARK_SPACES = 20;

    private JsonObject nearGarages(JsonObject q, Store.User u, String areaGuid) {
        double lat = dbl(q, "lat");
        double lng = dbl(q, "lng");
        List<City.Garage> list;
        if (areaGuid != null) {
            City.Area a = store.city.areas.get(areaGuid);
            if (a == null) {
                return err(1, "服务区不存在");
            }
            lat = a.lat;
            lng = a.lng;
            list = sorted(lat, lng, 2000);
        } else {
            list = sorted(lat, lng, 5000);
        }
        JsonArray arr = new JsonArray();
        long now = System.currentTimeMillis();
        for (City.Garage g : list) {
            int used = 0;
            for (Store.Order o : store.orders.values()) {
                if (g.guid.equals(o.garageGuid) && !o.finished && !o.cancelled) {
                    used++;
                }
            }
            JsonObject j = new JsonObject();
            j.addProperty("guid", g.guid);
            j.addProperty("name", g.name);
            j.addProperty("lat", g.lat);
            j.addProperty("lng", g.lng);
            j.addProperty("category", g.category);
            j.addProperty("type", g.type);
            j.addProperty("openingWay", g.openingWay);
            j.addProperty("parkPrice", g.parkPrice);
            j.addProperty("cappedPrice", g.cappedPrice);
            j.addProperty("enableCappedPrice", g.enableCappedPrice);
            j.addProperty("distance", (int) Math.round(City.distance(lat, lng, g.lat, g.lng)));
            j.addProperty("startTime", g.startTime);
            j.addProperty("endTime", g.endTime);
            // the self-parking screen shows it as the spaces still free (0 = fully booked)
            j.addProperty("usedAmount", Math.max(0, SELF_PARK_SPACES - used));
            j.addProperty("selected", false);
            Store.Card card = null;
            if (u != null) {
                for (Store.Card c : u.cards) {
                    if (g.guid.equals(c.guid) && c.endTime > now) {
                        card = c;
                    }
                }
            }
            j.addProperty("dayType", card == null ? -1 : dayType(card.endTime));
            if (card != null) {
                j.addProperty("monthStartTime", Store.time(card.startTime));
                j.addProperty("monthEndTime", Store.time(card.endTime));
            }
            arr.add(j);
        }
        return ok(arr);
    }

    static int dayType(long end) {
        long days = (end - System.currentTimeMillis()) / 86400000L;
        return days <= 11 ? 1 : days <= 30 ? 2 : days <= 90 ? 3 : days <= 180 ? 4 : 0;
    }

    private JsonObject carModels(JsonObject q) {
        List<String> models = store.city.carModels.get(str(q, "name"));
        if (models == null) {
            return err(1, "暂无该品牌车型");
        }
        JsonArray arr = new JsonArray();
        for (String m : models) {
            arr.add(m);
        }
        return ok(arr);
    }

    // ------------------------------------------------------------------ version, ads, pages

    /** The served version against the one asked about: the update type only when the served one is newer. */
    JsonObject version(String clientVersion) {
        JsonObject v = new JsonObject();
        boolean newer = compare(store.servedVersion, clientVersion) > 0;
        v.addProperty("version", store.servedVersion);
        v.addProperty("updateType", newer ? store.updateType : 0);
        v.addProperty("desc", store.versionDesc);
        v.addProperty("url", server.baseUrl() + "/download/carkey-" + store.servedVersion + ".apk");
        byte[] apk = store.files.get("apk-" + store.servedVersion);
        v.addProperty("size", apk == null ? 0 : apk.length);
        v.addProperty("packageSize", String.format(Locale.US, "%.1fM", (apk == null ? 0 : apk.length) / 1048576.0));
        return v;
    }

    static int compare(String a, String b) {
        String[] x = (a == null ? "" : a).split("\\.");
        String[] y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0;
            int r = i < y.length ? num(y[i]) : 0;
            if (p != r) {
                return p < r ? -1 : 1;
            }
        }
        return 0;
    }

    private static int num(String s) {
        String d = s.replaceAll("\\D", "");
        return d.length() == 0 ? 0 : Integer.parseInt(d);
    }

    private JsonObject ads(JsonObject q) {
        String position = str(q, "adPosition");
        if (position == null || position.length() == 0) {
            return err(1, "缺少广告位");
        }
        JsonObject d = new JsonObject();
        d.add(position, adList(position));
        return ok(d);
    }

    JsonArray adList(String position) {
        JsonArray list = new JsonArray();
        JsonObject ad = new JsonObject();
        ad.addProperty("imgUrl", server.baseUrl() + "/static/ad-" + position + ".png");
        ad.addProperty("redirectUrl", server.baseUrl() + "/static/ad-" + position + ".html");
        list.add(ad);
        return list;
    }

    private JsonObject pageUrl(JsonObject q) {
        String type = str(q, "type") == null ? "help" : str(q, "type");
        String version = str(q, "appVersion") == null ? store.servedVersion : str(q, "appVersion");
        JsonObject d = new JsonObject();
        d.addProperty("type", type);
        d.addProperty("url", server.baseUrl() + "/static/" + type + "-" + version + ".html");
        return ok(d);
    }

    private JsonObject shareInfo(Store.User u) {
        JsonObject d = new JsonObject();
        d.addProperty("title", "代客泊车，停车不再难");
        d.addProperty("desc", (u.name == null ? "好友" : u.name) + "邀您体验代客泊车，首单立减");
        d.addProperty("url", server.baseUrl() + "/static/share-" + u.guid + ".html");
        d.addProperty("imgUrl", server.baseUrl() + "/static/share.png");
        d.addProperty("shareChannel", 1);
        return ok(d);
    }

    // ------------------------------------------------------------------ orders, cards

    JsonObject orderCheck(Store.User u) {
        Store.Order o = store.active(u);
        if (o == null) {
            return err(406, "没有进行中的订单");
        }
        return ok(store.json(o));
    }

    private JsonObject checkOrderAndVersion(JsonObject q, Store.User u) {
        JsonObject d = new JsonObject();
        d.add("version", version(str(q, "version")));
        Store.Order o = u == null ? null : store.active(u);
        if (o != null) {
            d.add("order", store.json(o));
        } else {
            JsonObject none = new JsonObject();
            none.addProperty("noOrder", true);
            d.add("order", none);
        }
        d.add("listSplashAd", adList("S1"));
        return ok(d);
    }

    JsonObject cards(Store.User u) {
        JsonObject d = new JsonObject();
        JsonArray garages = new JsonArray();
        JsonArray areas = new JsonArray();
        if (u != null) {
            for (Store.Card c : u.cards) {
                if (c.read && c.confirmResult != 1) {
                    continue;
                }
                (("garage".equals(c.kind)) ? garages : areas).add(card(u, c));
            }
        }
        d.add("garageMonthlyCards", garages);
        d.add("serviceAreaMonthlyCards", areas);
        return d;
    }

    private JsonObject card(Store.User u, Store.Card c) {
        JsonObject j = new JsonObject();
        long now = System.currentTimeMillis();
        int remain = (int) Math.floor((c.endTime - now) / 86400000.0);
        j.addProperty("guid", c.guid);
        j.addProperty("name", c.name);
        j.addProperty("orderId", c.orderId);
        j.addProperty("startTime", c.startTime);
        j.addProperty("endTime", c.endTime);
        j.addProperty("remainDays", remain);
        j.addProperty("packageName", c.packageName);
        j.addProperty("packageDesc", c.packageDesc);
        j.addProperty("desc", c.packageDesc);
        j.addProperty("carNo", u.cars.isEmpty() ? null : u.cars.get(0).carNo);
        j.addProperty("imgUrl", server.baseUrl() + "/static/card-" + c.guid + ".png");
        if ("garage".equals(c.kind)) {
            City.Garage g = store.city.garages.get(c.guid);
            j.addProperty("type", c.gateType);
            j.addProperty("gateType", c.gateType);
            j.addProperty("confirmResult", c.confirmResult);
            j.addProperty("status", c.confirmResult == 1 ? (remain < 0 ? 4 : 1) : 0);
            j.addProperty("bizType", 2);
            j.addProperty("dayType", dayType(c.endTime));
            j.addProperty("enableSelfPark", g.openingWay != 3);
            j.addProperty("lat", g.lat);
            j.addProperty("lng", g.lng);
            j.addProperty("address", g.address);
            String[] hours = c.packageDesc.matches("\\d\\d:\\d\\d-\\d\\d:\\d\\d.*")
                    ? c.packageDesc.substring(0, 11).split("-") : new String[] {g.startTime, g.endTime};
            j.addProperty("serviceStartTime", hours[0]);
            j.addProperty("serviceEndTime", hours[1]);
            if (g.openingWay == 3) {
                j.addProperty("blueToothBarrierSecret", g.secret);
                j.add("blueToothBarriers", store.barriers(g));
            }
        } else {
            City.Area a = store.city.areas.get(c.guid);
            j.addProperty("type", 6);
            j.addProperty("status", 0);
            j.addProperty("bizType", 2);
            j.addProperty("dayType", 0);
            j.addProperty("confirmResult", 1);
            j.addProperty("coverRange", City.polygon(a.ring));
            j.addProperty("lat", a.lat);
            j.addProperty("lng", a.lng);
            j.addProperty("address", a.name);
            j.addProperty("serviceStartTime", a.startTime);
            j.addProperty("serviceEndTime", a.endTime);
        }
        return j;
    }

    private JsonObject cardRead(JsonObject q, Store.User u) {
        String id = str(q, "orderId");
        for (Store.Card c : u.cards) {
            if (c.orderId.equals(id)) {
                c.read = true;
                JsonObject d = new JsonObject();
                d.addProperty("orderId", id);
                return ok(d);
            }
        }
        return err(1, "订单不存在");
    }

    // ------------------------------------------------------------------ helpers

    static JsonObject ok(JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", 0);
        r.addProperty("msg", "ok");
        r.add("data", data);
        return r;
    }

    static JsonObject err(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        return r;
    }

    static String str(JsonObject j, String k) {
        JsonElement e = j.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double dbl(JsonObject j, String k) {
        try {
            String s = str(j, k);
            return s == null || s.length() == 0 ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int intv(JsonObject j, String k) {
        return (int) dbl(j, k);
    }

    static boolean bool(JsonObject j, String k) {
        return "true".equalsIgnoreCase(str(j, k)) || "1".equals(str(j, k));
    }

    static String sha256(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
