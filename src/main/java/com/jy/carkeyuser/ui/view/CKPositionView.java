/*
 * A view group that inflates ck_position_view and shows a position hint, an address hint and a
 * corner image. initView runs from the constructor, and setInfo then fills all three at once.
 */
package com.jy.carkeyuser.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.ui.application.CarKeyApplication;

public class CKPositionView extends LinearLayout {
	ImageView addr_jiao;
	TextView position_hint;
	TextView addr_hint;

	public CKPositionView(Context context) {
		super(context);
		initView();
	}

	public void initView() {
		LayoutInflater	inflater=(LayoutInflater)CarKeyApplication.getContextForImage().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view=inflater.inflate(R.layout.ck_position_view, this);
		position_hint=(TextView)view.findViewById(R.id.position_hint);
		addr_hint=(TextView)view.findViewById(R.id.addr_hint);

		addr_jiao=(ImageView)view.findViewById(R.id.addr_jiao);

	}

	/**
	 * jiao is a drawable resource ID that becomes addr_jiao's background, not its image source.
	 * hint goes to position_hint and addHint goes to addr_hint.
	 */
	public void setInfo(int jiao,String hint,String addHint){
		addr_jiao.setBackgroundResource(jiao);
		position_hint.setText(hint);
		addr_hint.setText(addHint);

	}

}
