/*
 * Shows the time windows of one of three plans, picked by an integer type passed to the
 * constructor. onCreate inflates the layout and sets the window to 70% of the display width. It
 * then looks up the text views and sets their text and visibility according to the type. The
 * button dismisses the dialog. The type is read only in onCreate, so it has to be given at
 * construction.
 */
package com.jy.carkeyuser.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.jy.carkeyuser.R;

public class ServersDetailDialog extends Dialog {
	/**
	 * Only 0, 1 and 2 are handled; any other value leaves the texts and visibilities as the layout
	 * defines them.
	 */
	private int mMealType = 0;
	private Button bt_cancle;
	private TextView tv_detail_one;
	private TextView tv_detail_two;
	private TextView tv_detail_three;
	private TextView tv_meal_type;
	private Context context;
	private TextView tv_message;

	public ServersDetailDialog(Context context, int theme, int mMealType) {
		super(context, theme);
		this.mMealType = mMealType;
		this.context = context;
	}

	protected ServersDetailDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener, int mMealType) {
		super(context, cancelable, cancelListener);
		this.mMealType = mMealType;
		this.context = context;
	}

	public ServersDetailDialog(Context context, int mMealType) {
		super(context);
		this.mMealType = mMealType;
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_servers_detail);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The cast truncates, e.g. a 1080 px display gives a 756 px wide dialog.
		params.width = (int) (getWindow().getWindowManager().getDefaultDisplay()
				.getWidth() * 0.7); // 宽度
		getWindow().setAttributes(params);

		tv_detail_one = (TextView) findViewById(R.id.tv_detail_one);
		tv_detail_two = (TextView) findViewById(R.id.tv_detail_two);
		tv_detail_three = (TextView) findViewById(R.id.tv_detail_three);
		tv_meal_type = (TextView) findViewById(R.id.tv_meal_type);
		bt_cancle = (Button) findViewById(R.id.btn_set);
		// This uses the same id as tv_detail_three, so both fields point to one view, and the
		// tv_message visibility set in each case is the one that takes effect.
		tv_message = (TextView) findViewById(R.id.tv_detail_three);

		// Case 0 shows one weekday line, case 1 shows one all-week line and hides the third text,
		// and case 2 shows a weekday line and a weekend line plus the third text.
		switch (mMealType) {
			case 0:
				tv_detail_one.setVisibility(View.VISIBLE);
				tv_detail_two.setVisibility(View.GONE);
				tv_detail_three.setVisibility(View.GONE);

				tv_detail_one.setText("周一至周五07:00-19:00");
				tv_meal_type.setText("工作日套餐 ");
				tv_message.setVisibility(View.VISIBLE);
				break;
			case 1:
				tv_detail_one.setVisibility(View.VISIBLE);
				tv_detail_two.setVisibility(View.GONE);
				tv_detail_three.setVisibility(View.GONE);

				tv_detail_one.setText("周一至周日00:00-24:00");
				tv_meal_type.setText("全天任性套餐");
				tv_message.setVisibility(View.GONE);
				break;
			case 2:
				tv_detail_one.setVisibility(View.VISIBLE);
				tv_detail_two.setVisibility(View.VISIBLE);
				tv_detail_three.setVisibility(View.VISIBLE);

				tv_detail_one.setText("周一至周五07:00-19:00");
				tv_detail_two.setText("周六至周日00:00-24:00");
				tv_meal_type.setText("休息时套餐");
				tv_message.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}

		// The click handler is set after the switch, so it is attached whatever the type.
		bt_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}
}
