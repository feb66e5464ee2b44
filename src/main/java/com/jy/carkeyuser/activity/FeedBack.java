/*
 * Lets a logged-in user type free-form feedback and post it to the server address stored under
 * "root_url". The text watcher controls the submit area: empty text greys it out and makes it
 * unclickable, and any text turns it red and clickable. Tapping it calls doFeedBack, which first
 * puts the area into a grey busy state with a progress bar. It then either opens Login when no
 * token is stored or posts the request. Every outcome except a successful post restores the red,
 * clickable state, while success closes the screen.
 */
package com.jy.carkeyuser.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_feed_back)
public class FeedBack extends CKBase implements TextWatcher{
	@ViewInject(R.id.main_top_left)
	ImageView main_top_left;
	@ViewInject(R.id.main_top_mid)
	TextView main_top_mid;
	@ViewInject(R.id.feed_back_ll)
	LinearLayout feed_back_ll;
	@ViewInject(R.id.feed_back_pbar)
	ProgressBar feed_back_pbar;
	@ViewInject(R.id.feedback_edit)
	EditText feedback_edit;
	/**
	 * Text label inside feed_back_ll; its colour is switched together with the container's
	 * background to show the enabled or disabled look.
	 */
	@ViewInject(R.id.feedback_bt)
	TextView feedback_bt;


	
	/**
	 * Both the back icon and the submit container land here; the container only reaches it while
	 * it is clickable.
	 */
	@OnClick({R.id.main_top_left,R.id.feed_back_ll})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_top_left:
			finish();
			break;
		case R.id.feed_back_ll:
			doFeedBack();
			break;
		default:
			break;
		}
	}

	@Override
	void Init() {
		main_top_mid.setText("意见反馈");
		main_top_left.setImageResource(R.drawable.icon_back_dark);
		// Starts unclickable because the edit box begins empty; afterTextChanged enables it once
		// text appears.
		feed_back_ll.setClickable(false);
		feedback_edit.addTextChangedListener(this);
	}
	public void doFeedBack() {
		// Blocks further taps so that one press sends one request; the following lines give the
		// grey busy look.
		feed_back_ll.setClickable(false);
		feed_back_ll.setBackgroundResource(R.drawable.shape_dark_gray_bg_dark_gray_stroke);
		feedback_bt.setTextColor(Color.rgb(154, 154, 154));
		feed_back_pbar.setVisibility(View.VISIBLE);
		// The token is kept in preferences under "token"; a null or empty value counts as not
		// logged in, and no request is sent.
		String sid = SPFUtils.init(FeedBack.this).getString("token");
		String content = feedback_edit.getText().toString();
		if (StringUtils.isNullOrEmpty(sid)) {
			toast("请您登录或注册");
			// Restores the enabled look before opening Login, because this screen stays open
			// underneath and must be usable again on return.
			feed_back_ll.setClickable(true);
			feed_back_ll.setBackgroundResource(R.drawable.shape_lred_bg_lred_stroke2);
			feedback_bt.setTextColor(Color.rgb(255, 255, 255));
			feed_back_pbar.setVisibility(View.GONE);
			Intent intent = new Intent(FeedBack.this,Login.class);
			startActivity(intent);
		}else{
			String rootUrl = SPFUtils.init(FeedBack.this).getString("root_url");
			JSONObject json = new JSONObject();
			try {
				json.put("action", "user.account.feedback");
				json.put("token", sid);
				json.put("content", content);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jsonstr = json.toString();
			// The JSON body is passed through getRPJ2E_token from the base class before the POST;
			// the callbacks below handle the reply.
			HttpTools.getInstance().send(HttpRequest.HttpMethod.POST, rootUrl, getRPJ2E_token(jsonstr, FeedBack.this), new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					BaseEntity be = XLUtils.JSONToObj_Base(responseInfo.result);
					// Code 0 means the feedback was accepted; any other code shows the server's
					// message and re-enables submission.
					if(be.getCode()==0){
						toast("感谢您的反馈");
						finish();
					}else{
						// Appending "" turns a null message into the text "null" instead of
						// failing.
						toast(be.getMsg()+"");
						feed_back_ll.setClickable(true);
						feed_back_ll.setBackgroundResource(R.drawable.shape_lred_bg_lred_stroke2);
						feedback_bt.setTextColor(Color.rgb(255, 255, 255));
						feed_back_pbar.setVisibility(View.GONE);
					}
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					// A network or HTTP failure gets the same restore as the error branch, so the
					// user can retry.
					toast(R.string.bug_net_work);
					feed_back_ll.setClickable(true);
					feed_back_ll.setBackgroundResource(R.drawable.shape_lred_bg_lred_stroke2);
					feedback_bt.setTextColor(Color.rgb(255, 255, 255));
					feed_back_pbar.setVisibility(View.GONE);
				}
			});
		}
	}
	@Override
	public void afterTextChanged(Editable edit) {
		// The submit button is only enabled while there is text
		if(edit.length()==0){
			// Length counts every character, so text made only of spaces still takes the enabled
			// branch.
			feedback_bt.setTextColor(getResources().getColor(R.color.color_lwhite));
			feed_back_ll.setBackgroundResource(R.drawable.shape_white_bg_gray_stroke2);
			feed_back_ll.setClickable(false);
		}else{
			feed_back_ll.setClickable(true);
			feed_back_ll.setBackgroundResource(R.drawable.shape_lred_bg_lred_stroke2);
			feedback_bt.setTextColor(Color.rgb(255, 255, 255));
		}
	}
	/**
	 * Required by TextWatcher; only afterTextChanged does any work.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
