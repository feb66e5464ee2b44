package com.jy.carkeyuser;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.autonavi.base.amap.mapcore.MapConfig;
import com.jy.carkeyuser.common.environment.AppEnvironment;
import com.jy.carkeyuser.ui.activity.MainNew;
import com.jy.carkeyuser.ui.activity.NaviActivity;
import com.jy.carkeyuser.ui.activity.PreferentialGuideActivity;
import com.jy.carkeyuser.ui.activity.SearchPosition;
import com.jy.carkeyuser.ui.activity.XLWebView;
import com.jy.carkeyuser.ui.cover.CoverCache;
import com.jy.carkeyuser.ui.cover.marker.TempGarageMarkerItem;
import com.jy.carkeyuser.ui.fragment.TemporaryParkingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.List;

import static com.jy.carkeyuser.MonthlySupport.cameraStopped;
import static com.jy.carkeyuser.MonthlySupport.guid;
import static com.jy.carkeyuser.MonthlySupport.placeCamera;
import static com.jy.carkeyuser.MonthlySupport.tapMarker;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The temporary-parking map page, which nothing in the top bar opens; MainNew.switchFragment("1-2")
 * brings it in. Its garages load when the map's camera stops (user.agentGarage.parkPrice), and only those within
 * half the screen width of the centre get a price marker. The map draws nothing here: as on a device the test puts
 * the camera (centre, zoom) where the map engine would and calls the listeners the page registered with the map
 * (MonthlySupport). The engine's on-screen marker list stays empty here, so a loaded page's first garage is not kept
 * selected: the user taps a marker.
 */
public class TemporaryParkingTest extends ProfileTestSupport {

    @Before
    @After
    public void newProcess() throws Exception {
        MonthlySupport.newProcess();
    }

    private TemporaryParkingFragment openPage(MainNew main) {
        main.switchFragment("1-2");
        waitFor(() -> MonthlySupport.page(main) instanceof TemporaryParkingFragment, 10000);
        TemporaryParkingFragment page = (TemporaryParkingFragment) MonthlySupport.page(main);
        waitFor(() -> page.getView() != null, 10000);
        return page;
    }

    /** The zoom the map engine keeps after the user's pinch (its MapConfig, as the centre). */
    private static void zoomCamera(AMap map, float level) throws Exception {
        Object delegate = MonthlySupport.field(AMap.class, "mapDelegate").get(map);
        ((MapConfig) delegate.getClass().getMethod("getMapConfig").invoke(delegate)).setSZ(level);
    }

    private static TempGarageMarkerItem marker(String name) {
        return (TempGarageMarkerItem) CoverCache.getInstance().getCover(guid(name));
    }

    /** What the garage's marker shows (the view its icon is drawn from). */
    private static List<String> markerTexts(String name) throws Exception {
        return texts((View) MonthlySupport.field(TempGarageMarkerItem.class, "tempGarageMarkerView").get(marker(name)));
    }

    private static int markers() {
        return CoverCache.getInstance().getCoverForMarker() == null ? 0 : CoverCache.getInstance().getCoverForMarker().size();
    }

    @Test
    public void nearbyGaragesShowTheirPricesAndOpenDetailNavigationAndGuide() throws Exception {
        MainNew main = startMain();
        TemporaryParkingFragment page = openPage(main);
        View bottom = page.getView().findViewById(R.id.ll_garagedetail_bottom);
        AMap map = main.getMapView().getMap();
        // zoom 14 on the 320 px wide screen: half of it is 1307 m; the server answers with 4 garages within 5 km
        placeCamera(map, 31.2304, 121.4737);
        zoomCamera(map, 14);
        cameraStopped(map);
        waitFor(() -> marker("大沽路停车场") != null, 10000);
        assertEquals(2, markers());
        assertEquals("10.0", marker("人民广场地下停车场").getPerPrice());
        assertEquals("60.0", marker("人民广场地下停车场").getTopPrice());
        assertEquals("6.0", marker("大沽路停车场").getPerPrice());
        assertEquals(guid("大沽路停车场"), marker("大沽路停车场").getTitle());
        assertNull(marker("新天地停车场")); // 1471 m away
        assertEquals(Arrays.asList("6.0", "元"), markerTexts("大沽路停车场"));

        tapMarker(map, guid("大沽路停车场"));
        assertEquals(Arrays.asList("封顶", "40.0", "6.0", "元/15分钟"), markerTexts("大沽路停车场"));
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.ll_detail_topchild).getVisibility());
        assertEquals("6.0", text(main, R.id.tv_price));
        assertEquals("市场价 10.0元/天", text(main, R.id.tv_markey_price));
        assertEquals("大沽路50号", text(main, R.id.tv_garage_address));
        assertEquals("步行约14分钟到达", text(main, R.id.tv_arrive_time));
        assertEquals(main.getString(R.string.textshow_cantributheadtextcolor), text(main, R.id.tv_checkgaragedetail));

        // the garage's page, for the camera's centre
        tap(page.getView().findViewById(R.id.ll_detail_topchild));
        Intent detail = started(main, XLWebView.class);
        String url = detail.getStringExtra("url");
        assertTrue(url, url.matches(".*/interim-garage\\.html\\?curLat=31\\.2304\\d*&curLng=121\\.4736\\d*&tempGarageGuid="
                + guid("大沽路停车场")));
        WebView web = open(detail, XLWebView.class).findViewById(R.id.xl_webview);
        assertEquals(url, Shadows.shadowOf(web).getLastLoadedUrl());

        // navigation starts from the user's own location, once there is one
        tap(page.getView().findViewById(R.id.tv_navigation));
        assertNull(nextStarted(main));
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(31.2310);
        fix.setLongitude(121.4740);
        main.onLocationChanged(fix);
        tap(page.getView().findViewById(R.id.tv_navigation));
        Intent navi = started(main, NaviActivity.class);
        assertEquals(31.2310, navi.getDoubleExtra(NaviActivity.START_LAT_KEY, 0), 1e-9);
        assertEquals(121.4740, navi.getDoubleExtra(NaviActivity.START_LNG_KEY, 0), 1e-9);
        assertEquals(marker("大沽路停车场").getLatLngsForPosData().latitude, navi.getDoubleExtra(NaviActivity.END_LAT_KEY, 0), 1e-9);
        assertEquals(marker("大沽路停车场").getLatLngsForPosData().longitude, navi.getDoubleExtra(NaviActivity.END_LNG_KEY, 0), 1e-9);

        // the guide to the garage, with its entrance from the server (user.agentGarage.tmpParkGuide)
        tap(page.getView().findViewById(R.id.tv_checkgaragedetail));
        Intent toGuide = started(main, PreferentialGuideActivity.class);
        assertEquals(guid("大沽路停车场"), toGuide.getStringExtra("garageGuid"));
        assertEquals("大沽路停车场", toGuide.getStringExtra("garageName"));
        PreferentialGuideActivity guide = open(toGuide, PreferentialGuideActivity.class);
        TextView entry = guide.findViewById(R.id.tv_garage_entry_address);
        waitFor(() -> entry.getText().toString().startsWith("大沽路停车场"), 10000);

        // zoomed in to the level the app sets when the map has loaded (16): half the screen is 326 m, the farther marker goes
        zoomCamera(map, 16);
        cameraStopped(map);
        waitFor(() -> markers() == 1, 10000);
        assertEquals("10.0", marker("人民广场地下停车场").getPerPrice());
    }

    @Test
    public void noGarageNearbyOffersTheFindPageAFailedLoadIsToldAndASearchedPlaceKeepsItsName() throws Exception {
        login("13915000031");
        MainNew main = startMain();
        TemporaryParkingFragment page = openPage(main);
        View bottom = page.getView().findViewById(R.id.ll_garagedetail_bottom);
        AMap map = main.getMapView().getMap();

        placeCamera(map, 39.9087, 116.3975);
        cameraStopped(map);
        assertEquals(main.getString(R.string.temp_can_search_hint), text(main, R.id.view_search_addr_tv));
        // user.agentGarage.parkPrice for the centre, after the page's debounce: none there
        waitFor(() -> bottom.getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.ll_no_nearbygarage).getVisibility());
        assertEquals(View.GONE, page.getView().findViewById(R.id.ll_detail_topchild).getVisibility());
        assertEquals(main.getString(R.string.textview_nonear_garage), text(main, R.id.tv_checkgaragedetail));

        // with no garage the detail button opens the page that finds one
        tap(page.getView().findViewById(R.id.tv_checkgaragedetail));
        Intent find = started(main, XLWebView.class);
        assertTrue(find.getStringExtra("url"), find.getStringExtra("url").endsWith("#!/find"));

        // a searched place: the page moves the camera there; its name stays in the search bar through the camera stop
        tap(page.getView().findViewById(R.id.searchview));
        Intent toSearch = started(main, SearchPosition.class);
        Intent place = new Intent().putExtra("lat", 31.2314).putExtra("lng", 121.4747).putExtra("add_name", "人民广场");
        Shadows.shadowOf(main).receiveResult(toSearch, 9005, place);
        assertEquals("人民广场", text(main, R.id.view_search_addr_tv));
        placeCamera(map, 31.2314, 121.4747);
        cameraStopped(map);
        assertEquals("人民广场", text(main, R.id.view_search_addr_tv));
        waitFor(() -> markers() == 4, 10000); // at the map's first zoom (10) half the screen is 21 km

        // the server out of reach
        AppEnvironment.getInstance().setDefaultServerUrl("127.0.0.1:1");
        cameraStopped(map);
        waitFor(() -> main.getString(R.string.get_garage_error).equals(toastText()), 10000);
    }
}
