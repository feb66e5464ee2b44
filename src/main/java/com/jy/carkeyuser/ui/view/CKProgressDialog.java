/*
 * A progress dialog with the CK_ProDialog style and a custom layout whose text view shows a
 * message. The message is kept until onCreate builds the content and sets it.
 */
package com.jy.carkeyuser.ui.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.jy.carkeyuser.R;

public class CKProgressDialog extends ProgressDialog {

	TextView ck_pro_tv;
	String proStr;

	public CKProgressDialog(Context context,String proStr) {
		super(context, R.style.CK_ProDialog);
		this.proStr = proStr;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ck_progess_dialog_layout);
		ck_pro_tv = (TextView) findViewById(R.id.ck_pro_tv);
		// ck_pro_tv exists only after onCreate, so update before then does nothing, and onCreate
		// still shows proStr.
		ck_pro_tv.setText(proStr);

	}

	@Override
	public void show() {
		// A dialog that is already showing is dismissed first, then shown again.
		if(isShowing()){
			dismiss();
		}
		super.show();
	}

	public void update(String str) {
		if(ck_pro_tv != null){
			ck_pro_tv.setText(str);
		}

	}
}
