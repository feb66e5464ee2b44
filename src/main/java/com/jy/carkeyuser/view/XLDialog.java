/*
 * Two-button confirm dialog. init stores the button texts, the message and the callback. onCreate
 * builds the layout from the stored texts, and each button click passes the dialog to
 * Dialog_BT_CallBack, which decides whether to dismiss it. init must run before the first show and
 * before any click.
 */
package com.jy.carkeyuser.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jy.carkeyuser.R;

public class XLDialog extends Dialog implements View.OnClickListener{
	TextView content_tv;
	TextView sure_bt;
	TextView cancel_bt;
	Dialog_BT_CallBack dialog_bt_callback;
	String cancel_content = "";
	String sure_content = "";
	String content_str = "";
	public XLDialog(Context context) {
		super(context);
	}
	
	public XLDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public void init(Dialog_BT_CallBack dialog_bt_callback){
		cancel_content = "取消";
		sure_content = "确定";
		content_str = "是否退出程序";
		this.dialog_bt_callback = dialog_bt_callback;
	}
	/**
	 * Each null argument falls back to the same default text that the one-argument init uses.
	 */
	public void init(String cancel_content,String sure_content,String content_str,Dialog_BT_CallBack dialog_bt_callback){
		if(cancel_content == null){
			this.cancel_content = "取消";
		}else{
			this.cancel_content = cancel_content;
		}
		
		if(sure_content == null){
			this.sure_content = "确定";
		}else{
			this.sure_content = sure_content;
		}
		
		if(content_str == null){
			this.content_str = "是否退出程序";
		}else{
			this.content_str = content_str;
		}
		this.dialog_bt_callback = dialog_bt_callback;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xldialog_view);
		content_tv = (TextView) findViewById(R.id.dialog_content_tv);
		sure_bt = (TextView) findViewById(R.id.dialog_sure_bt);
		cancel_bt = (TextView) findViewById(R.id.dialog_cancel_bt);
		sure_bt.setOnClickListener(this);
		cancel_bt.setOnClickListener(this);
		content_tv.setText(content_str+"");
		sure_bt.setText(sure_content);
		cancel_bt.setText(cancel_content);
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
	
	public interface Dialog_BT_CallBack{
		public void doSure(XLDialog xldialog);
		public void doCancel(XLDialog xldialog);
	}

	@Override
	public void show() {
		// Showing a dialog that is already visible dismisses it and shows it again.
		if (isShowing()) {  
            dismiss();  
        }  
        super.show();  
	}
	
	/**
	 * The text is stored as well as set, so if onCreate has not run yet it still picks up the new
	 * message.
	 */
	public void update(String content_str){
		this.content_str = content_str;
		if(content_tv != null){
			content_tv.setText(content_str+"");
		}
	}
	
	
}
