/*
 * Base for payment pre-order helpers: holds the Context and gates payment on prerequisites.
 * isSupportPay checks that WeChat is installed and recent enough only for the WeChat type. It then
 * requires a stored login token for every type, and each failed check shows a toast and returns
 * false.
 */
package com.jy.carkeyuser.ui.preorder;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.ui.activity.Login;
import com.jy.carkeyuser.ui.view.MidToast;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class BasePreOrder {
    protected Context mContext;

    public BasePreOrder(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The API is created with a null app id and is used here only to query installation and
     * supported API level.
     */
    private boolean isSupportPayForWX() {
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, null);

        if (!api.isWXAppInstalled()) {
            toast("您的手机未安装微信,请安装后继续支付！");
            return false;
        } else if (api.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
            toast("您的微信版本过低,请升级微信后继续支付！");
            return false;
        }
        return true;
    }

    /**
     * A missing or empty token shows a toast and starts the Login activity before returning false,
     * so callers only need to abort.
     */
    protected boolean isLogin() {
        String token = SPFUtils.init(mContext).getString("token");
        if (StringUtils.isNullOrEmpty(token)) {
            toast("支付错误,您未登录");
            Intent intent = new Intent(mContext, Login.class);
            mContext.startActivity(intent);
            return false;
        }
        return true;
    }

    protected boolean isSupportPay(PreOrderType preOrderType) {
        if (preOrderType.getType() == PreOrderType.TYPE_PREORDER_WX) {//微信支付
            if (!isSupportPayForWX()) {
                return false;
            }
        }
        return isLogin();
    }

    protected void toast(int rid) {
        MidToast.makeText(
                mContext,
                mContext.getResources().getString(rid),
                Toast.LENGTH_SHORT).show();
    }

    protected void toast(String msg) {
        MidToast.makeText(
                mContext,
                msg,
                Toast.LENGTH_SHORT).show();
    }
}
