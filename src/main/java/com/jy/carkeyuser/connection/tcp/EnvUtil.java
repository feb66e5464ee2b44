/*
 * Gathers the TCP endpoint, the stored token, the channel ID, the signed-in user's guid, the
 * client ID and the app version code, then compares them field by field with the shared default
 * ConnectionInfo. If any field differs, all seven values are written back together through
 * setDefaultConnectInfo and true is returned. Otherwise the stored info is left untouched and
 * false is returned.
 */
package com.jy.carkeyuser.connection.tcp;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dalbelio.service.connection.data.ConnectionInfo;
import com.jy.carkeyuser.business.entity.UserInfo;
import com.jy.carkeyuser.common.environment.AppEnvironment;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.XLUtils;

public class EnvUtil {

	/**
	 * 准备数据
	 *
	 * @param context
	 */
	public static boolean prepareConnectInfo(Context context) {

		String ip = AppEnvironment.getInstance().getTcpAddress();
		int port = AppEnvironment.getInstance().getTcpPort();
		String token = SPFUtils.init(context).getString("token");
		String sourceId = "";
		// If the channel lookup throws, the exception name is used as the source ID, so the
		// comparison below still gets a non-null string.
		try {
			sourceId = XLUtils.getMataChannelID(context);
		} catch (PackageManager.NameNotFoundException e) {
			sourceId = "NameNotFoundException";
			e.printStackTrace();
		}
		// The "base" channel is reported under a fixed eight-digit ID instead of its name.
		if (sourceId.equals("base")) {
			sourceId = "00000000";
		}
		UserInfo userInfo = (UserInfo) SPFUtils.readOAuth("user_info", context);
		String userId = "";
		if (userInfo != null) {
			userId = userInfo.getGuid();
		}
		String clientId = XLUtils.readClientID();

		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Stays -1 when the package lookup fails, and that still counts as a change if the stored
		// version differs.
		int clientVersion = -1;
		if (packageInfo != null) {
			clientVersion = packageInfo.versionCode;
		}
		//产生修改
		boolean ischanged = false;

		// One differing field is enough: for example, a new port alone still rewrites every field.
		if (!token.equals(ConnectionInfo.getDefault().getAccessToken()) ||
				!sourceId.equals(ConnectionInfo.getDefault().getSourceId()) ||
				!userId.equals(ConnectionInfo.getDefault().getUserId()) ||
				!clientId.equals(ConnectionInfo.getDefault().getClientId()) ||
				clientVersion != ConnectionInfo.getDefault().getClientVersion() ||
				!ip.equals(ConnectionInfo.getDefault().getIp()) ||
				port != ConnectionInfo.getDefault().getPort()
		) {
			ischanged = true;
			ConnectionInfo.setDefaultConnectInfo(token, sourceId, userId, clientId, clientVersion, ip, port);
		}
		return ischanged;
	}

}
