/*
 * Init copies the current server, TCP address, TCP port and H5 root from AppEnvironment into five
 * fields. The setting button trims and checks them, then writes them back in a fixed order. It
 * tells TcpService to reconnect only when EnvUtil reports changed connection info, and then closes
 * the screen.
 */
package com.jy.carkeyuser.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.common.environment.AppEnvironment;
import com.jy.carkeyuser.connection.tcp.EnvUtil;
import com.jy.carkeyuser.connection.tcp.TcpService;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 调试配置：显示当前的服务器地址（ip:端口）、长连接地址与端口、H5 参数；
 * 设置后经 AppEnvironment 保存，api 地址改为新服务器的默认地址，长连接信息变化时通知重连。
 */
@ContentView(R.layout.activity_debug_config)
public class DebugConfigActivity extends CKBase {

	@ViewInject(R.id.debug_config_testip_edt)
	EditText debug_config_testip_edt;
	@ViewInject(R.id.debug_config_testport_edt)
	EditText debug_config_testport_edt;
	@ViewInject(R.id.debug_config_tcpip_edt)
	EditText debug_config_tcpip_edt;
	@ViewInject(R.id.debug_config_tcpport_edt)
	EditText debug_config_tcpport_edt;
	@ViewInject(R.id.debug_config_h5param_edt)
	EditText debug_config_h5param_edt;

	@Override
	void Init() {
		AppEnvironment env = AppEnvironment.getInstance();
		String server = env.getDefaultServerUrl();
		if (server != null) {
			// The split uses the last colon, so "host:8080" fills "host" and "8080". A server
			// without any colon goes wholly into the ip field, and the port field stays empty.
			int index = server.lastIndexOf(':');
			if (index >= 0) {
				debug_config_testip_edt.setText(server.substring(0, index));
				debug_config_testport_edt.setText(server.substring(index + 1));
			} else {
				debug_config_testip_edt.setText(server);
			}
		}
		debug_config_tcpip_edt.setText(env.getTcpAddress());
		debug_config_tcpport_edt.setText(String.valueOf(env.getTcpPort()));
		debug_config_h5param_edt.setText(env.getH5().getVerRoot());
	}

	@OnClick({ R.id.debug_config_setting_btn })
	public void onClick(View v) {
		String ip = debug_config_testip_edt.getText().toString().trim();
		String port = debug_config_testport_edt.getText().toString().trim();
		String tcpIp = debug_config_tcpip_edt.getText().toString().trim();
		String tcpPort = debug_config_tcpport_edt.getText().toString().trim();
		String h5Param = debug_config_h5param_edt.getText().toString().trim();
		// The ip, the TCP ip and the TCP port must be non-empty, and both ports may contain digits
		// only. isDigitsOnly("") is true, so an empty server port passes while "80a" fails.
		if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(tcpIp) || !TextUtils.isDigitsOnly(tcpPort)
				|| TextUtils.isEmpty(tcpPort) || !TextUtils.isDigitsOnly(port)) {
			toast("请填写正确的地址和端口");
			return;
		}
		AppEnvironment env = AppEnvironment.getInstance();
		// An empty port stores the bare ip. Otherwise "ip:port" is stored, matching the form Init
		// splits.
		env.setDefaultServerUrl(TextUtils.isEmpty(port) ? ip : ip + ":" + port);
		// This runs after setDefaultServerUrl, so the default api url it copies is read after the
		// new server has been stored.
		env.setApiUrl(env.getDefaultApiUrl());
		env.setTcpAddress(tcpIp);
		// tcpPort was checked above to be non-empty and digits only, so parseInt sees no sign or
		// letters.
		env.setTcpPort(Integer.parseInt(tcpPort));
		env.getH5().setVerRoot(h5Param);
		// The broadcast goes out only when prepareConnectInfo returns true. When it returns false,
		// no reconnect is requested, but the settings stay saved.
		if (EnvUtil.prepareConnectInfo(this)) {
			sendBroadcast(new Intent(TcpService.CONNECTION_INFO_CHANGE));
		}
		toast("设置成功");
		finish();
	}
}
