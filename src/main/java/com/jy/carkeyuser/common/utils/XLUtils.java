/*
 * A static toolbox of Android helpers used across the app: unit and time formatting, JSON mapping
 * through Jackson and org.json, bitmap conversion, device, network and package queries, dialog
 * building, and plain-text files in a "UserCK" folder on external storage. Two static fields hold
 * shared UI state: the current progress dialog and the current network alert, so each tracks one
 * dialog at a time. Order info is kept per user guid in both shared preferences and bleorder.cfg.
 * Reads prefer preferences and write the result back to both stores, or fill preferences from the
 * file when preferences are empty. initClient builds a device identifier from system.cfg, creating
 * it from the preference-backed UUID when missing, then posts client details to the default API
 * URL.
 */
package com.jy.carkeyuser.common.utils;

import com.dalbelio.common.util.Util;
import com.jy.carkeyuser.R;
import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.jy.carkeyuser.business.entity.AllFrequentAddress;
import com.jy.carkeyuser.business.entity.BLEOrderInfo;
import com.jy.carkeyuser.business.entity.BaseEntity;
import com.jy.carkeyuser.business.entity.UserBLEOrderInfo;
import com.jy.carkeyuser.business.entity.UserInfo;
import com.jy.carkeyuser.common.deviceaccess.NetChangeReciver;
import com.jy.carkeyuser.common.environment.AppEnvironment;
import com.jy.carkeyuser.connection.http.apirequest.InitClient;
import com.jy.carkeyuser.connection.http.http.HttpRequest;
import com.jy.carkeyuser.connection.http.http.HttpTools;
import com.jy.carkeyuser.ui.activity.XLWebView;
import com.jy.carkeyuser.ui.constants.Constants;
import com.jy.carkeyuser.ui.cover.data.PositionData;
import com.jy.carkeyuser.ui.view.CKProgressDialog;
import com.jy.carkeyuser.ui.view.CarKeyDialog;
import com.jy.carkeyuser.ui.view.web.MsgClientJsImpl;
import com.jy.carkeyuser.ui.view.web.SysClientJsImpl;
import com.lidroid.xutils.util.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @description 该类主要做一些感觉需要封装到一个方法中，方便自己或者别人调用的方法,在一定意义上讲此处的方法都是静态的
 */
public class XLUtils {
	/**
	 * These three codes are what getNetworkType returns; it returns 0 when there is no active
	 * network or the type cannot be classified.
	 */
	public static final int NETTYPE_WIFI = 0x01;// wifi连接

	public static final int NETTYPE_CMWAP = 0x02;// wap网络

	public final static int NETTYPE_CMNET = 0x03;// net网络

	/**
	 * MOBILE_SETTING names the private preferences file and MOBILE_UUID the key inside it where
	 * getUUID keeps the generated UUID between runs.
	 */
	public final static String MOBILE_SETTING = "CARKEY_MOBILE_SETTING";// 设置名称

	public final static String MOBILE_UUID = "CARKEY_MOBILE_UUID";// UUID

	/**
	 * @description 系统基本类型集合
	 */
	@SuppressWarnings("rawtypes")
	static Class[] tBase = { Integer.class, String.class, Double.class,
			Boolean.class, Character.class, Byte.class, Float.class, Long.class };

	/**
	 * @description Bitmap转化成PNG格式的byte[]
	 */
	public static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect on the output; the whole
		// encoded image ends up in the in-memory stream.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * @param bitmap
	 * @return
	 * @description Bitmap实例转化成Drawable实例
	 */
	public static Drawable BitmapToDrawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	/**
	 * @description 变量进度框对象
	 */
	static CKProgressDialog ckpDialog;

	/**
	 * @description 关闭自定义进度条
	 */
	public static void CPDClose() {
		try {
			// Only the dialog last created by CPDShow is tracked, so this closes at most that one;
			// a failure while cancelling is logged and swallowed.
			if (ckpDialog != null && ckpDialog.isShowing()) {
				ckpDialog.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @description 自定义进度条
	 * @param content
	 */
	public static void CPDShow(Context context, String content) {
		try {
			// Any dialog still on screen is dismissed before the field is replaced, so repeated
			// calls do not leave an earlier dialog visible with no reference to close it.
			if (ckpDialog != null && ckpDialog.isShowing()) {
				try {
					ckpDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// A fresh dialog is built on each call with the given context, so the content text and
			// the owning window always come from the latest caller.
			ckpDialog = new CKProgressDialog(context, content);
			if (!ckpDialog.isShowing()) {
				ckpDialog.show();
			} else {
				ckpDialog.dismiss();
				ckpDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param jsonString
	 * @param t
	 * @return
	 * @description JSONStringToObj
	 */
	public static <T> Object JSONToObj(String jsonString, Class<T> t) {
		ObjectMapper objectMapper = new ObjectMapper();
		Object obj = null;
		try {
			// Any parse or mapping failure is logged and leaves obj null, so callers must check
			// for null rather than catch an exception.
			obj = objectMapper.readValue(jsonString, t);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * @param json
	 * @return
	 * @description JSONString转BaseEntity实体
	 */
	public static BaseEntity JSONToObj_Base(String json) {
		BaseEntity base = new BaseEntity();
		// Empty input returns null before any parsing. Input that is not a JSON object also
		// returns null, while a parsed object always yields a BaseEntity, even if some fields stay
		// unset.
		if (StringUtils.isNullOrEmpty(json)) {
			return null;
		}

		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (jsonObject == null) {
			return null;
		}

		try {
			// Each key is copied only when present and not JSON null. For example
			// {"code":0,"msg":"ok"} gives code 0 and msg "ok" and leaves data unset. If getInt
			// fails on a non-numeric code, the catch leaves the fields after it unset.
			if (!jsonObject.isNull("code")) {
				base.setCode(jsonObject.getInt("code"));
			}
			if (!jsonObject.isNull("data")) {
				base.setData(jsonObject.get("data"));
			}
			if (!jsonObject.isNull("msg")) {
				base.setMsg(jsonObject.getString("msg"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return base;
	}

	/**
	 * @description 获取基本实体类属性
	 * @param T
	 */
	@SuppressWarnings("rawtypes")
	public static String T2String(Object T) {
		// Walks the fields declared directly on the object's own class, not inherited ones, and
		// logs each name with the value its getter returns; the method always returns null.
		Class c = T.getClass();
		Field[] fields = c.getDeclaredFields();
		for (int p = 0; p < fields.length; p++) {
			Class r = fields[p].getType();
			LogUtils.d(" Data" + p + "    " + fields[p].getName() + " = "
					+ getter(fields[p].getName(), T));
		}
		return null;
	}

	/**
	 * @param key
	 * @return
	 * @description 将字符串key的首字母转化为大写
	 */
	public static String UpCaseFirst(String key) {
		if (StringUtils.isNullOrEmpty(key)) {
			return "";
		}
		char[] ch = key.toCharArray();
		// The first character is shifted down by 32, which turns an ASCII lowercase letter into
		// its uppercase form: "name" becomes "Name" because 'n' (110) minus 32 is 'N' (78). getter
		// relies on this to build accessor names.
		ch[0] -= 32;
		return new String(ch);
	}

	/**
	 * @param jsObject
	 * @param sysWebView
	 * @param titleView
	 * @param rightView
	 * @param touView
	 * @return
	 * @description rs
	 */
	public static Object[] addJavascriptInterface(XLWebView jsObject,
			WebView sysWebView, TextView titleView, ImageView rightView,
			TextView touView) {
		// Only rs[0] is filled, with the object registered on the page; rs[1] stays null. The page
		// reaches the registered object through the global name "NativeFunctions".
		Object[] rs = new Object[2];

		SysClientJsImpl sysClientJsImpl = new SysClientJsImpl(jsObject,
				sysWebView, titleView, rightView, touView);
		MsgClientJsImpl msgClientJsImpl = new MsgClientJsImpl(jsObject,
				sysWebView);
		sysWebView.addJavascriptInterface(sysClientJsImpl, "NativeFunctions");
		rs[0] = sysClientJsImpl;
		return rs;
	}

	/**
	 * @description 初始化对话
	 * @param jsObject
	 * @param sysWebView
	 * @return
	 */
	public static MsgClientJsImpl addJavascriptInterface_Dialog(
			Context jsObject, WebView sysWebView) {
		// The context is cast to Activity, so a non-activity context throws ClassCastException
		// here. The same "NativeFunctions" name is used, so registering this on a WebView that
		// already has the other bridge replaces it.
		MsgClientJsImpl msgClientJsImpl = new MsgClientJsImpl((Activity) jsObject,
				sysWebView);
		sysWebView.addJavascriptInterface(msgClientJsImpl, "NativeFunctions");
		return msgClientJsImpl;
	}

	/**
	 * @description 图片格式转换byte[]-->Bitmap
	 * @param imgByte
	 * @return
	 */
	public static Bitmap byteToBitmap(byte[] imgByte) {
		// An empty array returns null without decoding and a null array throws. Bytes that are not
		// a decodable image also give null from BitmapFactory.
		if (imgByte.length != 0) {
			return BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
		}
		return null;
	}

	/**
	 * @description byte[]==>Drwaable
	 * @param b
	 * @return
	 */
	public static Drawable byteToDrawable(byte[] b) {
		ByteArrayInputStream is = new ByteArrayInputStream(b);
		Drawable bb = Drawable.createFromStream(is, null);
		return bb;
	}

	/**
	 * @param context
	 * @param packageName
	 * @return
	 * @description 判断packageName是否存在
	 */
	public static boolean checkApkExist(Context context, String packageName) {
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			// Looking up the application info is enough as a presence test: a missing package
			// throws NameNotFoundException, which is turned into false.
			context.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * @param activity
	 * @description 关闭键盘事件
	 */
	public static void closeInput(Activity activity) {
		// peekDecorView does not create the decor view, so before the window has one this returns
		// null and the keyboard is left as it is.
		View view = activity.getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/***
	 * 创建通用对话框（ok、cancel）
	 * 
	 * @param context
	 * @return
	 */
	public static CarKeyDialog createDialog(Context context, String Msg,
			String Title, final DialogInterface.OnClickListener onClickListener,
			final DialogInterface.OnClickListener onClickListener2) {
		// The dialog is made non-cancelable, so back or an outside touch does not close it; it can
		// only be closed through the OK or cancel listener. The button labels come from string
		// resources.
		CarKeyDialog.Builder builder = new CarKeyDialog.Builder(context);
		builder.setMessage(Msg);
		builder.setTitle(Title);
		builder.setPositiveButton(context.getResources().getString(R.string.common_dialog_ok),
				onClickListener);
		builder.setCancelable(false);
		builder.setNegativeButton(
				context.getResources().getString(R.string.common_dialog_cancel),
				onClickListener2);

		return builder.create();
	}

	/***
	 * 创建通用对话框（ok、cancel）
	 * 
	 * @param context
	 * @return
	 */
	public static CarKeyDialog createDialog_2(Context context, String Msg,
			String Title, String confirm, String cancel,
			final DialogInterface.OnClickListener onClickListener,
			final DialogInterface.OnClickListener onClickListener2) {
		// Same non-cancelable two-button dialog as createDialog, but the caller supplies both
		// button labels instead of the resource strings.
		CarKeyDialog.Builder builder = new CarKeyDialog.Builder(context);
		builder.setMessage(Msg);
		builder.setTitle(Title);
		builder.setPositiveButton(confirm, onClickListener);
		builder.setCancelable(false);
		builder.setNegativeButton(cancel, onClickListener2);

		return builder.create();
	}

	/**
	 * @description 创建只有一个按钮的对话框
	 * @param context
	 * @param Msg
	 * @param Title
	 * @param BtnText
	 * @param onClickListener
	 * @return
	 */
	public static CarKeyDialog createDialog_only1(
			Context context,
			String Msg,
			String Title,
			String BtnText,
			final android.content.DialogInterface.OnClickListener onClickListener) {
		// A single positive button is the only way out, because cancelable is false and no
		// negative button is set.
		CarKeyDialog.Builder builder = new CarKeyDialog.Builder(context);
		builder.setCancelable(false);
		builder.setMessage(Msg);
		builder.setTitle(Title);
		builder.setPositiveButton(BtnText, onClickListener);

		return builder.create();
	}

	/**
	 * 计算两个日期之间相差的天数 date2 - date1
	 * 
	 * @param date1
	 * @param date2
	 * @return
	 * @throws ParseException
	 */
	public static int daysBetween(String date1, String date2)
			throws ParseException {
		// Both strings must match yyyy-MM-dd, otherwise parse throws ParseException to the caller.
		SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		cal.setTime(myFormatter.parse(date1));
		long time1 = cal.getTimeInMillis();
		cal.setTime(myFormatter.parse(date2));
		long time2 = cal.getTimeInMillis();
		// Integer division truncates toward zero. Two calendar days apart gives 2, reversed order
		// gives -2, and a gap shortened by a clock shift toward the next day still rounds down.
		long between_days = (time2 - time1) / (1000 * 3600 * 24);
		// Going through a string means a day count outside int range raises NumberFormatException
		// instead of wrapping around.
		return Integer.parseInt(String.valueOf(between_days));
	}

	/**
	 * 计算两个日期之间相差的天数 date2 - date1
	 * 
	 * @param date1
	 * @param date2
	 * @return
	 * @throws ParseException
	 */
	public static int daysBetween(Date date1, Date date2) throws ParseException {
		SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
		// Formatting and reparsing drops the time of day, so only calendar dates count. Without
		// it, a late-evening date1 and an early-morning date2 on the next day would truncate to 0
		// days.
		date1 = myFormatter.parse(myFormatter.format(date1));
		date2 = myFormatter.parse(myFormatter.format(date2));
		Calendar cal = Calendar.getInstance();
		cal.setTime(date1);
		long time1 = cal.getTimeInMillis();
		cal.setTime(date2);
		long time2 = cal.getTimeInMillis();
		long between_days = (time2 - time1) / (1000 * 3600 * 24);
		return Integer.parseInt(String.valueOf(between_days));
	}

	/**
	 * @description 删除预约信息
	 * @param context
	 */
	public static void deleteBleOrderInfo(Context context) {
		// readUserBleOrderInfo never returns null, so remove is safe to call here. Without a
		// logged-in user nothing is removed or written.
		UserBLEOrderInfo bleOrderInfos = readUserBleOrderInfo(context);
		UserInfo userInfo = (UserInfo) SPFUtils.readOAuth("user_info", context);
		if (userInfo != null) {
			bleOrderInfos.remove(userInfo.getGuid());
			saveBleOrderInfo(context, bleOrderInfos);
		}
	}

	/**
	 * @description 删除预约信息SD
	 */
	private static void deleteBleOrderInfoSD() {
		try {
			// Writing an empty byte array through a new FileOutputStream truncates bleorder.cfg to
			// zero length. An empty file is read back by readBleSD as no order info.
			File sdCardDir = new File(Environment.getExternalStorageDirectory()
					+ "/UserCK");
			if (!sdCardDir.exists()) {
				sdCardDir.mkdirs();
			}
			File sdFile = new File(sdCardDir, "bleorder.cfg");
			FileOutputStream outStream = new FileOutputStream(sdFile);
			outStream.write("".getBytes()); // 清空蓝牙预约SD文件
			outStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param startPoint
	 * @param endPoint
	 * @return
	 * @description 点到点的距离
	 * @return double
	 */
	public static double distance2Point(LatLng startPoint, LatLng endPoint) {
		return 0;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 * 
	 * @param context
	 *            上下文环境
	 * @param dpValue
	 * @return
	 */
	public static int dp2px(Context context, float dpValue) {
		// applyDimension uses the display density, and the cast truncates: at density 2.0, 10 dp
		// gives 20 px and 10.3 dp gives 20 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dpValue, context.getResources().getDisplayMetrics());
	}

	/**
	 * @param drawable
	 * @return
	 * @description Drawable==>Bitmap
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		// The bitmap matches the drawable's intrinsic size. Drawables without one report -1, which
		// createBitmap rejects. Non-opaque drawables get ARGB_8888 to keep transparency, and
		// opaque ones use the smaller RGB_565.
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(),
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		// Bounds must be set before draw, otherwise the drawable paints into its current bounds,
		// which may be empty.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * @param context
	 * @description 首次启动Loading页面1
	 */
	public static void firstLauchGuide(Context context) {
		// The result of the installed-package check is stored under SP_ISFIRSTLAUCHGUIDE, and
		// later reads of that preference depend on it.
		boolean tempInstalled_oner = XLUtils.isInstalled(context,
				"com.jy.carkeyuser");
		SPFUtils.init(context).putBoolean(Constants.SP_ISFIRSTLAUCHGUIDE,
				tempInstalled_oner);
	}

	/**
	 * @description 格式化时间(时差)
	 * @param mss
	 * @return
	 */
	public static String formatDuring(long mss) {
		// Splits milliseconds into days, hours, minutes and seconds by modulo. 90061000 ms is 1
		// day, 1 hour, 1 minute and 1 second, giving "1天 01:01:01". Negative input gives negative
		// parts.
		long days = mss / (1000 * 60 * 60 * 24);
		long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
		long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
		long seconds = (mss % (1000 * 60)) / 1000;
		String D = days + "";
		String H = hours >= 10 ? hours + "" : "0" + hours;
		String M = minutes >= 10 ? minutes + "" : "0" + minutes;
		String S = seconds >= 10 ? seconds + "" : "0" + seconds;
		// The day prefix appears only when at least one whole day has passed; shorter spans show
		// just zero-padded HH:MM:SS.
		if (days == 0) {
			return H + ":" + M + ":" + S;
		} else {
			return D + "天 " + H + ":" + M + ":" + S;
		}
	}

	/**
	 * @description 格式化时间(时差)
	 * @param day1
	 * @param day2
	 * @return
	 */
	public static String formatDuring(Date day1, Date day2) {
		// Positive when day2 is after day1, and the formatting is delegated to formatDuring(long).
		long diff = day2.getTime() - day1.getTime();
		return formatDuring(diff);
	}

	/**
	 * @description 格式化时间(时差)
	 * @param mss
	 * @return
	 */
	public static String formatDuring_detail(long mss) {
		// Same split as formatDuring but with unit words. 90061000 ms gives "1天 01小时01分", and
		// 3660000 ms gives "01小时01分钟". Seconds do not appear in either form.
		long days = mss / (1000 * 60 * 60 * 24);
		long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
		long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
		long seconds = (mss % (1000 * 60)) / 1000;
		String D = days + "";
		String H = hours >= 10 ? hours + "" : "0" + hours;
		String M = minutes >= 10 ? minutes + "" : "0" + minutes;
		String S = seconds >= 10 ? seconds + "" : "0" + seconds;
		if (days == 0) {
			return H + "小时" + M + "分钟";
		} else {
			return D + "天 " + H + "小时" + M + "分";
		}
	}

	/**
	 * @param mss
	 * @return
	 * @description 格式化日期（yyyy-MM-dd）
	 */
	public static String formatNormal(long mss) {
		// SimpleDateFormat accepts a Long as a Number and reads it as epoch milliseconds in the
		// device's default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(mss);
	}

	/**
	 * @param mss
	 * @return
	 * @description 格式化日期（yyyy年MM月dd日）
	 */
	public static String formatNormal_chinese(long mss) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
		return formatter.format(mss);
	}
	/**
	 * @param mss
	 * @return
	 * @description 格式化时间:ss,秒
	 */
	public static String formatWaitTime(long mss) {
		// The millisecond value is formatted as a time of day, so only the minute and second
		// fields show: 125000 ms gives "02:05", and spans of an hour or more wrap back into 00 to
		// 59 minutes.
		SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
		return formatter.format(mss);
	}

	/**
	 * @param mss
	 * @return
	 * @description 格式化时间（mm分ss秒）
	 */
	public static String formatWaitTime_new(long mss) {
		SimpleDateFormat formatter = new SimpleDateFormat("mm分ss秒");
		return formatter.format(mss);
	}

	/**
	 * @param json
	 * @return
	 * @description 返回AllFrequentAddress
	 */

	public static AllFrequentAddress getAllFrequentAddress(String json) {
		// Null or empty input returns null, and so does text that does not parse as a JSON object.
		AllFrequentAddress allFrequentAddress = null;
		if (StringUtils.isNullOrEmpty(json)) {
			return allFrequentAddress;
		}

		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return allFrequentAddress;
		}

		// The numeric keys "0", "1" and "2" are renamed to other, home and company by plain text
		// replacement on the serialized JSON, so that Jackson can map them to named properties.
		// The replacement applies wherever such a key occurs, nested objects included.
		allFrequentAddress = (AllFrequentAddress) JSONToObj(
				jsonObject
						.toString()
						.replace("\"0\":", "\"other\":")
						.replace("\"1\":", "\"home\":")
						.replace("\"2\":", "\"company\":"), AllFrequentAddress.class);
		return allFrequentAddress;
	}

	/**
	 * @param key
	 * @return
	 * @description 特殊手机型号的蓝牙搜索时间，未配置时返回-1
	 */
	public static int getBleSearchTime(String key) {
		// Returns the configured value for a model key found in the fixed table, or -1 when the
		// key is absent.
		HashMap<String, Integer> datas = getBleSpecailMode();
		if (datas.containsKey(key)) {
			return datas.get(key);
		}
		return -1;
	}

	/**
	 * @return
	 * @description 手机型号
	 */
	public static HashMap<String, Integer> getBleSpecailMode() {
		// A new map is built on every call, and it holds a single model entry.
		HashMap<String, Integer> modeList = new HashMap<String, Integer>();
		modeList.put("Redmi Note 2", 10000);
		return modeList;
	}

	/**
	 * @param listPathPoint
	 * @return
	 * @description 求多边形的中心点
	 */
	public static LatLng getCenterPoint(List<LatLng> listPathPoint) {
		LatLng latLngRs = null;
		if (listPathPoint != null) {
			double tempX = 0d;
			double tempY = 0d;
			// Takes the arithmetic mean of latitudes and of longitudes separately. For example
			// (0,0), (2,0) and (2,2) average to (1.33…, 0.67). An empty list divides both sums by
			// zero and gives NaN averages.
			for (int i = 0; i < listPathPoint.size(); i++) {
				tempX += listPathPoint.get(i).latitude;
				tempY += listPathPoint.get(i).longitude;
			}
			latLngRs = new LatLng(tempX / listPathPoint.size(), tempY
					/ listPathPoint.size());
		}
		return latLngRs;
	}

	/**
	 * @return
	 * @description 解析"经度 纬度"格式的坐标点
	 * @param coverRangeStr
	 */
	public static LatLng getCoverPoint(String coverRangeStr) {
		LatLng latLng = null;
		if (StringUtils.isNullOrEmpty(coverRangeStr)
				|| coverRangeStr.equalsIgnoreCase("null")) {
			return latLng;
		}
		// Expects "lng lat" separated by a single space, and the LatLng is built with the order
		// swapped. Fewer than two tokens throws ArrayIndexOutOfBoundsException after the null and
		// "null" checks.
		String[] str1 = coverRangeStr.split(" ");
		LogUtils.e("coverRange getCoverPoint=" + coverRangeStr + "str1[0]=" + str1[0]
				+ " str1[1]" + str1[1]);
		latLng = new LatLng(Double.parseDouble(str1[1]),
				Double.parseDouble(str1[0]));
		return latLng;
	}

	/**
	 * @param coverRangeStr
	 * @return
	 * @description 将POLYGON格式的覆盖范围解析为坐标点列表，格式不正确时返回null
	 */
	public static List<LatLng> getCoverRangeList(String coverRangeStr) {
		if (StringUtils.isNullOrEmpty(coverRangeStr)) {
			return null;
		}
		// Stripping parentheses and the POLYGON keyword leaves "lng lat,lng lat,…". For example
		// "POLYGON((116.3 39.9,116.4 40.0))" yields two points with latitude 39.9 and 40.0.
		String rangeStr = coverRangeStr.replace("(", "").replace(")", "")
				.replace("POLYGON", "");
		List<LatLng> latLngList = new ArrayList<LatLng>();
		if (!StringUtils.isNullOrEmpty(rangeStr)) {
			String[] points = rangeStr.split(",");
			for (int i = 0; i < points.length; i++) {
				// Each pair is split on single spaces and read from index 0 and 1. Any entry with
				// fewer than two tokens makes the whole result null instead of a partial list.
				String[] lngLat = points[i].split(" ");
				if (lngLat.length < 2) {
					return null;
				}
				latLngList.add(new LatLng(Double.parseDouble(lngLat[1]),
						Double.parseDouble(lngLat[0])));
			}
		}
		return latLngList;
	}

	/**
	 * 获取小数点后面decimalNum位的值
	 * 
	 * @param decimalNum
	 *            小数点后decimalNum位
	 * @param bigDecimal
	 *            大的小数.
	 * @return 小数点后decimalNum位的值.
	 */
	public static double getDecimalValue(double bigDecimal, int decimalNum) {

		// valueOf uses the double's shortest string form, so half-up rounding works on the written
		// digits: 2.345 with 2 places gives 2.35.
		BigDecimal bigDecimalValue = BigDecimal.valueOf(bigDecimal);
		double doubleValue = bigDecimalValue.setScale(decimalNum,
				BigDecimal.ROUND_HALF_UP).doubleValue();
		return doubleValue;
	}

	/**
	 * 获取屏幕的显示参数
	 * 
	 * @return DisplayMetrics对象
	 */
	public static DisplayMetrics getDisplay(Activity activity) {

		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	/**
	 * @description 根据毫秒获取时分
	 * @param millisecond毫秒
	 * @return
	 */
	public static String[] getHourAndMinute(long millisecond) {
		// Milliseconds are truncated to whole seconds, then minutes. 3723000 ms gives 62 minutes,
		// split into {"01","02"}. Anything under a minute, zero or negative stays {"00","00"}.
		int second = (int) (millisecond / 1000);
		String strHour = "00";
		String strMinute = "00";

		int temp = 0;
		if (second > 0) {
			temp = second / 60;
			if (temp < 60) {
				strMinute = unitFormat(temp);
			} else {
				int hh = temp / 60;
				int mm = temp % 60;
				strHour = unitFormat(hh);
				strMinute = unitFormat(mm);
			}
		}

		String[] result = { strHour, strMinute };
		return result;
	}

	/**
	 * @comments 获取手机IMEI号
	 */
	public static String getImei(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Reads the device id from the telephony service; the platform requires the phone-state
		// permission for this call.
		return telephonyManager.getDeviceId();
	}

	/**
	 * @comments 获取MataDate,包括渠道号
	 */
	public static String getMataChannelID(Context context)
			throws PackageManager.NameNotFoundException {
		PackageManager pm = context.getPackageManager();
		// GET_META_DATA is needed so that appInfo.metaData is filled from the manifest's
		// application element. An absent key gives a null channel.
		ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(),
				PackageManager.GET_META_DATA);
		String channel = appInfo.metaData.getString("UMENG_CHANNEL");
		return channel;

	}

	/**
	 * @return
	 * @description 获取JPUSH渠道号
	 * @param context
	 */
	public static String getMataJPUSHChannelID(Context context)
			throws PackageManager.NameNotFoundException {
		PackageManager pm = context.getPackageManager();
		ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(),
				PackageManager.GET_META_DATA);
		String channel = appInfo.metaData.getString("JPUSH_CHANNEL");
		return channel;
	}

	/**
	 * @param context
	 * @return
	 * @description 获取网络类型
	 */
	public static int getNetworkType(Context context) {
		// Starts at 0, which means no active network, a mobile network with empty extra info, or a
		// type other than mobile or WiFi.
		int netType = 0x00;
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();
		if (info == null) {
			return netType;
		}
		int nType = info.getType();
		// On mobile networks the access point name in extra info decides the result: "cmnet" in
		// any letter case gives NETTYPE_CMNET and any other non-empty name gives NETTYPE_CMWAP.
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			String extraInfo = info.getExtraInfo();
			if (StringUtils.isNullOrEmpty(extraInfo)) {
				return netType;
			}
			if (extraInfo.toLowerCase().equals("cmnet")) {
				netType = XLUtils.NETTYPE_CMNET;
			} else {
				netType = XLUtils.NETTYPE_CMWAP;
			}
		} else if (nType == ConnectivityManager.TYPE_WIFI) {

			netType = XLUtils.NETTYPE_WIFI;
		}

		return netType;
	}

	/**
	 * @param coverRangeStr
	 * @return
	 * @description 将"经度 纬度,经度 纬度,..."格式的覆盖范围解析为PositionData数组
	 */
	public static PositionData[] getPosDataForCoverRange(String coverRangeStr) {
		if (StringUtils.isNullOrEmpty(coverRangeStr)) {
			throw new RuntimeException("parameter should not be null");
		}
		// Unlike getCoverRangeList, empty input throws. Each comma-separated "lng lat" pair fills
		// one PositionData, with index 1 as lat and index 0 as lng, and the array keeps the input
		// order.
		String[] str1 = coverRangeStr.split(",");
		PositionData[] posArray = new PositionData[str1.length];
		for (int i = 0; i < str1.length; i++) {
			String[] str2 = str1[i].split(" ");
			PositionData posData = new PositionData();
			posData.lat = Double.parseDouble(str2[1]);
			posData.lng = Double.parseDouble(str2[0]);
			posArray[i] = posData;
		}
		return posArray;
	}

	/**
	 * @param d
	 * @return
	 * @description #去掉double末尾多余的0
	 */
	public static String getPrettyNumber(double d) {
		// stripTrailingZeros drops trailing zero digits, and toPlainString avoids scientific
		// notation: 12.50 gives "12.5" and 100.0 gives "100" rather than "1E+2".
		String toStr = BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
		return toStr;
	}

	/**
	 * @param activity
	 * @return
	 * @description #获取正在运行程序
	 */

	public static List<Programe> getRunningProcess(Context activity) {
		// One Programe is added per running process, even when no application info is found for
		// its process name. In that case the name stays unset and nothing is logged, so the list
		// size always equals the process count.
		PackagesInfo packageTool = new PackagesInfo(activity);

		ActivityManager manager = (ActivityManager) activity
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> result = manager.getRunningAppProcesses();
		PackageManager pm = activity.getPackageManager();
		List<Programe> list = new ArrayList<Programe>();
		for (ActivityManager.RunningAppProcessInfo h : result) {
			Programe programe = new Programe();
			ApplicationInfo packinfo = null;
			packinfo = packageTool.getInfo(h.processName);
			if (packinfo != null) {
				programe.setName(packinfo.loadLabel(pm).toString());
			}
			if (programe.getName() != null) {
				Log.e("XX", "正在运行#NAME=" + programe.getName());
			}
			list.add(programe);
		}
		return list;
	}

	/**
	 * @param code
	 * @param resource
	 * @return
	 * @description 每隔resource个字符加一个空格
	 */
	public static String getSecurityCodeForBlank(String code, int resource) {
		try {
			String cacheStr = null;
			// Builds the result one character at a time and inserts a space before each index that
			// is a multiple of resource: "12345678" with 4 gives "1234 5678".
			for (int i = 0, length = code.length(); i < length; i++) {
				String charzhanshi = code.substring(i, i + 1);
				if (i != 0) {
					if (i % resource == 0) {
						charzhanshi = cacheStr + " " + charzhanshi;
					} else {
						charzhanshi = cacheStr + charzhanshi;
					}
				}
				cacheStr = charzhanshi;
			}

			// An empty code leaves cacheStr null, so the input is returned unchanged.
			if (cacheStr != null && cacheStr.trim().length() > 0) {
				return cacheStr;
			} else {
				return code;
			}

		} catch (Exception e) {
			// Reached for a null code, or when resource is 0 and the modulo throws
			// ArithmeticException; either way the original code value is returned.
			e.printStackTrace();
			return code;
		}
	};

	/**
	 * @param str
	 * @return
	 * @description 获得简短的str
	 */
	public static String getShortStr(String str) {
		// Trims first, then cuts anything longer than 16 characters to 16 plus "..". A null input
		// throws NullPointerException.
		str = str.trim();
		if (str.length() > 16) {
			return (new StringBuilder(str.substring(0, 16))).append("..")
					.toString();
		}
		return str;
	}

	/**
	 * @param str
	 * @return
	 * @description 获得简短的str
	 */
	public static String getShortStr(String str, int size) {
		// Same as getShortStr(String) with a caller-chosen limit and a three-dot suffix: "abcdef"
		// with size 3 gives "abc...".
		str = str.trim();
		if (str.length() > size) {
			return (new StringBuilder(str.substring(0, size))).append("...")
					.toString();
		}
		return str;
	}

	/**
	 * @param context
	 * @return
	 * @description #获得状态栏的高度
	 */
	public static int getStatusBarHeight(Context context) {
		int statusBarHeight = 0;
		// 目前设备上的状态栏高度，即系统尺寸
		int resourceId = context.getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the system dimension cannot be found, and the height then
		// stays 0, so callers get no top offset.
		if (resourceId > 0) {
			// 根据资源ID获取响应的尺寸值
			statusBarHeight = context.getResources().getDimensionPixelSize(
					resourceId);
		}
		return statusBarHeight;
	}

	public static void getTotalHeightofListView(ListView listView) {
		ListAdapter mAdapter = listView.getAdapter();
		if (mAdapter == null) {
			return;
		}
		// Each row is inflated and measured with unspecified width and height, so rows that need a
		// width constraint may report a different height than they will have on screen.
		int totalHeight = 0;
		for (int i = 0, len = mAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = mAdapter.getView(i, null, listView);
			listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)); // 计算子项View
																				// 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of rows: three rows of 100 px with a 2 px divider
		// give 304 px. The list view must already have layout params.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (mAdapter.getCount() - 1));
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	/*
	 * 获取UUID
	 */
	public static String getUUID(Context context) {
		String strUUID = "";
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				MOBILE_SETTING, Context.MODE_PRIVATE);
		// A stored non-empty UUID is reused, so the id stays the same across launches until the
		// app's preferences are cleared.
		if (sharedPreferences != null
				&& !StringUtils.isNullOrEmpty(sharedPreferences.getString(
						MOBILE_UUID, ""))) {
			strUUID = sharedPreferences.getString(MOBILE_UUID, "");
		}

		// A new random UUID is stored with its hyphens, and commit writes it synchronously, so a
		// later call in the same run reads the same value.
		if (StringUtils.isNullOrEmpty(strUUID)) {
			strUUID = UUID.randomUUID().toString();
			sharedPreferences.edit().putString(MOBILE_UUID, strUUID).commit();
		}
		// Hyphens are removed only in the returned value, which leaves 32 hexadecimal characters.
		return strUUID.replace("-", "");
	}

	/**
	 * @param activity
	 * @return
	 * @description 获取版本号
	 */
	public static int getVersion(Activity activity) {
		// Depends on getVersionName and parseInt: "V1.2.3" becomes "1.2.3", then 123. A name with
		// letters other than a leading V makes parseInt throw.
		return parseInt(getVersionName(activity));
	}

	/**
	 * @param context
	 * @return
	 * @description 获取当前应用的版本号
	 */
	public static String getVersionName(Context context) {
		String versionName = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			int version = pi.versionCode;
			versionName = pi.versionName;
			// A "V" is removed wherever it occurs, not only at the start, and surrounding spaces
			// are trimmed. On NameNotFoundException the method returns the empty string.
			versionName = versionName.replace("V", "").trim(); // 当前版本的版本号
			Log.d("当前版本", "" + version);
			Log.d("当前版本名称", "" + pi.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * @param distance
	 * @return
	 * @description #根据距离估算步行时间
	 */
	public static String getWalkTime(int distance) {
		// The time is derived from distance × 60 / 14000, truncated: 7000 gives 30 minutes. Any
		// result of 0 or below, such as for 0 or negative distances, is reported as 1 minute.
		int times = (int) (distance * 1.0 * 60 / 14000);
		if (times <= 0) {
			return "1分钟";// 步行到达目的地
		}
		return times + "分钟";
	}

	/**
	 * @param context
	 * @return
	 * @description 获取wifi下的本机IP地址
	 */
	public static String getlocalip(Context context) {
		// 获取wifi服务
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		if (ipAddress == 0)
			return null;
		return ((ipAddress & 0xff) + "." + ((ipAddress >> 8) & 0xff) + "."
				+ ((ipAddress >> 16) & 0xff) + "." + (ipAddress >> 24 & 0xff));
	}

	/**
	 * @description 获取普通实体类属性
	 * @param key
	 */
	public static <T> Object getter(String key, Object T) {
		Object value = null;
		try {
			// Calls the public no-argument "get" + capitalised key method. An absent getter, a key
			// only reachable through an "is" accessor, or an exception inside the getter is logged
			// and returns null.
			value = T.getClass().getMethod("get" + UpCaseFirst(key), new Class[0])
					.invoke(T, new Object[] {});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * @return
	 * @description 是否有SD卡
	 */
	public static boolean hasSdCard() {
		String status = Environment.getExternalStorageState();
		// True only when external storage is mounted read-write; read-only and absent states both
		// give false.
		return (!status.equals(Environment.MEDIA_MOUNTED)) ? false : true;
	}

	/**
	 * @description 初始化参数，我们基本信息
	 */
	public static void initClient(Context context) {
		// The identifier in system.cfg takes priority. Only when it is empty is the preference
		// UUID written there and read back, so the posted identifier is whatever the file holds
		// afterwards, and is still empty if the write failed.
		String identifier = XLUtils.readSDFile2Str();
		if (StringUtils.isNullOrEmpty(identifier)) {
			String uuid = XLUtils.getUUID(context);
			XLUtils.writeToSDAndShare(uuid);
			identifier = XLUtils.readSDFile2Str();
		}

		String userId = SPFUtils.init(context).getString("token");

		InitClient initClient = new InitClient();
		// The builder chain carries the identifier, device id, version name, model, OS release and
		// stored token. The fixed system code string is sent as it stands.
		initClient = initClient.setIdentifier(identifier)
				.setImei(getImei(context)).setAppVersion(getVersionName(context))
				.setPhoneMode(Build.MODEL).setOsVersion(Build.VERSION.RELEASE)
				.setSystemCode("12").setUserId(userId);
		try {
			// A missing package entry falls back to a fixed source id string, so the request is
			// still sent.
			initClient = initClient.setSourceId(getMataChannelID(context));
		} catch (PackageManager.NameNotFoundException e) {
			initClient.setSourceId("XNameNotFoundException");
			e.printStackTrace();
		}

		// The request is posted asynchronously to the default API URL, and its result goes to
		// InitClientCallback built with the same context.
		HttpTools.getInstance().send(HttpRequest.HttpMethod.POST,
				AppEnvironment.getInstance().getDefaultApiUrl(),
				initClient.buildRequestParams(), new InitClientCallback(context));
	}

	/**
	 * @param context
	 * @return
	 * @description 判断手机是否处于飞行模式
	 */
	public static boolean isAirplaneMode(Context context) {
		// Reads the global airplane setting, with 0 as the default when it is unset, so only a
		// stored 1 counts as on.
		return Settings.System.getInt(context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0) == 1;
	}

	/**
	 * @param key
	 * @return
	 * @description 是否都等于0，或者为空
	 */
	public static boolean isAllZero(String key) {
		if (StringUtils.isNullOrEmpty(key)) {
			return true;
		}

		// Trims, removes every '0', then trims again: "000" and " 0 0 " give true, "100" gives
		// false. Null or empty input is also true.
		return StringUtils.isNullOrEmpty(key.trim().replace("0", "").trim());
	}

	/**
	 * @description 程序是在到了前台还是后台
	 * @param context
	 * @return
	 */
	public static boolean isApplicationBroughtToBackground(final Context context) {

		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the most recent task is checked. An empty task list counts as foreground and
		// returns false.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}

		return false;

	}

	/**
	 * 判断应用是否在后台
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isBackground(Context context) {

		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// The inverse of isApplicationBroughtToBackground, except that a non-null empty task list
		// throws here at get(0), and the package names are compared ignoring case.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks != null) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (topActivity.getPackageName().equalsIgnoreCase(
					context.getPackageName())) {
				Log.i("TAG", "this is top==>前台");
				return false;
			}
		}
		Log.i("TAG", "this is background==>后台");
		return true;
	}

	/**
	 * @return
	 * @description 蓝牙是否开启
	 */
	public static boolean isBlueToothOpen() {
		boolean isOpen = false;
		// A device without a Bluetooth adapter gives null here and is reported as not open.
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
			isOpen = true;
		}

		return isOpen;
	}

	/**
	 * @param packageName
	 * @return
	 * @description 应用是否安装
	 */
	public static boolean isInstalled(Context context, String packageName) {
		boolean installed = false;
		List<PackageInfo> list = context.getPackageManager()
				.getInstalledPackages(0);
		// Scans every installed package for an exact name match. A null name always gives false.
		for (PackageInfo packageInfo : list) {
			if (packageName != null && packageName.equals(packageInfo.packageName)) {
				installed = true;
				break;
			}
		}

		return installed;
	}

	/**
	 * @param context
	 * @return
	 * @description 网络是否连接
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo myNetInfo = cm.getActiveNetworkInfo();
		// isConnectedOrConnecting counts a network that is still coming up as connected.
		return (myNetInfo != null && myNetInfo.isConnectedOrConnecting());
	}

	/**
	 * 
	 * @param latLng1
	 * @param latLngPoly
	 * @return
	 * @description latLngPoly是否在latLng1的右侧
	 */

	public static boolean isRightOfTheLatLng1(LatLng latLng1, LatLng latLngPoly) {

		if (latLng1 != null && latLngPoly != null) {
			// Only longitude is compared, with latitude ignored. Equal longitudes give false, and
			// a null argument gives false.
			return latLng1.longitude < latLngPoly.longitude;
		}

		return false;

	}

	/**
	 * @description 应用是否运行
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static boolean isRunning(Context context, String packageName) {

		boolean isAppRunning = false;

		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningAppProcessInfo> processesInfoList = am
				.getRunningAppProcesses();

		// Matches process names exactly. A component in a separate process has a name that differs
		// from the package name, so it does not match.
		for (ActivityManager.RunningAppProcessInfo info : processesInfoList) {
			if (info.processName != null && info.processName.equals(packageName)) {
				isAppRunning = true;
				break;
			}
		}

		return isAppRunning;

	}

	/**
	 * @param context
	 * @param cls
	 * @return
	 * @description 判断服务是否开启
	 */
	public static boolean isServiceRunning(Context context, Class<?> cls) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = manager
				.getRunningServices(50);
		if (serviceList.size() > 0) {
			Iterator<ActivityManager.RunningServiceInfo> iter = serviceList
					.iterator();
			while (iter.hasNext()) {
				ActivityManager.RunningServiceInfo info = iter.next();
				// Only the first 50 running services are searched, and the class names are
				// compared ignoring case.
				if (info.service.getClassName().equalsIgnoreCase(cls.getName())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * @param context
	 * @param cls
	 * @return
	 * @description 判断应用是否在前台：0不在前台，1且cls为栈顶Activity，2栈顶为本应用的其他Activity
	 */
	public static int isTopActivity(Context context, Class<?> cls) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		// Returns 1 when cls is the top activity of the top task, 2 when another activity of this
		// package is on top, and 0 when another package is on top or no task list is returned.
		if (tasks != null) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (topActivity.getPackageName().equalsIgnoreCase(
					context.getPackageName())) {
				if (topActivity.getClassName().equalsIgnoreCase(cls.getName())) {
					return 1;
				} else {
					return 2;
				}
			} else
				return 0;
		}
		return 0;
	}

	/**
	 * @description 网络不可用提示框
	 */
	static CarKeyDialog netAlert;

	/**
	 * @description 检查网络
	 * @param context
	 */
	public static void netCheck(Context context) {
		// A single static alert is reused. Any alert already showing is dismissed before a new one
		// is shown, so repeated checks while offline keep one dialog on screen.
		if (!isNetworkConnected(context)) {
			if (netAlert != null && netAlert.isShowing()) {
				netAlert.dismiss();
			}
			netAlert = createDialog(
					context,
					"网络不可用,请打开网络",
					"温馨提示",
					new NetAlertPositiveListener(context),
					new NetAlertNegativeListener());
			netAlert.show();
		} else {
			if (netAlert != null && netAlert.isShowing()) {
				netAlert.dismiss();
			}
		}
	}

	/**
	 * @param t
	 * @return
	 * @description ObjToJSONString
	 */
	public static String objToJson(Object t) {
		ObjectMapper objectMapper = new ObjectMapper();
		String jsonString = null;
		try {
			// Serialisation errors are logged and produce null instead of a JSON string.
			jsonString = objectMapper.writeValueAsString(t);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString;
	}

	/**
	 * @param file
	 * @param context
	 * @description 打开一个文件
	 */
	public static void openFile(File file, Context context) {
		Log.e("OpenFile", file.getName());
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);

		Uri uri = Uri.fromFile(file);
		// The type marks the file as an installable package, so the system opens it with the
		// package installer. NEW_TASK is set so that a non-activity context can start it.
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// 跳转
		context.startActivity(intent);
	}

	/**
	 * @param str
	 * @return
	 * @description 版本号转化
	 */
	public static int parseInt(String str) {
		// Every dot is removed before parsing, so "1.2.3" gives 123. Distinct names such as "1.10"
		// and "11.0" both give 110, and a non-numeric part throws NumberFormatException.
		String numberString = str.replaceAll("\\.", "");
		Log.e("versionname", str + "!");
		return Integer.parseInt(numberString);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 * 
	 * @param context
	 *            上下文环境
	 * @param pxValue
	 * @return
	 */
	public static float px2dp(Context context, float pxValue) {
		// Divides by the display density without rounding: 30 px at density 1.5 gives 20.0 dp.
		float scale = context.getResources().getDisplayMetrics().density;
		return (pxValue / scale);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
	 * 
	 * @param context
	 *            上下文环境
	 * @param pxValue
	 * @return
	 */
	public static float px2sp(Context context, float pxValue) {
		// Uses scaledDensity, which includes the user's font size setting, so the same px value
		// gives fewer sp when large fonts are on.
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (pxValue / fontScale);
	}

	/**
	 * @description 读取预约信息
	 * @param context
	 */
	public static BLEOrderInfo readBleOrderInfo(Context context) {
		BLEOrderInfo bleOrderInfos = null;
		// Without a logged-in user this returns null without touching either store.
		UserInfo userInfo = (UserInfo) SPFUtils.readOAuth("user_info", context);
		if (userInfo == null) {
			return bleOrderInfos;
		}

		String guid = userInfo.getGuid();
		UserBLEOrderInfo userBleOrderInfos = readUserBleOrderInfo(context);
		// Looks up the entry stored under the user's guid; a user with no saved order gets null.
		bleOrderInfos = userBleOrderInfos.get(guid);

		return bleOrderInfos;
	}

	/**
	 * @description 从SD卡读取预约信息
	 */
	private static UserBLEOrderInfo readBleSD() {
		UserBLEOrderInfo bleOrderInfos = null;
		File sdCardDir = new File(Environment.getExternalStorageDirectory()
				+ "/UserCK");
		File sdFile = new File(sdCardDir, "bleorder.cfg");
		StringBuilder sb = new StringBuilder();
		// A missing file, a read error or an empty file all give null, which readUserBleOrderInfo
		// replaces with an empty container.
		if (sdFile == null || !sdFile.exists()) {
			return bleOrderInfos;
		} else {
			String result = null;
			FileInputStream inStream = null;
			try {
				inStream = new FileInputStream(sdFile);
				byte[] buf = new byte[1024];
				int len = 0;
				// Reads in 1024-byte chunks and decodes each chunk with the platform default
				// charset before joining them.
				while ((len = inStream.read(buf)) != -1) {
					sb.append(new String(buf, 0, len));
				}
				inStream.close();
				result = sb.toString();
			} catch (IOException e) {
				e.printStackTrace();
				return bleOrderInfos;
			} finally {
				Util.close(inStream);
			}

			if (StringUtils.isNullOrEmpty(result)) {
				return bleOrderInfos;
			}

			// The file content is expected to be the JSON that saveBleOrderInfo wrote with
			// JsonUtil.
			bleOrderInfos = (UserBLEOrderInfo) JsonUtil.fromJson(result,
					UserBLEOrderInfo.class);
		}

		return bleOrderInfos;
	}

	/**
	 * @description 读取客戶端ID
	 */
	public static String readClientID() {
		// Reads systemid.cfg from the same UserCK folder. It returns an empty string, not null,
		// when the file is missing, empty or unreadable.
		String result = null;
		File sdCardDir = new File(Environment.getExternalStorageDirectory()
				+ "/UserCK");
		File sdFile = new File(sdCardDir, "systemid.cfg");
		StringBuilder sb = new StringBuilder();
		if (sdFile == null || !sdFile.exists()) {
			return "";
		} else {
			FileInputStream inStream = null;
			try {
				inStream = new FileInputStream(sdFile);
				byte[] buf = new byte[1024];
				int len = 0;
				while ((len = inStream.read(buf)) != -1) {
					sb.append(new String(buf, 0, len));
				}
				inStream.close();
				result = sb.toString();
			} catch (IOException e) {
				e.printStackTrace();
				return "";
			} finally {
				Util.close(inStream);
			}

			if (StringUtils.isNullOrEmpty(result)) {
				result = "";
			}
		}

		return result;
	}

	/**
	 * @description 获取软件标识码
	 * 
	 * @return
	 */
	public static String readSDFile2Str() {
		// Reads system.cfg, the identifier file that initClient and writeToSDAndShare(String)
		// share. Missing, empty and unreadable files all give an empty string.
		String result = null;
		File sdCardDir = new File(Environment.getExternalStorageDirectory()
				+ "/UserCK");
		File sdFile = new File(sdCardDir, "system.cfg");
		StringBuilder sb = new StringBuilder();
		if (sdFile == null || !sdFile.exists()) {
			return "";
		} else {
			FileInputStream inStream = null;
			try {
				inStream = new FileInputStream(sdFile);
				byte[] buf = new byte[1024];
				int len = 0;
				while ((len = inStream.read(buf)) != -1) {
					sb.append(new String(buf, 0, len));
				}
				inStream.close();
				result = sb.toString();
			} catch (IOException e) {
				e.printStackTrace();
				return "";
			} finally {
				Util.close(inStream);
			}

			if (StringUtils.isNullOrEmpty(result)) {
				result = "";
			}
		}

		return result;
	}

	/**
	 * @description 获取文件
	 * 
	 * @return
	 */
	public static String readSDFile2Str(String fileName) {
		// Same read as readSDFile2Str() for any file name inside UserCK.
		String result = null;
		File sdCardDir = new File(Environment.getExternalStorageDirectory()
				+ "/UserCK");
		File sdFile = new File(sdCardDir, fileName);
		StringBuilder sb = new StringBuilder();
		if (sdFile == null || !sdFile.exists()) {
			return "";
		} else {
			FileInputStream inStream = null;
			try {
				inStream = new FileInputStream(sdFile);
				byte[] buf = new byte[1024];
				int len = 0;
				while ((len = inStream.read(buf)) != -1) {
					sb.append(new String(buf, 0, len));
				}
				inStream.close();
				result = sb.toString();
			} catch (IOException e) {
				e.printStackTrace();
				return "";
			} finally {
				Util.close(inStream);
			}

			if (StringUtils.isNullOrEmpty(result)) {
				result = "";
			}
		}

		return result;
	}

	/**
	 * @description 获取文件
	 * 
	 * @return
	 */
	public static String readSDFile2Str(String dateTime, String fileName) {
		String result = null;
		// dateTime is appended directly to the external storage path, so it must start with a
		// separator, for example "/logs", to name a subfolder.
		File sdCardDir = new File(Environment.getExternalStorageDirectory()
				+ dateTime);
		File sdFile = new File(sdCardDir, fileName);
		StringBuilder sb = new StringBuilder();
		if (sdFile == null || !sdFile.exists()) {
			return "";
		} else {
			FileInputStream inStream = null;
			try {
				inStream = new FileInputStream(sdFile);
				byte[] buf = new byte[1024];
				int len = 0;
				while ((len = inStream.read(buf)) != -1) {
					sb.append(new String(buf, 0, len));
				}
				inStream.close();
				result = sb.toString();
			} catch (IOException e) {
				e.printStackTrace();
				return "";
			} finally {
				Util.close(inStream);
			}

			if (StringUtils.isNullOrEmpty(result)) {
				result = "";
			}
		}

		return result;
	}

	/**
	 * @description 读取预约信息,sp优先
	 * @param context
	 */
	private static UserBLEOrderInfo readUserBleOrderInfo(Context context) {
		// Preferences are checked first. When they hold the data, saveBleOrderInfo writes it to
		// both stores again, which recreates bleorder.cfg if it has been deleted.
		UserBLEOrderInfo bleOrderInfos = (UserBLEOrderInfo) SPFUtils.readOAuth(
				"ble_order_info", context);

		// When preferences are empty, the file copy is used and copied into preferences, so the
		// next read finds it there.
		if (bleOrderInfos != null) {
			saveBleOrderInfo(context, bleOrderInfos);
		} else {
			bleOrderInfos = readBleSD();

			if (bleOrderInfos != null) {
				SPFUtils.saveOAuth("ble_order_info", bleOrderInfos, context);
			}
		}

		// Never returns null. Callers such as saveBleOrderInfo and deleteBleOrderInfo call put and
		// remove on the result without a null check.
		return bleOrderInfos == null ? new UserBLEOrderInfo() : bleOrderInfos;
	}

	/**
	 * @description 添加网络监听广播接收者
	 * @param context
	 * @param netChangeReciver
	 */
	public static void registerNetReciver(Context context,
			NetChangeReciver netChangeReciver) {
		// The receiver hears connectivity changes and must be removed with unregisNetReciver using
		// the same context.
		IntentFilter inFilter = new IntentFilter();
		inFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(netChangeReciver, inFilter);
	}

	/**
	 * @description 将bitmap写到磁盘
	 * @param bitmap
	 * @return
	 */
	public static boolean saveBitmapInDisk(Bitmap bitmap) {
		boolean flag = true;
		OutputStream os = null;
		try {
			// Overwrites the single file at SHARE_TEMP_IMAGE_PATH with a JPEG at quality 100. A
			// missing folder or any write error makes the result false.
			os = new FileOutputStream(Constants.SHARE_TEMP_IMAGE_PATH);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
			os.close();
		} catch (IOException e) {
			flag = false;
			e.printStackTrace();
		} finally {
			Util.close(os);
		}
		return flag;
	}

	/**
	 * @description 保存预约信息
	 * @param context
	 * @param order
	 */
	public synchronized static void saveBleOrderInfo(Context context,
			BLEOrderInfo order) {
		// Reads the merged container, puts the order under the current user's guid and writes both
		// stores. The method is synchronized on the class, so two concurrent saves cannot
		// interleave these steps.
		UserBLEOrderInfo bleOrderInfos = readUserBleOrderInfo(context);
		UserInfo userInfo = (UserInfo) SPFUtils.readOAuth("user_info", context);
		if (userInfo != null) {
			// A null order is stored as that user's entry rather than removing it.
			bleOrderInfos.put(userInfo.getGuid(), order);
			saveBleOrderInfo(context, bleOrderInfos);
		}
	}

	/**
	 * @description 保存预约信息到sp和SD卡
	 * @param context
	 * @param bleOrderInfos
	 */
	private static void saveBleOrderInfo(Context context,
			UserBLEOrderInfo bleOrderInfos) {
		// Writes preferences first. A failure while writing the file afterwards is logged, and the
		// preference copy is already saved.
		if (bleOrderInfos == null) {
			return;
		}
		try {
			SPFUtils.saveOAuth("ble_order_info", bleOrderInfos, context);

			File sdCardDir = new File(Environment.getExternalStorageDirectory()
					+ "/UserCK");
			if (!sdCardDir.exists()) {
				sdCardDir.mkdirs();
			}
			File sdFile = new File(sdCardDir, "bleorder.cfg");
			RandomAccessFile rFile = new RandomAccessFile(sdFile, "rw");
			// Setting the length to zero before writing removes any older, longer JSON, so no
			// leftover bytes remain after the new text.
			rFile.setLength(0);
			rFile.write(JsonUtil.toJson(bleOrderInfos).getBytes());
			rFile.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param view
	 * @param guidView
	 * @description
	 */
	public static void setGuidView(View view, View guidView) {
	}

	/**
	 * @param view
	 * @description 设置沉浸式状态栏，并为view留出状态栏高度的上边距
	 */
	public static void setImmerseLayout(View view, Activity activity) {
		// The translucent status flag exists from API 19 on. On those versions the content draws
		// under the status bar, so the view is pushed down by the bar's height.
		if (Build.VERSION.SDK_INT >= 19) {
			activity.getWindow()
					.setFlags(
							WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
							WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// The margin only applies when the view's layout params are MarginLayoutParams,
			// because setMargins ignores any other kind.
			setMargins(view, 0, getStatusBarHeight(activity.getBaseContext()), 0, 0);
		}
	}

	/**
	 * @param view
	 * @param context
	 * @description 设置沉浸式状态栏，并为view留出状态栏高度的上边距
	 */
	public static void setImmerseLayout(View view, Context context) {
		// Same as the Activity overload, but the context is cast to Activity, so a non-activity
		// context throws ClassCastException on API 19 and above.
		if (Build.VERSION.SDK_INT >= 19) {
			((Activity) context)
					.getWindow()
					.setFlags(
							WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
							WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			setMargins(view, 0, getStatusBarHeight(context), 0, 0);
		}
	}

	/**
	 * @param v
	 * @param l
	 * @param t
	 * @param r
	 * @param b
	 * @description 设置控件边距
	 */
	public static void setMargins(View v, int l, int t, int r, int b) {
		// Other layout param types have no margins, so the view is left unchanged; requestLayout
		// is needed for the new margins to take effect.
		if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
			p.setMargins(l, t, r, b);
			v.requestLayout();
		}
	}

	/**
	 * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
	 * 
	 * @param context
	 *            上下文环境
	 * @param spValue
	 * @return
	 */
	public static int sp2px(Context context, float spValue) {
		// Scales by scaledDensity, including the user's font size, and truncates: 14 sp at a scale
		// of 2.0 gives 28 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				spValue, context.getResources().getDisplayMetrics());
	}

	public static void startAPP(Context context, String appPackageName) {
		try {
			// getLaunchIntentForPackage gives null for a package that is not installed or has no
			// launcher activity. The failing startActivity is then caught and logged.
			Intent intent = context.getPackageManager()
					.getLaunchIntentForPackage(appPackageName);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @description 启动APP
	 */
	public static void startAPP_01(Context context, String packageName,
			String className) {
		// Targets an explicit component with the MAIN action. NEW_TASK allows the launch from a
		// non-activity context, and a missing component makes startActivity throw to the caller.
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(packageName, className));
		intent.setAction(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * @description 启动APP1
	 */
	public static void startAPP_02(Context context, String packageName,
			String className) {
		// No task flag is set, so the caller should be an activity. Unlike startAPP, exceptions
		// from startActivity are not caught.
		Intent intent = new Intent();
		intent.setClassName(packageName, className);// 包名和类名
		context.startActivity(intent);
	}

	/**
	 * @param string
	 * @return
	 * @description String==>Bitmap
	 */
	public static Bitmap stringtoBitmap(String string) {
		// 将字符串转换成Bitmap类型
		Bitmap bitmap = null;
		try {
			byte[] bitmapArray;
			// Base64 input that cannot be decoded throws IllegalArgumentException, which is caught
			// and leaves bitmap null.
			bitmapArray = Base64.decode(string, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
					bitmapArray.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Each successful decode is also saved to the shared temporary image path. The bitmap is
		// returned only if that save succeeds, so a write failure makes the result null too.
		if (bitmap == null || !saveBitmapInDisk(bitmap)) {
			bitmap = null;
		}

		return bitmap;
	}

	/**
	 * @param bitmap
	 * @return
	 * @description Bitmap==>椭圆Bitmap
	 */
	public static Bitmap toOvalBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);
		// The oval is drawn first with the default paint and acts as a mask. SRC_IN then keeps the
		// source bitmap's pixels only where the oval already is, so drawing in the other order
		// would give no clipping.
		canvas.drawOval(rectF, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rectF, paint);
		return output;
	}

	/**
	 * @param i
	 * @return
	 * @description 将整数值转化成两位字符串
	 */
	public static String unitFormat(int i) {
		String retStr = null;
		// Only 0 to 9 are zero-padded: 5 gives "05", 12 gives "12", and negative values such as -3
		// stay "-3".
		if (i >= 0 && i < 10) {
			retStr = "0" + Integer.toString(i);
		} else {
			retStr = "" + i;
		}
		return retStr;
	}

	/**
	 * @description 删除添加网络监听广播接收者
	 * @param context
	 * @param netChangeReciver
	 */
	public static void unregisNetReciver(Context context,
			NetChangeReciver netChangeReciver) {
		// The receiver must be registered on this context through registerNetReciver, because the
		// platform throws IllegalArgumentException for a receiver that is not registered.
		context.unregisterReceiver(netChangeReciver);
	}

	/**
	 * @description 将文件信息写入SD,确保SD上存在一个唯一表示
	 * @return
	 */
	public static void writeToSDAndShare(String strContent) {
		try {
			// Creates UserCK if needed and writes the text into system.cfg from its first byte,
			// which is the file readSDFile2Str() and initClient read the identifier from.
			File sdCardDir = new File(Environment.getExternalStorageDirectory()
					+ "/UserCK");
			if (!sdCardDir.exists()) {
				sdCardDir.mkdirs();
			}
			File sdFile = new File(sdCardDir, "system.cfg");
			RandomAccessFile rFile = new RandomAccessFile(sdFile, "rw");
			rFile.write(strContent.getBytes());
			rFile.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @description 将文件信息写入SD,确保SD上存在一个唯一表示
	 * @return
	 */
	public static void writeToSDAndShare(String strContent, String fileName) {
		try {
			File sdCardDir = new File(Environment.getExternalStorageDirectory()
					+ "/UserCK");
			if (!sdCardDir.exists()) {
				sdCardDir.mkdirs();
			}
			File sdFile = new File(sdCardDir, fileName);
			// FileOutputStream without append mode replaces the file's previous content, so the
			// file holds exactly strContent after the write.
			FileOutputStream outStream = new FileOutputStream(sdFile);
			outStream.write(strContent.getBytes());
			outStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @description 将文件信息写入SD,确保SD上存在一个唯一表示
	 * @return
	 */
	public static void writeToSDAndShare(String strContent, String dateTime,
			String fileName) {
		try {
			// As with readSDFile2Str(String, String), dateTime is appended straight to the storage
			// path and should begin with a separator; the file is written from its first byte
			// through RandomAccessFile.
			File sdCardDir = new File(Environment.getExternalStorageDirectory()
					+ dateTime);
			if (!sdCardDir.exists()) {
				sdCardDir.mkdirs();
			}
			File sdFile = new File(sdCardDir, fileName);
			RandomAccessFile rFile = new RandomAccessFile(sdFile, "rw");
			rFile.write(strContent.getBytes());
			rFile.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
