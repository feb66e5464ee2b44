/*
 * Wraps SharedPreferences: init lazily creates one static instance and one static preferences
 * file, and the put/get methods use that file with fixed defaults. saveOAuth and readOAuth store
 * serializable objects as Base64 text in a second file, sp_object_xml, and restore them. Until
 * init has run, puts are ignored and gets return their defaults.
 */
package com.jy.carkeyuser.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lidroid.xutils.util.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

import org.apache.commons.codec.binary.Base64;

public class SPFUtils {
	public static String PREFERENCE_NAME = "Carkey";
	public static SharedPreferences sharedPerences;
	public static SPFUtils sharedPerencesUtils;

	/**
	 * 获单例修改参数类
	 * 
	 */
	public static SPFUtils init(Context context) {
		if (sharedPerencesUtils == null) {
			sharedPerencesUtils = new SPFUtils();
		}
		// The file is opened once, with the first context passed in; later calls reuse it whatever
		// context they pass.
		if (sharedPerences == null) {
			sharedPerences = context.getSharedPreferences(PREFERENCE_NAME,
					Context.MODE_PRIVATE);
		}
		return sharedPerencesUtils;
	}

	public void putBoolean(String str, boolean bl) {
		if (sharedPerences != null) {
			// Each put commits synchronously on the calling thread.
			sharedPerences.edit().putBoolean(str, bl).commit();
		}
	}

	public void putString(String str, String valueStr) {
		if (sharedPerences != null) {
			sharedPerences.edit().putString(str, valueStr).commit();
		}
	}

	public void putInt(String str, int intV) {
		if (sharedPerences != null) {
			sharedPerences.edit().putInt(str, intV).commit();
		}
	}

	public void putLong(String str, long longV) {
		if (sharedPerences != null) {
			sharedPerences.edit().putLong(str, longV).commit();
		}
	}

	public boolean getBoolean(String str) {
		if (sharedPerences != null) {
			return sharedPerences.getBoolean(str, false);
		}
		return false;
	}

	/**
	 * Missing keys read as an empty string here, -1 from getInt, 0 from getLong and false from
	 * getBoolean.
	 */
	public String getString(String str) {
		String valueStr = "";
		if (sharedPerences != null) {
			valueStr = sharedPerences.getString(str, valueStr);
		}
		return valueStr;
	}

	public int getInt(String str) {
		int _int = -1;
		if (sharedPerences != null) {
			_int = sharedPerences.getInt(str, _int);
		}
		return _int;
	}

	public long getLong(String str) {
		long l = 0;
		if (sharedPerences != null) {
			l = sharedPerences.getLong(str, l);
		}
		return l;
	}

	/**
	 * Overwrites only the "token" entry with an empty string; every other key is kept.
	 */
	public static void clear(Context context) {
		SPFUtils.init(context).putString("token", "");
	}

	/**
	 * 利用序列化方式保存一个对象，what为保存时对象的键值，t为对象
	 * 
	 * @param <T>
	 * 
	 * @param t
	 *            可序列化对象
	 */
	public static <T> void saveOAuth(String what, T t, Context context) {
		// The object is serialized into a byte buffer, Base64-encoded and committed as a string
		// under what. t must be Serializable, or writeObject throws an IOException, nothing is
		// saved and the success log is skipped.
		if (context == null) {
			return;
		}
		SharedPreferences preferences = context.getSharedPreferences(
				"sp_object_xml", Context.MODE_PRIVATE);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		try {
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(t);
			String oAuth_Base64 = new String(Base64.encodeBase64(baos
					.toByteArray()));

			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(what, oAuth_Base64);
			editor.commit();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		LogUtils.e("对象存储成功");
	}

	/**
	 * 
	 * @param <T>
	 * 
	 * @param what
	 *            键值
	 * @param context
	 *            上下文
	 * @return
	 */
	public static <T> T readOAuth(String what, Context context) {
		T oAuth_1 = null;
		SharedPreferences preferences = context.getSharedPreferences(
				"sp_object_xml", Context.MODE_PRIVATE);
		// A missing key decodes to zero bytes, so the ObjectInputStream constructor fails and null
		// is returned, as it is for corrupt data or an unknown class.
		String productBase64 = preferences.getString(what, "");

		// 读取字节
		byte[] base64 = Base64
				.decodeBase64(productBase64.getBytes());
		// 封装到字节流
		ByteArrayInputStream bais = new ByteArrayInputStream(base64);
		try {
			// 再次封装
			ObjectInputStream bis = new ObjectInputStream(bais);
			try {
				// 读取对象
				oAuth_1 = (T) bis.readObject();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return oAuth_1;
	}
}
