/*
 * Screen for managing a user's frequent addresses: a home slot, a company slot, and a list of
 * other addresses with a footer row for adding a new one. On each resume, initData reads the
 * stored user info and refills both slots and the list. An empty slot falls back to a fresh
 * FrequentAddress of type 1 (home) or 2 (company) and shows the label text captured from the
 * layout in Init. Tapping a slot opens SetUsually with that slot's address under the "addr" extra,
 * while the footer opens it with no extra. The top-right button toggles canEdit and rebuilds the
 * adapter over the same list.
 */
package com.jy.carkeyuser.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.AllFrequentAddress;
import com.jy.carkeyuser.business.entity.FrequentAddress;
import com.jy.carkeyuser.business.entity.UserInfo;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.ui.adapter.UsuallyPointAdapter;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用地点管理
 */
@ContentView(R.layout.usually_addr)
public class UsuallyAddr extends CKBase {
	@ViewInject(R.id.main_top_mid)
	TextView main_top_mid;
	@ViewInject(R.id.main_top_left)
	ImageView main_top_left;
	@ViewInject(R.id.main_top_right)
	TextView main_top_right;
	/**
	 * Edit mode flag, passed to each new UsuallyPointAdapter; the top-right button flips it and
	 * the button text between "编辑" and "完成".
	 */
	boolean canEdit = false;

	@ViewInject(R.id.point_name_1)
	TextView point_name_1;
	@ViewInject(R.id.point_name_2)
	TextView point_name_2;
	@ViewInject(R.id.listView)
	ListView lsitView;
	@ViewInject(R.id.to_add_point)
	RelativeLayout to_add_point;
	/**
	 * One list object is shared with every adapter built here; initData clears and refills it in
	 * place rather than replacing it.
	 */
	List<FrequentAddress> list = new ArrayList<FrequentAddress>();
	UsuallyPointAdapter usuallyPointAdapter;
	/**
	 * The address sent to SetUsually from the home slot: either the first saved home entry or a
	 * blank type-1 address.
	 */
	FrequentAddress homef;
	FrequentAddress companyf;
	// Label texts from the layout, shown again when a saved address is removed.
	CharSequence homeDefaultText;
	CharSequence companyDefaultText;

	@Override
	void Init() {
		// The footer is added after the list rows, and tapping it opens SetUsually without an
		// "addr" extra.
		View addView = LayoutInflater.from(this).inflate(
				R.layout.list_add_address_footview, null);
		lsitView.addFooterView(addView);
		addView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toActivity(new Intent(UsuallyAddr.this, SetUsually.class));
			}
		});

		// 设置标题
		main_top_mid.setText("常用地址");
		main_top_left.setImageResource(R.drawable.top_back);
		main_top_right.setVisibility(View.VISIBLE);
		main_top_right.setText("编辑");

		// 回家地址
		homef = new FrequentAddress();
		homef.setType(1);
		// 到公司地址
		companyf = new FrequentAddress();
		companyf.setType(2);
		// The layout's own label texts are kept before initData can overwrite them with saved
		// addresses, so they can be shown again once a slot is empty.
		homeDefaultText = point_name_1.getText();
		companyDefaultText = point_name_2.getText();

	}

	public void initData() {
		// The user info is read back from SPFUtils under "user_info"; when it is null, nothing on
		// the screen is changed.
		UserInfo userinfo = (UserInfo) SPFUtils.readOAuth("user_info", this);
		// 添加常用列表
		if (userinfo != null) {
			AllFrequentAddress listFrequentAddress = userinfo
					.getFrequentAddress();

			// 回家地址
			if (listFrequentAddress != null
					&& listFrequentAddress.getHome() != null
					&& listFrequentAddress.getHome().size() != 0) {
				// Only the first saved home entry is shown and sent on tap; any later entries are
				// not used.
				homef = (FrequentAddress) listFrequentAddress.getHome().get(0);
				point_name_1.setText(homef.getAddress());
			} else {
				// A fresh type-1 address replaces any earlier saved one, so after a deletion the
				// slot sends a blank address rather than a stale one.
				homef = new FrequentAddress();
				homef.setType(1);
				point_name_1.setText(homeDefaultText);
			}

			// 到公司地址
			if (listFrequentAddress != null
					&& listFrequentAddress.getCompany() != null
					&& listFrequentAddress.getCompany().size() != 0) {
				companyf = (FrequentAddress) listFrequentAddress.getCompany().get(0);
				point_name_2.setText(companyf.getAddress());
			} else {
				companyf = new FrequentAddress();
				companyf.setType(2);
				point_name_2.setText(companyDefaultText);
			}

			// A new adapter is built with the current canEdit, so the edit state survives a
			// reload.
			if (listFrequentAddress != null) {
				list.clear();
				list.addAll(listFrequentAddress.getOther());
				usuallyPointAdapter = new UsuallyPointAdapter(this, list,
						canEdit);
				lsitView.setAdapter(usuallyPointAdapter);
			}
			lsitView.postInvalidate();
		}
	}

	@OnClick({ R.id.main_top_left, R.id.main_top_right, R.id.point_name_1,
			R.id.point_name_2, R.id.to_add_point })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_top_left:
			finish();
			break;
		// The adapter takes the edit flag only in its constructor, so toggling requires building
		// and setting a new adapter.
		case R.id.main_top_right:
			if (canEdit) {
				main_top_right.setText("编辑");
				canEdit = false;
			} else {
				canEdit = true;
				main_top_right.setText("完成");
			}
			usuallyPointAdapter = new UsuallyPointAdapter(this, list, canEdit);
			lsitView.setAdapter(usuallyPointAdapter);
			break;
		case R.id.point_name_1:
			Intent intent = new Intent(this, SetUsually.class);
			Bundle b = new Bundle();
			// The home address travels as a Serializable extra under the key "addr".
			b.putSerializable("addr", homef);
			intent.putExtras(b);
			toActivity(intent);
			break;

		case R.id.point_name_2:
			Intent i2 = new Intent(this, SetUsually.class);
			Bundle b2 = new Bundle();
			b2.putSerializable("addr", companyf);
			i2.putExtras(b2);
			toActivity(i2);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// Runs on every resume, including a return from SetUsually, so edits saved there show up
		// here.
		this.initData();
		super.onResume();
	}

}
