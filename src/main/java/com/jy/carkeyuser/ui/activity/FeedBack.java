/*
 * Lets a logged-in user type feedback and post it to the API, after which the screen closes. Init
 * leaves the send row (feed_back_ll, not feedback_bt) unclickable, and afterTextChanged switches
 * it between the empty and enabled looks as text comes and goes. Tapping the row runs doFeedBack.
 * It first puts the row into a sending state: grey text, a visible spinner and clicks off. It then
 * either sends the user to Login or posts a FeedbackRequest. Every path except a successful post
 * undoes that sending state, so the user can try again with the same text.
 */
package com.jy.carkeyuser.ui.activity;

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
import com.jy.carkeyuser.common.environment.AppEnvironment;
import com.jy.carkeyuser.common.utils.JsonUtil;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.apiret.BaseApiRet;
import com.jy.carkeyuser.connection.http.apirequest.FeedbackRequest;
import com.jy.carkeyuser.connection.http.apirequest.RequestKeyInfoAccessor;
import com.jy.carkeyuser.connection.http.http.HttpRequest.HttpMethod;
import com.jy.carkeyuser.connection.http.http.HttpTools;
import com.jy.carkeyuser.connection.http.http.RequestCallBack;
import com.jy.carkeyuser.connection.http.http.ResponseInfo;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.activity_feed_back)
public class FeedBack extends CKBase implements TextWatcher {
	@ViewInject(R.id.feedback_edit)
	EditText feedback_edit;
	@ViewInject(R.id.feedback_bt)
	TextView feedback_bt;
	@ViewInject(R.id.main_top_left)
	ImageView main_top_left;
	@ViewInject(R.id.main_top_mid)
	TextView main_top_mid;
	@ViewInject(R.id.feed_back_ll)
	LinearLayout feed_back_ll;
	@ViewInject(R.id.feed_back_pbar)
	ProgressBar feed_back_pbar;
	
	@OnClick({R.id.main_top_left, R.id.feed_back_ll})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.main_top_left:
			finish();
			break;
		case R.id.feed_back_ll:
			doFeedBack();
			break;
		}
	}
	
	public void doFeedBack(){
		// The sending look and disabled clicks are set before anything else, so a second tap
		// during the request cannot post the feedback twice.
		feed_back_ll.setBackgroundResource(R.drawable.feedback_btn_sending_bg);
		feedback_bt.setTextColor(Color.rgb(154, 154, 154));
		feed_back_pbar.setVisibility(View.VISIBLE);
		feed_back_ll.setClickable(false);
		// The token stored in shared preferences is the only login check here; an empty or missing
		// value counts as logged out.
		SPFUtils spfUtils = SPFUtils.init(this);
		String token = spfUtils.getString("token");
		String content = feedback_edit.getText().toString();
		// The row is only clickable with text present, so this branch restores the enabled look
		// (white text, spinner hidden) rather than the empty look.
		if(StringUtils.isNullOrEmpty(token)){
			toast("请您登录或注册");
			feed_back_ll.setClickable(true);
			feed_back_ll.setBackgroundResource(R.drawable.feedback_btn_enabled_bg);
			feedback_bt.setTextColor(Color.WHITE);
			feed_back_pbar.setVisibility(View.GONE);
			// Login is started on top of this screen without finishing it, so the typed text is
			// still there after going back.
			Intent intent = new Intent(this, Login.class);
			startActivity(intent);
		}else{
			FeedbackRequest request = new FeedbackRequest();
			// The token is sent together with the key info from RequestKeyInfoAccessor, and
			// setContent is chained onto the result of setToken.
			request.setToken(token, RequestKeyInfoAccessor.getKeyInfo(this)).setContent(content);
			
			// The request goes to getApiUrl, not the default API URL that Help uses, and the
			// callback runs its UI work as a RequestCallBack.
			HttpTools.getInstance().send(HttpMethod.POST,
					AppEnvironment.getInstance().getApiUrl(),request.buildRequestParams(),
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							// A network failure shows a generic error and returns the row to its
							// enabled state so the same text can be resent.
							toast(R.string.network_request_failed);
							feed_back_ll.setClickable(true);
							feed_back_ll.setBackgroundResource(R.drawable.feedback_btn_enabled_bg);
							feedback_bt.setTextColor(Color.WHITE);
							feed_back_pbar.setVisibility(View.GONE);
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							BaseApiRet ret = JsonUtil.fromJson(arg0.result,BaseApiRet.class);
							if(ApiChecker.checkIsOk(ret, false)){
								toast("感谢您的反馈");
								// Only an API result that ApiChecker accepts closes the screen;
								// the feedback text is not kept anywhere afterwards.
								finish();
							}else{
								// A reply that fails the API check is treated like a network
								// failure: a retry message, then the enabled state comes back.
								toast("反馈失败，请重试");
								feed_back_ll.setClickable(true);
								feed_back_ll.setBackgroundResource(R.drawable.feedback_btn_enabled_bg);
								feedback_bt.setTextColor(Color.WHITE);
								feed_back_pbar.setVisibility(View.GONE);
							}
						}
					});
		}
	}
	
	@Override
	void Init() {
		main_top_mid.setText("意见反馈");
		main_top_left.setImageResource(R.drawable.top_back_dark);
		// afterTextChanged fires only on edits, so the starting unclickable state has to be set
		// here for the empty box.
		feed_back_ll.setClickable(false);
		
		feedback_edit.addTextChangedListener(this);
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable e) {
		// The submit button is only enabled while there is some text
		if(e.length() == 0){
			feedback_bt.setTextColor(getResources().getColor(R.color.feedback_btn_text_empty));
			feed_back_ll.setBackgroundResource(R.drawable.feedback_btn_empty_bg);
			feed_back_ll.setClickable(false);
		}else{
			// Any non-empty text, even a single space, enables sending, because only the length is
			// checked.
			feed_back_ll.setClickable(true);
			feed_back_ll.setBackgroundResource(R.drawable.feedback_btn_enabled_bg);
			feedback_bt.setTextColor(Color.WHITE);
		}
	}
}
