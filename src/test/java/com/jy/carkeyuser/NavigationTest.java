/*
 * Exercises the three ways the app opens NaviActivity: the H5 bridge's Business.turnToNavigation
 * call on a settings-page XLWebView, the guide button of the PreferentialGuideActivity that the
 * bridge's turn2PreferentialGuide call starts, and SelfParkingPageTurnController.turnNavigation.
 * Each path is first tried before any location is stored on the app, where no navigation starts
 * (or a toast appears instead). It is then tried again after locateAt stores a fix, where the
 * started intent must carry that fix as its start and the requested point as its end. The garage
 * path first asks the served API for a nearby garage, so the guide page and the expected end point
 * come from the same server record.
 */
package com.jy.carkeyuser;

import android.content.Intent;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.jy.carkeyuser.ui.activity.MainNew;
import com.jy.carkeyuser.ui.activity.NaviActivity;
import com.jy.carkeyuser.ui.activity.PreferentialGuideActivity;
import com.jy.carkeyuser.ui.activity.XLWebView;
import com.jy.carkeyuser.ui.view.controller.SelfParkingPageTurnController;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * Turn-by-turn navigation: NaviActivity opened from an H5 page's bridge, from the garage guide
 * the bridge opens and from the self-parking page's controller. The served AMap Navi has no engine here (no native
 * library, no network): the screen runs as far as the SDK lets it.
 */
public class NavigationTest extends AppTestBase {

    /**
     * The settings intent is built from a MainNew by H5ContainerTest, so a main page is created
     * first; the returned XLWebView is fully set up, and bridge calls can be made on it directly.
     */
    private XLWebView settingsPage() {
        MainNew main = H5ContainerTest.mainPage().get();
        return Robolectric.buildActivity(XLWebView.class, H5ContainerTest.settingsPageIntent(main)).setup().get();
    }

    /**
     * Stores a fix from the "gps" provider on the app object; the assertions below expect the
     * bridge, the guide and the controller to use exactly this point as the navigation start.
     */
    private void locateAt(double lat, double lng) {
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(lat);
        location.setLongitude(lng);
        app.setaMapLocation(location);
    }

    /**
     * A missing extra reads as 0, so the assertions fail whenever a coordinate is absent, unless 0
     * was expected; 1e-9 allows only floating-point noise.
     */
    private static void assertNavigation(Intent intent, double startLat, double startLng, double endLat, double endLng) {
        assertEquals(NaviActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(startLat, intent.getDoubleExtra(NaviActivity.START_LAT_KEY, 0), 1e-9);
        assertEquals(startLng, intent.getDoubleExtra(NaviActivity.START_LNG_KEY, 0), 1e-9);
        assertEquals(endLat, intent.getDoubleExtra(NaviActivity.END_LAT_KEY, 0), 1e-9);
        assertEquals(endLng, intent.getDoubleExtra(NaviActivity.END_LNG_KEY, 0), 1e-9);
    }

    /** What an H5 garage page asks the server for: the garages near a point. */
    private JSONObject nearbyGarage(double lat, double lng) throws Exception {
        // Posts the same action an H5 garage page would send and returns the first garage of
        // data.garages; an empty list makes getJSONObject(0) throw, so the test fails there.
        HttpURLConnection http = (HttpURLConnection) new URL(server.apiUrl()).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(new JSONObject().put("action", "user.agentGarage.nearbyGarages").put("lat", lat).put("lng", lng)
                    .toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The "\\A" delimiter matches only the start of input, so next() returns the whole
            // response body as one token.
            JSONArray garages = new JSONObject(s.useDelimiter("\\A").next()).getJSONObject("data").getJSONArray("garages");
            return garages.getJSONObject(0);
        }
    }

    @Test
    public void pageNavigatesFromTheCurrentLocation() throws Exception {
        XLWebView page = settingsPage();
        String end = "{\"endLat\":31.24,\"endLng\":121.48}";
        H5ContainerTest.call(page, "Business", "turnToNavigation", end);
        // Without a stored location, the bridge call must start no activity.
        assertNull("no location yet", nextStarted(page));

        locateAt(31.2304, 121.4737);
        // The Map bridge reports back the fix that locateAt stored, which the next
        // turnToNavigation call uses as its start.
        JSONObject here = H5ContainerTest.call(page, "Map", "getCurrentLocation", null).getJSONObject("data");
        assertEquals(31.2304, here.getDouble("lat"), 1e-9);
        assertEquals(121.4737, here.getDouble("lng"), 1e-9);
        H5ContainerTest.call(page, "Business", "turnToNavigation", end);
        Intent intent = Shadows.shadowOf(page).getNextStartedActivity();
        assertNavigation(intent, 31.2304, 121.4737, 31.24, 121.48);

        // Only checks that NaviActivity is still running after setup, then drives it through
        // pause, stop and destroy in lifecycle order.
        ActivityController<NaviActivity> navi = Robolectric.buildActivity(NaviActivity.class, intent).setup();
        assertFalse(navi.get().isFinishing());
        navi.pause().stop().destroy();
    }

    @Test
    public void garageGuideAndSelfParkingNavigateToTheGarage() throws Exception {
        // The garage is looked up around the same point that locateAt sets later, and its lat and
        // lng become the expected end of the guide's navigation.
        JSONObject garage = nearbyGarage(31.2304, 121.4737);
        XLWebView page = settingsPage();
        H5ContainerTest.call(page, "Business", "turn2PreferentialGuide",
                new JSONObject().put("garageGuid", garage.getString("garageGuid")).toString());
        Intent intent = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(PreferentialGuideActivity.class.getName(), intent.getComponent().getClassName());
        PreferentialGuideActivity guide = Robolectric.buildActivity(PreferentialGuideActivity.class, intent).setup().get();
        TextView entry = guide.findViewById(R.id.tv_garage_entry_address);
        String name = garage.getString("name");
        // The entry address is filled in later from the server, so the test waits up to 10 s for
        // it to start with the garage's name.
        waitFor(() -> entry.getText().toString().startsWith(name), 10000);

        click(guide, R.id.tv_guide);
        assertNull("no location yet", nextStarted(guide));
        locateAt(31.2304, 121.4737);
        click(guide, R.id.tv_guide);
        assertNavigation(Shadows.shadowOf(guide).getNextStartedActivity(), 31.2304, 121.4737,
                garage.getDouble("lat"), garage.getDouble("lng"));

        // Clearing the location sends the controller down its no-location branch, which shows the
        // parking_controller text on the first line of its MidToast rather than starting an
        // activity.
        app.aMapLocation = null;
        SelfParkingPageTurnController selfParking = new SelfParkingPageTurnController(guide);
        selfParking.turnNavigation(31.235, 121.47);
        assertEquals(app.getString(R.string.parking_controller),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.mid_toast_first_line)).getText().toString());
        locateAt(31.2304, 121.4737);
        selfParking.turnNavigation(31.235, 121.47);
        assertNavigation(Shadows.shadowOf(guide).getNextStartedActivity(), 31.2304, 121.4737, 31.235, 121.47);
    }
}
