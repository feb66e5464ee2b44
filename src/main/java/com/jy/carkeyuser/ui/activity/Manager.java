/*
 * Start-up dispatcher that lets only the task-root instance continue, then opens Guid when no
 * version is stored or it differs from the installed one, otherwise Splash, and finishes itself
 * either way.
 */
package com.jy.carkeyuser.ui.activity;

import android.content.Intent;

import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.common.utils.XLUtils;

/**
 * 启动分发：按版本记录跳转到引导页或闪屏页
 */

public class Manager extends CKBase
{

	@Override
	void Init()
	{
		// 任务栈始终只有唯一个
		if (!isTaskRoot())
		{
			finish();
		} else
		{
			if (!SPFUtils.init(this).getBoolean("is_debug"))
			{
				SPFUtils.init(this).putBoolean("is_debug", false);
			}

			String u_version = SPFUtils.init(Manager.this).getString(
					"ck_version");
			// An empty stored version means first launch; the installed version name is saved
			// before the guide opens.
			if (StringUtils.isNullOrEmpty(u_version))
			{
				SPFUtils.init(Manager.this).putString("ck_version",
						XLUtils.getVersionName(this));
				toActivity(new Intent(Manager.this, Guid.class));
			} else if (XLUtils.parseInt(u_version) != XLUtils
					.getVersion(Manager.this))//原版本号与现安装版本号不一致
			{
				SPFUtils.init(Manager.this).putString("ck_version",
						XLUtils.getVersionName(this));
				toActivity(new Intent(Manager.this, Guid.class));
			}
			else
			{
				// 版本相同
				toActivity(new Intent(Manager.this, Splash.class));
			}
			finish();
		}
	}

}
