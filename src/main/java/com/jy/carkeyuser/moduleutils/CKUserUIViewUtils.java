/*
 * Handles the web page's requests for simple native UI: a one-button alert, a short toast, and a
 * single shared loading dialog. Messages arrive as JSON with a "message" key, and empty or missing
 * messages show nothing. The loading dialog is kept in a field so a later hide call can dismiss
 * the same instance that an earlier show call created.
 */
package com.jy.carkeyuser.moduleutils;

import android.app.Activity;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.dalbelio.hybrid.modules.moduleutils.UIViewUtils;
import com.jy.carkeyuser.R;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.ui.view.CKProgressDialog;
import com.jy.carkeyuser.ui.view.MidToast;

import org.json.JSONObject;

public class CKUserUIViewUtils extends UIViewUtils {
    /**
     * The one loading dialog shared by showLoadingView and hideLoadingView; null until the first
     * show.
     */
    private CKProgressDialog loadingDialog;

    public CKUserUIViewUtils(Activity activity, WebView webView) {
        super(activity, webView);
    }

    /**
     * Shows a dialog with fixed title and button text whose only action is to close it; an empty
     * message or a missing key shows nothing.
     */
    public void alertMessage(String json) {
        try {
            JSONObject object = new JSONObject(json);
            if (object != null) {
                String message = object.getString("message");
                if (!StringUtils.isNullOrEmpty(message)) {
                    XLUtils.createDialog_only1(activity, message, "提示", "确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void toastMessage(String json) {
        try {
            JSONObject object = new JSONObject(json);
            if (object != null) {
                String message = object.getString("message");
                if (!StringUtils.isNullOrEmpty(message)) {
                    MidToast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses only a dialog that is showing and keeps the instance, so it does nothing when
     * called before any show or twice in a row.
     */
    public void hideLoadingView() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * A dialog already on screen is reused, so repeated show calls do not stack dialogs; after a
     * dismiss a fresh one is created with the app's tip text.
     */
    public void showLoadingView() {
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new CKProgressDialog(activity, activity.getResources().getString(R.string.appTips_1));
        }
        loadingDialog.show();
    }
}
