/*
 * Lets a logged-in user redeem a coupon code. The screen listens to its own text field so the
 * redeem button is enabled and highlighted only while the field is non-empty. Tapping the button
 * posts a user.coupon.bind request through getRPJ2E_token to the root_url saved in preferences. On
 * success the returned free-chance count is written into the cached UserInfo, the keyboard closes,
 * a success image shows, and a background thread closes the screen about two seconds later.
 * Without a saved token the user is sent to Login instead.
 */
package com.jy.carkeyuser.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.entity.BaseEntity;
import com.jy.carkeyuser.entity.DiscountEntity;
import com.jy.carkeyuser.entity.UserInfo;
import com.jy.carkeyuser.http.HttpTools;
import com.jy.carkeyuser.utils.SPFUtils;
import com.jy.carkeyuser.utils.StringUtils;
import com.jy.carkeyuser.utils.XLUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_discount)
public class Discount extends CKBase implements TextWatcher {
	@ViewInject(R.id.main_top_left)
	ImageView main_top_left;
	@ViewInject(R.id.main_top_mid)
	TextView main_top_mid;
	@ViewInject(R.id.youhuima_bt)
	TextView youhuima_bt;
	@ViewInject(R.id.discount_edit)
	EditText discount_edit;
	
	@ViewInject(R.id.success_imv)
	ImageView success_imv;
	/**
	 * youhuima_bt starts unclickable in Init and afterTextChanged toggles it, so doDiscount
	 * normally runs with some text entered.
	 */
	@OnClick({R.id.main_top_left,R.id.youhuima_bt})
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.main_top_left:
			finish();
			break;
		case R.id.youhuima_bt:
			doDiscount();
			break;
		default:
			break;
		}
	}
	private void doDiscount(){
		// A missing or empty token counts as logged out.
		String sid = SPFUtils.init(this).getString("token");
		if(StringUtils.isNullOrEmpty(sid)){
			toast("请您登录或注册");
			Intent intent = new Intent(Discount.this,Login.class);
			startActivity(intent);
		}else{
			String rootUrl = SPFUtils.init(this).getString("root_url");
			String discount = discount_edit.getText().toString();
			JSONObject json = new JSONObject();
			try {
				json.put("action", "user.coupon.bind");
				json.put("token", sid);
				// The code is sent exactly as typed, including any spaces.
				json.put("couponCode", discount);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jsonstr = json.toString();
			// The token sits inside the JSON and is also added to the outer wrapper by
			// getRPJ2E_token.
			HttpTools.getInstance().send(HttpRequest.HttpMethod.POST,rootUrl,getRPJ2E_token(jsonstr,this),new RequestCallBack<String>() {
				@Override
				public void onStart() {
					super.onStart();
					XLUtils.CPDShow(Discount.this, "正在验证");
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					XLUtils.CPDClose();
					final BaseEntity be = XLUtils.JSONToObj_Base(responseInfo.result);
					// Success needs code 0 and a data payload; otherwise the server's msg is
					// shown, and + "" turns a null msg into the text "null".
					if(be.getCode()==0&&be.getData()!=null) {
						DiscountEntity de = (DiscountEntity)XLUtils.JSONToObj(be.getData().toString(),DiscountEntity.class);
						// Only freeChances is changed in the cached user info, which is then saved
						// back under the same "user_info" key.
						UserInfo userInfo = (UserInfo) SPFUtils.readOAuth("user_info", Discount.this);
						userInfo.setFreeChances(de.getFreeChances());
						SPFUtils.saveOAuth("user_info",userInfo,Discount.this);
						toast("恭喜您,您的优惠码兑换成功");
						XLUtils.closeInput(Discount.this);
						success_imv.setVisibility(View.VISIBLE);
						// Sleeps twice for 1000 ms, so the screen closes about two seconds after
						// the success image appears; an interrupt only cuts one sleep short.
						new Thread(new Runnable() {
							int time =  2;
							@Override
							public void run() {
								for (int i = 0; i < time; i++) {
									try {
										Thread.sleep(1000);
									} catch (InterruptedException e) {
									}
								}
								finish();
							}
						}).start();
					}else{
						toast(be.getMsg()+"");
					}
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
					XLUtils.CPDClose();
					toast(R.string.bug_net_work);
				}
			});
		}
	}
	@Override
	void Init() {
		main_top_mid.setText("兑换优惠码");
		main_top_left.setImageResource(R.drawable.icon_back_dark);
		discount_edit.addTextChangedListener(this);
		// The button starts disabled because the field starts empty.
		youhuima_bt.setClickable(false);
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	@Override
	public void afterTextChanged(Editable edit) {
		// Empty text gives a grey pressed-style background and grey text; any character gives the
		// red background and white text.
		if(edit.length()==0){
			youhuima_bt.setClickable(false);
			youhuima_bt.setBackgroundResource(R.drawable.shape_sure_bt_bg_pressed_white);
			youhuima_bt.setTextColor(getResources().getColor(R.color.color_menu_gray));
		}else{
			youhuima_bt.setClickable(true);
			youhuima_bt.setBackgroundResource(R.drawable.shape_lred_bg_lred_stroke);
			youhuima_bt.setTextColor(Color.WHITE);
		}
	}
}
