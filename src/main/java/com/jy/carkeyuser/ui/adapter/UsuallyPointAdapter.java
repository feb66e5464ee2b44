/*
 * Lists the user's frequent addresses with an optional delete button, and lets the user open or
 * remove each one. Tapping the address text starts SetUsually with the FrequentAddress as the
 * serializable extra "addr". When showDelete is true, the delete icon asks for confirmation, and
 * then deleteFreAddr posts the entry's guid with the stored token. On a successful reply it
 * removes that guid from the cached user_info "other" list, saves the list, and asks the hosting
 * UsuallyAddr activity to reload. The adapter's own list is never changed here, so the refresh
 * depends on initData.
 */
package com.jy.carkeyuser.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.AllFrequentAddress;
import com.jy.carkeyuser.business.entity.FrequentAddress;
import com.jy.carkeyuser.business.entity.UserInfo;
import com.jy.carkeyuser.common.environment.AppEnvironment;
import com.jy.carkeyuser.common.utils.JsonUtil;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.ViewHolder;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.apiret.UsuallyPointRet;
import com.jy.carkeyuser.connection.http.apirequest.RequestKeyInfoAccessor;
import com.jy.carkeyuser.connection.http.apirequest.UsuallyPointRequest;
import com.jy.carkeyuser.connection.http.http.HttpRequest.HttpMethod;
import com.jy.carkeyuser.connection.http.http.HttpTools;
import com.jy.carkeyuser.connection.http.http.RequestCallBack;
import com.jy.carkeyuser.connection.http.http.ResponseInfo;
import com.jy.carkeyuser.ui.activity.SetUsually;
import com.jy.carkeyuser.ui.activity.UsuallyAddr;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

public class UsuallyPointAdapter extends BaseAdapter {
	Context context;
	// 是否显示删除
	boolean showDelete = false;
	List<FrequentAddress> arrUsuallyPoint;
	int sortSize;

	/**
	 * showDelete is fixed at construction and decides for every row whether the delete icon shows.
	 */
	public UsuallyPointAdapter(Context context,
			List<FrequentAddress> arrUsuallyPoint, boolean showDelete) {
		this.context = context;
		this.arrUsuallyPoint = arrUsuallyPoint;
		this.showDelete = showDelete;

	}

	@Override
	public int getCount() {
		return arrUsuallyPoint.size();
	}

	@Override
	public FrequentAddress getItem(int position) {
		return arrUsuallyPoint.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.item_setusual,
					parent, false);
		}
		ImageView aplocation = ViewHolder.get(v, R.id.usu_ap_i);
		TextView aplocationTV = ViewHolder.get(v, R.id.address);
		ImageView apSET = ViewHolder.get(v, R.id.usu_ap_delete);

		// fa and position are final so that the click handlers created below capture the entry
		// bound to this row.
		final FrequentAddress fa = arrUsuallyPoint.get(position);
		aplocation.setImageResource(R.drawable.usually_home);
		aplocationTV.setText(fa.getAddress());
		// 设置是否显示
		if (showDelete) {
			apSET.setVisibility(View.VISIBLE);
			apSET.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					XLUtils.createDialog(context, "确定要删除么？", "提示",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									deleteFreAddr(fa.getGuid(), position);
									dialog.dismiss();

								}
							}, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).show();

				}
			});
		} else {
			apSET.setVisibility(View.GONE);
			apSET.setOnClickListener(null);
		}

		aplocationTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(context, SetUsually.class);
				Bundle data = new Bundle();
				data.putSerializable("addr", fa);
				it.putExtras(data);
				context.startActivity(it);
			}
		});

		return v;
	}

	/**
	 * Must be called with a context that is a UsuallyAddr activity, since a successful reply casts
	 * context to it. position is read again when the response arrives, so arrUsuallyPoint must
	 * still hold the same entry at that index.
	 */
	public void deleteFreAddr(String guid, final int position) {
		SPFUtils.init(context).getString("token");
		UsuallyPointRequest request = new UsuallyPointRequest()
				.setToken(
						SPFUtils.init(context).getString("token"),
						RequestKeyInfoAccessor.getKeyInfo(context))
				.setGuid(guid);
		HttpTools.getInstance().send(HttpMethod.POST,
				AppEnvironment.getInstance().getApiUrl(),
				request.buildRequestParams(), new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						XLUtils.CPDClose();
						Toast.makeText(context, "网络异常,请稍后重试", Toast.LENGTH_SHORT)
								.show();
					}

					// The progress dialog opens before the request and is closed first thing in
					// both onFailure and onSuccess.
					@Override
					public void onStart() {
						super.onStart();
						XLUtils.CPDShow(context, "正在提交");

					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						XLUtils.CPDClose();
						if (ApiChecker.checkIsOk(JsonUtil.fromJson(info.result,
								UsuallyPointRet.class), false)) {
							UserInfo user = (UserInfo) SPFUtils.readOAuth(
									"user_info", context);
							// A missing cached user or frequent-address block ends quietly, with
							// no refresh and no message.
							if (user == null || user.getFrequentAddress() == null)
								return;
							AllFrequentAddress afa = user.getFrequentAddress();
							FrequentAddress fa = arrUsuallyPoint.get(position);
							List<FrequentAddress> arrOthers = new ArrayList<FrequentAddress>();
							// Entries are matched by guid, so every cached "other" entry sharing
							// the deleted guid is dropped. When the "other" list is null, nothing
							// is saved and the screen is not reloaded.
							if (afa.getOther() != null) {
								for (FrequentAddress others : afa.getOther()) {
									if (!others.getGuid()
											.equals(fa.getGuid())) {
										arrOthers.add(others);
									}
								}
								afa.setOther(arrOthers);
								user.setFrequentAddress(afa);
								SPFUtils.saveOAuth("user_info", user, context);
								((UsuallyAddr) context).initData();
							}
						} else {
							// A reply that ApiChecker rejects shows a failure toast and leaves the
							// cache as it was.
							Toast.makeText(context, "更改失败", Toast.LENGTH_SHORT)
									.show();
						}

					}
				});
	}
}
