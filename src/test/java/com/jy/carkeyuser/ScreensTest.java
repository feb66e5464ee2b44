/*
 * Opens every activity listed in the installed package's manifest with Robolectric, after a login,
 * and checks that each one put a view into the window's content frame. Failures are collected
 * rather than thrown, so one run reports every broken screen together, each with its exception or
 * a note that it has no content view.
 */
package com.jy.carkeyuser;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.dalbelio.module.pay.PayDetailActivity;
import com.dalbelio.module.pay.data.PayProData;
import com.jy.carkeyuser.business.entity.BLEOrderInfo;
import com.jy.carkeyuser.business.entity.SelfParkOrderInfo;
import com.jy.carkeyuser.ui.activity.BLEBillingActivity;
import com.jy.carkeyuser.ui.activity.Manager;
import com.jy.carkeyuser.ui.activity.SelfParkExitActivity;
import com.jy.carkeyuser.ui.activity.TemporaryOutVouchersActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * Every activity of the manifest opens with its layout, for a logged-in user; those whose code reads an order or a payment
 * description from their intent get one. Manager has no layout: it only dispatches.
 */
public class ScreensTest extends AppTestBase {

    @Test
    public void everyActivityOpensWithItsLayout() throws Exception {
        login("13800000001");
        // GET_ACTIVITIES makes PackageInfo.activities hold the manifest's activity entries;
        // without the flag that array is null.
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> failed = new ArrayList<>();
        // Intents keyed by activity class name, for screens that read an object from their extras.
        // Each one carries an entity built with its no-argument constructor; every other screen
        // gets a bare Intent.
        Map<String, Intent> extras = new HashMap<>();
        extras.put(SelfParkExitActivity.class.getName(), new Intent().putExtra("selfParkOrderInfo", new SelfParkOrderInfo()));
        extras.put(BLEBillingActivity.class.getName(), new Intent().putExtra("orderData", new BLEOrderInfo()));
        extras.put(TemporaryOutVouchersActivity.class.getName(), new Intent().putExtra("orderData", new BLEOrderInfo()));
        extras.put(PayDetailActivity.class.getName(), new Intent().putExtra("payProData", new PayProData()));
        for (ActivityInfo info : activities) {
            if (info.name.equals(Manager.class.getName())) {
                continue;
            }
            try {
                // The component is set here for both kinds of intent, so the entries in the map
                // need none of their own.
                Intent intent = extras.containsKey(info.name) ? extras.get(info.name) : new Intent();
                intent.setClassName(app, info.name);
                // setup() runs create, start, postCreate, resume and visible, so a layout set in
                // any of those counts. asSubclass throws if a manifest entry is not an Activity,
                // and that error is recorded like any other.
                Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent)
                        .setup().get();
                // android.R.id.content is the frame that setContentView fills; if it is null or
                // has no children, the screen showed no layout.
                ViewGroup content = activity.findViewById(android.R.id.content);
                if (content == null || content.getChildCount() == 0) {
                    failed.add(info.name + ": no content view");
                }
            } catch (Throwable e) {
                failed.add(info.name + ": " + e);
                e.printStackTrace();
            }
        }
        // The failure message lists every failed screen, one per line.
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}
