/*
 * Maps a JumpParam's page ID to an explicit Intent for the target activity, and is served as a
 * lazily created singleton. Two switches run in turn: one for full pages and one for pop-up
 * windows. Extras are added only when the param is the matching subclass. An ID that neither
 * switch matches yields a null Intent.
 */
package com.jy.carkeyuser.ui.jump;

import android.content.Context;
import android.content.Intent;

import com.jy.carkeyuser.ui.activity.Login;
import com.jy.carkeyuser.ui.activity.NaviActivity;
import com.jy.carkeyuser.ui.activity.SetUsually;
import com.jy.carkeyuser.ui.jump.params.InfoActionPopParam;
import com.jy.carkeyuser.ui.jump.params.JumpParam;
import com.jy.carkeyuser.ui.jump.params.MapNaviParam;
import com.jy.carkeyuser.ui.jump.params.UsuallyAddressPopParam;
import com.jy.carkeyuser.ui.jump.params.UsuallyAddressSettingParam;
import com.jy.carkeyuser.ui.popwindow.InfoActionPopWindow;
import com.jy.carkeyuser.ui.popwindow.UsuallyAddressPopWindow;

public class DefaultJumperFactory implements IJumperFactory {

    /*构造函数*/
    DefaultJumperFactory() {
    }

    /**
     * The holder class is first loaded here, so the JVM's class initialisation builds INSTANCE
     * once and thread-safely on first use.
     */
    public static DefaultJumperFactory getInstance() {
        return DefaultJumperFactory.Singleton.INSTANCE;
    }

    @Override
    public Intent createJumpIntent(Context context, JumpParam param) {
        // This stays null when pageID matches no case, and the null is returned to the caller.
        Intent intent = null;
        //页面跳转
        switch (param.pageID) {
            case PageConfig.PAGE_LOGIN: {//登录
                intent = new Intent(context, Login.class);
            }
            break;
            case PageConfig.PAGE_USUALLY_ADDRESS_SETTING: {//常用地址页面
                intent = new Intent(context, SetUsually.class);
                // A plain JumpParam with this ID still opens SetUsually, just without the "addr"
                // extra.
                if (param instanceof UsuallyAddressSettingParam) {//常用地址参数
                    UsuallyAddressSettingParam uasp = (UsuallyAddressSettingParam) param;
                    intent.putExtra("addr", uasp.address);
                }
            }
            break;
            case PageConfig.PAGE_MAP_NAVI: {//地图页面
                intent = new Intent(context, NaviActivity.class);
                if (param instanceof MapNaviParam) {
                    MapNaviParam mnp = (MapNaviParam) param;
                    intent.putExtra("start_lat_key", mnp.startLat);
                    intent.putExtra("start_lng_key", mnp.startLng);
                    intent.putExtra("end_lat_key", mnp.endLat);
                    intent.putExtra("end_lng_key", mnp.endLng);
                }
            }
            break;
        }
        //弹出页面
        switch (param.pageID) {
            case PageConfig.POP_INFO_ACTION: {
                intent = new Intent(context, InfoActionPopWindow.class);
                if (param instanceof InfoActionPopParam) {
                    InfoActionPopParam iapp = (InfoActionPopParam) param;
                    intent.putExtra("info", iapp.info);
                    intent.putExtra("action", iapp.action);
                }
            }
            break;
            case PageConfig.POP_USUALLY_ADDRESS: {//常用地址
                intent = new Intent(context, UsuallyAddressPopWindow.class);
                if (param instanceof UsuallyAddressPopParam) {
                    // The list goes out under "address_key", so its elements must be Parcelable.
                    intent.putParcelableArrayListExtra("address_key", ((UsuallyAddressPopParam) param).addressList);
                }
            }
            break;
        }
        return intent;
    }

    /*单例辅助类*/
    private static class Singleton {
        static final DefaultJumperFactory INSTANCE = new DefaultJumperFactory();

        private Singleton() {
        }
    }
}
