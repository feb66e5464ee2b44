package com.jy.carkeyuser;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.base.amap.mapcore.MapConfig;
import com.dalbelio.hybrid.control.HybridControl;
import com.google.gson.JsonObject;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.ui.activity.MainNew;
import com.jy.carkeyuser.ui.activity.Splash;
import com.jy.carkeyuser.ui.adapter.MyGarageCardAdapter;
import com.jy.carkeyuser.ui.cover.CoverCache;
import com.jy.carkeyuser.ui.cover.marker.MarkerItem;
import com.talrelia.ble.bleutils.BleManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * For the monthly-garage tests: the start path to MainNew, what AMap's native renderer does on a device
 * (the camera's centre after a move, the camera-stop and marker-tap calls to the listeners the app registered with
 * the map), the calls the H5 pages make through the bridge, and reading toasts and card pages.
 */
final class MonthlySupport {

    private MonthlySupport() {
    }

    /**
     * Each test is a new start of the app: drops what the statics of an earlier test's app still hold (the
     * preferences SPFUtils keeps, with the token and cards of its user; the Bluetooth barriers in reach).
     */
    static void newProcess() throws Exception {
        SPFUtils.sharedPerencesUtils = null;
        SPFUtils.sharedPerences = null;
        field(BleManager.class, "sInstance").set(null, null);
    }

    /** The local server's guids are derived from the names of its made-up city (City.guid). */
    static String guid(String name) {
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    static String packGuid(String garage, String pack) {
        return guid(garage + pack);
    }

    /** The package's item for the given months (1, 3 or 6). */
    static String itemGuid(String garage, String pack, int months) {
        return guid(packGuid(garage, pack) + months);
    }

    /** Runs the main looper for a while, as the user waits. */
    static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Splash runs the startup check (version, order, the user's monthly cards) and opens MainNew with its intent. */
    static MainNew startMain() {
        clearStarted();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        final Intent[] next = new Intent[1];
        AppTestBase.waitFor(() -> (next[0] = Shadows.shadowOf(splash).getNextStartedActivity()) != null, 15000);
        MainNew main = Robolectric.buildActivity(MainNew.class, next[0]).setup().get();
        idle(300);
        return main;
    }

    /** Forgets the activities started so far (Robolectric keeps one list for the whole app). */
    static void clearStarted() {
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // dropped
        }
    }

    static Fragment page(MainNew main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_center_main);
    }

    /** A tap on a tab of the top bar (1 garages, 2 parking service, 3 my cards). */
    static void tab(MainNew main, int index) {
        ((RadioGroup) main.findViewById(R.id.topTitleGroup)).getChildAt(index - 1).performClick();
        idle(300);
    }

    /** Where the map engine puts the camera's centre after a move (its MapConfig), which draws nothing here. */
    static void placeCamera(AMap map, double lat, double lng) throws Exception {
        Object delegate = field(AMap.class, "mapDelegate").get(map);
        MapConfig config = (MapConfig) delegate.getClass().getMethod("getMapConfig").invoke(delegate);
        IPoint point = IPoint.obtain();
        delegate.getClass().getMethod("latlon2Geo", double.class, double.class, IPoint.class).invoke(delegate, lat, lng, point);
        config.setSX(point.x);
        config.setSY(point.y);
    }

    /** The listeners of a type the app registered with the map (kept by the delegate's listener manager). */
    @SuppressWarnings("unchecked")
    static <T> List<T> mapListeners(AMap map, Class<T> type) throws Exception {
        Object delegate = field(AMap.class, "mapDelegate").get(map);
        Object manager = field(delegate.getClass(), "u").get(delegate);
        List<T> listeners = (List<T>) manager.getClass().getMethod("a", int.class).invoke(manager, type.hashCode());
        return listeners == null ? new ArrayList<T>() : listeners;
    }

    /** The camera stops where it was placed: the map tells its camera listeners. */
    static void cameraStopped(AMap map) throws Exception {
        for (AMap.OnCameraChangeListener l : mapListeners(map, AMap.OnCameraChangeListener.class)) {
            l.onCameraChangeFinish(map.getCameraPosition());
        }
    }

    /** A tap on the marker the app drew for this cover: the map tells its marker listeners. */
    static void tapMarker(AMap map, String coverKey) throws Exception {
        MarkerItem item = CoverCache.getInstance().getCover(coverKey);
        Marker marker = (Marker) field(MarkerItem.class, "mMarker").get(item);
        for (AMap.OnMarkerClickListener l : mapListeners(map, AMap.OnMarkerClickListener.class)) {
            l.onMarkerClick(marker);
        }
    }

    /** What an H5 page calls: AppFunctions.callNative({classMap, method, params, callbackId}). */
    static void callPage(WebView webView, String classMap, String method, JsonObject params) {
        JsonObject call = new JsonObject();
        call.addProperty("classMap", classMap);
        call.addProperty("method", method);
        call.addProperty("params", params.toString());
        call.addProperty("callbackId", "cb" + System.nanoTime());
        HybridControl bridge = (HybridControl) Shadows.shadowOf(webView).getJavascriptInterface("AppFunctions");
        bridge.callNative(call.toString());
    }

    /** The text of the latest toast, the app's MidToast (a view) included. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null) {
            return ((TextView) toast.getView().findViewById(R.id.mid_toast_first_line)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of the dialog shown last, or an empty list when none is showing. */
    static List<String> dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? new ArrayList<String>() : AppTestBase.texts(dialog.getWindow().getDecorView());
    }

    /** The card pages My cards shows, in order. */
    @SuppressWarnings("unchecked")
    static List<View> cards(MainNew main) throws Exception {
        ViewPager pager = main.findViewById(R.id.card_viewpager);
        List<View> views = (List<View>) field(MyGarageCardAdapter.class, "viewLists").get(pager.getAdapter());
        return views == null ? new ArrayList<View>() : views;
    }

    /** How many card pages My cards shows (0 while it shows none). */
    static int cardCount(MainNew main) {
        try {
            return main.findViewById(R.id.card_viewpager) == null ? 0 : cards(main).size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }



    static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
