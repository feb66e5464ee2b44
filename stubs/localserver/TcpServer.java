package localserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's long connection: frames of an 8-byte big-endian length and a payload that starts with a 4-char command.
 * 0000 heartbeat (echoed), 0005 register (uid 32 + seq; answered with a 0005), 0001 request (service 100101 = order
 * check, body {"data": envelope}) answered by 0002, 0003 notifications pushed to a registered user, 0004 acks.
 */
final class TcpServer {

    private final Api api;
    private final LocalServer server;
    private final ServerSocket socket;
    private final List<Conn> conns = new ArrayList<Conn>();
    private volatile boolean running = true;
    private int notifySeq;

    TcpServer(Api api, LocalServer server, int port) throws IOException {
        this.api = api;
        this.server = server;
        this.socket = new ServerSocket(port, 50, InetAddress.getByName("0.0.0.0"));
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                accept();
            }
        }, "localserver-tcp");
        t.setDaemon(true);
        t.start();
    }

    int port() {
        return socket.getLocalPort();
    }

    private void accept() {
        while (running) {
            try {
                final Conn c = new Conn(socket.accept());
                synchronized (conns) {
                    conns.add(c);
                }
                Thread t = new Thread(c, "localserver-tcp-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (running) {
                    server.log("[tcp] accept failed: " + e);
                }
            }
        }
    }

    void stop() {
        running = false;
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        synchronized (conns) {
            for (Conn c : conns) {
                c.close();
            }
            conns.clear();
        }
    }

    /** Sends a 0003 notification to every connection registered for the user; true if one got it. */
    boolean push(String userGuid, String notifyCode, String content) {
        List<Conn> targets = new ArrayList<Conn>();
        synchronized (conns) {
            for (Conn c : conns) {
                if (userGuid.equals(c.uid)) {
                    targets.add(c);
                }
            }
        }
        for (Conn c : targets) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            b.write(ascii("0003" + "1" + "0" + notifyCode), 0, 10);
            write(b, c.uid);
            b.write(ByteBuffer.allocate(8).putLong(System.currentTimeMillis()).array(), 0, 8);
            synchronized (this) {
                b.write(ByteBuffer.allocate(4).putInt(++notifySeq).array(), 0, 4);
            }
            write(b, content);
            c.send(b.toByteArray(), "0003 " + notifyCode + " " + content);
        }
        return !targets.isEmpty();
    }

    /** Whether a connection has registered for the user. */
    boolean registered(String userGuid) {
        synchronized (conns) {
            for (Conn c : conns) {
                if (userGuid.equals(c.uid)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    private static void write(ByteArrayOutputStream b, String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        b.write(bytes, 0, bytes.length);
    }

    private final class Conn implements Runnable {
        final Socket s;
        OutputStream out;
        volatile String uid;

        Conn(Socket s) {
            this.s = s;
        }

        @Override
        public void run() {
            server.log("[tcp] connected " + s.getRemoteSocketAddress());
            try {
                DataInputStream in = new DataInputStream(s.getInputStream());
                out = s.getOutputStream();
                while (running) {
                    long len = in.readLong();
                    if (len < 4 || len > 1 << 20) {
                        throw new IOException("bad frame length " + len);
                    }
                    byte[] p = new byte[(int) len];
                    in.readFully(p);
                    frame(p);
                }
            } catch (IOException e) {
                server.log("[tcp] closed " + s.getRemoteSocketAddress() + " (" + e.getMessage() + ")");
            } finally {
                close();
                synchronized (conns) {
                    conns.remove(this);
                }
            }
        }

        private void frame(byte[] p) {
            String cmd = new String(p, 0, 4, StandardCharsets.US_ASCII);
            if ("0000".equals(cmd)) {
                server.log("[tcp] <- 0000 heartbeat");
                send(ascii("0000"), "0000 heartbeat");
            } else if ("0005".equals(cmd) && p.length >= 40) {
                uid = new String(p, 4, 32, StandardCharsets.US_ASCII);
                int seq = ByteBuffer.wrap(p, 36, 4).getInt();
                server.log("[tcp] <- 0005 register " + uid + " seq " + seq);
                send(p, "0005 registered " + uid);
            } else if ("0004".equals(cmd) && p.length >= 44) {
                server.log("[tcp] <- 0004 ack " + new String(p, 4, 4, StandardCharsets.US_ASCII) + " seq "
                        + ByteBuffer.wrap(p, 40, 4).getInt());
            } else if ("0001".equals(cmd) && p.length >= 114) {
                request(p);
            } else {
                server.log("[tcp] <- unknown frame " + cmd + " (" + p.length + " bytes)");
            }
        }

        /** cmd 4, enc 1, compr 1, token 32, system 2, source 8, user 32, client 20, version 4, service 6, seq 4, body. */
        private void request(byte[] p) {
            String token = new String(p, 6, 32, StandardCharsets.US_ASCII);
            String userId = new String(p, 48, 32, StandardCharsets.US_ASCII);
            String clientId = new String(p, 80, 20, StandardCharsets.US_ASCII);
            String service = new String(p, 104, 6, StandardCharsets.US_ASCII);
            int seq = ByteBuffer.wrap(p, 110, 4).getInt();
            String body = new String(p, 114, p.length - 114, StandardCharsets.UTF_8);
            server.log("[tcp] <- 0001 service " + service + " seq " + seq + " user " + userId + " " + body);
            JsonObject reply;
            synchronized (api.store) {
                Store.User u = api.store.byToken(token);
                if (u == null) {
                    reply = Api.err(103, "您的账户已在其他设备上登录,请重新登录");
                } else if (!"100101".equals(service)) {
                    reply = Api.err(404, "未知服务: " + service);
                } else {
                    String action;
                    try {
                        JsonObject env = JsonParser.parseString(body).getAsJsonObject();
                        JsonObject q = JsonParser.parseString(Envelope.decrypt(u.key, Api.str(env, "data"))).getAsJsonObject();
                        server.log("      " + q);
                        action = Api.str(q, "action");
                    } catch (Exception e) {
                        action = null;
                    }
                    reply = "user.order.check".equals(action) ? api.orderCheck(u) : Api.err(400, "数据解密失败");
                }
            }
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            b.write(ascii("0002" + "1" + "0"), 0, 6);
            b.write(ByteBuffer.allocate(4).putInt(0).array(), 0, 4);
            b.write(ascii(service), 0, 6);
            b.write(ascii(token), 0, 32);
            b.write(ascii(clientId), 0, 20);
            b.write(ByteBuffer.allocate(4).putInt(seq).array(), 0, 4);
            b.write(0);
            write(b, reply.toString());
            send(b.toByteArray(), "0002 service " + service + " seq " + seq + " " + reply);
        }

        void send(byte[] payload, String what) {
            try {
                synchronized (this) {
                    if (out == null) {
                        return;
                    }
                    out.write(ByteBuffer.allocate(8).putLong(payload.length).array());
                    out.write(payload);
                    out.flush();
                }
                server.log("[tcp] -> " + what);
            } catch (IOException e) {
                server.log("[tcp] send failed: " + e.getMessage());
                close();
            }
        }

        void close() {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
