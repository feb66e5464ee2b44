/*
 * Drives the profile screens end to end against the test server and checks each saved change
 * twice: on the server through serverAccount, and in the app's preferences through SPFUtils. Child
 * screens are opened from the intent their parent started (started, then open), and their results
 * are fed back with handBack, so the parent handles them as it would on a device. Each test logs
 * in with its own mobile number before touching a screen. Album is a ContentProvider that the
 * photo test registers under the MediaStore authority, so the image picker finds exactly one
 * photo. Preferences outlive a test in this JVM, so the logged-out case clears the token itself.
 */
package com.jy.carkeyuser;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jy.carkeyuser.business.entity.CarTypeWithPY;
import com.jy.carkeyuser.business.entity.UserInfo;
import com.jy.carkeyuser.common.environment.AppEnvironment;
import com.jy.carkeyuser.common.utils.Base64;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.SetUserInfo;
import com.jy.carkeyuser.connection.http.apirequest.RequestKeyInfoAccessor;
import com.jy.carkeyuser.connection.http.apirequest.SetInfoRequest;
import com.jy.carkeyuser.ui.activity.CropImageActivity;
import com.jy.carkeyuser.ui.activity.ImageListActivity;
import com.jy.carkeyuser.ui.activity.ImagePagerActivity;
import com.jy.carkeyuser.ui.activity.Login;
import com.jy.carkeyuser.ui.activity.MainNew;
import com.jy.carkeyuser.ui.activity.PicDirListActivity;
import com.jy.carkeyuser.ui.activity.SelectCar01;
import com.jy.carkeyuser.ui.activity.SelectCar02;
import com.jy.carkeyuser.ui.activity.SetInfo;
import com.jy.carkeyuser.ui.activity.UserInfoSettingActivity;
import com.jy.carkeyuser.ui.view.liketxl.SideBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The profile screen (SetInfo) from the menu header with its pickers, the car photo from the album through
 * the crop screen to the upload, and the basic-info screen from its manifest entry.
 */
public class ProfileTest extends ProfileTestSupport {

    @Test
    public void profileFromMenuHeaderIsSavedWithPlatePrefixCarModelAndColour() throws Exception {
        String mobile = "13915000011";
        login(mobile);
        MainNew main = startMain();
        tap(main.menuFragment.getView().findViewById(R.id.rl_topUserMessage));
        SetInfo set = open(started(main, SetInfo.class), SetInfo.class);
        // "确 定" is the label for a profile not yet set; once the profile is saved, the reopened
        // screen must show "修 改".
        assertEquals("确 定", text(set, R.id.set_act_bt));

        ((EditText) set.findViewById(R.id.set_act_edit_name)).setText("张三");
        // This second sex button is what the server later reports as sex 1.
        tap(set.findViewById(R.id.set_act_edit_radio_bt2));
        // Tapping the prefix opens the province list; tapText climbs from the "京" text to its
        // first clickable ancestor.
        tap(set.findViewById(R.id.carno_prefix_tv));
        tapText(set.findViewById(R.id.set_act_city_llt), "京");
        assertEquals("京", text(set, R.id.carno_prefix_tv));
        ((EditText) set.findViewById(R.id.set_act_edit_car_number)).setText("A12345");

        // car model: brand list sorted by pinyin, the side bar, then the brand's models from the server
        tap(set.findViewById(R.id.set_act_edit_car_type));
        Intent toBrands = started(set, SelectCar01.class);
        SelectCar01 brands = open(toBrands, SelectCar01.class);
        ListView brandList = brands.findViewById(R.id.carnolist_listview);
        // The brand list is ordered by pinyin: "奥迪" comes first and the second entry sorts under
        // "B".
        assertEquals("奥迪", ((CarTypeWithPY) brandList.getAdapter().getItem(0)).getCarName());
        assertEquals("B", ((CarTypeWithPY) brandList.getAdapter().getItem(1)).getSortCarName());
        SideBar sideBar = brands.findViewById(R.id.carnolist_sidebar);
        // y is 1.5 times the bar height divided by SideBar.b.length, which is halfway into the
        // second of that many equal bands. For example, a height of 520 with a length of 26 gives
        // y = 30, between 20 and 40, and the dialog then shows "B".
        float y = sideBar.getHeight() * 1.5f / SideBar.b.length;
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
        assertEquals("B", text(brands, R.id.carnolist_dialog));
        assertEquals(View.VISIBLE, brands.findViewById(R.id.carnolist_dialog).getVisibility());
        // Position 1 is the brand "宝马", which the next screen receives as the "cartype" extra.
        brandList.performItemClick(null, 1, 0);
        Intent toModels = started(brands, SelectCar02.class);
        assertEquals("宝马", toModels.getStringExtra("cartype"));
        SelectCar02 models = open(toModels, SelectCar02.class);
        ListView modelList = models.findViewById(R.id.car_detail_listView);
        // The models arrive from the server, so the adapter is set only after the response is
        // handled.
        waitFor(() -> modelList.getAdapter() != null, 10000);
        assertEquals(5, modelList.getAdapter().getCount());
        // Position 3 of the five models; the expected result after the results are handed back is
        // "宝马 X1".
        modelList.performItemClick(null, 3, 3);
        // Results go back in reverse order of opening: the models to the brand list first, then
        // the brand list to the profile screen, which then shows brand and model together.
        handBack(brands, toModels, models);
        handBack(set, toBrands, brands);
        assertEquals("宝马 X1", text(set, R.id.set_act_edit_car_type));

        tap(set.findViewById(R.id.set_act_color_btn));
        tapText(set.findViewById(R.id.set_act_carcolor_llt), "黑色");
        assertEquals("黑色", text(set, R.id.set_act_color_btn));
        // This gear choice is saved as carGear 1.
        tap(set.findViewById(R.id.set_act_stalls_radio_bt1));

        tap(set.findViewById(R.id.set_act_bt));
        // The save call goes to the server, and the screen finishes only after the reply arrives.
        waitFor(set::isFinishing, 10000);
        assertEquals("信息设置成功", toastText());

        JsonObject account = serverAccount(mobile);
        assertEquals("张三", account.get("name").getAsString());
        assertEquals(1, account.get("sex").getAsInt());
        assertTrue(account.get("isSetted").getAsBoolean());
        JsonObject car = account.getAsJsonArray("cars").get(0).getAsJsonObject();
        // The stored plate joins the chosen prefix "京" with the typed "A12345".
        assertEquals("京A12345", car.get("carNo").getAsString());
        assertEquals("宝马 X1", car.get("carType").getAsString());
        assertEquals("黑色", car.get("carColor").getAsString());
        assertEquals(1, car.get("carGear").getAsInt());

        // the menu header shows the refreshed profile when the main screen comes back
        mainController.pause().resume();
        // Only the pause and resume of the main screen refresh the menu header with the saved
        // name.
        assertEquals("张三", ((TextView) main.menuFragment.getView().findViewById(R.id.menu_username)).getText().toString());
        // and the screen opens again with what was saved
        SetInfo again = Robolectric.buildActivity(SetInfo.class).setup().get();
        assertEquals("京", text(again, R.id.carno_prefix_tv));
        assertEquals("A12345", text(again, R.id.set_act_edit_car_number));
        assertEquals("宝马 X1", text(again, R.id.set_act_edit_car_type));
        assertEquals("黑色", text(again, R.id.set_act_color_btn));
        assertEquals("修 改", text(again, R.id.set_act_bt));
    }

    @Test
    public void profileRefusesHarmlessMistakesAndShowsServerErrors() throws Exception {
        String mobile = "13915000012";
        SPFUtils.init(app).putString("token", null); // logged out (the preferences outlive a test in this JVM)
        // While logged out, the menu header opens Login instead of the profile screen.
        MainNew loggedOut = startMain();
        tap(loggedOut.menuFragment.getView().findViewById(R.id.rl_topUserMessage));
        started(loggedOut, Login.class);

        login(mobile);
        // an account stored with no car yet still opens the screen
        UserInfo noCar = (UserInfo) SPFUtils.readOAuth("user_info", app);
        noCar.setCars(new ArrayList<>());
        SPFUtils.saveOAuth("user_info", noCar, app);
        SPFUtils.init(app).putBoolean("issetted", true);
        SetInfo set = Robolectric.buildActivity(SetInfo.class).setup().get();
        EditText name = set.findViewById(R.id.set_act_edit_name);
        EditText number = set.findViewById(R.id.set_act_edit_car_number);
        TextView type = set.findViewById(R.id.set_act_edit_car_type);

        // With every field empty, only the first rule in order (an empty name) is reported.
        tap(set.findViewById(R.id.set_act_bt));
        assertEquals("称呼不能为空", toastText());

        name.setText("张");
        // The input filter drops "!" at either end of the name, keeps "张" and shows the
        // allowed-character rule.
        name.setSelection(1);
        name.getText().insert(1, "!");
        assertEquals("张", name.getText().toString());
        assertEquals("称呼由中文、字母或数字组成", toastText());
        name.getText().insert(0, "!");
        assertEquals("张", name.getText().toString());

        // The checks run in a fixed order (name, plate empty, car model empty, plate length), so
        // each tap reports the first rule still broken; "A1234" has five characters and fails only
        // the length rule.
        tap(set.findViewById(R.id.set_act_bt));
        assertEquals("车牌号不能为空", toastText());
        number.setText("A12345");
        tap(set.findViewById(R.id.set_act_bt));
        assertEquals("车型不能为空", toastText());
        type.setText("奥迪 A4L");
        number.setText("A1234");
        tap(set.findViewById(R.id.set_act_bt));
        assertEquals("车牌号位数不足", toastText());
        // None of the refused saves reached the server.
        assertFalse(serverAccount(mobile).get("isSetted").getAsBoolean());

        // the account logs in on another device: the server refuses the stale token and the screen says so
        post(server.authUrl(), "{\"action\":\"user.account.sendCode\",\"mobile\":\"" + mobile + "\"}");
        post(server.authUrl(), "{\"action\":\"user.account.login\",\"mobile\":\"" + mobile + "\",\"code\":\""
                + server.lastCode(mobile) + "\"}");
        number.setText("A12345");
        tap(set.findViewById(R.id.set_act_bt));
        waitFor(() -> "您的账户已在其他设备上登录,请重新登录".equals(toastText()), 10000);
        // On that refusal the screen stays open rather than finishing as it does after a save.
        assertFalse(set.isFinishing());
        assertFalse(serverAccount(mobile).get("isSetted").getAsBoolean());
    }

    /** The device's media store: one photo in DCIM/Camera. */
    public static class Album extends ContentProvider {
        /**
         * Set by the test before the provider is registered; every query returns this one path.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void carPhotoFromAlbumIsCroppedUploadedAndSavedWithProfile() throws Exception {
        // External storage must report mounted, so that the photo can be written under its
        // DCIM/Camera directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File photo = new File(dir, "car.jpg");
        // A 400 × 300 plain red image saved as a JPEG at quality 90 is enough for the picker and
        // the crop screen to load.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Album.path = photo.getPath();
        // Registering Album under MediaStore.AUTHORITY routes the picker's media queries to it.
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);

        String mobile = "13915000013";
        login(mobile);
        SetInfo set = Robolectric.buildActivity(SetInfo.class).setup().get();
        tap(set.findViewById(R.id.id_rl_car_image));
        ListView sheet = set.findViewById(R.id.alertButtonListView);
        // Item 1 of the action sheet is the album choice.
        sheet.performItemClick(null, 1, 1); // 从相册中选择
        // The album screen is started only after the sheet's click is handled, so the test waits
        // for the intent.
        waitFor(() -> Shadows.shadowOf(set).peekNextStartedActivity() != null, 5000);
        Intent toAlbum = started(set, PicDirListActivity.class);
        PicDirListActivity album = open(toAlbum, PicDirListActivity.class);
        GridView folders = album.findViewById(R.id.gv_group_images);
        waitFor(() -> folders.getAdapter() != null, 5000);
        // The only folder is named after the photo's directory, which is why the image list gets
        // the title "Camera".
        folders.performItemClick(null, 0, 0);
        Intent toImages = started(album, ImageListActivity.class);
        assertEquals("Camera", toImages.getStringExtra("extra_title"));
        ImageListActivity images = open(toImages, ImageListActivity.class);
        GridView grid = images.findViewById(R.id.image_list_gv);
        waitFor(() -> grid.getChildCount() > 0, 5000);

        // A click on the picture opens the viewer without selecting it; selection needs the
        // checkbox area below.
        grid.performItemClick(grid.getChildAt(0), 0, 0); // the picture itself opens the viewer
        Intent toViewer = started(images, ImagePagerActivity.class);
        open(toViewer, ImagePagerActivity.class);

        tap(grid.getChildAt(0).findViewById(R.id.list_item_cb_click_area));
        // The counter shows selected/total, here "1/1", before the confirm word.
        assertEquals("1/1确定", text(images, R.id.id_total_pic_chooesd_count));
        // Confirming finishes the image list and then the album screen, and each result is handed
        // one level up; the album's result makes SetInfo start the crop screen.
        tap(images.findViewById(R.id.id_total_pic_chooesd_count));
        handBack(album, toImages, images);
        assertTrue(album.isFinishing());
        handBack(set, toAlbum, album);

        Intent toCrop = started(set, CropImageActivity.class);
        // The crop screen receives the original photo's path and returns a new file path for the
        // cropped image.
        assertEquals(photo.getPath(), toCrop.getStringExtra("path"));
        CropImageActivity crop = open(toCrop, CropImageActivity.class);
        tap(crop.findViewById(R.id.id_confirm));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(crop).getResultCode());
        String cropped = Shadows.shadowOf(crop).getResultIntent().getStringExtra("path");
        handBack(set, toCrop, crop);

        ((EditText) set.findViewById(R.id.set_act_edit_name)).setText("李四");
        ((EditText) set.findViewById(R.id.set_act_edit_car_number)).setText("B54321");
        ((TextView) set.findViewById(R.id.set_act_edit_car_type)).setText("大众 朗逸");
        tap(set.findViewById(R.id.set_act_bt));
        waitFor(set::isFinishing, 10000);

        // The car image URL is checked in three places: on the server, where its bytes must equal
        // the cropped file, in the "car_img" preference and in the cached user's first car.
        String url = serverAccount(mobile).getAsJsonArray("cars").get(0).getAsJsonObject().get("carImgUrl").getAsString();
        assertTrue(url, url.startsWith(server.baseUrl() + "/files/"));
        assertArrayEquals(Files.readAllBytes(new File(cropped).toPath()), server.uploadedFile(url));
        assertEquals(url, SPFUtils.init(app).getString("car_img"));
        assertEquals(url, ((UserInfo) SPFUtils.readOAuth("user_info", app)).getCars().get(0).getCarImgUrl());

        // the photo goes up again but the profile can't reach the server: the upload's dialog closes
        String apiUrl = AppEnvironment.getInstance().getApiUrl();
        // Port 1 on the loopback address refuses connections, so the profile request after the
        // upload fails and the network_request_failed toast appears.
        AppEnvironment.getInstance().setApiUrl("https://127.0.0.1:1/api");
        SetInfoRequest request = new SetInfoRequest().setName("李四").setToken(SPFUtils.init(app).getString("token"));
        request.setKeyInfo(RequestKeyInfoAccessor.getKeyInfo(app));
        // The upload is driven directly with a fresh SetInfo, the cropped file as Base64 and a
        // request that carries the current token and key info.
        new SetUserInfo(Robolectric.buildActivity(SetInfo.class).setup().get(), Base64.encodeFile(cropped), request).upLoadIamge();
        waitFor(() -> app.getString(R.string.network_request_failed).equals(toastText()), 15000);
        AppEnvironment.getInstance().setApiUrl(apiUrl);
        // Once the request has failed, the upload's progress dialog must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void basicInfoScreenSavesNameAndSex() throws Exception {
        String mobile = "13915000014";
        login(mobile);
        // The intent names the activity by class name alone, as its manifest entry would launch
        // it.
        Intent intent = new Intent().setClassName(app, UserInfoSettingActivity.class.getName());
        UserInfoSettingActivity screen = Robolectric.buildActivity(UserInfoSettingActivity.class, intent).setup().get();
        View save = screen.findViewById(R.id.tv_save);
        // Save stays hidden until the name has been edited.
        assertEquals(View.GONE, save.getVisibility());

        EditText name = screen.findViewById(R.id.user_name);
        name.setText("王");
        assertEquals(View.VISIBLE, save.getVisibility());
        name.setSelection(1);
        // The filter rejects "#" at either end, keeps "王" and shows input_effective_or_not.
        name.getText().insert(1, "#");
        assertEquals("王", name.getText().toString());
        assertEquals(app.getString(R.string.input_effective_or_not), toastText());
        name.getText().insert(0, "#");
        assertEquals("王", name.getText().toString());
        // An emptied name is refused before any request is sent, so the server's name is still
        // JSON null.
        name.setText("");
        tap(save);
        assertEquals(app.getString(R.string.user_cannot_be_empty), toastText());
        assertTrue(serverAccount(mobile).get("name").isJsonNull());

        name.setText("王五");
        // Choosing female is saved as sex 0, both on the server and in the cached user.
        tap(screen.findViewById(R.id.female));
        tap(save);
        waitFor(screen::isFinishing, 10000);
        assertEquals(app.getString(R.string.setSuccess), toastText());
        JsonObject account = serverAccount(mobile);
        assertEquals("王五", account.get("name").getAsString());
        assertEquals(0, account.get("sex").getAsInt());
        UserInfo cached = (UserInfo) SPFUtils.readOAuth("user_info", app);
        assertEquals("王五", cached.getName());
        assertEquals(0, cached.getSex());
    }
}
