package com.jy.carkeyuser;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jy.carkeyuser.ui.activity.MainNew;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Helpers for the profile, frequent-address, place-search and temporary-parking tests: the main screen as Splash
 * opens it, taps on views the code builds at run time, the activity a screen starts and the result it hands back,
 * the text of the latest toast (the app's MidToast shows it in its own view) and the server's own account reply.
 */
public abstract class ProfileTestSupport extends AppTestBase {

    protected ActivityController<MainNew> mainController;

    /** MainNew built with the intent Splash gives it (a location in the all-day service area). */
    protected MainNew startMain() {
        Intent intent = new Intent(app, MainNew.class);
        intent.putExtra("lat", 31.2304);
        intent.putExtra("lng", 121.4737);
        intent.putExtra("isAccessSuccess", true);
        mainController = Robolectric.buildActivity(MainNew.class, intent).setup();
        final MainNew main = mainController.get();
        waitFor(() -> main.menuFragment != null && main.menuFragment.getView() != null, 10000);
        return main;
    }

    /** A tap on a view that takes taps. */
    protected static void tap(View view) {
        assertTrue("not clickable: " + view, view.isClickable());
        view.performClick();
    }

    /** A tap on the shown text: the first clickable view that holds it (or is it). */
    protected static void tapText(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }


    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The intent the screen started last; it must open the given activity. */
    protected static Intent started(Activity from, Class<? extends Activity> expected) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static <T extends Activity> T open(Intent intent, Class<T> cls) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Hands the child's result back to the screen that started it with the intent. */
    protected static void handBack(Activity from, Intent started, Activity child) {
        Shadows.shadowOf(from).receiveResult(started, Shadows.shadowOf(child).getResultCode(),
                Shadows.shadowOf(child).getResultIntent());
    }

    /** Text of the latest toast, plain or the app's MidToast. */
    protected static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null) {
            TextView line = toast.getView().findViewById(R.id.mid_toast_first_line);
            if (line != null) {
                return line.getText().toString();
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Lets the main looper and background work run for a while. */
    protected static void idle(long millis) {
        final long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() >= end, millis + 5000);
    }

    /** The server's own reply to an action sent with the user's token (as another client of the account would). */
    protected static JsonObject serverCall(String mobile, String body) throws Exception {
        String token = server.tokenAndKey(mobile)[0];
        JsonObject q = JsonParser.parseString(body).getAsJsonObject();
        q.addProperty("token", token);
        return post(server.apiUrl(), q.toString());
    }

    protected static JsonObject post(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
        }
        return JsonParser.parseString(new String(bytes.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The account as the server holds it (user.account.getInfo). */
    protected static JsonObject serverAccount(String mobile) throws Exception {
        JsonObject r = serverCall(mobile, "{\"action\":\"user.account.getInfo\"}");
        assertEquals(r.toString(), 0, r.get("code").getAsInt());
        return r.getAsJsonObject("data");
    }
}
