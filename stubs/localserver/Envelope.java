package localserver;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The app's request envelope, seen from the server side: data = Base64(UTF-8 of RC4(key, Base64(json))).
 * Base64 as Android's DEFAULT flag writes it (line breaks every 76 chars); RC4 over Java chars with the key's
 * chars as code units, as the app's NewRC4Utils does it. Public so a test client can build the same envelope.
 */
public final class Envelope {

    private Envelope() {
    }

    /** RC4 over chars; encrypting twice with one key gives the input back. */
    public static String rc4(String key, String data) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        if (key.length() == 0) {
            return "";
        }
        int j = 0;
        for (int i = 0; i < 256; i++) {
            j = (j + s[i] + key.charAt(i % key.length())) % 256;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        StringBuilder out = new StringBuilder(data.length());
        int a = 0;
        int b = 0;
        for (int i = 0; i < data.length(); i++) {
            a = (a + 1) % 256;
            b = (b + s[a]) % 256;
            int t = s[a];
            s[a] = s[b];
            s[b] = t;
            out.appendCodePoint(data.charAt(i) ^ s[(s[a] + s[b]) % 256]);
        }
        return out.toString();
    }

    /** The JSON text inside an envelope's data field. */
    public static String decrypt(String key, String data) {
        String outer = new String(Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8);
        String inner = rc4(key, outer);
        return new String(Base64.getMimeDecoder().decode(inner), StandardCharsets.UTF_8);
    }

    /** The data field for a JSON text, byte for byte as the app builds it. */
    public static String encrypt(String key, String json) {
        String inner = rc4(key, mime(json.getBytes(StandardCharsets.UTF_8)));
        return mime(inner.getBytes(StandardCharsets.UTF_8));
    }

    /** Base64 with a line break after every 76 chars and a trailing one (Android's Base64.DEFAULT). */
    static String mime(byte[] bytes) {
        String plain = Base64.getEncoder().encodeToString(bytes);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < plain.length(); i += 76) {
            sb.append(plain, i, Math.min(plain.length(), i + 76)).append('\n');
        }
        return sb.toString();
    }
}
