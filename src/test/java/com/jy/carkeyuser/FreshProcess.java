package com.jy.carkeyuser;

import android.content.Intent;

import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.connection.tcp.EnvUtil;
import com.jy.carkeyuser.connection.tcp.TcpService;

import org.junit.After;
import org.junit.Before;

/**
 * Robolectric gives every test a new Application and empty preferences, but SPFUtils keeps the preferences object it
 * first opened in a static field, so an earlier test's token, user and versions would still be read. The tests of
 * issue 8 start from what a new process reads (and let the connection settings follow, as CarKeyApplication.onCreate
 * does) and leave nothing of theirs behind.
 */
public abstract class FreshProcess extends AppTestBase {

    @Before
    public void startAsANewProcess() {
        SPFUtils.sharedPerences = null;
        if (EnvUtil.prepareConnectInfo(app)) {
            app.sendBroadcast(new Intent(TcpService.CONNECTION_INFO_CHANGE));
        }
    }

    @After
    public void leaveNoPreferences() {
        SPFUtils.sharedPerences = null;
    }
}
