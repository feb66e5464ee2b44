/*
 * Shows the user's service packages in a RecyclerView created in code and added to the
 * ll_recycleView container. initView fills the list from the fixed entries built in getMineServer,
 * then connects the adapter, a vertical layout, an item animator and a divider decoration.
 */
package com.jy.carkeyuser.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.widget.LinearLayout;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.MineServer;
import com.jy.carkeyuser.ui.adapter.MineServerRVAdapter;
import com.jy.carkeyuser.ui.view.DividerItemDecoration;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class MineVipListFragment extends CKBaseFragment {

	@ViewInject(R.id.ll_recycleView)
	private LinearLayout ll_recycleView;
	
	private ArrayList<MineServer> mMineServerList = new ArrayList<MineServer>();

	/**
	 * Builds two groups, one with three meals and one with one meal; each group pairs a label with
	 * its own list of MineServer.Meal entries.
	 */
	private ArrayList<MineServer> getMineServer() {
		ArrayList<MineServer> mSeverlist = new ArrayList<MineServer>();
		ArrayList<MineServer.Meal> sh_list = new ArrayList<MineServer.Meal>();
		sh_list.add(new MineServer.Meal("全天任性套餐", 77,"12月3日","",true,1));
		sh_list.add(new MineServer.Meal("工作日套餐", 14,"到期时间天气大好","4号",false,2));
		sh_list.add(new MineServer.Meal("休息时套餐", 214,"天气大好","",true,1));
		mSeverlist.add(new MineServer("上海", sh_list));
		ArrayList<MineServer.Meal> ora_list = new ArrayList<MineServer.Meal>();
		ora_list.add(new MineServer.Meal("工作日套餐", 13, "12月3日", "2015-10-23",false,2));
		mSeverlist.add(new MineServer("orange", ora_list));

		return mSeverlist;
	}
	
	private MineServerRVAdapter mMineServerRVAdatper;


	private void initData() {
		mMineServerList = getMineServer();
	}

	@Override
	public int getRootView() {

		return R.layout.frg_vip_list;
	}

	@Override
	public void initView() {
		//recycleview
		RecyclerView recyclerView = new RecyclerView(getActivity());
		ll_recycleView.addView(recyclerView);
		// The list has to be filled before the adapter is built, since the adapter receives the
		// list object at construction.
		initData();
		mMineServerRVAdatper = new MineServerRVAdapter(getActivity(),mMineServerList);


		
		// Fixed size lets RecyclerView skip re-measuring itself when the adapter's content
		// changes.
		recyclerView.setHasFixedSize(true);
		recyclerView.setAdapter(mMineServerRVAdatper);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		// vertical orientation
		linearLayoutManager.setOrientation(1);
		recyclerView.setLayoutManager(linearLayoutManager);
		

		DefaultItemAnimator animator = new DefaultItemAnimator();
		recyclerView.setItemAnimator(animator);


		recyclerView.addItemDecoration(new DividerItemDecoration(20));
	}
}
