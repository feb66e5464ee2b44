/*
 * Lets the user rate an order with one to five stars, toggle any of four preset remark labels and
 * add free text, then posts the rating to the API server. onClick drives all interaction: star
 * taps set star and repaint the five icons, label taps flip the isCheck flags and restyle the
 * label, and the submit button calls doJudge. doJudge reads the stored token, joins the selected
 * label texts into radio_txt, appends them in braces after the typed text and sends one POST; only
 * a response ApiChecker accepts closes the screen.
 */
package com.jy.carkeyuser.ui.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.common.environment.AppEnvironment;
import com.jy.carkeyuser.common.utils.JsonUtil;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.apiret.BaseApiRet;
import com.jy.carkeyuser.connection.http.apirequest.JudgeOrderRequest;
import com.jy.carkeyuser.connection.http.apirequest.RequestKeyInfoAccessor;
import com.jy.carkeyuser.connection.http.http.HttpRequest;
import com.jy.carkeyuser.connection.http.http.HttpTools;
import com.jy.carkeyuser.connection.http.http.RequestCallBack;
import com.jy.carkeyuser.connection.http.http.ResponseInfo;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/** 评价订单 */
@ContentView(R.layout.judge)
public class JudgeOrder extends CKBase{
	
	@ViewInject(R.id.main_top_left)
	ImageView main_top_left;//全局公共头部 主页左侧按钮
	@ViewInject(R.id.main_top_mid)
	TextView main_top_mid;//全局公共头部 抬头
	@ViewInject(R.id.star_imv_01)
	ImageView star_imv_01;//评价打分1
	@ViewInject(R.id.star_imv_02)
	ImageView star_imv_02;//评价打分2
	@ViewInject(R.id.star_imv_03)
	ImageView star_imv_03;//评价打分3
	@ViewInject(R.id.star_imv_04)
	ImageView star_imv_04;//评价打分4
	@ViewInject(R.id.star_imv_05)
	ImageView star_imv_05;//评价打分5
	@ViewInject(R.id.judge_tv_01)
	TextView judge_tv_01;//评价选项1
	@ViewInject(R.id.judge_tv_02)
	TextView judge_tv_02;//评价选项2
	@ViewInject(R.id.judge_tv_021)
	TextView judge_tv_021;//评价选项3
	@ViewInject(R.id.judge_tv_022)
	TextView judge_tv_022;//评价选项4
	@ViewInject(R.id.judge_edit)
	EditText judge_edit;//评价意见输入框
	@ViewInject(R.id.judge_bt)
	TextView judge_bt;//评价提交按钮

	/**
	 * Starts at 1, so submitting without tapping a star sends one star; onClick only ever sets it
	 * to a value from 1 to 5.
	 */
	int star = 1;//所得星级
	/**
	 * Selection flags for the four remark labels, one per label TextView in field order; onClick
	 * toggles them and doJudge reads them.
	 */
	boolean isCheck_01 = false;
	boolean isCheck_02 = false;
	boolean isCheck_021 = false;
	boolean isCheck_022 = false;
	String radio_txt = "";//最终向服务器传递的已选评价选项
	@Override
	void Init() {
		// Sets the shared header: the back icon on the left and the page title.
		main_top_left.setImageResource(R.drawable.main_back_blue);
		main_top_mid.setText("订单评价");
	}
	//提交评价
	public void doJudge()
	{
		// A missing or empty token means there is no session, so the screen closes at once and no
		// request is built.
		String tokenString = SPFUtils.init(this).getString("token");
		if(StringUtils.isNullOrEmpty(tokenString))
		{
			toast("您的登录信息已失效或未登录");
			finish();
			return;
		}
		
		radio_txt = "";//每次重新拼接前清空
		String egCon = judge_edit.getText().toString();
		// Labels are appended in fixed field order, not click order, each followed by a space;
		// with labels one and four checked and texts "A" and "D", radio_txt becomes "A D ".
		if(isCheck_01)radio_txt = radio_txt+judge_tv_01.getText().toString()+" ";
		if(isCheck_02)radio_txt = radio_txt+judge_tv_02.getText().toString()+" ";
		if(isCheck_021)radio_txt = radio_txt+judge_tv_021.getText().toString()+" ";
		if(isCheck_022)radio_txt = radio_txt+judge_tv_022.getText().toString()+" ";
		JudgeOrderRequest params = new JudgeOrderRequest();
		// The server gets one content string: the typed text, then the label list in braces; for
		// typed "good" and the example above this is "good{A D }", and with nothing typed or
		// checked it is "{}". Token, star count and key info travel as separate fields.
		params.setContent(egCon+"{"+radio_txt+"}").setToken(tokenString).setStar(star)
		.setKeyInfo(RequestKeyInfoAccessor.getKeyInfo(this));
		// The POST goes to whatever API URL AppEnvironment holds at this moment, which Login
		// replaces with the server URL from the login response.
		HttpTools.getInstance().send(HttpRequest.HttpMethod.POST, 
				AppEnvironment.getInstance().getApiUrl(), 
				params.buildRequestParams(), new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String msg) {
						// A transport failure shows the generic error string and closes the
						// indicator opened in onStart.
						toast(R.string.eecm);
						XLUtils.CPDClose();
					}
					
					 @Override
			            public void onStart() {
			              super.onStart();
			              // The indicator opened here is closed by both onFailure and onSuccess.
			              XLUtils.CPDShow(JudgeOrder.this, "正在提交");
			            }

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						XLUtils.CPDClose();
						BaseApiRet bar = JsonUtil.fromJson(responseInfo.result, BaseApiRet.class);
						// Only an accepted response finishes the activity; any other result keeps
						// the screen open with its input intact so the user can submit again.
						if(ApiChecker.checkIsOk(bar, false))
						{
							toast("感谢您的评价");
							JudgeOrder.this.finish();
							// Called right after finish to replace the default closing animation;
							// the header back button uses the same pair.
							JudgeOrder.this.overridePendingTransition(R.anim.anim_enter_main, R.anim.anim_exit_right);
						}
						else {
							toast(R.string.eecm);
						}
					}
				});
	}
	/**
	 * One handler bound to all eleven clickable views; the id switch routes header back, submit,
	 * the five stars and the four labels.
	 */
	@OnClick({R.id.main_top_left,R.id.judge_bt,R.id.star_imv_01,R.id.star_imv_02,
		R.id.star_imv_03,R.id.star_imv_04,R.id.star_imv_05,R.id.judge_tv_01,
		R.id.judge_tv_02,R.id.judge_tv_021,R.id.judge_tv_022})
	public void onClick(View v)
	{
		switch (v.getId()) {

		case R.id.main_top_left:
			JudgeOrder.this.finish();
			JudgeOrder.this.overridePendingTransition(R.anim.anim_enter_main, R.anim.anim_exit_right);
			break;
		//============= simple func  click begin===================
		case R.id.star_imv_01:
			// Star n sets icons 1 to n to star_larger_by70 and the rest to star_larger_byc0, so
			// the row always matches star; tapping the third star sets star = 3 and switches the
			// first three icons.
			star = 1;
			star_imv_01.setImageResource(R.drawable.star_larger_by70);
			star_imv_02.setImageResource(R.drawable.star_larger_byc0);
			star_imv_03.setImageResource(R.drawable.star_larger_byc0);
			star_imv_04.setImageResource(R.drawable.star_larger_byc0);
			star_imv_05.setImageResource(R.drawable.star_larger_byc0);
			break;
		case R.id.star_imv_02:
			star = 2;
			star_imv_01.setImageResource(R.drawable.star_larger_by70);
			star_imv_02.setImageResource(R.drawable.star_larger_by70);
			star_imv_03.setImageResource(R.drawable.star_larger_byc0);
			star_imv_04.setImageResource(R.drawable.star_larger_byc0);
			star_imv_05.setImageResource(R.drawable.star_larger_byc0);
			break;
		case R.id.star_imv_03:
			star = 3;
			star_imv_01.setImageResource(R.drawable.star_larger_by70);
			star_imv_02.setImageResource(R.drawable.star_larger_by70);
			star_imv_03.setImageResource(R.drawable.star_larger_by70);
			star_imv_04.setImageResource(R.drawable.star_larger_byc0);
			star_imv_05.setImageResource(R.drawable.star_larger_byc0);
			break;
		case R.id.star_imv_04:
			star = 4;
			star_imv_01.setImageResource(R.drawable.star_larger_by70);
			star_imv_02.setImageResource(R.drawable.star_larger_by70);
			star_imv_03.setImageResource(R.drawable.star_larger_by70);
			star_imv_04.setImageResource(R.drawable.star_larger_by70);
			star_imv_05.setImageResource(R.drawable.star_larger_byc0);
			break;
		case R.id.star_imv_05:
			star = 5;
			star_imv_01.setImageResource(R.drawable.star_larger_by70);
			star_imv_02.setImageResource(R.drawable.star_larger_by70);
			star_imv_03.setImageResource(R.drawable.star_larger_by70);
			star_imv_04.setImageResource(R.drawable.star_larger_by70);
			star_imv_05.setImageResource(R.drawable.star_larger_by70);
			break;
		case R.id.judge_tv_01:
			// Each tap flips the flag; a selected label gets white text (-1 is opaque white as an
			// Android color int) and judge_radio_yes, a deselected one returns to gray rgb(204,
			// 204, 204) and judge_radio_no.
			if(!isCheck_01)
			{
				isCheck_01 = true;
				judge_tv_01.setTextColor(-1);
				judge_tv_01.setBackgroundResource(R.drawable.judge_radio_yes);
			}else {
				isCheck_01 = false;
				judge_tv_01.setTextColor(Color.rgb(204, 204, 204));
				judge_tv_01.setBackgroundResource(R.drawable.judge_radio_no);
			}
			break;
		case R.id.judge_tv_02:
			if(!isCheck_02)
			{
				isCheck_02 = true;
				judge_tv_02.setTextColor(-1);
				judge_tv_02.setBackgroundResource(R.drawable.judge_radio_yes);
			}else {
				isCheck_02 = false;
				judge_tv_02.setTextColor(Color.rgb(204, 204, 204));
				judge_tv_02.setBackgroundResource(R.drawable.judge_radio_no);
			}
			break;
		case R.id.judge_tv_021:
			if(!isCheck_021)
			{
				isCheck_021 = true;
				judge_tv_021.setTextColor(-1);
				judge_tv_021.setBackgroundResource(R.drawable.judge_radio_yes);
			}else {
				isCheck_021 = false;
				judge_tv_021.setTextColor(Color.rgb(204, 204, 204));
				judge_tv_021.setBackgroundResource(R.drawable.judge_radio_no);
			}
			break;
		case R.id.judge_tv_022:
			if(!isCheck_022)
			{
				isCheck_022 = true;
				judge_tv_022.setTextColor(-1);
				judge_tv_022.setBackgroundResource(R.drawable.judge_radio_yes);
			}else {
				isCheck_022 = false;
				judge_tv_022.setTextColor(Color.rgb(204, 204, 204));
				judge_tv_022.setBackgroundResource(R.drawable.judge_radio_no);
			}
			break;
		//============= simple func  click end===================
		case R.id.judge_bt:
			//网络请求，提交评价
			doJudge();
			break;
		default:
			break;
		}
	
	}
}
