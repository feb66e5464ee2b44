/*
 * Drives the drawer's left menu: a header showing the signed-in user or a login prompt, a list of
 * menu entries, and an advert image. Login state comes from the "token" value in SPFUtils, and
 * user details from the "user_info" object cached there. getUserInfo refreshes that cache from the
 * server and then redraws through initView2, which onResume also calls. Clicks open web pages or
 * activities and report codes to the host through OnMenuFragmentCallBack. onActivityResult turns
 * returned result codes into further callback codes.
 */
package com.jy.carkeyuser.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.AdUrlEntity;
import com.jy.carkeyuser.business.entity.UserInfo;
import com.jy.carkeyuser.common.environment.AppEnvironment;
import com.jy.carkeyuser.common.environment.H5Util;
import com.jy.carkeyuser.common.utils.JsonUtil;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.connection.apiret.ADRet;
import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.apiret.UserInfoRet;
import com.jy.carkeyuser.connection.http.apirequest.AdRequest;
import com.jy.carkeyuser.connection.http.apirequest.GetUserInfoRequest;
import com.jy.carkeyuser.connection.http.apirequest.RequestKeyInfoAccessor;
import com.jy.carkeyuser.connection.http.http.HttpRequest;
import com.jy.carkeyuser.connection.http.http.HttpTools;
import com.jy.carkeyuser.connection.http.http.RequestCallBack;
import com.jy.carkeyuser.connection.http.http.ResponseInfo;
import com.jy.carkeyuser.ui.activity.DebugConfigActivity;
import com.jy.carkeyuser.ui.activity.Login;
import com.jy.carkeyuser.ui.activity.SetInfo;
import com.jy.carkeyuser.ui.activity.UsuallyAddr;
import com.jy.carkeyuser.ui.activity.XLWebView;
import com.jy.carkeyuser.ui.adapter.MenuItemAdapter;
import com.jy.carkeyuser.ui.view.XLNOScrollListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * 抽屉界面左侧选项.
 */
public class MenuFragment extends CKBaseFragment {

	/**
	 * Each index constant is compared with the clicked list position in menuItemOnClick.
	 */
	public static final int BUY_MONTHY_SERVICE_INDEX = -1;// 购买月服

	public static final int USUALLY_ADDRESS_SETTING_INDEX = 0;// 常用地址设置

	public static final int MINE_DISCOUNT_INDEX = 1;// 我的优惠

	public static final int ORDER_HISTORY_INDEX = 2;// 订单历史

	public static final int PAYHIS_INDEX = 3;// 充值消费记录

	public static final int SETTING_INDEX = 4;// 设置温馨帮助在里面

	public static final int USE_HELP = -4;//使用帮助

	Handler mainHandler;

	@ViewInject(R.id.menu_login_item_lsitview_2)
	XLNOScrollListView menu_login_item_lsitview_2;

	@ViewInject(R.id.menu_username)
	TextView menu_username;

	@ViewInject(R.id.menu_login_item_1_right)
	TextView menu_login_item_1_right;

	@ViewInject(R.id.is_vip_imv)
	ImageView is_vip_imv;

	@ViewInject(R.id.imv_debug)
	ImageView imv_debug;

	@ViewInject(R.id.rl_topUserMessage)
	RelativeLayout rl_topUserMessage;

	@ViewInject(R.id.tv_uersMobile)
	TextView tv_uersMobile;

	@ViewInject(R.id.tv_userCarLabel)
	TextView tv_userCarLabel;

	/**
	 * Icons for the menu list, handed to MenuItemAdapter together with the
	 * SlidingMenu_login_item_2 title array.
	 */
	int[] menuItemsRes_login = { R.drawable.an_menu,
			R.drawable.an_cars, R.drawable.an_reciept,
			R.drawable.an_charging, R.drawable.an_bonus };

	public static MenuFragment getInstance(Handler mainHandler) {
		// Only the handler is set here; the menu callback is set separately through
		// setMenuFragmentCallBack.
		MenuFragment fragment = new MenuFragment();
		fragment.mainHandler = mainHandler;
		return fragment;
	}

	// 打开调试配置界面
	private void initSettingPortDialog() {
		Intent intent = new Intent(getActivity(), DebugConfigActivity.class);
		startActivity(intent);
	}

	public void buyMore() {
		Intent intent = new Intent(getActivity(), XLWebView.class);
		intent.putExtra("url", H5Util.getUrl2("garages"));
		intent.putExtra("isBuyMonthly", true);
		intent.putExtra("ISCANBACK", true);
		intent.putExtra("isShowHelp", true);
		intent.putExtra("FromBaoYue", true);
		intent.putExtra("loadingType", 2);
		// Request code 9012; a return carrying result code 9012 is reported to the host as 8020 in
		// onActivityResult.
		startActivityForResult(intent, 9012);
	}

	@Override
	public int getRootView() {
		return R.layout.frg_menu;
	}

	public void getUserInfo() {
		String token = SPFUtils.init(getActivity()).getString("token");
		// Without a token no request is sent, so the menu keeps whatever initView2 last drew.
		if (StringUtils.isNullOrEmpty(token)) {
			return;
		}
		GetUserInfoRequest request = new GetUserInfoRequest();
		request.setToken(SPFUtils.init(getActivity()).getString("token"));
		request.setVersion(XLUtils.getVersionName(getActivity()));
		request.setKeyInfo(RequestKeyInfoAccessor.getKeyInfo(getActivity()));
		HttpTools.getInstance().send(HttpRequest.HttpMethod.POST,
				AppEnvironment.getInstance().getApiUrl(),
				request.buildRequestParams(), new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The reply can arrive after the fragment has been detached, and every
						// later step needs the activity.
						if (getActivity() == null) {
							return;
						}
						UserInfoRet userInfo = JsonUtil.fromJson(
								responseInfo.result, UserInfoRet.class);
						// A failed check or an empty data object clears the token, so the
						// initView2 call below then draws the logged-out header.
						if (ApiChecker.checkIsOk(userInfo, false)) {
							UserInfo user = userInfo.getData();
							if (user != null) {
								// The cached user is what initView2 reads back to fill the name,
								// mobile and car label.
								SPFUtils.saveOAuth("user_info",
										user, getActivity());
								if (user.getIsVip()) {
									is_vip_imv.setVisibility(View.VISIBLE);
								} else {
									is_vip_imv.setVisibility(View.GONE);
								}
								SPFUtils.init(getActivity()).putBoolean(
										"issetted",
										user.getIsSetted());
								SPFUtils.init(getActivity()).putBoolean(
										"near_vip",
										user.getIsVip());
								SPFUtils.init(getActivity()).putString(
										"upload_url",
										user.getUploadServerUrl());
							} else {
								SPFUtils.init(getActivity()).putString(
										"token", null);
							}
						} else {
							SPFUtils.init(getActivity()).putString(
									"token", null);
						}
						// Redraws from the cache on every successful reply, whether the user was
						// kept or logged out; a failed request leaves the view unchanged.
						initView2();
					}
				});
	}

	@Override
	public void initView() {
		// When the is_debug flag is set, all stored preferences are cleared instead of fetching
		// the user, so the token is gone and initView2 draws the logged-out state.
		if (SPFUtils.init(getActivity()).getBoolean("is_debug")) {
			SPFUtils.init(getActivity()).putBoolean("is_debug", false);
			SPFUtils.clear(getActivity());
			initView2();
		} else {
			getUserInfo();
		}
	}

	/**
	 * Rebuilds the list adapter and redraws the header purely from stored preferences, with no
	 * network call.
	 */
	public void initView2() {
		// Hidden first so that a logged-in user with no cached object still shows no badge.
		is_vip_imv.setVisibility(View.GONE);
		MenuItemAdapter login_2 = new MenuItemAdapter(getActivity(),
				getActivity().getResources().getStringArray(
						R.array.SlidingMenu_login_item_2), menuItemsRes_login);
		menu_login_item_lsitview_2.setAdapter(login_2);

		String token = SPFUtils.init(getActivity()).getString("token");
		if (StringUtils.isNullOrEmpty(token)) {
			// 未登录
			menu_username.setText(R.string.SlidingMenu_login_username);
			menu_username.setTextColor(getActivity().getResources().getColor(
					R.color.color_16));
			is_vip_imv.setVisibility(View.GONE);
			tv_uersMobile.setVisibility(View.GONE);
			tv_userCarLabel.setVisibility(View.GONE);
		} else {
			// 已登陆
			UserInfo userInfo = (UserInfo) SPFUtils.readOAuth(
					"user_info", getActivity());
			if (userInfo != null) {
				if (userInfo.getIsVip()) {
					is_vip_imv.setVisibility(View.VISIBLE);
				} else {
					is_vip_imv.setVisibility(View.GONE);
				}
				SPFUtils.init(getActivity()).putBoolean(
						"issetted", userInfo.getIsSetted());
				SPFUtils.init(getActivity()).putBoolean(
						"near_vip", userInfo.getIsVip());
				// With a name, the name goes in the title and the masked mobile and first car's
				// type go in the two lines below; without one, the masked mobile becomes the
				// title.
				if (!StringUtils.isNullOrEmpty(userInfo.getName())) {
					if (userInfo.getCars() != null && userInfo.getCars().size() > 0) {
						String carLabel = userInfo.getCars().get(0).getCarType();
						tv_userCarLabel.setText(carLabel);
					}
					tv_uersMobile.setVisibility(View.VISIBLE);
					tv_userCarLabel.setVisibility(View.VISIBLE);
					StringBuffer buffer = new StringBuffer(
							userInfo.getMobile());
					// replace(3, 7, ...) swaps characters 3 to 6 for four asterisks, so
					// "abcdefghijk" becomes "abc****hijk"; this needs a mobile of at least 4
					// characters.
					tv_uersMobile.setText(buffer.replace(3, 7, "****"));
					menu_username.setText(userInfo.getName());
				} else {
					tv_uersMobile.setVisibility(View.GONE);
					tv_userCarLabel.setVisibility(View.GONE);
					StringBuffer buffer = new StringBuffer(
							userInfo.getMobile());
					menu_username.setText(buffer.replace(3, 7, "****"));
				}
			}
		}
	}

	/**
	 * Resets the list and VIP badge like initView2 but reads no cached user; callers fill the
	 * header themselves, as onActivityResult does.
	 */
	public void loginInitView() {
		String token = SPFUtils.init(getActivity()).getString("token");
		if (StringUtils.isNullOrEmpty(token)) {
			// 未登录
			menu_username.setText(R.string.SlidingMenu_login_username);
			is_vip_imv.setVisibility(View.GONE);
			menu_username.setTextColor(getActivity().getResources().getColor(
					R.color.color_10));
			MenuItemAdapter login_2 = new MenuItemAdapter(getActivity(),
					getActivity().getResources().getStringArray(
							R.array.SlidingMenu_login_item_2),
					menuItemsRes_login);
			menu_login_item_lsitview_2.setAdapter(login_2);
		} else {
			is_vip_imv.setVisibility(View.GONE);
			// 登陆后
			MenuItemAdapter login_2 = new MenuItemAdapter(getActivity(),
					getActivity().getResources().getStringArray(
							R.array.SlidingMenu_login_item_2),
					menuItemsRes_login);
			menu_login_item_lsitview_2.setAdapter(login_2);
		}
	}

	// Item Menu click event
	@OnItemClick(R.id.menu_login_item_lsitview_2)
	public void menuItemOnClick(AdapterView<?> parent, final View view,
			int position, long id) {
		// The host is told of every item click before any navigation, so the callback must already
		// be set through setMenuFragmentCallBack.
		mOnMenuFragmentCallBack
				.onFragmentMenuClick(8009);
		// The help entry is the only position reachable without a token; any other position opens
		// the login screen instead.
		if (StringUtils.isNullOrEmpty(SPFUtils.init(getActivity()).getString(
				"token")) && position != SETTING_INDEX) {
			toLogin();
			return;
		}
		if (position == BUY_MONTHY_SERVICE_INDEX) {
			buyMore();
		} else if (position == USUALLY_ADDRESS_SETTING_INDEX) {
			Intent intent = new Intent(getActivity(), UsuallyAddr.class);
			toActivity(intent);
		} else if (position == MINE_DISCOUNT_INDEX) {
			Intent intent = new Intent(getActivity(), XLWebView.class);
			intent.putExtra("url", H5Util.getUrl2("my-coupons"));
			intent.putExtra("ISCANBACK", true);
			intent.putExtra("isMyCoupons", true);
			intent.putExtra("isShowHelp", true);
			toActivity(intent);
		} else if (position == ORDER_HISTORY_INDEX) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("type_e_001", "view_his");
			map.put("value_e_001", "login");
			// Reports an analytics event before opening the order history page.
			MobclickAgent.onEvent(getActivity(), "CK_EVENT_004",
					map);
			Intent intent = new Intent(getActivity(), XLWebView.class);
			intent.putExtra("url", H5Util.getUrl("orders.html#history"));
			intent.putExtra("ISCANBACK", true);
			toActivity(intent);
		} else if (position == PAYHIS_INDEX) {
			Intent intent = new Intent(getActivity(), XLWebView.class);
			intent.putExtra("url", H5Util.getUrl2("pay/history"));
			intent.putExtra("ISCANBACK", true);
			intent.putExtra("loadingType", 7);
			toActivity(intent);
		} else if (position == SETTING_INDEX) {
			Intent intent = new Intent(getActivity(), XLWebView.class);
			intent.putExtra("ISCANBACK", true);
			intent.putExtra("url", H5Util.getUrl("help.html"));
			// Request code 622 has no branch in onActivityResult, which tests result codes only.
			startActivityForResult(intent,622);
		} else if(position == USE_HELP){
			Intent intent = new Intent(getActivity(),XLWebView.class);
			intent.putExtra("url", "");
			startActivity(intent);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 100 carries an optional serialized UserInfo; the header is redrawn from it
		// directly instead of from the preference cache.
		if (resultCode == 100) {
			if (data != null && data.getExtras() != null && data.getExtras().getSerializable("userInfo") != null) {
				UserInfo mUserInfo = (UserInfo) data.getExtras().getSerializable(
						"userInfo");
				loginInitView();
				if (mUserInfo == null) {
					// 隐藏
					tv_userCarLabel.setVisibility(View.GONE);
					tv_uersMobile.setVisibility(View.GONE);
				} else {
					if (mUserInfo.getIsVip()) {
						is_vip_imv.setVisibility(View.VISIBLE);
					} else {
						is_vip_imv.setVisibility(View.GONE);
					}
					tv_userCarLabel.setVisibility(View.VISIBLE);
					tv_uersMobile.setVisibility(View.VISIBLE);
					// name label mobile
					menu_username.setText(mUserInfo.getName());
					StringBuffer buffer = new StringBuffer(mUserInfo.getMobile());
					// Same 3-to-7 masking as initView2.
					tv_uersMobile.setText(buffer.replace(3, 7, "****"));
					if (mUserInfo.getCars() != null && mUserInfo.getCars().size() >0) {
						String carLabel = mUserInfo.getCars().get(0).getCarType();
						tv_userCarLabel.setText(carLabel);
					}

				}
			}
			// The host gets 8014 for any result code 100, even when no user object was returned.
			if (mOnMenuFragmentCallBack != null) {
				mOnMenuFragmentCallBack
						.onFragmentMenuClick(8014);
			}
		}
		if (resultCode == 9010) {
			if (data != null) {
				int backToHome = data.getIntExtra("QUITCALLBACK", 0);
				// Only a QUITCALLBACK extra equal to 8003 is forwarded; a missing extra defaults
				// to 0 and is ignored.
				if (8003 == backToHome) {
					if (mOnMenuFragmentCallBack != null) {
						mOnMenuFragmentCallBack
								.onFragmentMenuClick(8003);
					}
				}
			}
		}

		// 9012从月服Web界面返回。
		if (resultCode == 9012) {
			if (mOnMenuFragmentCallBack != null) {
				mOnMenuFragmentCallBack
						.onFragmentMenuClick(8020);
			}
		}
	}

	@SuppressWarnings("deprecation")
	@OnClick({R.id.rl_topUserMessage, R.id.menu_login_item_1_right,R.id.menu_username,R.id.imv_debug})
	public void onClick(View v) {
		// As with list items, the host is notified with 8009 before the clicked view is handled.
		mOnMenuFragmentCallBack
				.onFragmentMenuClick(8009);
		switch (v.getId()) {
		case R.id.menu_login_item_1_right:
			buyMore();
			break;
		case R.id.rl_topUserMessage:
		case R.id.menu_username:
			// The header row and the name both open SetInfo when logged in and the login screen
			// when not.
			if (StringUtils.isNullOrEmpty(SPFUtils.init(getActivity()).getString(
					"token"))) {
				toLogin();
				return;
			}
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("type_e_001", "view_info");
			MobclickAgent.onEvent(getActivity(), "CK_EVENT_005",
					map);
			Intent intent = new Intent(getActivity(), SetInfo.class);
			startActivity(intent);
			break;
		case R.id.imv_debug:
			initSettingPortDialog();
		default:
			break;
		}
	}

	public void toLogin() {
		Intent intent = new Intent(getActivity(), Login.class);
		// Request code 100; the handling in onActivityResult depends on the returned result code
		// 100, not on this request code.
		startActivityForResult(intent, 100);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MenuFragment");
	}

	@Override
	public void onResume() {
		// Both run before super.onResume, so the advert and header are refreshed each time the
		// fragment comes back, such as after leaving SetInfo or a web page.
		showAdImageView();
		initView2();
		super.onResume();
		MobclickAgent.onPageStart("MenuFragment");
	}
	
	/**
	 * Caches the first A1 advert, so after one successful load onResume redraws it without another
	 * request.
	 */
	AdUrlEntity adUrlEntity;
	public void showAdImageView(){
		if(adUrlEntity != null){
			showImageFunction(adUrlEntity);
		}else{
			AdRequest request = new AdRequest();
			request.setAdPosition("A1");
			HttpTools.getInstance().send(HttpRequest.HttpMethod.POST, AppEnvironment.getInstance().getDefaultApiUrl(), request.buildRequestParams(), new RequestCallBack<String>() {
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					ADRet adRet = JsonUtil.fromJson(responseInfo.result, ADRet.class);
					if(ApiChecker.checkIsOk(adRet)){
						// Only the first entry of the A1 list is used; an empty or null list
						// leaves the advert view as it was.
						List<AdUrlEntity> adUrlEntity = adRet.getData().getA1();
						if(adUrlEntity != null && adUrlEntity.size() > 0){
							MenuFragment.this.adUrlEntity = adUrlEntity.get(0);
							// The entity is cached even when the fragment has been detached, so
							// the next onResume can show it.
							if (getActivity() != null) {
								showImageFunction(adUrlEntity.get(0));
							}
						}
					}
					
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
					
				}
			});
			
		}
	}

	@ViewInject(R.id.menu_iv_ad)
	ImageView adImageView;
	
	/**
	 * 显示广告位的方法
	 * @param entity 
	 */
	public void showImageFunction(final AdUrlEntity entity){
			// The width is 75% of the display width minus 40 dp, and the height a quarter of that:
			// on a 1080-pixel display where dp2px(40) returns 120, this gives 810 - 120 = 690 by
			// 690 / 4 = 172 pixels.
			int imageWidth = (int)(XLUtils.getDisplay(getActivity()).widthPixels * 0.75) - XLUtils.dp2px(getActivity(), 40);
		    int imageHeight = imageWidth/4;
		    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth,imageHeight);
		    params.setMargins(XLUtils.dp2px(getActivity(), 25),XLUtils.dp2px(getActivity(), 15),XLUtils.dp2px(getActivity(), 15), XLUtils.dp2px(getActivity(), 30));
		    // Pins the advert to the bottom of its parent with the margins above.
		    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		    adImageView.setLayoutParams(params);
		    adImageView.setVisibility(View.VISIBLE);
		    // With no redirect URL the listener is removed, so a cached advert without a link
		    // stops responding to taps.
		    if(!StringUtils.isNullOrEmpty(entity.getRedirectUrl())){
		    	adImageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent mIntent = new Intent(getActivity(), XLWebView.class);
						mIntent.putExtra("url", entity.getRedirectUrl());
						mIntent.putExtra("ISCANBACK", true);
						getActivity().startActivity(mIntent);
					}
				});
		    }else{
		    	adImageView.setOnClickListener(null);
		    }
		    // A new BitmapUtils is created on each call.
		    BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
		    bitmapUtils.display(adImageView, entity.getImgUrl(),new BitmapLoadCallBack<ImageView>(){

				@Override
				public void onLoadCompleted(ImageView view, String uri,
						Bitmap bitmap, BitmapDisplayConfig config,
						BitmapLoadFrom from) {
					// The loaded bitmap is also set as the view's background.
					adImageView.setBackgroundDrawable(XLUtils.BitmapToDrawable(bitmap));
				}

				@Override
				public void onLoadFailed(ImageView view, String uri,
						Drawable drawable) {
					
				}});
	}
	/**
	 * Receives the numeric codes 8003, 8009, 8014 and 8020 sent from this fragment's clicks and
	 * activity results.
	 */
	private OnMenuFragmentCallBack mOnMenuFragmentCallBack;

	public void setMenuFragmentCallBack(OnMenuFragmentCallBack mOnMenuFragmentCallBack) {
		this.mOnMenuFragmentCallBack = mOnMenuFragmentCallBack;
	}

	public interface OnMenuFragmentCallBack {
		void onFragmentMenuClick(int methodCode);
	}
}
