/*
 * Collects a rating for an order and posts it to the server address stored under "root_url". The
 * rating is a score of 1 to 5 stars, four tag labels that can be toggled, and a free-text comment.
 * The click handler keeps this state in fields: star holds the score and redraws the stars so the
 * first N are orange, and each isCheck flag flips its label between a red selected look and a grey
 * one. doJudge reads those fields only when submit is tapped, folds the selected tags into the
 * comment text, and shows a progress dialog while the request runs. Success closes the screen with
 * the same slide-out animation as the back button.
 */
package com.jy.carkeyuser.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.entity.BaseEntity;
import com.jy.carkeyuser.http.HttpTools;
import com.jy.carkeyuser.utils.SPFUtils;
import com.jy.carkeyuser.utils.StringUtils;
import com.jy.carkeyuser.utils.XLUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_judge_order)
public class JudgeOrder extends CKBase {
	@ViewInject(R.id.main_top_left)
	ImageView main_top_left;
	@ViewInject(R.id.main_top_mid)
	TextView main_top_mid;
	@ViewInject(R.id.star_imv_01)
	ImageView star_imv_01;
	@ViewInject(R.id.star_imv_02)
	ImageView star_imv_02;
	@ViewInject(R.id.star_imv_03)
	ImageView star_imv_03;
	@ViewInject(R.id.star_imv_04)
	ImageView star_imv_04;
	@ViewInject(R.id.star_imv_05)
	ImageView star_imv_05;
	@ViewInject(R.id.judge_bt)
	TextView judge_bt;
	@ViewInject(R.id.judge_tv_01)
	TextView judge_tv_01;
	@ViewInject(R.id.judge_tv_02)
	TextView judge_tv_02;
	@ViewInject(R.id.judge_tv_021)
	TextView judge_tv_021;
	@ViewInject(R.id.judge_tv_022)
	TextView judge_tv_022;
	@ViewInject(R.id.judge_edit)
	EditText judge_edit;
	/**
	 * Current score, from 1 to 5; it stays 1 when no star is tapped, so an untouched form submits
	 * one star.
	 */
	int star = 1;
	/**
	 * Selection flags for the four tag labels; onClick toggles them and doJudge reads them.
	 */
	boolean isCheck_01 = false;
	boolean isCheck_02 = false;
	boolean isCheck_021 = false;
	boolean isCheck_022 = false;
	/**
	 * Tag text built by doJudge, and cleared again at the start of every submission.
	 */
	String radio_txt = "";

	@OnClick({ R.id.main_top_left, R.id.judge_bt, R.id.star_imv_01,
			R.id.star_imv_02, R.id.star_imv_03, R.id.star_imv_04,
			R.id.star_imv_05, R.id.judge_tv_01, R.id.judge_tv_02,
			R.id.judge_tv_021, R.id.judge_tv_022 })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_top_left:
			finish();
			// Pairs the finish with a slide-out animation; the success path uses the same pair.
			overridePendingTransition(R.anim.bottom_donothing_2,
					R.anim.bottom_out);
			break;
		// Each star case sets star to its position, paints every star up to that one orange, and
		// resets the rest to plain. Tapping the third star gives star = 3, with stars 1 to 3
		// orange.
		case R.id.star_imv_01:
			star = 1;
			star_imv_01.setImageResource(R.drawable.icon_bigstar_orange);
			star_imv_02.setImageResource(R.drawable.icon_bigstar);
			star_imv_03.setImageResource(R.drawable.icon_bigstar);
			star_imv_04.setImageResource(R.drawable.icon_bigstar);
			star_imv_05.setImageResource(R.drawable.icon_bigstar);
			break;
		case R.id.star_imv_02:
			star = 2;
			star_imv_01.setImageResource(R.drawable.icon_bigstar_orange);
			star_imv_02.setImageResource(R.drawable.icon_bigstar_orange);
			star_imv_03.setImageResource(R.drawable.icon_bigstar);
			star_imv_04.setImageResource(R.drawable.icon_bigstar);
			star_imv_05.setImageResource(R.drawable.icon_bigstar);
			break;
		case R.id.star_imv_03:
			star = 3;
			star_imv_01.setImageResource(R.drawable.icon_bigstar_orange);
			star_imv_02.setImageResource(R.drawable.icon_bigstar_orange);
			star_imv_03.setImageResource(R.drawable.icon_bigstar_orange);
			star_imv_04.setImageResource(R.drawable.icon_bigstar);
			star_imv_05.setImageResource(R.drawable.icon_bigstar);
			break;
		case R.id.star_imv_04:
			star = 4;
			star_imv_01.setImageResource(R.drawable.icon_bigstar_orange);
			star_imv_02.setImageResource(R.drawable.icon_bigstar_orange);
			star_imv_03.setImageResource(R.drawable.icon_bigstar_orange);
			star_imv_04.setImageResource(R.drawable.icon_bigstar_orange);
			star_imv_05.setImageResource(R.drawable.icon_bigstar);
			break;
		case R.id.star_imv_05:
			star = 5;
			star_imv_01.setImageResource(R.drawable.icon_bigstar_orange);
			star_imv_02.setImageResource(R.drawable.icon_bigstar_orange);
			star_imv_03.setImageResource(R.drawable.icon_bigstar_orange);
			star_imv_04.setImageResource(R.drawable.icon_bigstar_orange);
			star_imv_05.setImageResource(R.drawable.icon_bigstar_orange);
			break;
		// Each tag case flips its flag and the matching look: white text on the red shape when
		// selected, light grey text on the white shape when not. A second tap returns the label to
		// unselected.
		case R.id.judge_tv_01:
			if (!isCheck_01) {
				isCheck_01 = true;
				judge_tv_01.setTextColor(Color.rgb(255, 255, 255));
				judge_tv_01
						.setBackgroundResource(R.drawable.shape_red_bg_red_stroke3);
			} else {
				isCheck_01 = false;
				judge_tv_01.setTextColor(Color.rgb(204, 204, 204));
				judge_tv_01
						.setBackgroundResource(R.drawable.shape_white_bg_gray_stroke3);
			}
			break;
		case R.id.judge_tv_02:
			if (!isCheck_02) {
				isCheck_02 = true;
				judge_tv_02.setTextColor(Color.rgb(255, 255, 255));
				judge_tv_02
						.setBackgroundResource(R.drawable.shape_red_bg_red_stroke3);
			} else {
				isCheck_02 = false;
				judge_tv_02.setTextColor(Color.rgb(204, 204, 204));
				judge_tv_02
						.setBackgroundResource(R.drawable.shape_white_bg_gray_stroke3);
			}
			break;
		case R.id.judge_tv_021:
			if (!isCheck_021) {
				isCheck_021 = true;
				judge_tv_021.setTextColor(Color.rgb(255, 255, 255));
				judge_tv_021
						.setBackgroundResource(R.drawable.shape_red_bg_red_stroke3);
			} else {
				isCheck_021 = false;
				judge_tv_021.setTextColor(Color.rgb(204, 204, 204));
				judge_tv_021
						.setBackgroundResource(R.drawable.shape_white_bg_gray_stroke3);
			}
			break;
		case R.id.judge_tv_022:
			if (!isCheck_022) {
				isCheck_022 = true;
				judge_tv_022.setTextColor(Color.rgb(255, 255, 255));
				judge_tv_022
						.setBackgroundResource(R.drawable.shape_red_bg_red_stroke3);
			} else {
				isCheck_022 = false;
				judge_tv_022.setTextColor(Color.rgb(204, 204, 204));
				judge_tv_022
						.setBackgroundResource(R.drawable.shape_white_bg_gray_stroke3);
			}
			break;
		case R.id.judge_bt:
			doJudge();
			break;
		default:
			break;
		}
	}

	public void doJudge() {
		String sid = SPFUtils.init(JudgeOrder.this).getString("token");
		// Without a stored token, nothing is sent and the screen closes.
		if (StringUtils.isNullOrEmpty(sid)) {
			toast("您的登录信息已失效或未登录");
			finish();
			return;
		}
		// Clearing first stops tags from an earlier submit attempt from being added a second time.
		radio_txt = "";
		String judge = judge_edit.getText().toString();
		// Tags are added in the fixed order 01, 02, 021, 022, each followed by a space, whatever
		// order they were tapped in.
		if (isCheck_01) {
			radio_txt += judge_tv_01.getText().toString() + " ";
		}if (isCheck_02) {
			radio_txt += judge_tv_02.getText().toString() + " ";
		}if (isCheck_021) {
			radio_txt += judge_tv_021.getText().toString() + " ";
		}if (isCheck_022) {
			radio_txt += judge_tv_022.getText().toString() + " ";
		}
		// The selected tags are appended to the comment in braces
		judge += "{"+radio_txt+"}";
		// For example, comment text "ok" with tags labelled A and B selected becomes "ok{A B }",
		// and with no tags selected it becomes "ok{}".
		LogUtils.e("JUDGE=="+judge);
		JSONObject json = new JSONObject();
		String rootUrl = SPFUtils.init(JudgeOrder.this).getString("root_url");
		try {
			json.put("action", "user.order.comment");
			json.put("token", sid);
			json.put("content", judge);
			// star is sent as a number, while the content field carries the comment and the tags
			// together.
			json.put("star", star);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonstr = json.toString();
		// The body is passed through getRPJ2E_token from the base class before the POST.
		HttpTools.getInstance().send(HttpRequest.HttpMethod.POST, rootUrl,
				getRPJ2E_token(jsonstr, JudgeOrder.this),
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						// The dialog opens before the request runs; both outcome callbacks call
						// CPDClose to dismiss it.
						XLUtils.CPDShow(JudgeOrder.this, "正在提交");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						XLUtils.CPDClose();
						LogUtils.e("JUDGE_ORDER  " + responseInfo.result);
						BaseEntity be = XLUtils.JSONToObj_Base(responseInfo.result);
						// Code 0 means the rating was accepted; any other code leaves the screen
						// open with its state, so submit can be tapped again.
						if (be.getCode() == 0) {
							toast("感谢您的评价");
							finish();
							overridePendingTransition(
									R.anim.bottom_donothing_2,
									R.anim.bottom_out);
						}else{
							toast(R.string.bug_net_work);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// The form fields are left as they are, so the user can retry.
						toast(R.string.bug_net_work);
						XLUtils.CPDClose();
					}

				});
	}

	@Override
	void Init() {
		main_top_left.setImageResource(R.drawable.icon_back_dark);
		main_top_mid.setText("订单评价");
	}
}
