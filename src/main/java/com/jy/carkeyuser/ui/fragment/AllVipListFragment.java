/*
 * Lists service points in a vertical RecyclerView built in code and opens ServiceAreaActivity for
 * the tapped one. CKBaseFragment inflates the layout returned by getRootView and injects
 * fragment_all_llt before calling initView. initView then builds the list, wires the click handler
 * and finally fills the adapter with the three entries defined in initTestData.
 */
package com.jy.carkeyuser.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.widget.LinearLayout;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.ServerPoints;
import com.jy.carkeyuser.ui.activity.ServiceAreaActivity;
import com.jy.carkeyuser.ui.adapter.AllVipListAdapter;
import com.jy.carkeyuser.ui.view.DividerItemDecoration;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class AllVipListFragment extends CKBaseFragment {

    /**
     * initView adds the RecyclerView to this container at runtime.
     */
    @ViewInject(R.id.fragment_all_llt)
    private LinearLayout fragment_all_llt;

    /**
     * Set in initView and used by initTestData and the click handler, so initTestData must run
     * only after initView has assigned it.
     */
    AllVipListAdapter allVipListAdapter;

    @Override
    public int getRootView() {
        return R.layout.fragment_all_vip_list;
    }

    /**
     * Builds three ServerPoints with fixed names, a price of 100 each, cover ranges and guids.
     * Only the second sets myMonthly, and only the third sets remainDay.
     */
    public void initTestData() {
        ArrayList<ServerPoints> serverPoints = new ArrayList<>();
        ServerPoints serverPoint1 = new ServerPoints();
        serverPoint1.setName("西子国际中心服务区");
        serverPoint1.setPrice(100);
        serverPoint1.setCoverRange("121.35909 31.126036,121.359176 31.120709,121.370377 31.122032,121.368918 31.126918,121.368918 31.126991,121.35909 31.126036");
        serverPoint1.setGuid("ec432494834f4761bc37d5efbd81cfd3");

        ServerPoints serverPoint2 = new ServerPoints();
        serverPoint2.setName("智慧园蓝牙测试停车库");
        serverPoint2.setPrice(100);
        serverPoint2.setMyMonthly(true);
        serverPoint2.setCoverRange("121.371707 31.113912,121.379432 31.110385,121.366901 31.10039,121.367931 31.101419,121.364841 31.103183,121.364841 31.103183,121.371707 31.113912");
        serverPoint2.setGuid("1923140866424664afa416a5e9b2d1b6");

        ServerPoints serverPoint3 = new ServerPoints();
        serverPoint3.setName("测试蓝牙专用");
        serverPoint3.setPrice(100);
        serverPoint3.setRemainDay(true);
        serverPoint3.setCoverRange("121.37205 31.123758,121.36999 31.117145,121.379518 31.115088,121.380719 31.12295,121.37205 31.123758");
        serverPoint3.setGuid("51f7af60b2504b69b7272eaa76c772b3");

        serverPoints.add(serverPoint1);
        serverPoints.add(serverPoint2);
        serverPoints.add(serverPoint3);
        // The range passed to notifyItemRangeInserted, starting at 0 with count 3, matches the
        // three items added above; if the list size changes, the count must change with it.
        allVipListAdapter.setServerPoints(serverPoints);
        allVipListAdapter.notifyItemRangeInserted(0, 3);
    }

    @Override
    public void initView() {
        RecyclerView recyclerView = new RecyclerView(getActivity());
        fragment_all_llt.addView(recyclerView);
        recyclerView.setHasFixedSize(true);
        allVipListAdapter = new AllVipListAdapter(getActivity());
        recyclerView.setAdapter(allVipListAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(20));
        allVipListAdapter.setOnItemClickListener(new AllVipListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The extra is added only when the adapter returns an item for the position. If it
                // returns null, ServiceAreaActivity still opens, just without a SERVERPOINTS
                // extra.
                Intent intent = new Intent(getActivity(), ServiceAreaActivity.class);
                ServerPoints serverPoints = allVipListAdapter.getServerPointsPosition(position);
                if (serverPoints != null) {
                    intent.putExtra("SERVERPOINTS", serverPoints);
                }
                startActivity(intent);
            }
        });
        // Called last, so the adapter and layout manager are already in place when the items are
        // inserted.
        initTestData();
    }
}
