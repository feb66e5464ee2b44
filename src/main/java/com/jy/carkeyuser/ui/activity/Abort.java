/*
 * Shows the app's about screen with a back icon, a title and the installed version name, and lets
 * the user check the server for a newer version. Tapping the update row posts a version-check
 * request, and the JSON reply leads to one of three results: a two-button update dialog, a
 * one-button update dialog, or an inline "latest version" message. Both update dialogs pass the
 * download URL and version name to XLDownloadService. Tapping the title many times within a short
 * window toasts the channel id, and the back icon finishes the activity.
 */
package com.jy.carkeyuser.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.VersionE;
import com.jy.carkeyuser.common.environment.AppEnvironment;
import com.jy.carkeyuser.common.utils.JsonUtil;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.apiret.VersionCheckRet;
import com.jy.carkeyuser.connection.http.apirequest.VersionCheckRequest;
import com.jy.carkeyuser.connection.http.http.HttpRequest;
import com.jy.carkeyuser.connection.http.http.HttpTools;
import com.jy.carkeyuser.connection.http.http.RequestCallBack;
import com.jy.carkeyuser.connection.http.http.ResponseInfo;
import com.jy.carkeyuser.service.XLDownloadService;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.activity_abort)
public class Abort extends CKBase {
    @Override
    void Init() {
        main_top_mid.setText("关于车钥匙");
        main_top_left.setImageResource(R.drawable.new_back);
        version_tv.setText("Ver. " + XLUtils.getVersionName(this));
    }

    @ViewInject(R.id.main_top_left)
    ImageView main_top_left;
    @ViewInject(R.id.main_top_mid)
    TextView main_top_mid; // 顶部标题
    @ViewInject(R.id.version_tv)
    TextView version_tv;
    @ViewInject(R.id.abort_rl_01)
    RelativeLayout abort_rl_01;
    @ViewInject(R.id.abort_title)
    TextView abort_title;
    @ViewInject(R.id.abort_des)
    TextView abort_des;
    @ViewInject(R.id.layout_imv)
    ImageView layout_imv;

    /**
     * lastClickTime marks the start of the current title-tap window, and 0 means no window is
     * open; clickCount counts the taps after the first one inside that window.
     */
    long lastClickTime = 0;
    int clickCount = 0;

    @OnClick(value = {R.id.main_top_left, R.id.abort_rl_01, R.id.main_top_mid})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.abort_rl_01:
                checkUpdate();
                break;
            case R.id.main_top_mid:
                // 3秒内连续点击标题超过8次时显示渠道号
                if (lastClickTime == 0) {
                    lastClickTime = System.currentTimeMillis();
                    clickCount = 0;
                    LogUtils.e("lastClickTime=" + lastClickTime + "  clickCount=" + clickCount);
                } else {
                    // Trace: the first tap opens the window with count 0, and each tap within 3000
                    // ms adds one. The tenth tap raises the count to 9, which is above 8, so the
                    // toast appears and the count resets. The window itself stays open, so another
                    // ten quick taps are needed for the next toast.
                    if (System.currentTimeMillis() - lastClickTime < 3000) {
                        clickCount++;
                        LogUtils.e("lastClickTime=" + lastClickTime + "  clickCount=" + clickCount);
                        if (clickCount > 8) {
                            clickCount = 0;
                            try {
                                toast("渠道号为:" + XLUtils.getMataChannelID(this));
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // The tap that finds the window expired only closes it and is not counted;
                        // the next tap opens a fresh window.
                        lastClickTime = 0;
                        clickCount = 0;
                    }
                }
                break;
            case R.id.main_top_left:
                finish();
                break;
        }
    }


    public void checkUpdate() {
        String version = XLUtils.getVersionName(this);
        // This placeholder is sent as the source id when the channel lookup throws.
        String mChannelID = "NameNotFoundException";
        try {
            mChannelID = XLUtils.getMataChannelID(this);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // The system code is fixed at 12, and each setter returns the request so the calls can be
        // chained.
        VersionCheckRequest request = new VersionCheckRequest().setSystemCode(12).setSourceId(mChannelID).setVersion(version);
        HttpTools.getInstance().send(HttpRequest.HttpMethod.POST, AppEnvironment.getInstance().getDefaultApiUrl(), request.buildRequestParams(),
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        // A progress dialog opens when the request starts, and both onSuccess and
                        // onFailure close it first.
                        XLUtils.CPDShow(Abort.this, "正在获取");
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        XLUtils.CPDClose();
                        VersionCheckRet ret = JsonUtil.fromJson(responseInfo.result, VersionCheckRet.class);
                        // When ApiChecker rejects the reply, the progress dialog closes and
                        // nothing else is shown.
                        if (ApiChecker.checkIsOk(ret)) {
                            final VersionE data = ret.getData();
                            // Update type 1 uses the two-button dialog, and its second listener
                            // has an empty body, so declining only leaves the dialog.
                            if (data.getUpdateType() == 1) {
                                XLUtils.createDialog(Abort.this, data.getDesc(), "更新提示", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // extra 可以借助intent传递的参数
                                        Intent it = new Intent(Abort.this,
                                                XLDownloadService.class);
                                        // The download service gets the URL and the version name
                                        // through these two extras.
                                        it.putExtra("version_url", data.getUrl());
                                        it.putExtra("versionName", data.getVersion());
                                        startService(it);
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).show();
                            } else if (data.getUpdateType() == 2) {
                                // Update type 2 uses a dialog that offers only the update button.
                                XLUtils.createDialog_only1(Abort.this, data.getDesc(), "更新提示", "更新", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent it = new Intent(Abort.this,
                                                XLDownloadService.class);
                                        it.putExtra("version_url", data.getUrl());// 需要传递下载地址
                                        it.putExtra("versionName", data.getVersion());
                                        startService(it);
                                    }
                                }).show();

                            } else {
                                // Any other update type, including 0, hides the image and shows
                                // the up-to-date text in its place.
                                layout_imv.setVisibility(View.GONE);
                                abort_des.setVisibility(View.VISIBLE);
                                abort_des.setText("已是最新版本");
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        XLUtils.CPDClose();
                        // A transport failure shows only the generic cannot-connect toast.
                        toast(R.string.can_not_connect_service);
                    }
                });
    }
}
