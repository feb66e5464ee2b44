/*
 * Shows the signed-in user's order history as a pull-to-refresh list that fetches pages of 10
 * orders from the server. Init runs the first-page request, pulling down repeats it, and pulling
 * up asks for the next page. The two requests share oRoot, which holds every order loaded so far,
 * and lastStart, the offset the next page starts from. Both requests send the same
 * "user.order.list" JSON action to the stored root URL. A tapped row opens HistoryDetail with that
 * order passed as a serializable extra.
 */
package com.jy.carkeyuser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jy.carkeyuser.R;
import com.jy.carkeyuser.adapter.OrderDetailItemAdapter;
import com.jy.carkeyuser.entity.BaseEntity;
import com.jy.carkeyuser.entity.OrderHisRoot;
import com.jy.carkeyuser.entity.OrderHistory;
import com.jy.carkeyuser.http.HttpTools;
import com.jy.carkeyuser.utils.SPFUtils;
import com.jy.carkeyuser.utils.StringUtils;
import com.jy.carkeyuser.utils.XLUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史订单
 */
@ContentView(R.layout.activity_order_detail)
public class OrderDetail extends CKBase {
	
	@ViewInject(R.id.main_top_left)
	ImageView main_top_left;
	@ViewInject(R.id.main_top_mid)
	TextView main_top_mid;
	
	@ViewInject(R.id.order_detail_list_view)
	PullToRefreshListView order_detail_list_view;
	OrderDetailItemAdapter orderAdapter;
	
	/**
	 * Holds every order currently on screen; it is set by getOrderHistory and grown in place by
	 * getOrderHistoryLoad.
	 */
	OrderHisRoot oRoot;
	
	/**
	 * Offset sent as "start" on the next pull-up, kept equal to the number of orders in oRoot
	 * after each successful load.
	 */
	int lastStart=0;
	
	@OnClick({R.id.main_top_left})  
    public void onClick(View view)  
    {  
		switch (view.getId())
		{
		case R.id.main_top_left:
			this.finish();
			break;
		}
		
    } 
	
	/**
	 * The list position indexes straight into oRoot's order list, so this relies on oRoot being
	 * loaded when rows are visible.
	 */
	@OnItemClick(R.id.order_detail_list_view)  
    public void menuItemOnClick(AdapterView<?> parent, View view, int position,  
            long id) {  	
		Intent intent= new Intent(this,HistoryDetail.class);
		Bundle bundle=new Bundle();
		bundle.putSerializable("order", (Serializable) oRoot.getOrders().get(position));
		intent.putExtras(bundle);
		this.startActivity(intent);
    }  
	
	@Override
	void Init() {
		
		 // The request is asynchronous, so the title bar and refresh listener below are set up
		 // before any response can arrive.
		 getOrderHistory();		

		main_top_mid.setText("历史订单");
		main_top_left.setImageResource(R.drawable.icon_back_dark);
		
		// BOTH enables the pull-down and pull-up gestures that trigger the two callbacks below.
		order_detail_list_view.setMode(PullToRefreshBase.Mode.BOTH);
		order_detail_list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {


			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				getOrderHistory();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 上拉加载
				getOrderHistoryLoad();
				
                    
			}
		});
	}
	
	/**
	 * Loads the next page after the orders already shown and appends it to oRoot. When no first
	 * page was loaded yet, it falls back to getOrderHistory.
	 */
	public void getOrderHistoryLoad() {
		// Without a stored token no request is sent and the refresh indicator is not reset.
		if (StringUtils.isNullOrEmpty(SPFUtils.init(this).getString("token")))
			return;
		String rootUrl = SPFUtils.init(this).getString("root_url");
		JSONObject json = new JSONObject();
		try {
			json.put("action", "user.order.list");
			json.put("token", SPFUtils.init(this).getString("token"));
			// For example, after a first page of 10 orders lastStart is 10, so this asks for
			// orders 10 to 19.
			json.put("start", lastStart);
			json.put("limit", 10);
			
		} catch (JSONException e) {
			e.printStackTrace();
			
		}
		final String jsonstr = json.toString();
		
		
		HttpTools.getInstance().send(HttpRequest.HttpMethod.POST, rootUrl,
				getRPJ2E_token(jsonstr, this),
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						XLUtils.CPDShow(OrderDetail.this, "获取历史订单");
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Ends the pull-up spinner as soon as any server reply arrives, whatever
						// its content.
						order_detail_list_view.onRefreshComplete();
						XLUtils.CPDClose();
						LogUtils.e(responseInfo.result);
						BaseEntity be = XLUtils
								.JSONToObj_Base(responseInfo.result);
						if (be.getCode() == 0) {
							// An empty data field with code 0 is taken to mean there are no more
							// pages.
							if (be.getData() == null) {							
								toast("没有更多内容了");
								return;
							}
							OrderHisRoot oRoot2 = (OrderHisRoot) XLUtils
									.JSONToObj(be.getData().toString(),
											OrderHisRoot.class);
							if (oRoot2.getOrders() == null || oRoot2.getOrders().size()==0) {
								// 提示无更多订单记录
								toast("没有更多内容了");
								order_detail_list_view.onRefreshComplete();
								return;
							}
							
							
							// Appending needs an existing first page. oRoot is null if the first
							// load never succeeded or returned no data.
							if(oRoot!=null){
								for(OrderHistory od : oRoot2.getOrders()){
									oRoot.getOrders().add(od);
								}
								oRoot.setOrders(oRoot.getOrders());
								// A new adapter over the merged list replaces the old one, which
								// resets the list's scroll position.
								orderAdapter=new OrderDetailItemAdapter(OrderDetail.this, oRoot.getOrders());
								orderAdapter.notifyDataSetChanged();
								order_detail_list_view.setAdapter(orderAdapter);
								// Scrolls back to the last row that was shown before the load.
								// With 10 old and 7 new orders this selects row 9, and lastStart
								// becomes 17.
								order_detail_list_view.getRefreshableView().setSelection(lastStart-1);
								
								order_detail_list_view.onRefreshComplete();
								lastStart=oRoot.getOrders().size();
							}
							else{
								// With nothing to append to, the first page is requested instead.
								order_detail_list_view.onRefreshComplete();
								getOrderHistory();
								return;
							}					
						} else
							toast(be.getMsg());
						
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure keeps the current list and offset, so the same page
						// can be pulled again.
						order_detail_list_view.onRefreshComplete();
						XLUtils.CPDClose();
						toast(R.string.bug_net_work);
					}

					
				});
		
	}
	
	
	/**
	 * Reloads the first page from offset 0 and replaces oRoot, dropping any pages appended by
	 * earlier pull-ups.
	 */
	public void getOrderHistory() {
		if (StringUtils.isNullOrEmpty(SPFUtils.init(this).getString("token")))
			return;
		String rootUrl = SPFUtils.init(this).getString("root_url");
		JSONObject json = new JSONObject();
		try {
			json.put("action", "user.order.list");
			json.put("token", SPFUtils.init(this).getString("token"));
			json.put("start", 0);
			json.put("limit", 10);
			
		} catch (JSONException e) {
			e.printStackTrace();
			
		}
		final String jsonstr = json.toString();
		
		
		HttpTools.getInstance().send(HttpRequest.HttpMethod.POST, rootUrl,
				getRPJ2E_token(jsonstr, this),
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						XLUtils.CPDShow(OrderDetail.this, "获取历史订单");
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						order_detail_list_view.onRefreshComplete();
						XLUtils.CPDClose();
						LogUtils.e(responseInfo.result);
						BaseEntity be = XLUtils
								.JSONToObj_Base(responseInfo.result);
						if (be.getCode() == 0) {
							if (be.getData() == null) {							
								toast("您当前没有订单记录,快使用车钥匙下单吧");
								return;
							}
							// Replaces the shared list. Any pages appended earlier are lost here,
							// and the offset is reset further down.
							oRoot = (OrderHisRoot) XLUtils
									.JSONToObj(be.getData().toString(),
											OrderHisRoot.class);
							if (oRoot.getOrders() == null || oRoot.getOrders().size()<=0) {
								// 提示无历史订单记录
								toast("您当前没有订单记录,快使用车钥匙下单吧");
								return;
							}
							// oRoot is left holding an empty result when no orders come back, so a
							// later pull-up appends to it.
							orderAdapter=new OrderDetailItemAdapter(OrderDetail.this, oRoot.getOrders());
							orderAdapter.notifyDataSetChanged();
							order_detail_list_view.setAdapter(orderAdapter);
							
							// The next pull-up starts after however many orders this first page
							// returned.
							lastStart=oRoot.getOrders().size();

							
						} else
							toast(be.getMsg());
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						order_detail_list_view.onRefreshComplete();
						XLUtils.CPDClose();
						toast(R.string.bug_net_work);
					}

					
				});
		
	}




}
