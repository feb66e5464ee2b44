package localserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the app's own server, which can't be had: the HTTPS JSON API ("/auth", "/api", the "root_url"
 * that login hands back, "/upload" for the profile's car photo and the files it then serves), the TCP long
 * connection (order checks, pushes) and the plain-HTTP usage-tracking upload. All state is in memory; every reply
 * is computed from the request and that state. Runs in the caller's JVM ({@link #start}) or as its own process
 * ({@link #main}); it logs each request and reply line to stdout.
 *
 * The HTTPS certificate (localserver.p12, password "changeit") is for IP 127.0.0.1; truststore.p12 next to it holds
 * that certificate for -Djavax.net.ssl.trustStore. The app is pointed here only through its own settings:
 * AppEnvironment.setDefaultServerUrl({@link #defaultServerUrl()}), setTcpAddress/setTcpPort (or the SPFUtils keys
 * root_url, tcpServerIp, tcpServerPort, or the debug screen).
 *
 * Payments: a pre-order is paid only when a test calls {@link #reportPayment}; the payment SDKs here cannot pay.
 */
public final class LocalServer {

    public static final String DEFAULT_KEYSTORE = "stubs/localserver/localserver.p12";
    static final String HOST = "127.0.0.1";

    private final Store store = new Store();
    private final Api api = new Api(store, this);
    private HttpsServer https;
    private HttpServer ubt;
    private final List<HttpServer> ubtAlso = new ArrayList<HttpServer>();
    private volatile boolean trackingDown;
    private final AtomicInteger trackingRefused = new AtomicInteger();
    private TcpServer tcp;
    private ExecutorService pool;
    private ScheduledExecutorService timer;

    private LocalServer() {
    }

    /** Starts on free ports with the keystore from -Dlocalserver.keystore or {@link #DEFAULT_KEYSTORE}. */
    public static LocalServer start() throws Exception {
        return start(0, 0, 0, System.getProperty("localserver.keystore", DEFAULT_KEYSTORE));
    }

    /** Starts the three listeners; a port of 0 takes a free one (the tracking upload may be given 80). */
    public static LocalServer start(int httpsPort, int tcpPort, int ubtPort, String keystore) throws Exception {
        final LocalServer s = new LocalServer();
        s.pool = Executors.newCachedThreadPool(daemon("localserver-http"));
        s.https = HttpsServer.create(new InetSocketAddress("0.0.0.0", httpsPort), 50);
        s.https.setHttpsConfigurator(new HttpsConfigurator(ssl(keystore)));
        HttpHandler apiHandler = new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                s.serveApi(ex);
            }
        };
        s.https.createContext("/auth", apiHandler);
        s.https.createContext("/api", apiHandler);
        s.https.createContext("/upload", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                s.serveUpload(ex);
            }
        });
        s.https.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                s.serveFile(ex);
            }
        });
        s.https.setExecutor(s.pool);
        s.https.start();
        s.ubt = HttpServer.create(new InetSocketAddress("0.0.0.0", ubtPort), 50);
        s.ubt.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                s.serveUbt(ex);
            }
        });
        s.ubt.setExecutor(s.pool);
        s.ubt.start();
        s.tcp = new TcpServer(s.api, s, tcpPort);
        s.store.pusher = new Store.Pusher() {
            @Override
            public void push(String userGuid, String notifyCode, String content) {
                s.tcp.push(userGuid, notifyCode, content);
            }
        };
        s.log("[server] https " + s.baseUrl() + " (auth " + s.authUrl() + ", api " + s.apiUrl() + "), tcp " + HOST + ":"
                + s.tcpPort() + ", tracking " + s.ubtUrl());
        return s;
    }

    public synchronized void stop() {
        stopAutoAdvance();
        if (https != null) {
            https.stop(0);
        }
        if (ubt != null) {
            ubt.stop(0);
        }
        for (HttpServer each : ubtAlso) {
            each.stop(0);
        }
        if (tcp != null) {
            tcp.stop();
        }
        if (pool != null) {
            pool.shutdownNow();
        }
        log("[server] stopped");
    }

    // ------------------------------------------------------------------ addresses

    public int httpsPort() {
        return https.getAddress().getPort();
    }

    public int tcpPort() {
        return tcp.port();
    }

    public int ubtPort() {
        return ubt.getAddress().getPort();
    }

    public String host() {
        return HOST;
    }

    /** What AppEnvironment.setDefaultServerUrl takes: the app builds https://{this}/auth and /api from it. */
    public String defaultServerUrl() {
        return HOST + ":" + httpsPort();
    }

    public String baseUrl() {
        return "https://" + defaultServerUrl();
    }

    public String authUrl() {
        return baseUrl() + "/auth";
    }

    public String apiUrl() {
        return baseUrl() + "/api";
    }

    public String uploadUrl() {
        return baseUrl() + "/upload";
    }

    public String ubtUrl() {
        return "http://" + HOST + ":" + ubtPort() + "/ubt";
    }

    /**
     * Serves the tracking upload also at this address and port: where a hosts file
     * (-Djdk.net.hosts.file) maps the host name of the app's tracking URL (port 80 for a URL without one).
     */
    public synchronized void serveTrackingAlsoAt(String address, int port) throws IOException {
        HttpServer also = HttpServer.create(new InetSocketAddress(address, port), 50);
        also.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serveUbt(ex);
            }
        });
        also.setExecutor(pool);
        also.start();
        ubtAlso.add(also);
        log("[server] tracking also at http://" + address + ":" + port);
    }

    // ------------------------------------------------------------------ for tests

    /** The last login code issued for the mobile (also printed on the log), or null. */
    public String lastCode(String mobile) {
        synchronized (store) {
            return store.codes.get(mobile);
        }
    }

    /** The user's token and RC4 key after login (what a test client needs to build envelopes), or null. */
    public String[] tokenAndKey(String mobile) {
        synchronized (store) {
            Store.User u = store.users.get(mobile);
            return u == null || u.token == null ? null : new String[] {u.token, u.key};
        }
    }

    /** The user's open order id (any type), or null. */
    public String activeOrderId(String mobile) {
        synchronized (store) {
            Store.User u = store.users.get(mobile);
            Store.Order o = u == null ? null : store.active(u);
            return o == null ? null : o.id;
        }
    }

    /** The order's status, or -1 for an unknown id. */
    public int orderStatus(String orderId) {
        synchronized (store) {
            Store.Order o = store.orders.get(orderId);
            return o == null ? -1 : o.status;
        }
    }

    /** The rating a finished valet order got: {star, comment}, or null before it is rated. */
    public String[] orderRating(String orderId) {
        synchronized (store) {
            Store.Order o = store.orders.get(orderId);
            return o == null || o.comment == null ? null : new String[] {String.valueOf(o.star), o.comment};
        }
    }

    /** The driver's hand-over code of a valet order (what the driver shows the user), or null. */
    public String handoverCode(String orderId) {
        synchronized (store) {
            Store.Order o = store.orders.get(orderId);
            return o == null ? null : o.handoverCode;
        }
    }

    /** The position the user's app last uploaded (user.account.updatePos) as {lat, lng}, or null for an unknown user. */
    public double[] lastPosition(String mobile) {
        synchronized (store) {
            Store.User u = store.users.get(mobile);
            return u == null ? null : new double[] {u.lat, u.lng};
        }
    }

    /** Moves an order one step (driver assigned or moving, gate passed); false when it has to wait. */
    public boolean advanceOrder(String orderId) {
        synchronized (store) {
            Store.Order o = store.orders.get(orderId);
            boolean moved = o != null && store.advance(o);
            log("[test] advance " + orderId + (moved ? " -> status " + o.status : " (waits)"));
            return moved;
        }
    }

    /** Moves an order's entry time back, as if the car had been parked that much longer; false if it has none. */
    public boolean backdateOrder(String orderId, long millis) {
        synchronized (store) {
            Store.Order o = store.orders.get(orderId);
            if (o == null || o.entryTime == 0) {
                return false;
            }
            o.entryTime -= millis;
            log("[test] backdate " + orderId + " entry by " + millis / 60000 + " min");
            return true;
        }
    }

    /** Advances every open order one step each period, until {@link #stopAutoAdvance}. */
    public synchronized void startAutoAdvance(long periodMillis) {
        stopAutoAdvance();
        timer = Executors.newSingleThreadScheduledExecutor(daemon("localserver-timer"));
        timer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                synchronized (store) {
                    for (Store.Order o : new ArrayList<Store.Order>(store.orders.values())) {
                        Store.User u = store.byGuid(o.userGuid);
                        if (u != null && store.active(u) == o) {
                            store.advance(o);
                        }
                    }
                }
            }
        }, periodMillis, periodMillis, TimeUnit.MILLISECONDS);
    }

    public synchronized void stopAutoAdvance() {
        if (timer != null) {
            timer.shutdownNow();
            timer = null;
        }
    }

    /** Reports a pre-order (its id, or the order id it pays for) as paid; false if there is no unpaid one. */
    public boolean reportPayment(String id) {
        synchronized (store) {
            Store.Payment p = store.payments.get(id);
            if (p == null || p.paid) {
                p = null;
                for (Store.Payment each : store.payments.values()) {
                    if (!each.paid && id.equals(each.ref)) {
                        p = each;
                    }
                }
            }
            if (p == null) {
                log("[test] no unpaid pre-order for " + id);
                return false;
            }
            store.settle(p);
            log("[test] payment reported " + p.id + " " + p.kind + " " + p.ref + " amount " + p.amount);
            return true;
        }
    }

    /** Gives the user a coupon worth the amount (what the H5 pages offer at checkout); returns its id. */
    public String grantCoupon(String mobile, double amount) {
        synchronized (store) {
            Store.User u = store.users.get(mobile);
            String id = "C" + store.hex(6);
            u.coupons.put(id, amount);
            log("[test] coupon " + id + " worth " + amount + " for " + mobile);
            return id;
        }
    }

    /**
     * The garage's review of a bought card (1 confirmed, -1 pending, 0 failed, -2 cancelled) and the whole days it
     * has left from now (negative: expired); false for an unknown order id.
     */
    public boolean setCardState(String orderId, int confirmResult, int daysLeft) {
        synchronized (store) {
            for (Store.User u : store.users.values()) {
                for (Store.Card c : u.cards) {
                    if (c.orderId.equals(orderId)) {
                        c.confirmResult = confirmResult;
                        c.endTime = System.currentTimeMillis() + daysLeft * 86400000L + 3600000L;
                        log("[test] card " + orderId + " confirmResult " + confirmResult + ", " + daysLeft + " days left");
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /** The user's monthly cards as user.monthlyCard.list answers them now (JSON). */
    public String monthlyCards(String mobile) {
        synchronized (store) {
            return api.cards(store.users.get(mobile)).toString();
        }
    }

    /** Ids of the user's pre-orders not paid yet. */
    public List<String> unpaidPayments(String mobile) {
        synchronized (store) {
            List<String> ids = new ArrayList<String>();
            Store.User u = store.users.get(mobile);
            for (Store.Payment p : store.payments.values()) {
                if (u != null && !p.paid && p.userGuid.equals(u.guid)) {
                    ids.add(p.id);
                }
            }
            return ids;
        }
    }

    /** The version sys.version.check and the startup check serve; updateType 1 optional, 2 forced. */
    public void setServedVersion(String version, int updateType, String desc) {
        synchronized (store) {
            store.servedVersion = version;
            store.updateType = updateType;
            store.versionDesc = desc;
        }
    }

    /** The package served at the update URL of the served version. */
    public void setUpdatePackage(byte[] apk) {
        synchronized (store) {
            store.files.put("apk-" + store.servedVersion, apk);
        }
    }

    /** Every usage-tracking upload received: {type, content}. */
    public List<String[]> trackingUploads() {
        synchronized (store) {
            return new ArrayList<String[]>(store.ubt);
        }
    }

    /** While down, every tracking upload is answered 503 (and counted), as a failing tracking server would. */
    public void setTrackingDown(boolean down) {
        trackingDown = down;
    }

    /** How many tracking uploads were answered 503 so far. */
    public int trackingRefused() {
        return trackingRefused.get();
    }

    /** Feedback texts the user sent. */
    public List<String> feedback(String mobile) {
        synchronized (store) {
            Store.User u = store.users.get(mobile);
            return u == null ? new ArrayList<String>() : new ArrayList<String>(u.feedback);
        }
    }

    /** The bytes of an uploaded file by the URL the upload answered, or null. */
    public byte[] uploadedFile(String url) {
        synchronized (store) {
            return store.files.get(url.substring(url.lastIndexOf('/') + 1));
        }
    }

    /** Whether the user's long connection has registered (with the user's guid). */
    public boolean registered(String mobile) {
        Store.User u;
        synchronized (store) {
            u = store.users.get(mobile);
        }
        return u != null && tcp.registered(u.guid);
    }

    /** Sends a notification (e.g. 3001 biz type changed) to the user's connections; false if none is registered. */
    public boolean notifyUser(String mobile, String notifyCode, String content) {
        Store.User u;
        synchronized (store) {
            u = store.users.get(mobile);
        }
        return u != null && tcp.push(u.guid, notifyCode, content);
    }

    // ------------------------------------------------------------------ HTTP

    private void serveApi(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            reply(ex, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String body = body(ex);
        log("[http] <- POST " + ex.getRequestURI() + " " + body);
        String out;
        try {
            out = api.handle(body);
        } catch (RuntimeException e) {
            log("[http] error " + e);
            out = Api.err(500, "服务器错误").toString();
        }
        log("[http] -> " + out);
        reply(ex, 200, "application/json; charset=utf-8", out.getBytes(StandardCharsets.UTF_8));
    }

    /** The profile's photo: {"token","file"(base64)} plain or in the envelope; answers {"url"} it then serves. */
    private void serveUpload(HttpExchange ex) throws IOException {
        String body = body(ex);
        log("[http] <- POST " + ex.getRequestURI() + " (" + body.length() + " chars)");
        JsonObject out;
        synchronized (store) {
            out = upload(body);
        }
        log("[http] -> " + out);
        reply(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject upload(String body) {
        JsonObject q;
        Store.User u;
        try {
            q = JsonParser.parseString(body).getAsJsonObject();
            u = store.byToken(Api.str(q, "token"));
            if (u != null && q.has("data") && !q.has("file")) {
                q = JsonParser.parseString(Envelope.decrypt(u.key, Api.str(q, "data"))).getAsJsonObject();
            }
        } catch (Exception e) {
            return Api.err(400, "请求格式错误");
        }
        if (u == null) {
            return Api.err(103, "请您登录或注册");
        }
        String file = Api.str(q, "file");
        byte[] bytes;
        try {
            bytes = file == null ? new byte[0] : Base64.getMimeDecoder().decode(file.replaceFirst("^data:[^,]*,", ""));
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (bytes.length == 0) {
            return Api.err(1, "文件为空");
        }
        String ext = bytes.length > 3 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' ? "png"
                : (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8 ? "jpg" : "bin";
        String name = store.hex(12) + "." + ext;
        store.files.put(name, bytes);
        JsonObject d = new JsonObject();
        d.addProperty("url", baseUrl() + "/files/" + name);
        return Api.ok(d);
    }

    /** GET /files/{name} (uploads), /download/carkey-{version}.apk, /static/{name}.png|.html (made here). */
    private void serveFile(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        log("[http] <- " + ex.getRequestMethod() + " " + path);
        byte[] data = null;
        String type = "application/octet-stream";
        String name = path.substring(path.lastIndexOf('/') + 1);
        synchronized (store) {
            if (path.startsWith("/files/")) {
                data = store.files.get(name);
                type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg" : type;
            } else if (path.startsWith("/download/") && name.equals("carkey-" + store.servedVersion + ".apk")) {
                data = store.files.get("apk-" + store.servedVersion);
                type = "application/vnd.android.package-archive";
            } else if (path.startsWith("/static/") && name.endsWith(".png")) {
                data = png(name.startsWith("ad-") ? 640 : 120, name.startsWith("ad-") ? 200 : 120, name.hashCode());
                type = "image/png";
            } else if (path.startsWith("/static/") && name.endsWith(".html")) {
                String title = name.substring(0, name.length() - 5);
                data = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                        + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            }
        }
        if (data == null) {
            reply(ex, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
        } else {
            reply(ex, 200, type, data);
        }
    }

    /** The tracking upload: multipart/form-data with parts "type" and "content". */
    private void serveUbt(HttpExchange ex) throws IOException {
        String body = body(ex);
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        log("[ubt] <- " + ex.getRequestMethod() + " " + ex.getRequestURI() + " " + ct + " " + body.replace("\r\n", "\\r\\n"));
        if (trackingDown) {
            trackingRefused.incrementAndGet();
            log("[ubt] -> 503 down");
            reply(ex, 503, "text/plain", "tracking down".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int at = ct == null ? -1 : ct.indexOf("boundary=");
        if (!"POST".equals(ex.getRequestMethod()) || at < 0) {
            reply(ex, 400, "text/plain", "multipart/form-data expected".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String boundary = "--" + ct.substring(at + 9).replace("\"", "").split(";")[0].trim();
        String type = null;
        String content = null;
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int sep = part.indexOf("\r\n\r\n");
            if (sep < 0) {
                continue;
            }
            String head = part.substring(0, sep).toLowerCase(Locale.US);
            String value = part.substring(sep + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            if (head.contains("name=\"type\"")) {
                type = value;
            } else if (head.contains("name=\"content\"")) {
                content = value;
            }
        }
        if (type == null || content == null) {
            reply(ex, 400, "text/plain", "parts type and content expected".getBytes(StandardCharsets.UTF_8));
            return;
        }
        synchronized (store) {
            store.ubt.add(new String[] {type, content});
        }
        log("[ubt] -> 200 kept " + type);
        reply(ex, 200, "application/json; charset=utf-8", "{\"code\":0,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8));
    }

    private static String body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        OutputStream os = ex.getResponseBody();
        os.write(data);
        os.close();
    }

    /** A plain one-colour PNG (for the images the replies name). */
    static byte[] png(int w, int h, int seed) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        DeflaterOutputStream z = new DeflaterOutputStream(raw);
        byte[] row = new byte[1 + w * 3];
        for (int x = 0; x < w; x++) {
            row[1 + x * 3] = (byte) (seed >> 16);
            row[2 + x * 3] = (byte) (seed >> 8);
            row[3 + x * 3] = (byte) seed;
        }
        for (int y = 0; y < h; y++) {
            z.write(row);
        }
        z.close();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        byte[] ihdr = {0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0};
        chunk(png, "IHDR", ihdr);
        chunk(png, "IDAT", raw.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static SSLContext ssl(String keystore) throws Exception {
        char[] pass = System.getProperty("localserver.keystorePassword", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(new File(keystore));
        try {
            ks.load(in, pass);
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static ThreadFactory daemon(final String name) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name);
                t.setDaemon(true);
                // the server's own failures are printed here, not handed to the app's crash handler
                t.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread thread, Throwable e) {
                        e.printStackTrace();
                    }
                });
                return t;
            }
        };
    }

    void log(String line) {
        System.out.println(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + line);
    }

    /** java localserver.LocalServer [--https N] [--tcp N] [--ubt N] [--keystore FILE] [--auto-advance MILLIS] */
    public static void main(String[] args) throws Exception {
        int httpsPort = 0;
        int tcpPort = 0;
        int ubtPort = 0;
        long auto = 0;
        String keystore = System.getProperty("localserver.keystore", DEFAULT_KEYSTORE);
        for (int i = 0; i + 1 < args.length; i += 2) {
            if ("--https".equals(args[i])) {
                httpsPort = Integer.parseInt(args[i + 1]);
            } else if ("--tcp".equals(args[i])) {
                tcpPort = Integer.parseInt(args[i + 1]);
            } else if ("--ubt".equals(args[i])) {
                ubtPort = Integer.parseInt(args[i + 1]);
            } else if ("--keystore".equals(args[i])) {
                keystore = args[i + 1];
            } else if ("--auto-advance".equals(args[i])) {
                auto = Long.parseLong(args[i + 1]);
            }
        }
        LocalServer s = start(httpsPort, tcpPort, ubtPort, keystore);
        if (auto > 0) {
            s.startAutoAdvance(auto);
        }
        System.out.println("HTTPS_PORT=" + s.httpsPort());
        System.out.println("TCP_PORT=" + s.tcpPort());
        System.out.println("UBT_PORT=" + s.ubtPort());
        System.out.println("DEFAULT_SERVER_URL=" + s.defaultServerUrl());
        System.out.println("API_URL=" + s.apiUrl());
        System.out.println("UBT_URL=" + s.ubtUrl());
        System.out.flush();
        Object forever = new Object();
        synchronized (forever) {
            forever.wait();
        }
    }
}
