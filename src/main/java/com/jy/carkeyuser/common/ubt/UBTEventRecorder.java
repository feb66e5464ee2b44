/*
 * Turns crash, error and event reports into UBTEventTable rows and saves each row to the DBFlow
 * database. Every public entry point ends in _onEvent. That method stamps the row with the level,
 * the current time, the network type read from the stored context, the app and device fields
 * gathered by init, and the detail map as JSON. The level depends on the entry point: crashes get
 * 4, errors 3, plain events 1, and events with an extra detail map 2. init must be called before
 * anything is recorded, or the context and global fields are still unset.
 */
package com.jy.carkeyuser.common.ubt;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.jy.carkeyuser.common.ubt.database.UBTEventTable;
import com.jy.carkeyuser.common.ubt.error.UBTCrashError;
import com.jy.carkeyuser.common.ubt.error.UBTError;
import com.jy.carkeyuser.common.ubt.events.UBTEvent;
import com.jy.carkeyuser.common.utils.JsonUtil;
import com.jy.carkeyuser.common.utils.NetworkUtil;
import com.raizlabs.android.dbflow.runtime.transaction.process.ProcessModelInfo;
import com.raizlabs.android.dbflow.runtime.transaction.process.SaveModelTransaction;

import java.util.Date;
import java.util.Map;

/**
 * 事件记录器，在有需要的时候调用接口.(注意：需要进行数据库操作).
 * 此类可做成单例模式
 * 问题：
 *   1.该类需要在哪里引用，如何在各个需要的地方引用？
 */
public class UBTEventRecorder {

    //是否自动输出log
    private boolean autoPrintLog = false;
    //UBT有关正常信息
    private UBTGlobalInfo ubtInfo;
    private Context context;

    /**
     * Package-private so that instances come from UBTEventRecorderSingleton; the global info
     * object lives as long as the recorder.
     */
    UBTEventRecorder() {
        ubtInfo = new UBTGlobalInfo();
    }

    private void _onEvent(int type, String id, Map<String, String> detailMap) {
        UBTEventTable ubtEvent = new UBTEventTable();

        ubtEvent.setLogLevel(type);
        ubtEvent.setLogTime(new Date());
        ubtEvent.setLogSource(ubtInfo.getAppName());
        ubtEvent.setNetwork(NetworkUtil.getNetWorkTypeString(this.context));
        ubtEvent.setAppVersion(ubtInfo.getAppVersion());
        ubtEvent.setOSVersion(ubtInfo.getOsVersion());
        ubtEvent.setLogKeyword(id);
        //判断userID是否为空
        if (!TextUtils.isEmpty(ubtInfo.getUserID())) {
            // With an empty user ID, the row's user field is left at its default.
            ubtEvent.setAppUserID(ubtInfo.getUserID());
        }
        ubtEvent.setLogDetail(JsonUtil.toJson(detailMap));
        ubtEvent.setUserPhone(ubtInfo.getPhoneModel());

        // onExecute is called directly, so the save has finished before this method returns.
        new SaveModelTransaction<>(ProcessModelInfo.withModels(new UBTEventTable[]{ubtEvent})).onExecute();

        if (autoPrintLog) {
            Log.d("ubt_event",ubtEvent.toString());
        }
    }

    public static UBTEventRecorder getInstance() {
        return UBTEventRecorderSingleton.INSTANCE;
    }

    /*初始化*/
    public void init(Context context, String appName, String userId) {
        this.context = context;
        //App version
        PackageInfo pinfo = null;
        PackageManager manager = context.getPackageManager();
        try {

            // A lookup failure is ignored, which leaves pinfo null and sets the version to a
            // placeholder below.
            pinfo = manager.getPackageInfo(context.getPackageName(), 0);

        } catch (PackageManager.NameNotFoundException e) {

        }
        ubtInfo.setAppName(appName);
        if (pinfo != null) {
            ubtInfo.setAppVersion(pinfo.versionName);
        } else {
            ubtInfo.setAppVersion("unKnow app version");
        }
        ubtInfo.setUserID(userId);
        ubtInfo.setOsVersion(Build.VERSION.RELEASE);
        ubtInfo.setPhoneModel(Build.MODEL);
    }


    public void onCrash(UBTCrashError error) {
        _onEvent(UBTEventType.UBT_TYPE_CRASH, error.getEventID(), error.convertToMap());
    }

    public void onError(UBTError error) {
        _onEvent(UBTEventType.UBT_TYPE_ERROR, error.getEventID(), error.convertToMap());
    }

    public void onError(UBTError error, Map<String, String> detail) {
        _onEvent(UBTEventType.UBT_TYPE_ERROR, error.getEventID(), error.convertToMap(detail));
    }

    public void onEvent(UBTEvent event) {
        // Without extra detail an event is level 1; with detail (below) it becomes level 2, and
        // UBTPostManager still uploads both as events.
        _onEvent(UBTEventType.UBT_TYPE_COUNT, event.getEventID(), event.convertToMap());
    }

    public void onEvent(UBTEvent event, Map<String, String> detail) {
        _onEvent(UBTEventType.UBT_TYPE_PROPERTY, event.getEventID(), event.convertToMap(detail));
    }

    public void onEvent(String id) {
        // A bare ID gets the literal description "(empty)".
        onEvent(new UBTEvent(id, "(empty)"));
    }

    public void onEvent(String catetory, String desc) {
        UBTEvent event = new UBTEvent(catetory, desc);
        onEvent(event);
    }

    public void onEvent(String catetory, String desc, Map<String, String> detail) {
        UBTEvent event = new UBTEvent(catetory, desc);
        onEvent(event, detail);
    }

    /**
     * When this is on, each saved row is also written to logcat under the tag ubt_event.
     */
    public void setAutoPrintLog(boolean auto) {
        this.autoPrintLog = auto;
    }
}
