/*
 * Drives the monthly-garage map on the main screen's first tab. Each test starts the main screen
 * through MonthlySupport, places the map camera on a coordinate and reports the camera as stopped,
 * then polls until the garages from the local server show up as markers in CoverCache. The first
 * test covers the four garages near one point, the detail panel of a tapped marker and the screens
 * its buttons start. The second covers a point with no garage nearby and a server that can't be
 * reached. MonthlySupport.newProcess runs both before and after every test.
 */
package com.jy.carkeyuser;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.jy.carkeyuser.common.environment.AppEnvironment;
import com.jy.carkeyuser.ui.activity.MainNew;
import com.jy.carkeyuser.ui.activity.SearchPosition;
import com.jy.carkeyuser.ui.activity.XLWebView;
import com.jy.carkeyuser.ui.cover.CoverCache;
import com.jy.carkeyuser.ui.cover.marker.AllGarageMarkerItem;
import com.jy.carkeyuser.ui.fragment.AllGarageFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import static com.jy.carkeyuser.MonthlySupport.cameraStopped;
import static com.jy.carkeyuser.MonthlySupport.guid;
import static com.jy.carkeyuser.MonthlySupport.placeCamera;
import static com.jy.carkeyuser.MonthlySupport.tapMarker;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The monthly-garage finder on tab 1. */
public class GarageFinderTest extends AppTestBase {

    /**
     * The garages the server returns around 31.2304, 121.4737. The first test waits for exactly
     * this many markers and then looks each one up by the guid of its name.
     */
    private static final String[] NEARBY = {"人民广场地下停车场", "大沽路停车场", "新天地停车场", "南京东路立体车库"};

    @Before
    @After
    public void newProcess() throws Exception {
        MonthlySupport.newProcess();
    }

    /**
     * Reads a missing marker cache as zero, so waitFor can poll before the first load has created
     * the cache.
     */
    private static int markers() {
        return CoverCache.getInstance().getCoverForMarker() == null ? 0 : CoverCache.getInstance().getCoverForMarker().size();
    }

    private static String text(MainNew main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void nearbyGaragesShowOnTheMapAndOpenTheirPages() throws Exception {
        MainNew main = MonthlySupport.startMain();
        assertTrue(MonthlySupport.page(main) instanceof AllGarageFragment);
        AMap map = main.getMapView().getMap();
        placeCamera(map, 31.2304, 121.4737);
        cameraStopped(map);
        // The camera stop starts the garage load, and this waits until the cache holds one marker
        // per nearby garage.
        waitFor(() -> markers() == NEARBY.length, 10000);
        for (String name : NEARBY) {
            AllGarageMarkerItem marker = CoverCache.getInstance().getCover(guid(name));
            assertEquals(guid(name), marker.getTitle());
        }
        assertEquals("300", ((AllGarageMarkerItem) CoverCache.getInstance().getCover(guid("人民广场地下停车场"))).getPrice());

        tapMarker(map, guid("大沽路停车场"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_garage_detail_had_near_garage).getVisibility());
        assertEquals("大沽路50号", text(main, R.id.iv_garage_had_near_name));
        assertEquals("350", text(main, R.id.tv_garage_had_near_hourPrice));
        assertEquals("420.0元", text(main, R.id.tv_garage_had_near_add));
        assertEquals("14", text(main, R.id.tv_garage_had_near_purnt));
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_garage_had_near_img).getVisibility()); // a group customers' garage

        click(main, R.id.tv_check_garage_detail);
        ShadowActivity.IntentForResult detail = Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertEquals(XLWebView.class.getName(), detail.intent.getComponent().getClassName());
        // The detail page and the garage list are both started for result with request code 9012.
        assertEquals(9012, detail.requestCode);
        assertTrue(detail.intent.getStringExtra("url").endsWith("#!/garage/detail/" + guid("大沽路停车场")));
        assertEquals(2, detail.intent.getIntExtra("loadingType", -1));

        click(main, R.id.et_search_garage);
        ShadowActivity.IntentForResult list = Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertEquals(9012, list.requestCode);
        // The pattern lets more digits follow four decimals of each coordinate, so the check
        // doesn't depend on how finely the app formats the map centre.
        assertTrue(list.intent.getStringExtra("url").matches(".*#!/garages\\?lng=121\\.4736\\d*&lat=31\\.2304\\d*"));

        click(main, R.id.iv_search_garage);
        Intent search = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(SearchPosition.class.getName(), search.getComponent().getClassName());
        // Hands back a chosen place as the search screen's result for request code 9005. The
        // search field should then show the place name, and the open detail panel should close.
        Shadows.shadowOf(main).receiveResult(search, 9005,
                new Intent().putExtra("lat", 31.2318).putExtra("lng", 121.4755).putExtra("add_name", "人民广场"));
        assertTrue(texts(main.findViewById(R.id.iv_search_garage)).contains("人民广场"));
        assertEquals(View.GONE, main.findViewById(R.id.ll_garage_detail_had_near_garage).getVisibility());
    }

    @Test
    public void noGarageNearbyOffersTheGaragesOnSaleAndAFailedLoadIsToldToTheUser() throws Exception {
        MainNew main = MonthlySupport.startMain();
        AMap map = main.getMapView().getMap();
        placeCamera(map, 39.9087, 116.3975);
        cameraStopped(map);
        // Nothing lies near this point, so the test waits for the no-garage panel instead of
        // markers; its button then offers the garages on sale.
        waitFor(() -> main.findViewById(R.id.ll_no_near_garage).getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.GONE, main.findViewById(R.id.ll_garage_detail).getVisibility());
        assertEquals(main.getString(R.string.check_saled_garage), text(main, R.id.tv_check_garage_detail));
        click(main, R.id.tv_check_garage_detail);
        Intent find = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(XLWebView.class.getName(), find.getComponent().getClassName());
        assertTrue(find.getStringExtra("url").endsWith("#!/find"));

        // the server out of reach
        AppEnvironment.getInstance().setDefaultServerUrl("127.0.0.1:1");
        placeCamera(map, 31.2304, 121.4737);
        cameraStopped(map);
        waitFor(() -> main.getString(R.string.get_garages_failed).equals(MonthlySupport.toast()), 10000);
        assertEquals(0, markers());
        // The failed load leaves no markers and starts no screen; it only shows the toast.
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
    }
}
