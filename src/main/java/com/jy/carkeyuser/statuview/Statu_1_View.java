/*
 * Bottom panel where a four-character code is entered and submitted. init keeps the confirm button
 * disabled until the field holds exactly four characters. A tap runs docheck, which re-validates
 * the trimmed text and passes it to docheckNet. docheckNet posts the code with the stored token to
 * the stored root URL and, on a positive answer, sends 8002 to the owner's handler.
 */
package com.jy.carkeyuser.statuview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.entity.BaseEntity;
import com.jy.carkeyuser.entity.OK;
import com.jy.carkeyuser.http.HttpTools;
import com.jy.carkeyuser.utils.SPFUtils;
import com.jy.carkeyuser.utils.StringUtils;
import com.jy.carkeyuser.utils.XLUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONException;
import org.json.JSONObject;

public class Statu_1_View extends BaseView{
    @ViewInject(R.id.yzm_edit_txt)
    EditText yzm_edit_txt;
    @ViewInject(R.id.sure_driver)
    Button sure_driver;
    private Context context;
    private Handler mainHandler;
    @OnClick(R.id.sure_driver)
    public  void onClick(View view){
        switch (view.getId()){
            case R.id.sure_driver:
                docheck();
                break;
        }
    }
    public Statu_1_View(Context context,Handler mainHandler) {
        super(context);
        this.context=context;
        this.mainHandler=mainHandler;
        init();
    }

    @Override
    public int getViewResource() {
        return R.layout.mainbuttomstatus1;
    }

    @Override
    public void init() {
        sure_driver.setClickable(false);
        sure_driver.setBackgroundResource(R.drawable.disable);
        yzm_edit_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // For example, typing 1, 12 and 123 keeps the button disabled; the fourth
                // character enables it, and deleting one character disables it again.
                if (editable.length() != 4) {
                    sure_driver.setClickable(false);
                    sure_driver.setBackgroundResource(R.drawable.disable);
                } else {
                    sure_driver.setClickable(true);
                    sure_driver.setBackgroundResource(R.drawable.park_btn_bg);

                }
            }
        });
    }
    public void docheck(){
        String yzm=yzm_edit_txt.getText().toString().trim();
        // The length is checked again after trimming because the watcher counts raw characters.
        // For example, " 123" enables the button but trims to "123", which fails here and shows
        // the four-digit toast.
        if(StringUtils.isNullOrEmpty(yzm)||yzm.length()!=4){
            if(StringUtils.isNullOrEmpty(yzm)){
                toast("验证码不能为空");
            }else{
                toast("请输入4位数字验证码");
            }
        }else{
            docheckNet(yzm);
        }
    }
    public void docheckNet(String yzm){
        // Without a stored token nothing is sent; the user only sees a toast.
        final String sid= SPFUtils.init(context).getString("token");
        if(StringUtils.isNullOrEmpty(sid)){
            toast("您未登录,或登录信息失效,请重新打开程序");
        }else{
            final String rootUrl =SPFUtils.init(context).getString("root_url");
            JSONObject json =new JSONObject();
            try {
                json.put("action", "user.park.submitCode");
                json.put("sid", sid);
                json.put("code",yzm);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String jsonstr =json.toString();
            // The request body is whatever XLUtils.getRPJ2E_token returns for the JSON string. The
            // call returns at once, and the callbacks run later.
            HttpTools.getInstance().send(HttpRequest.HttpMethod.POST,rootUrl,XLUtils.getRPJ2E_token(jsonstr,context),new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                    // The progress dialog opened here is closed by both the success path and the
                    // failure path.
                    XLUtils.CPDShow(context,"请稍候");
                }
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    XLUtils.CPDClose();
                    LogUtils.e("ResponseInfo="+responseInfo.result);
                    BaseEntity be =XLUtils.JSONToObj_Base(responseInfo.result);
                    // Only code 0 with data counts as success, and only an OK entity whose getOk
                    // is true sends 8002. A false or unparsable OK just closes the dialog, while a
                    // non-zero code shows the server's message.
                    if(be!=null&&be.getCode()==0&&be.getData()!=null){
                        OK ok = (OK)XLUtils.JSONToObj(be.getData().toString(),OK.class);
                        if(ok!=null&&ok.getOk()){
                            mainHandler.sendEmptyMessage(8002);
                        }

                    }else if(be!=null){
                        toast(be.getMsg());
                    }
                    XLUtils.CPDClose();
                }
                @Override
                public void onFailure(HttpException error, String msg) {
                    XLUtils.CPDClose();
                    toast(R.string.bug_net_work);
                }
            });
            // This runs right after the request is queued, not after the response arrives. The
            // cast requires that the panel was created with an Activity context.
            View view = ((Activity)context).getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager inputmanger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }

    }

}
