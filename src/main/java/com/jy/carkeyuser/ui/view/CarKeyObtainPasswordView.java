/*
 * Compound view that inflates car_key_obtain_password_layout into itself and exposes setters for
 * its child views. Each setter looks up its child by id on every call and sets its text, color,
 * visibility or click listener, and the view keeps no state of its own. setCredentialsEnable
 * changes the enabled state of the credentials text and recolors two other texts to match.
 */
package com.jy.carkeyuser.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;

/**
 *项目名称CarKeyUser
 * 类描述：获取密码信息时的共有View
 */
public class CarKeyObtainPasswordView extends LinearLayout {

	public CarKeyObtainPasswordView(Context context) {
		super(context);
		init(context);
	}
	public CarKeyObtainPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CarKeyObtainPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context){
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.car_key_obtain_password_layout, this);
		// On Android, setting even a null click listener makes the view clickable, so it takes
		// touches that would otherwise reach views behind it.
		setOnClickListener(null);
	}

	/**
	 * 设置凭证是否可用
	 * @param enable
	 */
	public void setCredentialsEnable(boolean enable){
		// Enabled uses the greenish and white colors; disabled uses the two grey font colors.
		findViewById(R.id.car_key_credentials_txt).setEnabled(enable);
		if(enable){
			((TextView)findViewById(R.id.car_key_service_time)).setTextColor(getResources().getColor(R.color.font_97greenish));
			((TextView)findViewById(R.id.car_key_have_obtain_txt)).setTextColor(getResources().getColor(R.color.white));
		}else{
			((TextView)findViewById(R.id.car_key_service_time)).setTextColor(getResources().getColor(R.color.font_b9));
			((TextView)findViewById(R.id.car_key_have_obtain_txt)).setTextColor(getResources().getColor(R.color.font_ba));
		}
	}
	public void setDetailClickListener(View.OnClickListener listener){
		findViewById(R.id.car_key_obain_detail).setOnClickListener(listener);
	}

	/**
	 * Each text setter passes the value straight to TextView.setText.
	 */
	public void setDistanceMessage(String value){
		((TextView)findViewById(R.id.car_key_distance_txt)).setText(value);
	}

	/**
	 * This and setGpsMessage act on the same gps view.
	 */
	public void setGpsClickListener(View.OnClickListener listener){
		findViewById(R.id.car_key_gps_txt).setOnClickListener(listener);
	}

	public void setGpsMessage(String value){
		((TextView)findViewById(R.id.car_key_gps_txt)).setText(value);
	}

	public void setMonthlyTimeMessage(String value){
		((TextView)findViewById(R.id.car_key_monthly_time)).setText(value);
	}

	/**
	 * This writes into the view that setCredentialsEnable recolors.
	 */
	public void setNameMessage(String value){
		((TextView)findViewById(R.id.car_key_have_obtain_txt)).setText(value);
	}

	/**
	 * The listener is wrapped, so a null listener leaves the credentials text clickable but doing
	 * nothing.
	 */
	public void setOnViewClickListener(final OnViewClickListener listener){
		findViewById(R.id.car_key_credentials_txt).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onClick(v);
				}
			}
		});
	}

	/**
	 * Writes into car_key_obtain_distance, the same view that setParkNameVisibility toggles.
	 */
	public void setParkName(String value){
		((TextView)findViewById(R.id.car_key_obtain_distance)).setText(value);
	}

	public void setParkNameVisibility(int visibility){
		findViewById(R.id.car_key_obtain_distance).setVisibility(visibility);
	}

	public void setServiceTimeMessage(String value){
		((TextView)findViewById(R.id.car_key_service_time)).setText(value);
	}

	public void setServiceTimeVisibility(int visibility){
		findViewById(R.id.car_key_service_time).setVisibility(visibility);

	}

	public void setStallAfterVisibility(int visibility){
		findViewById(R.id.car_key_stall_after_img).setVisibility(visibility);
	}

	public void setStallBeforeVisibility(int visibility){
		findViewById(R.id.car_key_stall_before_txt).setVisibility(visibility);
	}

	/**
	 * The color is an ARGB int, not a resource id.
	 */
	public void setStallColor(int color){
		((TextView)findViewById(R.id.car_key_stall_txt)).setTextColor(color);
	}

	public void setStallMessage(String value){
		((TextView)findViewById(R.id.car_key_stall_txt)).setText(value);
	}

	public void setStallVisilibity(int visibility){
		findViewById(R.id.car_key_stall_txt).setVisibility(visibility);

	}

	public interface OnViewClickListener{
		void onClick(View v);
	}
}
