package com.jy.carkeyuser;

import android.content.Intent;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.jy.carkeyuser.ui.activity.MainNew;
import com.jy.carkeyuser.ui.activity.SearchPosition;
import com.jy.carkeyuser.ui.activity.XLWebView;
import com.jy.carkeyuser.ui.fragment.TemporaryParkingFragment;

import org.junit.Test;
import org.robolectric.Shadows;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Issue 14, job 3: the temporary-parking map page, which nothing in the top bar opens; MainNew.switchFragment("1-2")
 * brings it in. Its garages load when the map's camera stops (AMap calls the presenter, its OnCameraChangeListener);
 * the renderer doesn't run here, so the test delivers that callback, and the camera stays at AMap's own default
 * centre, which has no garages on the server.
 */
public class TemporaryParkingTest extends ProfileTestSupport {

    /** The listener AMap calls when the camera stops: the page's presenter. */
    static AMap.OnCameraChangeListener cameraListener(TemporaryParkingFragment page) throws Exception {
        Field f = TemporaryParkingFragment.class.getDeclaredField("tempParkingPresenter");
        f.setAccessible(true);
        return (AMap.OnCameraChangeListener) f.get(page);
    }

    @Test
    public void temporaryParkingPageLoadsGaragesAroundTheMapCentre() throws Exception {
        login("13915000031");
        MainNew main = startMain();
        main.switchFragment("1-2");
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_center_main)
                instanceof TemporaryParkingFragment, 10000);
        TemporaryParkingFragment page = (TemporaryParkingFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_center_main);
        waitFor(() -> page.getView() != null, 10000);
        View bottom = page.getView().findViewById(R.id.ll_garagedetail_bottom);

        CameraPosition at = main.getMapView().getMap().getCameraPosition();
        cameraListener(page).onCameraChangeFinish(at);
        assertEquals(main.getString(R.string.temp_can_search_hint), text(main, R.id.view_search_addr_tv));
        // user.agentGarage.parkPrice for the centre, after the page's debounce: none there
        waitFor(() -> bottom.getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.ll_no_nearbygarage).getVisibility());
        assertEquals(View.GONE, page.getView().findViewById(R.id.ll_detail_topchild).getVisibility());
        assertEquals(main.getString(R.string.textview_nonear_garage), text(main, R.id.tv_checkgaragedetail));

        // with no garage the detail button opens the page that finds one
        tap(page.getView().findViewById(R.id.tv_checkgaragedetail));
        Intent find = started(main, XLWebView.class);
        assertTrue(find.getStringExtra("url"), find.getStringExtra("url").contains("find"));

        // a searched place shows in the search bar and stays there through the next camera stop
        tap(page.getView().findViewById(R.id.searchview));
        Intent toSearch = started(main, SearchPosition.class);
        Intent place = new Intent().putExtra("lat", 31.2314).putExtra("lng", 121.4747).putExtra("add_name", "人民广场");
        Shadows.shadowOf(main).receiveResult(toSearch, 9005, place);
        assertEquals("人民广场", text(main, R.id.view_search_addr_tv));
        cameraListener(page).onCameraChangeFinish(at);
        assertEquals("人民广场", text(main, R.id.view_search_addr_tv));
    }
}
