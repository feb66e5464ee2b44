/*
 * Checks the launch route under Robolectric. In the first test, Manager is started with nothing
 * written by the test, opens Guid and leaves ck_version set to 3.5.2, after which the guide's
 * enter button opens Splash. When 3.5.2 is already stored, Manager goes straight to Splash.
 */
package com.jy.carkeyuser;

import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.ui.activity.Guid;
import com.jy.carkeyuser.ui.activity.Manager;
import com.jy.carkeyuser.ui.activity.Splash;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class StartPathTest extends AppTestBase {

    @Test
    public void firstRunOpensGuideAndItsButtonOpensSplash() {
        Manager manager = Robolectric.buildActivity(Manager.class).setup().get();
        assertEquals(Guid.class, nextStarted(manager));
        assertEquals("3.5.2", SPFUtils.init(app).getString("ck_version"));

        Guid guid = Robolectric.buildActivity(Guid.class).setup().get();
        guid.findViewById(R.id.btn_in).performClick();
        assertEquals(Splash.class, nextStarted(guid));
    }

    @Test
    public void sameVersionOpensSplash() {
        // Stores the version that the first test saw Manager write, so this start looks like a
        // later launch of the same version.
        SPFUtils.init(app).putString("ck_version", "3.5.2");
        Manager manager = Robolectric.buildActivity(Manager.class).setup().get();
        assertEquals(Splash.class, nextStarted(manager));
    }
}
