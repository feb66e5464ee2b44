package com.jy.carkeyuser;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import localserver.Envelope;
import localserver.LocalServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Another phone speaking to the local server directly, in the app's own protocol: logs a number in there
 * (which the server tells the app's long connection as "logged in elsewhere") and makes the calls a job
 * needs the server's state to have been through.
 */
final class SecondDevice {

    private final LocalServer server;
    private String token;
    private String key;

    SecondDevice(LocalServer server) {
        this.server = server;
    }

    /** Logs the number in with the code the server sends it; the app logged in with it is told so. */
    SecondDevice login(String mobile) throws Exception {
        post(server.authUrl(), "{\"action\":\"user.account.sendCode\",\"mobile\":\"" + mobile + "\"}");
        JsonObject r = post(server.authUrl(), "{\"action\":\"user.account.login\",\"mobile\":\"" + mobile
                + "\",\"code\":\"" + server.lastCode(mobile) + "\",\"version\":\"3.5.2\"}");
        JsonObject d = r.getAsJsonObject("data");
        token = d.get("token").getAsString();
        key = d.get("key").getAsString();
        return this;
    }

    /** Uses the login the app holds (token and key as the server knows them). */
    SecondDevice as(String mobile) {
        String[] tk = server.tokenAndKey(mobile);
        token = tk[0];
        key = tk[1];
        return this;
    }

    /** One call to /api in the envelope with the token: {"action":...} plus the fields given. */
    JsonObject call(String json) throws Exception {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("token", token);
        envelope.addProperty("data", Envelope.encrypt(key, json));
        envelope.addProperty("source", "Androida00100063.5.2");
        return post(server.apiUrl(), envelope.toString());
    }

    static JsonObject post(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        OutputStream out = c.getOutputStream();
        out.write(body.getBytes(StandardCharsets.UTF_8));
        out.close();
        InputStream in = c.getInputStream();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            b.write(buf, 0, n);
        }
        in.close();
        return JsonParser.parseString(new String(b.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
