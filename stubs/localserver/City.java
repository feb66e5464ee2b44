package localserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A small made-up city around one centre: valet service areas (polygons), drivers, recommended hand-over points,
 * garages with prices, monthly packages and Bluetooth barriers, and the car catalogue. Places are laid out in
 * metres from the centre; guids are stable (derived from the names).
 */
final class City {

    static final String NAME = "上海市";
    static final double LAT = 31.2304;
    static final double LNG = 121.4737;

    static final class Point {
        String guid, name, addr;
        double lat, lng;
    }

    static final class Area {
        String guid, name, saType, startTime, endTime, startDate, garageGuid;
        double lat, lng, price, cappedPrice, monthPrice, floorPrice, parkServiceCharge, takeServiceCharge;
        boolean enableCappedPrice, allDay, enableMonth;
        int bizType, floorDuration, sellType;
        double[][] ring;
        final List<Point> points = new ArrayList<Point>();
    }

    static final class Driver {
        String guid, name, mobile, areaGuid;
        int drivingAge, starLevel, serviceAmount;
        double lat, lng;
        String orderId;
    }

    static final class Item {
        String guid;
        int months;
        double price;
    }

    static final class Pack {
        String guid, name, desc, garageGuid;
        double monthPrice;
        final List<Item> items = new ArrayList<Item>();
    }

    static final class Barrier {
        int barrierType;
        String name, nickName;
    }

    static final class Garage {
        String guid, name, address, startTime, endTime, form, workerPhone, img;
        double lat, lng, parkPrice, cappedPrice, marketPrice;
        boolean enableCappedPrice;
        int category, type, openingWay, gateType, bizType, selfType, freeMinutes;
        String secret;
        long secretExpire;
        final List<Barrier> barriers = new ArrayList<Barrier>();
        final List<Pack> packs = new ArrayList<Pack>();
    }

    final Map<String, Area> areas = new LinkedHashMap<String, Area>();
    final Map<String, Driver> drivers = new LinkedHashMap<String, Driver>();
    final Map<String, Garage> garages = new LinkedHashMap<String, Garage>();
    final Map<String, List<String>> carModels = new LinkedHashMap<String, List<String>>();

    City() {
        area("人民广场服务区", 0, 0, 10, 60, "00:00", "23:59", true, 1, "1", 800);
        area("南京东路服务区", 1300, 900, 8, 50, "07:00", "23:00", false, 0, "1", 700);
        area("新天地服务区", -1500, 200, 12, 80, "08:00", "22:00", false, 1, "1", 900);
        Area pre = area("静安寺服务区", 300, -2200, 10, 60, "08:00", "22:00", false, 1, "3", 800);
        pre.startDate = "2099-01-01";
        pre.enableMonth = false;

        Garage g1 = garage("人民广场地下停车场", "黄陂北路1号", 150, 100, 10, 60, 15, 1, 0, 1, 0, 2, 2);
        pack(g1, "全天包月", "00:00-24:00 不限进出", 600);
        pack(g1, "夜间包月", "19:00-08:00 夜间停放", 300);
        Garage g2 = garage("南京东路立体车库", "南京东路200号", 1350, 1000, 8, 50, 12, 1, 1, 3, 3, 2, 2);
        g2.barriers.add(barrier(1, "入口道闸", "A1入口"));
        g2.barriers.add(barrier(0, "出口道闸", "A1出口"));
        pack(g2, "全天包月", "蓝牙道闸 不限进出", 550);
        Garage g3 = garage("新天地停车场", "马当路99号", -1450, 250, 12, 80, 18, 2, 0, 1, 1, 4, 2);
        pack(g3, "全天包月", "车牌识别 不限进出", 800);
        Garage g4 = garage("大沽路停车场", "大沽路50号", -600, -900, 6, 40, 10, 1, 1, 1, 4, 2, 1);
        pack(g4, "日间包月", "08:00-19:00 日间停放", 350);
        areas.get(guid("人民广场服务区")).garageGuid = g1.guid;
        areas.get(guid("南京东路服务区")).garageGuid = g2.guid;
        areas.get(guid("新天地服务区")).garageGuid = g3.guid;
        pre.garageGuid = g1.guid;

        models("奥迪", "A3", "A4L", "A6L", "Q3", "Q5");
        models("宝马", "1系", "3系", "5系", "X1", "X3");
        models("奔驰", "A级", "C级", "E级", "GLC");
        models("本田", "飞度", "思域", "雅阁", "CR-V");
        models("大众", "POLO", "高尔夫", "朗逸", "帕萨特", "途观");
        models("丰田", "卡罗拉", "凯美瑞", "汉兰达", "RAV4");
        models("别克", "英朗", "君威", "君越", "昂科威");
        models("日产", "轩逸", "天籁", "奇骏");
        models("福特", "福克斯", "蒙迪欧", "翼虎");
        models("现代", "伊兰特", "索纳塔", "途胜");
    }

    private Area area(String name, double north, double east, double price, double capped, String start, String end,
            boolean allDay, int bizType, String saType, double monthPrice) {
        Area a = new Area();
        a.guid = guid(name);
        a.name = name;
        a.lat = lat(north);
        a.lng = lng(east);
        a.price = price;
        a.cappedPrice = capped;
        a.enableCappedPrice = capped > 0;
        a.startTime = start;
        a.endTime = end;
        a.allDay = allDay;
        a.bizType = bizType;
        a.saType = saType;
        a.sellType = 1;
        a.enableMonth = true;
        a.monthPrice = monthPrice;
        a.floorDuration = 0;
        a.floorPrice = 0;
        a.parkServiceCharge = 0;
        a.takeServiceCharge = 0;
        a.ring = new double[8][];
        for (int i = 0; i < 8; i++) {
            double angle = Math.PI * 2 * i / 8;
            a.ring[i] = new double[] {lat(north + 500 * Math.sin(angle)), lng(east + 500 * Math.cos(angle))};
        }
        for (int i = 0; i < 2; i++) {
            Point p = new Point();
            p.name = name.replace("服务区", "") + (i == 0 ? "北口推荐点" : "南口推荐点");
            p.guid = guid(p.name);
            p.addr = p.name;
            p.lat = lat(north + (i == 0 ? 220 : -220));
            p.lng = lng(east + (i == 0 ? 80 : -80));
            a.points.add(p);
        }
        if (!"3".equals(saType)) {
            String[] names = {"张师傅", "李师傅", "王师傅"};
            for (int i = 0; i < names.length; i++) {
                Driver d = new Driver();
                d.name = names[i];
                d.guid = guid(name + names[i]);
                d.areaGuid = a.guid;
                d.mobile = String.format("1390000%02d%02d", areas.size(), i);
                d.drivingAge = 3 + i * 2;
                d.starLevel = 5 - (i % 2);
                d.serviceAmount = 120 + i * 37;
                d.lat = lat(north + 300 * Math.cos(i * 2.1));
                d.lng = lng(east + 300 * Math.sin(i * 2.1));
                drivers.put(d.guid, d);
            }
        }
        areas.put(a.guid, a);
        return a;
    }

    private Garage garage(String name, String address, double north, double east, double price, double capped,
            double marketPrice, int category, int type, int openingWay, int gateType, int selfType, int bizType) {
        Garage g = new Garage();
        g.guid = guid(name);
        g.name = name;
        g.address = address;
        g.lat = lat(north);
        g.lng = lng(east);
        g.parkPrice = price;
        g.cappedPrice = capped;
        g.enableCappedPrice = capped > 0;
        g.marketPrice = marketPrice;
        g.category = category;
        g.type = type;
        g.openingWay = openingWay;
        g.gateType = gateType;
        g.selfType = selfType;
        g.bizType = bizType;
        g.freeMinutes = 15;
        g.startTime = "00:00";
        g.endTime = "23:59";
        g.form = openingWay == 3 ? "3" : "1";
        g.workerPhone = "021" + Math.abs(g.guid.hashCode() % 100000000);
        g.img = "/static/garage-" + g.guid + ".png";
        if (openingWay == 3) {
            byte[] secret = (g.guid + "barrier").getBytes(StandardCharsets.UTF_8);
            g.secret = Base64.getEncoder().encodeToString(Arrays.copyOf(secret, 16));
            g.secretExpire = System.currentTimeMillis() + 365L * 24 * 3600 * 1000;
        }
        garages.put(g.guid, g);
        return g;
    }

    private void pack(Garage g, String name, String desc, double monthPrice) {
        Pack p = new Pack();
        p.guid = guid(g.name + name);
        p.name = name;
        p.desc = desc;
        p.garageGuid = g.guid;
        p.monthPrice = monthPrice;
        int[] months = {1, 3, 6};
        for (int m : months) {
            Item it = new Item();
            it.guid = guid(p.guid + m);
            it.months = m;
            it.price = Math.round(monthPrice * m * (m >= 6 ? 0.9 : m >= 3 ? 0.95 : 1.0));
            p.items.add(it);
        }
        g.packs.add(p);
    }

    private static Barrier barrier(int type, String name, String nickName) {
        Barrier b = new Barrier();
        b.barrierType = type;
        b.name = name;
        b.nickName = nickName;
        return b;
    }

    private void models(String brand, String... names) {
        carModels.put(brand, Arrays.asList(names));
    }

    Pack pack(String guid) {
        for (Garage g : garages.values()) {
            for (Pack p : g.packs) {
                if (p.guid.equals(guid)) {
                    return p;
                }
            }
        }
        return null;
    }

    /** The area whose polygon holds the point, or null. */
    Area areaAt(double lat, double lng) {
        for (Area a : areas.values()) {
            if (contains(a.ring, lat, lng)) {
                return a;
            }
        }
        return null;
    }

    static String guid(String name) {
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    static double lat(double northMetres) {
        return LAT + northMetres / 111320.0;
    }

    static double lng(double eastMetres) {
        return LNG + eastMetres / (111320.0 * Math.cos(Math.toRadians(LAT)));
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000.0 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    static boolean contains(double[][] ring, double lat, double lng) {
        boolean in = false;
        for (int i = 0, j = ring.length - 1; i < ring.length; j = i++) {
            if ((ring[i][0] > lat) != (ring[j][0] > lat)
                    && lng < (ring[j][1] - ring[i][1]) * (lat - ring[i][0]) / (ring[j][0] - ring[i][0]) + ring[i][1]) {
                in = !in;
            }
        }
        return in;
    }

    /** "POLYGON((lng lat,lng lat,...))", closed, as the app's XLUtils.getCoverRangeList reads it. */
    static String polygon(double[][] ring) {
        StringBuilder sb = new StringBuilder("POLYGON((");
        for (int i = 0; i <= ring.length; i++) {
            double[] p = ring[i % ring.length];
            sb.append(i == 0 ? "" : ",").append(p[1]).append(' ').append(p[0]);
        }
        return sb.append("))").toString();
    }
}
