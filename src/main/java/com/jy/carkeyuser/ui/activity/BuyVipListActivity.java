/*
 * Shows the monthly-pass lists, with radio buttons swapping a full-list fragment and a
 * purchased-list fragment in one container. On the first visit it stores a preference flag and
 * opens a web page explaining monthly passes; the car button opens that page again later. The back
 * arrow and the back key both just finish the activity.
 */
package com.jy.carkeyuser.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.common.environment.H5Util;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.ui.fragment.AllVipListFragment;
import com.jy.carkeyuser.ui.fragment.MineVipListFragment;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/***
 * 该界面为包月列表界面(已经购买以及全部列表)
 */
@ContentView(R.layout.activity_buy_vip_list)
public class BuyVipListActivity extends CKBase {
    @ViewInject(R.id.buy_vip_title_all)
    private RadioButton buy_vip_title_all;//全部包月列表
    @ViewInject(R.id.buy_vip_title_mine)
    private RadioButton buy_vip_title_mine;//已购包月列表
    @ViewInject(R.id.buy_viplist_title_left)
    ImageView buy_viplist_title_left;
    /**
     * Both fragments are created once in Init and reused. Each tab switch replaces the container's
     * contents with the stored instance instead of building a new one.
     */
    private Fragment allVipListFragment, mineVipListFragment;

    @Override
    void Init() {
        allVipListFragment = new AllVipListFragment();
        mineVipListFragment = new MineVipListFragment();

        /**
         * 第一次进来时记录标记并打开包月功能说明
         */
        boolean isFirstIn = SPFUtils.init(this).getBoolean("is_first_look_vip");
        // The flag is stored before the explanation opens, so this runs only on the first visit;
        // the list stays behind it.
        if (!isFirstIn) {
            SPFUtils.init(this).putBoolean("is_first_look_vip", true);
            jumpBuyVipExplanation();
        }

        // The page always opens on the full list.
        initChangeFragment(R.id.buy_vip_title_all);
    }

    private void initChangeFragment(int i) {
        if (i == R.id.buy_vip_title_all) {
            // commit() schedules the transaction instead of running it immediately.
            getSupportFragmentManager().beginTransaction().replace(R.id.buy_vip_list_fl, allVipListFragment).commit();
        } else if (i == R.id.buy_vip_title_mine) {
            getSupportFragmentManager().beginTransaction().replace(R.id.buy_vip_list_fl, mineVipListFragment).commit();
        }
    }

    @OnClick(value = {R.id.buy_viplist_title_left, R.id.buy_vip_car, R.id.buy_vip_title_all, R.id.buy_vip_title_mine})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy_vip_title_all:
            case R.id.buy_vip_title_mine:
                initChangeFragment(v.getId());
                break;
            case R.id.buy_viplist_title_left:
                close();
                break;
            case R.id.buy_vip_car:
                jumpBuyVipExplanation();
                break;
        }
    }

    private void close() {
        finish();
    }

    private void jumpBuyVipExplanation() {
        Intent intent = new Intent(this, XLWebView.class);
        // The help page URL comes from H5Util, with the app's version name added as a "version"
        // query parameter.
        intent.putExtra("url", H5Util.getUrl("monthly-point-tips.html") + "?version=" + XLUtils.getVersionName(this));
        // These extras give the web view a fixed title instead of a title taken from the page.
        intent.putExtra("ISSETTINGTITLE", true);
        intent.putExtra("SETTINGTITLE", "包月功能说明");
        toActivity(intent);
    }

    @Override
    public void onBackPressed() {
        close();
    }

}
