package com.jy.carkeyuser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jy.carkeyuser.business.entity.FrequentAddress;
import com.jy.carkeyuser.business.entity.UserInfo;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.ui.activity.Login;
import com.jy.carkeyuser.ui.activity.MainNew;
import com.jy.carkeyuser.ui.activity.SearchPosition;
import com.jy.carkeyuser.ui.activity.SetUsually;
import com.jy.carkeyuser.ui.activity.UsuallyAddr;
import com.jy.carkeyuser.ui.popwindow.InfoActionPopWindow;
import com.jy.carkeyuser.ui.popwindow.UsuallyAddressPopWindow;
import com.jy.carkeyuser.ui.popwindow.data.UsuallyAddress;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Frequent addresses (menu → UsuallyAddr → SetUsually, the valet page's address bar) and the
 * place search (SearchPosition). AMap draws nothing here and its hosts can't be reached: where the code waits for the
 * map's camera to stop or for AMap's reverse geocoder or POI search to answer, the test delivers that callback as
 * the SDK would (after the SDK's own network attempt has failed and the screen has shown it).
 */
public class AddressTest extends ProfileTestSupport {

    /** SetUsually's lookup worker posts back up to 0.7 s after the last camera stop: let it land in its own test. */
    @After
    public void letTheLookupWorkerFinish() {
        idle(1000);
    }


    /** The map's camera stops: AMap calls the screen's OnCameraChangeListener (its renderer doesn't run here). */
    static void cameraStops(SetUsually set) {
        CameraPosition at = ((MapView) set.findViewById(R.id.map)).getMap().getCameraPosition();
        set.onCameraChange(at);
        set.onCameraChangeFinish(at);
    }

    /** AMap's reverse geocoder answers for the map centre, as it would with its host reachable. */
    static void geocoderAnswers(SetUsually set, String address) {
        RegeocodeAddress answer = new RegeocodeAddress();
        answer.setFormatAddress(address);
        set.onRegeocodeSearched(new RegeocodeResult(null, answer), AMapException.CODE_AMAP_SUCCESS);
    }

    /** The map stops; AMap's own lookup fails here (shown, save stays off); then the geocoder's answer enables save. */
    static void pickOnMap(SetUsually set, String address) {
        cameraStops(set);
        waitFor(() -> set.getString(R.string.network_error).equals(text(set, R.id.position_tv)), 10000);
        assertFalse(set.findViewById(R.id.set_vip_position_bt).isClickable());
        geocoderAnswers(set, address);
        assertTrue(set.findViewById(R.id.set_vip_position_bt).isClickable());
    }

    static JsonArray serverAddresses(String mobile, String kind) throws Exception {
        return serverAccount(mobile).getAsJsonObject("frequentAddress").getAsJsonArray(kind);
    }

    @Test
    public void homeAddressIsAddedFromTheMenu() throws Exception {
        String mobile = "13915000021";
        login(mobile);
        MainNew main = startMain();
        ListView menu = main.menuFragment.getView().findViewById(R.id.menu_login_item_lsitview_2);
        assertEquals("常用地址", menu.getAdapter().getItem(0));
        menu.performItemClick(null, 0, 0);
        ActivityController<UsuallyAddr> addrController = Robolectric.buildActivity(UsuallyAddr.class,
                started(main, UsuallyAddr.class)).setup();
        UsuallyAddr addr = addrController.get();

        tap(addr.findViewById(R.id.point_name_1));
        Intent toSet = started(addr, SetUsually.class);
        assertEquals(1, ((FrequentAddress) toSet.getSerializableExtra("addr")).getType());
        SetUsually set = open(toSet, SetUsually.class);
        assertEquals(set.getString(R.string.title_add_addr), text(set, R.id.main_top_mid));
        pickOnMap(set, "黄陂北路1号");
        assertEquals("黄陂北路1号", text(set, R.id.position_tv));
        tap(set.findViewById(R.id.set_vip_position_bt));
        waitFor(set::isFinishing, 10000);
        assertEquals("新增常用地址成功", toastText());

        addrController.pause().resume();
        assertEquals("黄陂北路1号", text(addr, R.id.point_name_1));
        JsonArray home = serverAddresses(mobile, "home");
        assertEquals(1, home.size());
        assertEquals("黄陂北路1号", home.get(0).getAsJsonObject().get("address").getAsString());
    }

    @Test
    public void otherAddressIsEditedAndDeleted() throws Exception {
        String mobile = "13915000022";
        MainNew loggedOut = startMain();
        ((ListView) loggedOut.menuFragment.getView().findViewById(R.id.menu_login_item_lsitview_2))
                .performItemClick(null, 0, 0);
        started(loggedOut, Login.class);

        login(mobile);
        ActivityController<UsuallyAddr> addrController = Robolectric.buildActivity(UsuallyAddr.class).setup();
        UsuallyAddr addr = addrController.get();
        tapText(addr.findViewById(R.id.listView), "+ 添加地址");
        SetUsually add = open(started(addr, SetUsually.class), SetUsually.class);
        pickOnMap(add, "南京东路200号");
        tap(add.findViewById(R.id.set_vip_position_bt));
        waitFor(add::isFinishing, 10000);
        addrController.pause().resume();
        ListView list = addr.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount() - 1); // the footer is the last row
        String guid = serverAddresses(mobile, "other").get(0).getAsJsonObject().get("guid").getAsString();

        // editing: the saved name stays through the first lookup, a later camera stop renames it
        idle(100);
        tapText(list, "南京东路200号");
        SetUsually edit = open(started(addr, SetUsually.class), SetUsually.class);
        assertEquals(edit.getString(R.string.title_modify_addr), text(edit, R.id.main_top_mid));
        pickOnMap(edit, "南京东路300号");
        assertEquals("南京东路200号", text(edit, R.id.position_tv));
        cameraStops(edit);
        geocoderAnswers(edit, "南京东路300号");
        assertEquals("南京东路300号", text(edit, R.id.position_tv));
        tap(edit.findViewById(R.id.set_vip_position_bt));
        waitFor(edit::isFinishing, 10000);
        assertEquals("修改常用地址成功", toastText());
        JsonObject other = serverAddresses(mobile, "other").get(0).getAsJsonObject();
        assertEquals(guid, other.get("guid").getAsString());
        assertEquals("南京东路300号", other.get("address").getAsString());

        // deleting in edit mode, after the confirmation
        addrController.pause().resume();
        tap(addr.findViewById(R.id.main_top_right));
        assertEquals("完成", text(addr, R.id.main_top_right));
        idle(100);
        View delete = list.getChildAt(0).findViewById(R.id.usu_ap_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        tap(delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        tapText(confirm.getWindow().getDecorView(), app.getString(R.string.common_dialog_ok));
        waitFor(() -> list.getAdapter().getCount() == 1, 10000);
        assertEquals(0, serverAddresses(mobile, "other").size());
    }

    @Test
    public void valetAddressBarOffersSettingOrPickingAddresses() throws Exception {
        String mobile = "13915000023";
        login(mobile);
        // addresses saved on another client of the account; the app loads them with the account at start
        for (String[] a : new String[][] {{"人民广场", "0"}, {"新天地", "0"}, {"南京东路", "2"}}) {
            serverCall(mobile, "{\"action\":\"user.freqAddr.add\",\"address\":\"" + a[0]
                    + "\",\"lat\":31.2304,\"lng\":121.4737,\"type\":" + a[1] + "}");
        }
        MainNew main = startMain();
        waitFor(() -> {
            UserInfo info = (UserInfo) SPFUtils.readOAuth("user_info", app);
            return info != null && info.getFrequentAddress() != null && info.getFrequentAddress().getOther().size() == 2;
        }, 10000);
        ((RadioGroup) main.findViewById(R.id.topTitleGroup)).getChildAt(1).performClick(); // the valet tab
        waitFor(() -> main.findViewById(R.id.home_iv) != null && main.findViewById(R.id.home_iv).isShown(), 10000);

        // no home address: the prompt, then the setting screen for a home address
        tap(main.findViewById(R.id.home_iv));
        Intent toPrompt = started(main, InfoActionPopWindow.class);
        InfoActionPopWindow prompt = open(toPrompt, InfoActionPopWindow.class);
        assertEquals("您还没有设置家的地址", text(prompt, R.id.info_tv));
        tap(prompt.findViewById(R.id.cancel_btn));
        handBack(main, toPrompt, prompt);
        FrequentAddress asked = (FrequentAddress) started(main, SetUsually.class).getSerializableExtra("addr");
        assertEquals(1, asked.getType());
        assertNull(asked.getGuid());

        // one company address: the map goes there, nothing opens
        tap(main.findViewById(R.id.company_iv));
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());

        // two other addresses: the picker lists them and hands the chosen one back
        tap(main.findViewById(R.id.other_iv));
        Intent toPicker = started(main, UsuallyAddressPopWindow.class);
        UsuallyAddressPopWindow picker = open(toPicker, UsuallyAddressPopWindow.class);
        ListView offered = picker.findViewById(R.id.usually_at);
        assertEquals(2, offered.getAdapter().getCount());
        offered.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(picker).getResultCode());
        UsuallyAddress chosen = Shadows.shadowOf(picker).getResultIntent()
                .getParcelableExtra(UsuallyAddressPopWindow.ON_ITEM_CLICK_KEY);
        assertTrue(Arrays.asList("人民广场", "新天地").contains(chosen.getAddressName()));
        handBack(main, toPicker, picker);
    }

    @Test
    public void placeSearchHandsThePlaceBackAndKeepsItInHistory() throws Exception {
        String mobile = "13915000024";
        login(mobile);
        SPFUtils.saveOAuth("search_list", null, app);
        SetUsually set = Robolectric.buildActivity(SetUsually.class).setup().get();
        tap(set.findViewById(R.id.to_search_rl));
        assertEquals(9005, Shadows.shadowOf(set).peekNextStartedActivityForResult().requestCode);
        Intent toSearch = started(set, SearchPosition.class);
        SearchPosition search = open(toSearch, SearchPosition.class);
        assertEquals(View.GONE, search.findViewById(R.id.search_his_ll).getVisibility());

        ((EditText) search.findViewById(R.id.search_input)).setText("人民广场");
        idle(2000); // AMap's input tips can't reach their host: the list stays empty
        ListView results = search.findViewById(R.id.position_lv);
        assertTrue(results.getAdapter() == null || results.getAdapter().getCount() == 0);
        search.onPoiSearched(null, AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION);
        assertEquals("获取位置失败,请重试", toastText());

        // AMap's POI search answers: entries without an address line are left out
        ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
        pois.add(new PoiItem("p1", new LatLonPoint(31.2314, 121.4747), "人民广场", "黄浦区人民大道"));
        pois.add(new PoiItem("p2", new LatLonPoint(31.2320, 121.4750), "人民广场站", ""));
        search.onPoiSearched(PoiResult.createPagedResult(null, null, null, null, 20, 1, pois),
                AMapException.CODE_AMAP_SUCCESS);
        assertEquals(1, results.getAdapter().getCount());
        results.performItemClick(null, 0, 0);
        assertEquals(9005, Shadows.shadowOf(search).getResultCode());
        handBack(set, toSearch, search);

        // the place's name stays through the next lookup and is what gets saved
        assertFalse(set.findViewById(R.id.set_vip_position_bt).isClickable());
        pickOnMap(set, "上海市黄浦区人民大道200号");
        assertEquals("人民广场", text(set, R.id.position_tv));
        tap(set.findViewById(R.id.set_vip_position_bt));
        waitFor(set::isFinishing, 10000);
        assertEquals("人民广场", serverAddresses(mobile, "other").get(0).getAsJsonObject().get("address").getAsString());

        // next time the place is in the history, which hands it back without a search; it can be cleared
        SearchPosition again = Robolectric.buildActivity(SearchPosition.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.search_his_ll).getVisibility());
        ListView history = again.findViewById(R.id.position_lv_his);
        assertEquals(1, history.getAdapter().getCount());
        history.performItemClick(null, 0, 0);
        Intent back = Shadows.shadowOf(again).getResultIntent();
        assertEquals("人民广场", back.getStringExtra("add_name"));
        assertEquals(31.2314, back.getDoubleExtra("lat", 0), 1e-9);
        SearchPosition third = Robolectric.buildActivity(SearchPosition.class).setup().get();
        tap(third.findViewById(R.id.clearhis));
        assertEquals(View.GONE, third.findViewById(R.id.search_his_ll).getVisibility());
    }
}
