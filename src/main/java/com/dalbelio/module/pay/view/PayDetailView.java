/*
 * Builds a payment screen entirely in code as a vertical stack: a title bar with a back image, a
 * price and subtitle block, a scrolling area with optional name/value rows and the WX and Ali
 * choice rows, and a pay bar at the bottom. Tapping a choice row calls changePayType, which shows
 * that row's check icon, hides the other and tells the registered OnPayTypeChangeListener. The
 * host fills in text through the setters, adds rows with addCustItemPro, and wires the back image
 * and pay bar with its own click listeners. Both check icons start visible, so setPayTypeSelected
 * needs one call to settle the selection.
 */
package com.dalbelio.module.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalbelio.module.pay.util.PayFactory;

public class PayDetailView extends LinearLayout {

	private ImageView paydetail_back_img;

	private TextView paydetail_title_txt;

	private TextView paydetail_price_txt;

	private TextView paydetail_subtitle_txt;
	
	private LinearLayout paydetail_itempro_llt;
	
	private LinearLayout paydetail_paytype_llt;
	
	private LinearLayout paydetail_wx_llt;
	
	private ImageView pay_wx_selected_iv;
	
	private LinearLayout paydetail_ali_llt;
	
	private ImageView pay_ali_selected_iv;
	private LinearLayout paydetail_pay_llt;
	private TextView paydetail_payprice_tv;
	/**
	 * True while the item list has no top divider yet; addCustItemPro clears it after adding that
	 * divider, and custItemProClear sets it back.
	 */
	private boolean isCustItemProFirst = true;
	
	/**
	 * Values passed to changePayType and the listener: 1 for the WX row, 2 for the Ali row; the
	 * row click handlers use these same numbers as literals.
	 */
	public final static int SELECTED_WX = 1;
	public final static int SELECTED_ALI = 2;

	public PayDetailView(Context context) {
		super(context);
		init();
	}

	/**
	 * Adds a one-pixel-high, full-width divider to the given layout, or to this view itself when
	 * the parent is null.
	 */
	@SuppressWarnings("deprecation")
	private void addLineView(LinearLayout parentView) {
		View item21 = new View(getContext());
		android.widget.LinearLayout.LayoutParams parmas21 = new LayoutParams(
				LayoutParams.FILL_PARENT, 1);
		if (parentView != null) {
			parentView.addView(item21, parmas21);
		} else {
			addView(item21, parmas21);
		}
		item21.setBackgroundColor(Color.parseColor("#e1e1e1"));
	}

	/**
	 * Any type other than 1 or 2 leaves both check icons as they are but is still passed to the
	 * listener.
	 */
	final void changePayType(int type) {
		if (type == SELECTED_WX) {
			pay_wx_selected_iv.setVisibility(View.VISIBLE);
			pay_ali_selected_iv.setVisibility(View.GONE);
		}else if (type == SELECTED_ALI) {
			pay_wx_selected_iv.setVisibility(View.GONE);
			pay_ali_selected_iv.setVisibility(View.VISIBLE);
		}
		if (onPayTypeChangeListener!=null) {
			onPayTypeChangeListener.change(type);
		}
	}
	/**
	 * Converts a dp value to pixels through PayFactory.dip2px; every size in this view goes
	 * through it, e.g. getDimens(50) for each 50dp row height.
	 */
	private int getDimens(int res) {
		return PayFactory.dip2px(getContext(), res);
	}

	/**
	 * The build order fixes the vertical stacking order of title, subtitle, scroll area and pay
	 * bar, and it creates every field the public setters use, so they rely on the constructor
	 * having run it.
	 */
	@SuppressWarnings("deprecation")
	private void init() {
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(Color.parseColor("#f2f2f4"));
		initTitle();
		initSubTitle();
		initCenterView();
		initBottomView();
	}

	/**
	 * Builds the Ali choice row with the same layout as initWXPayView: a divider above a
	 * horizontal line of icon, label and check icon; it is added after the WX row, so it appears
	 * below it.
	 */
	private void initAliPayView() {
		paydetail_ali_llt = new LinearLayout(getContext());
		LayoutParams params = new LayoutParams(
				LayoutParams.FILL_PARENT, getDimens(50));
		paydetail_paytype_llt.addView(paydetail_ali_llt, params);
		paydetail_ali_llt.setGravity(Gravity.CENTER_VERTICAL);
		paydetail_ali_llt.setOrientation(LinearLayout.VERTICAL);
		paydetail_ali_llt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changePayType(2);
			}
		});
		
		// The divider goes in first so it sits at the top of the row, separating it from the WX
		// row above.
		addLineView(paydetail_ali_llt);
		
		LinearLayout line_llt = new LinearLayout(getContext());
		LayoutParams line_params = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		paydetail_ali_llt.addView(line_llt, line_params);
		line_llt.setGravity(Gravity.CENTER_VERTICAL);
		line_llt.setPadding(getDimens(10), 0, getDimens(10), 0);
		line_llt.setOrientation(LinearLayout.HORIZONTAL);
		
		ImageView wx_img = new ImageView(
				getContext());
		LayoutParams wx_img_params = new LayoutParams(
				getDimens(40), getDimens(40));
		line_llt.addView(wx_img, wx_img_params);
		wx_img.setImageBitmap(PayFactory.getImageFromAssetsFile(getContext(),
				"icon_alipay.png"));
		
		TextView textView = new TextView(getContext());
		// Weight 1 with full width lets the label take the space left between the 40dp icon and
		// the 20dp check icon, pushing the check to the right edge.
		LayoutParams textViewParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1f);
		line_llt.addView(textView , textViewParams);
		// The params object is held by the child, so setting the margin after addView still
		// applies when layout runs.
		textViewParams.leftMargin = getDimens(5);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setText("支付宝支付");
		textView.setTextColor(Color.parseColor("#757583"));
		textView.setTextSize(14);
		
		pay_ali_selected_iv = new ImageView(
				getContext());
		LayoutParams pay_selected_iv_params = new LayoutParams(
				getDimens(20), getDimens(20));
		line_llt.addView(pay_ali_selected_iv, pay_selected_iv_params);
		pay_ali_selected_iv.setImageBitmap(PayFactory.getImageFromAssetsFile(getContext(),
				"verify_code_success.png"));
	}
	
	/**
	 * Builds the full-width pay bar: fixed label text, a currency sign, and paydetail_payprice_tv,
	 * which setPriceAndSubTitle fills with the same price as the header.
	 */
	private void initBottomView() {
		paydetail_pay_llt = new LinearLayout(getContext());
		LayoutParams params = new LayoutParams(
				LayoutParams.FILL_PARENT, getDimens(50));
		this.addView(paydetail_pay_llt, params);
		params.topMargin = getDimens(15);
		paydetail_pay_llt.setBackgroundColor(Color.parseColor("#40b9d8"));
		paydetail_pay_llt.setGravity(Gravity.CENTER);
		paydetail_pay_llt.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView textView = new TextView(getContext());
		LayoutParams textViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paydetail_pay_llt.addView(textView , textViewParams);
		textView.setText("确认支付");
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(18);
		
		TextView price_Tv = new TextView(getContext());
		LayoutParams price_TvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		(paydetail_pay_llt).addView(price_Tv , price_TvParams);
		price_TvParams.leftMargin = getDimens(5);
		price_Tv.setText("¥");
		price_Tv.setTextColor(Color.WHITE);
		price_Tv.setTextSize(18);
		
		
		
		paydetail_payprice_tv = new TextView(getContext());
		LayoutParams paydetail_payprice_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paydetail_pay_llt.addView(paydetail_payprice_tv , paydetail_payprice_params);
		paydetail_payprice_tv.setTextColor(Color.WHITE);
		paydetail_payprice_tv.setTextSize(18);
		
		
	}

	/**
	 * The scroll area gets weight 1, so it takes the height left over by the title, subtitle and
	 * pay bar, keeping the pay bar at the bottom while the rows scroll.
	 */
	private void initCenterView() {
		ScrollView scrollView = new ScrollView(getContext());
		LayoutParams scrollViewParups = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, 1f);
		addView(scrollView, scrollViewParups);
		
		LinearLayout center_llt = new LinearLayout(getContext());
		scrollView.addView(center_llt,
				new ScrollView.LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT));
		
		center_llt.setOrientation(LinearLayout.VERTICAL);

		
		
		// Starts hidden and empty; addCustItemPro shows it when the first valid row arrives.
		paydetail_itempro_llt = new LinearLayout(getContext());
		LayoutParams params = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		center_llt.addView(paydetail_itempro_llt, params);
		params.topMargin = getDimens(15);
		paydetail_itempro_llt.setOrientation(LinearLayout.VERTICAL);
		paydetail_itempro_llt.setVisibility(View.GONE);
		paydetail_itempro_llt.setBackgroundColor(Color.WHITE);
		// Holds the two choice rows, WX first and Ali second; setPayTypeVisibility hides or shows
		// both at once.
		paydetail_paytype_llt = new LinearLayout(getContext());
		LayoutParams center_params = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		center_llt.addView(paydetail_paytype_llt, center_params);
		center_params.topMargin = getDimens(15);
		paydetail_paytype_llt.setBackgroundColor(Color.WHITE);
		paydetail_paytype_llt.setOrientation(LinearLayout.VERTICAL);
		
		initWXPayView();
		initAliPayView();
	}

	/**
	 * Builds the 100dp white block with a currency sign and the price text on one centered line
	 * and the subtitle text below, then a divider under the block.
	 */
	private void initSubTitle() {

		LinearLayout subtitle_llt = new LinearLayout(getContext());
		addView(subtitle_llt,
				new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, getDimens(100)));
		subtitle_llt.setBackgroundColor(Color.WHITE);
		subtitle_llt.setGravity(Gravity.CENTER);
		subtitle_llt.setOrientation(LinearLayout.VERTICAL);
		LinearLayout price_llt = new LinearLayout(getContext());
		subtitle_llt.addView(price_llt,
				new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT));
		price_llt.setOrientation(LinearLayout.HORIZONTAL);
		price_llt.setGravity(Gravity.CENTER);

		TextView price_txt = new TextView(getContext());
		price_llt.addView(price_txt, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		price_txt.setText("¥");
		price_txt.setTextSize(20);
		price_txt.setTextColor(Color.parseColor("#40B9D8"));

		paydetail_price_txt = new TextView(getContext());
		LayoutParams paydetail_price_txt_params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		price_llt.addView(paydetail_price_txt, paydetail_price_txt_params);
		paydetail_price_txt.setPadding(0, 0, getDimens(8), 0);
		paydetail_price_txt.setTextColor(Color.parseColor("#40B9D8"));
		paydetail_price_txt.setTextSize(20);

		paydetail_subtitle_txt = new TextView(getContext());
		LayoutParams paydetail_subtitle_txt_params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		subtitle_llt.addView(paydetail_subtitle_txt,
				paydetail_subtitle_txt_params);
		paydetail_subtitle_txt_params.topMargin = getDimens(2);
		paydetail_subtitle_txt.setTextColor(Color.parseColor("#b2b2b8"));
		paydetail_subtitle_txt.setTextSize(14);
		addLineView(null);
	}

	/**
	 * Builds the 50dp title bar: the back image pinned left and vertically centered, the title
	 * text centered in the bar, then a divider below.
	 */
	private void initTitle() {

		RelativeLayout title_rlt = new RelativeLayout(getContext());
		addView(title_rlt, new LayoutParams(LayoutParams.FILL_PARENT, getDimens(50)));
		title_rlt.setBackgroundColor(Color.WHITE);
		paydetail_back_img = new ImageView(getContext());
		RelativeLayout.LayoutParams paydetail_back_img_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		title_rlt.addView(paydetail_back_img, paydetail_back_img_params);
		paydetail_back_img_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		paydetail_back_img_params.addRule(RelativeLayout.CENTER_VERTICAL);
		paydetail_back_img.setPadding(getDimens(10), getDimens(5),
		getDimens(5), getDimens(5));
		paydetail_back_img.setImageBitmap(PayFactory.getImageFromAssetsFile(getContext(),
				"left_return.png"));

		paydetail_title_txt = new TextView(getContext());

		RelativeLayout.LayoutParams paydetail_title_txt_params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		title_rlt.addView(paydetail_title_txt, paydetail_title_txt_params);
		paydetail_title_txt_params.addRule(RelativeLayout.CENTER_IN_PARENT);
		paydetail_title_txt.setText("手机支付");
		paydetail_title_txt.setTextSize(14);
		paydetail_title_txt.setTextColor(Color.BLACK);
		addLineView(null);
	}

	/**
	 * Builds the WX choice row inside paydetail_paytype_llt; a tap anywhere on the row selects
	 * type 1.
	 */
	private void initWXPayView() {
		paydetail_wx_llt = new LinearLayout(getContext());
		LayoutParams params = new LayoutParams(
				LayoutParams.FILL_PARENT, getDimens(50));
		paydetail_paytype_llt.addView(paydetail_wx_llt, params);
		paydetail_wx_llt.setGravity(Gravity.CENTER_VERTICAL);
		paydetail_wx_llt.setOrientation(LinearLayout.VERTICAL);
		paydetail_wx_llt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changePayType(1);
			}
		});
		
		addLineView(paydetail_wx_llt);
		
		LinearLayout line_llt = new LinearLayout(getContext());
		LayoutParams line_params = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		paydetail_wx_llt.addView(line_llt, line_params);
		line_llt.setGravity(Gravity.CENTER_VERTICAL);
		line_llt.setPadding(getDimens(10), 0, getDimens(10), 0);
		line_llt.setOrientation(LinearLayout.HORIZONTAL);
		
		ImageView wx_img = new ImageView(
				getContext());
		LayoutParams wx_img_params = new LayoutParams(
				getDimens(40), getDimens(40));
		line_llt.addView(wx_img, wx_img_params);
		wx_img.setImageBitmap(PayFactory.getImageFromAssetsFile(getContext(),
				"icon_weixin.png"));
		
		TextView textView = new TextView(getContext());
		LayoutParams textViewParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1f);
		line_llt.addView(textView , textViewParams);
		textViewParams.leftMargin = getDimens(5);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setText("微信支付");
		textView.setTextColor(Color.parseColor("#757583"));
		textView.setTextSize(14);
		
		pay_wx_selected_iv = new ImageView(
				getContext());
		LayoutParams pay_selected_iv_params = new LayoutParams(
				getDimens(20), getDimens(20));
		line_llt.addView(pay_wx_selected_iv, pay_selected_iv_params);
		pay_wx_selected_iv.setImageBitmap(PayFactory.getImageFromAssetsFile(getContext(),
				"verify_code_success.png"));
	}
	
	
	
	/**
	 * Treats null and whitespace-only strings as empty; the setters and addCustItemPro use it to
	 * ignore such input.
	 */
	private boolean isNullOrEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
	
	/**
	 * Adds one row showing name on the left and cust right-aligned, and skips the row entirely if
	 * either is null or blank. Dividers separate the rows: the first call adds a top divider and
	 * each row adds one below itself, so two rows give divider, row, divider, row, divider, five
	 * children in all.
	 */
	public void addCustItemPro(String name,String cust) {
		if (!isNullOrEmpty(name) && !isNullOrEmpty(cust)) {
			paydetail_itempro_llt.setVisibility(View.VISIBLE);
			if (isCustItemProFirst) {
				addLineView(paydetail_itempro_llt);
				isCustItemProFirst = false;
			}
			LinearLayout line_llt = new LinearLayout(getContext());
			LayoutParams line_llt_params = new LayoutParams(LayoutParams.FILL_PARENT, getDimens(50));
			paydetail_itempro_llt.addView(line_llt, line_llt_params);
			line_llt.setGravity(Gravity.CENTER_VERTICAL);
			line_llt.setOrientation(LinearLayout.HORIZONTAL);
			line_llt.setPadding(getDimens(15), 0, getDimens(15), 0);


			TextView name_tv = new TextView(getContext());
			LayoutParams name_tv_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			line_llt.addView(name_tv, name_tv_params);

			name_tv.setText(name);
			name_tv.setTextSize(14);
			name_tv.setTextColor(Color.parseColor("#757583"));
			
			TextView cust_tv = new TextView(getContext());
			// Full width after the wrap-content name text makes this view fill the rest of the
			// line, so right gravity places the value at the right edge.
			LayoutParams cust_tv_params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			line_llt.addView(cust_tv, cust_tv_params);

			cust_tv.setText(cust);
			cust_tv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			cust_tv.setTextSize(14);
			cust_tv.setTextColor(Color.parseColor("#757583"));

			addLineView(paydetail_itempro_llt);
		}
		
	}

	/**
	 * Removes all rows and dividers and hides the list; resetting the flag makes the next
	 * addCustItemPro start with a top divider again.
	 */
	public void custItemProClear() {
		isCustItemProFirst = true;
		paydetail_itempro_llt.setVisibility(View.GONE);
		paydetail_itempro_llt.removeAllViews();
	}

	/**
	 * Hiding the Ali row also changes the fallback in setPayTypeSelected, which skips rows that
	 * are not VISIBLE; it does not change the current selection.
	 */
	public void setAliPayVisibility(int visibility) {
		paydetail_ali_llt.setVisibility(visibility);
	}

	public void setLeftClickListener(OnClickListener onClickListener) {
		paydetail_back_img.setOnClickListener(onClickListener);
	}

	/**
	 * Null until setOnPayTypeChangeListener is called; changePayType checks for null before
	 * notifying.
	 */
	private OnPayTypeChangeListener onPayTypeChangeListener;

	public void setOnPayTypeChangeListener(OnPayTypeChangeListener onPayTypeChangeListener) {
		this.onPayTypeChangeListener = onPayTypeChangeListener;
	}

	public void setPayClickListener(OnClickListener onClickListener) {
		paydetail_pay_llt.setOnClickListener(onClickListener);
	}

	/**
	 * Given 1 or 2, selects that type directly; any other value falls back to the WX row if it is
	 * VISIBLE, else the Ali row if VISIBLE, else does nothing and calls no listener. For example,
	 * after setWXPayVisibility(View.GONE), setPayTypeSelected(0) selects type 2.
	 */
	public void setPayTypeSelected(int type) {
		if (type == PayDetailView.SELECTED_WX || type == PayDetailView.SELECTED_ALI) {
			changePayType(type);
		}else {
			if (paydetail_wx_llt.getVisibility() == View.VISIBLE) {
				changePayType(1);
			}else if (paydetail_ali_llt.getVisibility() == View.VISIBLE) {
				changePayType(2);
			}
			
		}
		
	}

	public void setPayTypeVisibility(int visibility) {
		paydetail_paytype_llt.setVisibility(visibility);
	}

	/**
	 * The price is written to both the header and the pay bar; a null or blank argument leaves
	 * that text unchanged rather than clearing it.
	 */
	public void setPriceAndSubTitle(String price ,String subTitle) {
		if (!isNullOrEmpty(price)) {
			paydetail_price_txt.setText(price);
			paydetail_payprice_tv.setText(price);
		}
		if (!isNullOrEmpty(subTitle)) {
			paydetail_subtitle_txt.setText(subTitle);
		}
	}

	/**
	 * A null or blank title keeps the current text.
	 */
	public void setTitle(String title) {
		if (!isNullOrEmpty(title)) {
			paydetail_title_txt.setText(title);
		}
	}

	public void setWXPayVisibility(int visibility) {
		paydetail_wx_llt.setVisibility(visibility);
	}

	/**
	 * Called from changePayType with the selected type, on each row tap and each
	 * setPayTypeSelected call that selects a row.
	 */
	public interface OnPayTypeChangeListener {
		void change(int type);
	}
}
