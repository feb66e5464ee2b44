/*
 * Shared-preferences access for the app. A static singleton wraps the "Carkey" preference file
 * with typed getters and setters that commit each write. saveOAuth and readOAuth store
 * Java-serialized objects as Base64 strings in a separate "sp_object_xml" file. clear resets the
 * session keys and stored objects, then reinitializes event recording, the API URL and the
 * connection info. Until init has run with a Context, getters return defaults and setters do
 * nothing.
 */
package com.jy.carkeyuser.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jy.carkeyuser.common.environment.AppEnvironment;
import com.jy.carkeyuser.common.ubt.UBTEventRecorder;
import com.jy.carkeyuser.connection.tcp.EnvUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class SPFUtils {
    public static String PREFERENCE_NAME = "Carkey";
    public static SPFUtils sharedPerencesUtils;
    public static SharedPreferences sharedPerences;

    /**
     * Binds the preference file only on the first call; later contexts are ignored, and the static
     * state lasts for the process.
     */
    public static SPFUtils init(Context context) {
        if (sharedPerencesUtils == null)
            sharedPerencesUtils = new SPFUtils();
        if (sharedPerences == null) {
            sharedPerences = context.getSharedPreferences(PREFERENCE_NAME,
                    Context.MODE_PRIVATE);
        }

        return sharedPerencesUtils;
    }

    public static void clear(Context context) {
        // Writing a null string through the SharedPreferences editor removes the key.
        init(context).putString("token", null);
        init(context).putString("upload_url", null);
        init(context).putString("sp_key", null);
        init(context).putBoolean("near_vip", false);
        init(context).putBoolean("issetted", false);

        // Serializing null still writes a non-empty Base64 string, so readOAuth later deserializes
        // it to null instead of stopping at the empty check.
        saveOAuth("user_info", null, context);
        saveOAuth("search_list", null, context);


        String productId = "CarkeyAndroidCustomer";
        String apiHost = null ;
        UBTEventRecorder.getInstance().init(context, productId, apiHost);
        AppEnvironment.getInstance().setApiUrl(null);

        // The change broadcast is sent only when prepareConnectInfo returns true.
        if (EnvUtil.prepareConnectInfo(context)) {
            Intent intent = new Intent("com.dalbelio.service.connection.connection_info_change");
            context.sendBroadcast(intent);
        }
        XLUtils.deleteBleOrderInfo(context);
    }

    /**
     * Missing keys give -1 here and in getInt, "" for strings, false for booleans and 0 for longs.
     */
    public float getFloat(String key) {
        if (sharedPerences != null)
            return sharedPerences.getFloat(key, -1);
        else
            return -1;
    }

    public String getString(String key) {
        if (sharedPerences != null)
            return sharedPerences.getString(key, "");
        else
            return "";
    }

    public boolean getBoolean(String key) {
        if (sharedPerences != null)
            return sharedPerences.getBoolean(key, false);
        else
            return false;
    }

    public int getInt(String key) {
        if (sharedPerences != null)
            return sharedPerences.getInt(key, -1);
        else
            return -1;
    }

    public long getLong(String key) {
        if (sharedPerences != null)
            return sharedPerences.getLong(key, 0);
        else
            return 0;
    }

    /**
     * Each setter uses commit, which writes synchronously on the calling thread.
     */
    public void putFloat(String key, float value) {
        if (sharedPerences != null)
            sharedPerences.edit().putFloat(key, value).commit();

    }

    /**
     * Returns this so that string writes can be chained.
     */
    public SPFUtils putString(String key, String value) {
        if (sharedPerences != null)
            sharedPerences.edit().putString(key, value).commit();
        return this;
    }


    public void putBoolean(String key, boolean value) {
        if (sharedPerences != null)
            sharedPerences.edit().putBoolean(key, value).commit();

    }

    public void putInt(String key, int value) {
        if (sharedPerences != null)
            sharedPerences.edit().putInt(key, value).commit();

    }

    public void putLong(String key, long value) {
        if (sharedPerences != null)
            sharedPerences.edit().putLong(key, value).commit();

    }

    /**
     * t must be Serializable, or writeObject throws an IOException that is printed and leaves the
     * stored value unchanged.
     */
    public static <T> void saveOAuth(String key, T t, Context context) {
        if (context == null) {
            return;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "sp_object_xml", Context.MODE_PRIVATE);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(t);
            byte[] bytes = baos.toByteArray();
            String value = new String(
                    org.apache.commons.codec.binary.Base64.encodeBase64(bytes));

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, value);
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static <T> T readOAuth(String key, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "sp_object_xml", Context.MODE_PRIVATE);
        // Missing or empty entries return null without deserializing.
        String base64 = sharedPreferences.getString(key, "");
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        byte[] bytes = org.apache.commons.codec.binary.Base64
                .decodeBase64(base64.getBytes());
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        ObjectInputStream ois;
        try {
            ois = new ObjectInputStream(bais);
            // The cast is unchecked, so a wrong expected type fails later at the caller with a
            // ClassCastException.
            return (T) ois.readObject();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Deserialization failures are printed and give null.
        return null;
    }
}
