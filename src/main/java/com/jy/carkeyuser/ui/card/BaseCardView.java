/*
 * Base for the mine-card views: it inflates a shared card frame, lets subclasses fill its center
 * and bottom areas, and binds a CardInfo to the title, subtitle, expiry message and click
 * handlers. Construction runs init, which calls the subclass hooks initCenterLine and
 * initBottomLine before any card data exists. A caller then sets the card with setCardInfo and
 * calls initData. Both the detail and message clicks open the same web detail page through
 * turnToDetail and, for known card types, record an analytics event with a map built from the
 * card's guid. It also keeps a loading dialog created on demand, toast helpers and a preference
 * holding the selected card's guid.
 */
package com.jy.carkeyuser.ui.card;

import android.content.Context;
import android.widget.Toast;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.CardInfo;
import com.jy.carkeyuser.common.environment.H5Util;
import com.jy.carkeyuser.common.ubt.UBTEventRecorder;
import com.jy.carkeyuser.common.ubt.events.UBTEventConfig;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.ui.activity.XLWebView;
import com.jy.carkeyuser.ui.application.CarKeyApplication;
import com.jy.carkeyuser.ui.view.CKProgressDialog;
import com.jy.carkeyuser.ui.view.MidToast;
import com.jy.carkeyuser.ui.view.controller.ObtainDataController;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class BaseCardView extends LinearLayout implements IMineCard {

	/**
	 * Handler given by the owner through setOperateHandler; this class only stores it.
	 */
	public Handler mHandler;

	/**
	 * Card being shown; it must be set before initData, turnToDetail or either click handler runs,
	 * since those dereference it without a null check.
	 */
	public CardInfo cardInfo;
	/**
	 * Built by initDialog on demand from showLoadingView; null until the first show.
	 */
	protected CKProgressDialog loadingDialog;
	public CardInfo getCardInfo() {
		return cardInfo;
	}

	public void setCardInfo(CardInfo cardInfo) {
		this.cardInfo = cardInfo;
	}

	/**
	 * Created in init during construction, so it already exists when subclass code runs.
	 */
	public ObtainDataController obtainDataController;

	public BaseCardView(Context context){
		this(context, null);
	}
	public BaseCardView(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}
	public BaseCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// init runs from the constructor, so subclass overrides of initCenterLine and
		// initBottomLine execute before the subclass's own field initializers have run.
		init(context);
	}
	
	@Override
	public void init(Context context) {
		obtainDataController = new ObtainDataController(getContext());
		// Inflates the shared frame into this layout; this must happen before the findViewById
		// calls below and in every setter.
		LayoutInflater.from(context).inflate(R.layout.base_card_view, this);
		initCenterLine(context, (RelativeLayout)findViewById(R.id.center_line));
		initBottomLine(context, (LinearLayout)findViewById(R.id.bottom_line));
	}

	@Override
	public void initData() {
		setTitleBackground(cardInfo.getType());
		setTitle(cardInfo.getName());
		setSubTitle(cardInfo.getPackageName());
		// Formats the end time as month and day, so a date of March 5 becomes 03月05日, which fills
		// the card_expired string shown as a tappable message.
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日", Locale.getDefault());
		String endDate = sdf.format(cardInfo.getEndTime());
		setMessage(true, getResources().getString(R.string.card_expired, endDate));

		// Both listeners open the same detail page and differ only in the analytics event they
		// record, which is skipped when getCardInfoForUbt returns null.
		setDetailClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				turnToDetail();
				if (getCardInfoForUbt() != null) {
					UBTEventRecorder.getInstance().onEvent(
							UBTEventConfig.CLICK_PARK_PURCHASED_DETAILS,
							getCardInfoForUbt());
				}
			}
		});

		setMessageClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				turnToDetail();
				if (getCardInfoForUbt() != null) {
					UBTEventRecorder.getInstance().onEvent(
							UBTEventConfig.CLICK_RENEW, getCardInfoForUbt());
				}
			}
		});

		// Biz type 0 shows the renew message with no arrow on the title; type 1 hides the message
		// and adds a forward arrow. Any other value leaves the title drawable and message
		// visibility as the layout or an earlier call left them.
		int bizType = cardInfo.getBizType();
		if (bizType == 0) {
			((TextView)findViewById(R.id.title)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			setMessageVisible(true);
		} else if (bizType == 1) {
			((TextView)findViewById(R.id.title)).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.simple_card_forward), null);
			setMessageVisible(false);
		}
	}

	public void setOperateHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}
	
	public void setTitleBackground(int type) {
		findViewById(R.id.title_line).setBackgroundResource(Conversion.getInstance().getTitleBackground(type));
	}

	public void setTitle(String title) {
		((TextView)findViewById(R.id.title)).setText(title);
	}

	public void setSubTitle(String subTitle) {
		((TextView)findViewById(R.id.sub_title)).setText(subTitle);
	}

	/**
	 * The flag only switches the button background on or off; the text is set either way, and
	 * resource 0 clears the background.
	 */
	public void setMessage(boolean message, String text) {
		((TextView)findViewById(R.id.message)).setText(text);
		if (message) {
			findViewById(R.id.message).setBackgroundResource(R.drawable.dg_btn_selector);
		} else {
			findViewById(R.id.message).setBackgroundResource(0);
		}
	}

	public void setMessageVisible(boolean message) {
		findViewById(R.id.message).setVisibility(message?View.VISIBLE:View.GONE);
	}

	public void setDetailClickListener(OnClickListener onClickListener) {
		findViewById(R.id.detail).setOnClickListener(onClickListener);
	}

	public void setMessageClickListener(OnClickListener onClickListener) {
		findViewById(R.id.message).setOnClickListener(onClickListener);
	}

	/**
	 * Empty by default; subclasses may override.
	 */
	public void inCard() {
	    	
	}

	public void outCard() {
		
	}
	/** 获取卡包信息用于ubt打点 */
	final Map<String, String> getCardInfoForUbt() {
		// Type 6 gives {areaID: guid}, types 0 through 4 give {garageID: guid}, and any other type
		// or a null card returns null, which the click handlers treat as no event to record.
		Map<String, String> map = null;
		if (cardInfo != null) {
			map = new HashMap<String, String>();
			if (cardInfo.getType() == 6) {
				map.put("areaID", cardInfo.getGuid());
			} else if (cardInfo.getType() == 0
					|| cardInfo.getType() == 1
					|| cardInfo.getType() == 2
					|| cardInfo.getType() == 3
					|| cardInfo.getType() == 4) {
				map.put("garageID", cardInfo.getGuid());
			} else {
				map = null;
			}
		}
		return map;
	}
	
	protected void initDialog() {
		loadingDialog = new CKProgressDialog(getContext(),getContext().getResources().getString(R.string.title_load_tip));
		loadingDialog.setCanceledOnTouchOutside(false);
	}
	public void showLoadingView() {
		// A new dialog is built whenever none is showing, so a dismissed earlier dialog is
		// replaced rather than shown again.
		if (loadingDialog == null || !loadingDialog.isShowing()) {
			initDialog();
		}
		loadingDialog.show();
	}
	public	void hideLoadingView() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
	/**
	 * True only when the card has a non-empty guid equal to pageGuid ignoring case; a null
	 * pageGuid gives false.
	 */
	public boolean isPageSelected(String pageGuid){
		if(this.cardInfo!=null && !StringUtils.isNullOrEmpty(cardInfo.getGuid()) && cardInfo.getGuid().equalsIgnoreCase(pageGuid)){
			return true;
		}
		return false;
	}
	public void saveCurrPage(){
		if(this.cardInfo!=null){
			// Stores the guid under selected.monthly.card; with no card the saved value is left
			// untouched.
			SPFUtils.init(getContext()).putString("selected.monthly.card",  this.cardInfo.getGuid());
		}
	}
	
	public void toast(int resID) {
		toast(getContext().getResources().getString(resID));
	}
	
	public void toast(String message) {
		MidToast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
	}
	public void turnToDetail(){
		Intent intent = new Intent(getContext(), XLWebView.class);
		// Types 7, 6 and 9 record the guid on the application object and open the service-area
		// page, whose url carries no guid. All other types open the garage detail page with the
		// guid in the path, so guid abc gives garage/detail/abc.
		if(cardInfo.getType() == 7 || cardInfo.getType() == 6 || cardInfo.getType() == 9)
		{
			CarKeyApplication.getInstance().setInSeaverAreaGuid(cardInfo.getGuid());
			intent.putExtra("url",H5Util.getUrl("monthly-service.html?mode=price#service-area-details"));
		}else{
			intent.putExtra("url", H5Util.getUrl2(String.format("garage/detail/%s", this.cardInfo.getGuid())));
		}
		
		intent.putExtra("isBuyMonthly", true);
		intent.putExtra("ISCANBACK", true);
		getContext().startActivity(intent);
	}
}
