/*
 * Shows an update prompt with a confirm button and, unless updateType is 2, a cancel button, and
 * forwards both taps to a callback. init stores the texts and the callback and sets cancelability.
 * onCreate, which runs on the first show, builds the views from those stored values.
 */
package com.jy.carkeyuser.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jy.carkeyuser.R;

/**
 * 版本更新对话框。updateType 2 为强制更新：没有取消按钮，返回键也不能关闭。
 * 两个按钮都交给回调处理，对话框本身不关闭。
 */
public class XLVersionUpdateDialog extends Dialog implements View.OnClickListener {
	TextView title_tv;
	TextView content_tv;
	TextView sure_bt;
	TextView cancel_bt;
	Dialog_BT_CallBack dialog_bt_callback;
	/**
	 * 2 means a forced update; any other value shows the cancel button.
	 */
	int updateType;
	String title_str = "";
	String content_str = "";

	public XLVersionUpdateDialog(Context context) {
		super(context, R.style.XLDialog);
	}

	/**
	 * Must run before show(), because onClick calls the callback without a null check.
	 */
	public void init(Dialog_BT_CallBack dialog_bt_callback, int updateType, String title_str, String content_str) {
		this.dialog_bt_callback = dialog_bt_callback;
		this.updateType = updateType;
		this.title_str = title_str;
		this.content_str = content_str;
		// With type 2 the back key and outside touches can't close the dialog, matching the hidden
		// cancel button.
		setCancelable(updateType != 2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xlversionupdatedialog_view);
		title_tv = (TextView) findViewById(R.id.dialog_icon_tv);
		content_tv = (TextView) findViewById(R.id.dialog_content_tv);
		sure_bt = (TextView) findViewById(R.id.dialog_sure_bt);
		cancel_bt = (TextView) findViewById(R.id.dialog_cancel_bt);
		// Texts are applied only here, so calling init after the dialog was first created doesn't
		// change what is shown.
		title_tv.setText(title_str);
		content_tv.setText(content_str);
		cancel_bt.setVisibility(updateType == 2 ? View.GONE : View.VISIBLE);
		sure_bt.setOnClickListener(this);
		cancel_bt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_cancel_bt:
			dialog_bt_callback.doCancel(this);
			break;
		case R.id.dialog_sure_bt:
			dialog_bt_callback.doSure(this);
			break;
		}
	}

	public interface Dialog_BT_CallBack {
		public void doSure(XLVersionUpdateDialog dialog);

		public void doCancel(XLVersionUpdateDialog dialog);
	}
}
