/*
 * Card variant whose center area is an image block: it inflates the image layout into the center
 * slot and, after the base data binding, loads the card's image url into it. Loading uses xUtils
 * BitmapUtils with a callback that sets the decoded bitmap as a drawable, or a default map picture
 * on failure. Subclasses still provide the bottom area and can set address text, a position icon
 * and the visibility of the floating overlay.
 */
package com.jy.carkeyuser.ui.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;

public abstract class BaseImageCardView extends BaseCardView {

	public BaseImageCardView(Context context) {
		this(context, null);
	}
	public BaseImageCardView(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}
	public BaseImageCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Called from the base constructor, so the image_card_view views exist before initData or any
	 * setter looks them up.
	 */
	@Override
	public void initCenterLine(Context context, RelativeLayout centerLine) {
		LayoutInflater.from(context).inflate(R.layout.image_card_view, centerLine);
	};
	public abstract void initBottomLine(Context context, LinearLayout bottomLine);
	@Override
	public void initData() {
		// The base binding runs first, so the title and message are set even if image loading
		// throws below; such an exception is printed and the view keeps its current image.
		super.initData();;
		try{
			setCenterImageUrl(cardInfo.getImgUrl());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	

	public void setCenterImageUrl(String url) {
		// Each call builds its own BitmapUtils; results arrive through the callback below, which
		// sets the image on this card itself.
		BitmapUtils bitmapUtils = new BitmapUtils(getContext());

		bitmapUtils.display(findViewById(R.id.image), url, new BitmapLoadCallBack<View>() {

			@Override
			public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
				Drawable drawable = XLUtils.BitmapToDrawable(bitmap);
				setCenterImageDrawable(drawable);
			}

			@Override
			public void onLoadFailed(View container, String uri, Drawable drawable) {
				setCenterImageResource(R.drawable.pat_map_default);
			}

		});

	}
	
	public void setAddress(String address) {
		((TextView)findViewById(R.id.address)).setText(address);
	}

	public void setCenterImageDrawable(Drawable drawable) {
		((ImageView)findViewById(R.id.image)).setImageDrawable(drawable);
	}

	public void setCenterImageResource(int resId) {
		((ImageView)findViewById(R.id.image)).setImageResource(resId);
	}

	public void setCenterPositionImageResourceId(int resId) {
		((ImageView)findViewById(R.id.charge_position)).setImageResource(resId);
	}

	/**
	 * Shows or hides the address block, position icon and center view together; pass View.VISIBLE,
	 * View.INVISIBLE or View.GONE.
	 */
	public void setCenterFloatVisibility(int visibility) {
		findViewById(R.id.view_card_addr_llt).setVisibility(visibility);
		findViewById(R.id.charge_position).setVisibility(visibility);
		findViewById(R.id.view_card_center_v).setVisibility(visibility);
	}
}
