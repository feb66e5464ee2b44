/*
 * Shows the detailed models for the car type passed in the "cartype" extra and returns the one the
 * user taps. Init reads the extra and calls getCarDetail, which posts a request and, on success,
 * fills the carDetails array that both the list adapter and onItemClick read. A tap sends the
 * chosen string back as "carname" with result code 9002 and closes the page; the back arrow closes
 * it with no result.
 */
package com.jy.carkeyuser.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.BaseEntity;
import com.jy.carkeyuser.common.environment.AppEnvironment;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.connection.http.apirequest.GetCarDetailRequest;
import com.jy.carkeyuser.connection.http.apirequest.RequestKeyInfoAccessor;
import com.jy.carkeyuser.connection.http.http.HttpRequest;
import com.jy.carkeyuser.connection.http.http.HttpTools;
import com.jy.carkeyuser.connection.http.http.RequestCallBack;
import com.jy.carkeyuser.connection.http.http.ResponseInfo;
import com.jy.carkeyuser.ui.adapter.CarDetailsItemAdapter;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

/**
 * 用于选择汽车详细型号的页面
 */
@ContentView(R.layout.activity_select_car02)
public class SelectCar02 extends CKBase {

    /**
     * Starts as an empty array rather than null, so a tap before any response arrives fails the
     * length check in onItemClick and does nothing.
     */
    String[] carDetails = new String[0];
    CarDetailsItemAdapter cdiadapter;

    @ViewInject(R.id.main_top_left)
    ImageView main_top_left;
    @ViewInject(R.id.main_top_mid)
    TextView main_top_mid;
    @ViewInject(R.id.car_detail_listView)
    ListView car_detail_listView;

    @Override
    void Init() {
        main_top_left.setImageResource(R.drawable.btn_back);
        main_top_mid.setText("选择车系");
        // Without a "cartype" extra no request is made and the list stays empty.
        if (this.getIntent() != null && this.getIntent().getStringExtra("cartype") != null) {
            getCarDetail(this.getIntent().getStringExtra("cartype"));
        }
    }

    @OnItemClick(R.id.car_detail_listView)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards against a position past the end of the array, for example a tap landing while a
        // shorter response has just replaced the list.
        if (carDetails != null && carDetails.length > position) {
            String carName = carDetails[position];
            Intent intent = new Intent();
            intent.putExtra("carname", carName);
            // The caller reads the chosen model from the "carname" extra under result code 9002.
            setResult(9002, intent);
            finish();
        }
    }

    public void getCarDetail(String carType) {
        // The request is sent only when a token is stored; with no token nothing happens and no
        // progress dialog appears.
        String token = SPFUtils.init(this).getString("token");
        GetCarDetailRequest request = new GetCarDetailRequest().setName(carType);
        if (token != null) {
            request.setKeyInfo(RequestKeyInfoAccessor.getKeyInfo(this));
            HttpTools.getInstance().send(HttpRequest.HttpMethod.POST, AppEnvironment
                    .getInstance()
                    .getApiUrl(), request.buildRequestParams() , new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException exception, String s) {
                    // The progress dialog opened in onStart is closed on both the failure and the
                    // success path.
                    toast(R.string.networkexception);
                    XLUtils.CPDClose();
                }

                @Override
                public void onStart() {
                    super.onStart();
                    XLUtils.CPDShow(SelectCar02.this, "正在查询..");
                }

                @Override
                public void onSuccess(ResponseInfo<String> res) {
                    BaseEntity be = XLUtils.JSONToObj_Base(res.result);
                    // Code 0 with non-null data counts as success; any other parsed response shows
                    // its message, and a body that does not parse shows nothing.
                    if (be != null && be.getCode() == 0 && be.getData() != null) {
                        // The data is flattened to text and its brackets and quotes are stripped,
                        // so ["A","B"] becomes A,B and splits into {"A","B"}; an empty list []
                        // becomes "" and yields one empty entry.
                        String datastr = be.getData().toString();
                        datastr = datastr.replace("[", "");
                        datastr = datastr.replace("]", "");
                        datastr = datastr.replace("\"", "");
                        carDetails = datastr.split(",");
                        // Each response builds a new adapter over the new array, replacing the
                        // previous list.
                        cdiadapter = new CarDetailsItemAdapter(SelectCar02.this, carDetails);
                        car_detail_listView.setAdapter(cdiadapter);
                    }else if(be!=null){
                        toast(be.getMsg());
                    }
                    XLUtils.CPDClose();
                }
            });
        }
    }

    @OnClick({R.id.main_top_left})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_top_left:
                finish();
                break;
            default:
                break;
        }
    }

}
