package com.jy.carkeyuser.ui.jump;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.jy.carkeyuser.ui.jump.params.JumpParam;

/**
 * Every overload funnels into the private four-argument jump. DefaultJumperFactory is used unless
 * a factory is passed.
 */
public class JumpManager {

	/**
	 * activity 跳转（request）
	 * 
	 * @param context
	 * @param pageID
	 * @param request
	 */
	public static void jump(Context context, int pageID, int request) {
		jump(context, new JumpParam(pageID, request), DefaultJumperFactory.getInstance());
	}

	/**
	 * activity 跳转（默认）
	 * 
	 * @param context
	 * @param pageID
	 */
	public static void jump(Context context, int pageID) {
		jump(context, new JumpParam(pageID), DefaultJumperFactory.getInstance());
	}

	/**
	 * activity 跳转（自定义）
	 * 
	 * @param context
	 * @param param
	 */
	public static void jump(Context context, JumpParam param) {
		jump(context, param, DefaultJumperFactory.getInstance());
	}

	/**
	 * activity 跳转（自定义）
	 * 
	 * @param context
	 * @param param
	 * @param factory
	 *            这里采用自定义的IJumperFactory可以改变组件以及自带参数
	 */
	public static void jump(Context context, JumpParam param, IJumperFactory factory) {
		jump(context, null, param, factory);
	}

	/**
	 * fragment 跳转（request）
	 * 
	 * @param fragment
	 * @param pageID
	 * @param request
	 */
	public static void jump(Fragment fragment, int pageID, int request) {
		jump(fragment, new JumpParam(pageID, request), DefaultJumperFactory.getInstance());
	}

	/**
	 * fragment 跳转（默认）
	 * 
	 * @param fragment
	 * @param pageID
	 */
	public static void jump(Fragment fragment, int pageID) {
		jump(fragment, new JumpParam(pageID), DefaultJumperFactory.getInstance());
	}

	/**
	 * fragment 跳转
	 * 
	 * @param fragment
	 * @param param
	 */
	public static void jump(Fragment fragment, JumpParam param) {
		jump(fragment, param, DefaultJumperFactory.getInstance());
	}

	/**
	 * fragment 跳转
	 * 
	 * @param fragment
	 * @param param
	 * @param factory
	 */
	public static void jump(Fragment fragment, JumpParam param, IJumperFactory factory) {
		// getActivity() is null while the fragment is detached. The factory then receives a null
		// context.
		jump(fragment.getActivity(), fragment, param, factory);
	}

	/**
	 * activity / fragment 跳转
	 * 
	 * @param context
	 * @param fragment
	 * @param param
	 * @param factory
	 */
	private static void jump(Context context, Fragment fragment, JumpParam param, IJumperFactory factory) {
		// Checked before the factory runs, because the factory reads param.pageID immediately.
		if (param == null) {
			throw new IllegalArgumentException("param can not be null");
		}

		Intent intent = factory.createJumpIntent(context, param);

		if (fragment == null) {//activity
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			// A request of -1 means no result is expected.
			if (param.request != -1) {//activity 返回数据
				// A non-Activity context cannot receive results, so the request code is dropped
				// and the activity starts normally.
				if(context instanceof Activity){
					Activity activity = (Activity)context;
					activity.startActivityForResult(intent, param.request);
				}else{
					context.startActivity(intent);
				}
			} else {//activity 不返回数据
				context.startActivity(intent);
			}
		} else {//fragment
			if (param.request != -1) {//fragment 返回数据
				// Starting through the fragment routes the result to the fragment's own
				// onActivityResult.
				fragment.startActivityForResult(intent, param.request);
			} else {//fragment 不返回数据
				fragment.startActivity(intent);
			}
		}
	}

}
