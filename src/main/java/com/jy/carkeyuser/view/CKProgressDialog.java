/*
 * ProgressDialog with the XLDialog style and a custom layout whose one text view shows the
 * message.
 */
package com.jy.carkeyuser.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.jy.carkeyuser.R;

public class CKProgressDialog extends ProgressDialog{
	TextView ck_pro_tv;
	String proStr = null;
	public CKProgressDialog(Context context,String str) {
		super(context, R.style.XLDialog);
		this.proStr = str;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ck_progress_dialog);
		ck_pro_tv = (TextView) findViewById(R.id.ck_pro_tv);
		// The text view exists only after onCreate, which runs on first show; update called before
		// then changes nothing.
		ck_pro_tv.setText(proStr);
	}

	@Override
	public void show() {
		// Showing a dialog that is already visible dismisses it and shows it again.
		if (isShowing()) {  
            dismiss();  
        }  
        super.show();  
	}
	
	public void update(String str){
		if(ck_pro_tv != null){
			ck_pro_tv.setText(str);
		}
	}
}
