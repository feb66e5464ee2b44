/*
 * Side menu fragment whose content depends on whether a "token" is stored in SPFUtils preferences.
 * Without a token it shows a "not logged in" label and a short menu list. With a token it shows
 * the user's name, a VIP badge, free parking chances, the available service points and a longer
 * menu. initView (after injection) fetches user info from the server and caches it under
 * "user_info". onResume redraws from that cache through initView2, and a returned login result is
 * drawn from the Login activity's UserInfo. The Handler passed to getInstance is the only link
 * back to the hosting screen: quit sends it 8003, and a successful login result sends 8005.
 */
package com.jy.carkeyuser.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.activity.Abort;
import com.jy.carkeyuser.activity.BuyVip;
import com.jy.carkeyuser.activity.Discount;
import com.jy.carkeyuser.activity.FeedBack;
import com.jy.carkeyuser.activity.Login;
import com.jy.carkeyuser.activity.OrderDetail;
import com.jy.carkeyuser.activity.SetInfo;
import com.jy.carkeyuser.activity.SetVipPoint;
import com.jy.carkeyuser.adapter.MenuItemAdapter;
import com.jy.carkeyuser.adapter.MenuMonthItemAdapter;
import com.jy.carkeyuser.entity.BaseEntity;
import com.jy.carkeyuser.entity.ServerPoints;
import com.jy.carkeyuser.entity.UserInfo;
import com.jy.carkeyuser.http.HttpTools;
import com.jy.carkeyuser.utils.SPFUtils;
import com.jy.carkeyuser.utils.StringUtils;
import com.jy.carkeyuser.utils.XLUtils;
import com.jy.carkeyuser.view.XLNOScrollListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类说明 侧边菜单fragment
 */
public class MenuFragment extends CKBaseFragment {

    @ViewInject(R.id.menu_login_tx)
    ImageView menu_login_tx;
    @ViewInject(R.id.menu_username)
    TextView menu_username;
    @ViewInject(R.id.menu_login_rl)
    RelativeLayout menu_login_rl;
    @ViewInject(R.id.layout_rl)
    RelativeLayout layout_rl;
    /**
     * Lists the user's service points; it is hidden when logged out, and each row opens
     * SetVipPoint.
     */
    @ViewInject(R.id.menu_login_item_lsitview_1)
    XLNOScrollListView menu_login_item_lsitview_1;
    /**
     * Main menu list. Its row positions are mapped to screens in menuItemOnClick, and its adapter
     * changes with the login state.
     */
    @ViewInject(R.id.menu_login_item_lsitview_2)
    XLNOScrollListView menu_login_item_lsitview_2;
    @ViewInject(R.id.menu_youhuima_tv)
    TextView menu_youhuima_tv;
    @ViewInject(R.id.is_vip_imv)
    ImageView is_vip_imv;
    @ViewInject(R.id.menu_login_item_1_right)
    TextView menu_login_item_1_right;

    /**
     * Set only through getInstance. quit and onActivityResult post messages to it.
     */
    Handler mainHandler;

    /**
     * Icons for the five logged-in rows, in order: orders, discount, feedback, about, quit. These
     * are the positions 0 to 4 handled in menuItemOnClick.
     */
    int[] menuItemsRes_login = {R.drawable.icon_order, R.drawable.icon_discount, R.drawable.icon_suggestion,
            R.drawable.icon_about, R.drawable.icon_quit};

    /**
     * Icons for the three logged-out rows: feedback at 0, discount at 1, about at 2. This order
     * matches the logged-out branch of menuItemOnClick.
     */
    int[] menuItemsRes_no_login = {R.drawable.icon_suggestion, R.drawable.icon_discount, R.drawable.icon_about};

    /**
     * Use this factory instead of the constructor, because it is the only place mainHandler is
     * assigned.
     */
    public static MenuFragment getInstance(Handler mainHandler) {
        MenuFragment fragment = new MenuFragment();
        fragment.mainHandler = mainHandler;
        return fragment;
    }

    @OnClick({R.id.menu_login_tx, R.id.menu_username, R.id.menu_login_item_1_right, R.id.layout_rl})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_login_tx:
                // Avatar tap: with no token it opens the login screen. With a token it records an
                // Umeng event and opens the profile screen SetInfo.
                if (StringUtils.isNullOrEmpty(SPFUtils.init(getActivity()).getString("token"))) {
                    toLogin();
                } else {
                    HashMap<String, String> map003 = new HashMap<String, String>();
                    map003.put("type_e_001", "view_info");
                    MobclickAgent.onEvent(getActivity(), "CK_EVENT_005", map003);

                    startActivity(new Intent(getActivity(), SetInfo.class));

                }
                break;
            case R.id.menu_username:
                // When logged in, tapping the name does nothing.
                if (StringUtils.isNullOrEmpty(SPFUtils.init(getActivity()).getString("token"))) {
                    toLogin();
                }
                break;
            case R.id.menu_login_item_1_right:
                buyMore();
                break;
            case R.id.layout_rl:
                buyMore();
                break;
            default:
                break;
        }
    }

    /**
     * 会员设置点击
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @OnItemClick(R.id.menu_login_item_lsitview_1)
    public void menuItemOnClick1(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), SetVipPoint.class);
        // The row object is a ServerPoints because list 1's adapter is always built from a
        // filtered ServerPoints list. It is passed as "vip_cover", with a "menu" marker string.
        ServerPoints sp = (ServerPoints) parent.getAdapter().getItem(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("vip_cover", sp);
        bundle.putString("menu", "menu");
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    /*
     * 菜单列表项点击，未登录和已登录时列表项不同
     *
     * @param parent 发生单击动作的控件
     *
     * @param view 当前的选择的View
     *
     * @param position 第几项
     */
    @OnItemClick(R.id.menu_login_item_lsitview_2)
    public void menuItemOnClick(AdapterView<?> parent, View view, int position, long id) {
        // The same position opens different screens depending on login state. For example,
        // position 2 opens About when logged out but FeedBack when logged in. Position 1 opens
        // Discount in both states, and positions not listed do nothing.
        if (StringUtils.isNullOrEmpty(SPFUtils.init(getActivity()).getString("token"))) {

            if (position == 1)// 精品推荐
                toActivity(new Intent(getActivity(), Discount.class));


            if (position == 0)// 意见反馈
                startActivity(new Intent(getActivity(), FeedBack.class));

            if (position == 2)// 关于我们
                toActivity(new Intent(getActivity(), Abort.class));

        } else {
            // Logged-in rows, in the order of menuItemsRes_login; position 0 also records a Umeng
            // event before opening the order screen.
            if (position == 0)// 订单中心
            {
                HashMap<String, String> map001 = new HashMap<String, String>();
                map001.put("type_e_001", "view_his");
                map001.put("value_e_001", "login");
                MobclickAgent.onEvent(getActivity(), "CK_EVENT_004", map001);

                toActivity(new Intent(getActivity(), OrderDetail.class));
            }
            if (position == 1)// 精品推荐
                toActivity(new Intent(getActivity(), Discount.class));


            if (position == 2)// 意见反馈
                startActivity(new Intent(getActivity(), FeedBack.class));

            if (position == 3)// 关于我们
                toActivity(new Intent(getActivity(), Abort.class));
            if (position == 4)// 退出
                quit();

        }
    }

    public void toLogin() {
        Intent intent = new Intent(getActivity(), Login.class);
        // Request code 100. onActivityResult tests the result code for 100, not the request code,
        // so Login must return result code 100.
        startActivityForResult(intent, 100);
    }

    public void buyMore() {
        // Both branches record the same Umeng event and differ only in the "login"/"no_login"
        // value. BuyVip opens whether or not the user is logged in.
        if (!StringUtils.isNullOrEmpty(SPFUtils.init(getActivity()).getString("token"))) {
            HashMap<String, String> map003 = new HashMap<String, String>();
            map003.put("type_e_001", "view_vip");
            map003.put("value_e_001", "login");
            MobclickAgent.onEvent(getActivity(), "CK_EVENT_003", map003);
        } else {
            HashMap<String, String> map003 = new HashMap<String, String>();
            map003.put("type_e_001", "view_vip");
            map003.put("value_e_001", "no_login");
            MobclickAgent.onEvent(getActivity(), "CK_EVENT_003", map003);
        }

        Intent intent = new Intent(getActivity(), BuyVip.class);
        startActivity(intent);
    }

    public void quit() {
        // Logout only happens when the positive button is confirmed; the negative button just
        // dismisses the dialog.
        XLUtils.createDialog(getActivity(), "确定要退出登录么？", "提示",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing the token is what every other method checks, so from here on
                        // the fragment treats the user as logged out.
                        SPFUtils.init(getActivity()).putString("token", null);
                        SPFUtils.init(getActivity()).putBoolean("near_vip", false);
                        SPFUtils.init(getActivity()).putBoolean("issetted", false);
                        // Redraw after the token is cleared, so initView2 takes the logged-out
                        // branch and never reads the cached user_info that is removed just below.
                        initView2();
                        // Tells the host through the handler from getInstance; quit has no null
                        // check, so that handler must have been supplied.
                        mainHandler.sendEmptyMessage(8003);
                        SPFUtils.saveOAuth("user_info", null, getActivity());
                    }
                }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();

    }

    @Override
    public void onResume() {
        // Redraws from the cached user_info on every resume, before the superclass call. This also
        // covers returning from SetInfo or BuyVip.
        initView2();
        super.onResume();
        MobclickAgent.onPageStart("MenuFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MenuFragment");
    }

    public void loginInitView() {
        // Used after a login result. It switches the layout by stored token only and reads no
        // cached user data, leaving the details to onActivityResult. If Login did not store a
        // token first, the logged-out layout appears.
        if (StringUtils.isNullOrEmpty(SPFUtils.init(getActivity()).getString("token"))) {
            menu_username.setText(R.string.menu_no_login);
            menu_youhuima_tv.setText("");
            is_vip_imv.setVisibility(View.GONE);
            // 设置字体颜色
            menu_username.setTextColor(getActivity().getResources().getColor(R.color.color_lwhite));
            // 设置没有登录条件的listView
            menu_login_item_lsitview_2.setAdapter(new MenuItemAdapter(getActivity(), getActivity().getResources()
                    .getStringArray(R.array.menuitems_nologin), menuItemsRes_no_login));

            menu_login_item_lsitview_1.setVisibility(View.GONE);

        } else {
            is_vip_imv.setVisibility(View.GONE);
            menu_login_item_lsitview_1.setVisibility(View.VISIBLE);
            // 设置登录后的菜单列表
            menu_login_item_lsitview_2.setAdapter(new MenuItemAdapter(getActivity(), getActivity().getResources()
                    .getStringArray(R.array.menuitems), menuItemsRes_login));

        }
    }

    @Override
    public void initView() {
        // Runs once the view is injected; the server reply can arrive after onResume has already
        // drawn from the cache, and then overwrites it.
        getUserInfo();
    }

    // 根据本地保存的用户信息初始化界面
    public void initView2() {
        try {
            // The whole redraw sits in a try so that a failure from preferences, resources or
            // cached data only prints a stack trace.
            if (StringUtils.isNullOrEmpty(SPFUtils.init(getActivity()).getString("token"))) {
                menu_username.setText(R.string.menu_no_login);
                is_vip_imv.setVisibility(View.GONE);
                menu_youhuima_tv.setText("");
                // 设置字体颜色
                menu_username.setTextColor(getActivity().getResources().getColor(R.color.color_lwhite));
                // 设置没有登录条件的listView
                menu_login_item_lsitview_2.setAdapter(new MenuItemAdapter(getActivity(), getActivity().getResources()
                        .getStringArray(R.array.menuitems_nologin), menuItemsRes_no_login));

                menu_login_item_lsitview_1.setVisibility(View.GONE);

            } else {

                // menu_login_rl is shown here and never hidden elsewhere in this class.
                menu_login_rl.setVisibility(View.VISIBLE);
                is_vip_imv.setVisibility(View.GONE);
                menu_login_item_lsitview_1.setVisibility(View.VISIBLE);
                // 设置登录后的菜单列表
                menu_login_item_lsitview_2.setAdapter(new MenuItemAdapter(getActivity(), getActivity().getResources()
                        .getStringArray(R.array.menuitems), menuItemsRes_login));

                // If nothing is cached, only the logged-in menu is set, and list 1 keeps whatever
                // adapter it had before.
                UserInfo userInfo = (UserInfo) SPFUtils.readOAuth("user_info", getActivity());
                if (userInfo != null) {
                    if (userInfo.getIsVip()) {
                        is_vip_imv.setVisibility(View.VISIBLE);
                    } else {
                        is_vip_imv.setVisibility(View.GONE);
                    }

                    // Copies the cached flags back into the "issetted" and "near_vip" preferences,
                    // which quit resets to false.
                    SPFUtils.init(getActivity()).putBoolean("issetted", userInfo.getIsSetted());
                    SPFUtils.init(getActivity()).putBoolean("near_vip", userInfo.getIsVip());


                    // 设置免费停车次数
                    if (userInfo.getFreeChances() > 0) {
                        // For example, 3 free chances shows "3次免费停车机会"; 0 or a negative count
                        // clears the text.
                        menu_youhuima_tv.setText(userInfo.getFreeChances() + "次免费停车机会");
                    } else {
                        menu_youhuima_tv.setText("");
                    }

                    // 设置用户名，如果没有名字就显示手机号
                    if (!StringUtils.isNullOrEmpty(userInfo.getName())) {
                        menu_username.setText(userInfo.getName());
                    } else {
                        menu_username.setText(userInfo.getMobile());
                    }


                    // 剔除过期会员
                    List<ServerPoints> listServer = userInfo.getServicePoints();
                    // Keeps only points whose getAvailable is true. Example: [A available, B not,
                    // C available] becomes [A, C]; a null list gives an empty adapter.
                    List<ServerPoints> listServer2 = new ArrayList<ServerPoints>();
                    if (listServer != null) {
                        for (int i = 0; i < listServer.size(); i++) {
                            if (listServer.get(i).getAvailable()) {
                                listServer2.add(listServer.get(i));
                            }
                        }
                    }

                    // 设置月会资料
                    menu_login_item_lsitview_1.setAdapter(new MenuMonthItemAdapter(getActivity(), listServer2));
                }

            }
        } catch (Exception e) {
            // Errors are printed and the views stay in whatever state they reached.
            e.printStackTrace();
        }

    }

    public void getUserInfo() {
        // The request carries the action name and the current token. It goes through
        // getRPJ2E_token, which sends it encrypted when a token is stored and as plain JSON
        // otherwise.
        JSONObject json = new JSONObject();
        try {
            json.put("action", "user.account.getInfo");
            json.put("token", SPFUtils.init(getActivity()).getString("token"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The endpoint is read from the "root_url" preference; this class never sets it.
        String rootUrl = SPFUtils.init(getActivity()).getString("root_url");
        String jsonstr = json.toString();

        HttpTools.getInstance().send(HttpRequest.HttpMethod.POST, rootUrl, getRPJ2E_token(jsonstr,getActivity()), new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The reply can arrive after the fragment is detached; returning early avoids
                // using a null activity for preferences and resources.
                if (getActivity() == null) {
                    return;
                }
                LogUtils.e(responseInfo.result);
                BaseEntity be = XLUtils.JSONToObj_Base(responseInfo.result);
                // Code 0 with data updates the cache and views. Code 0 with null data changes
                // nothing. Any other code logs the user out locally.
                if (be.getCode() == 0) {
                    if (be.getData() != null) {
                        // The "data" part is parsed on its own into UserInfo; a null result is
                        // treated as an invalid session below.
                        UserInfo userInfo = (UserInfo) XLUtils.JSONToObj(be.getData().toString(), UserInfo.class);
                        if (userInfo != null) {
                            // Caching here is what lets initView2 on the next onResume draw the
                            // same user without a network call.
                            SPFUtils.saveOAuth("user_info", userInfo, getActivity());

                            if (userInfo.getIsVip()) {
                                is_vip_imv.setVisibility(View.VISIBLE);
                            } else {
                                is_vip_imv.setVisibility(View.GONE);
                            }
                            SPFUtils.init(getActivity()).putBoolean("issetted", userInfo.getIsSetted());
                            SPFUtils.init(getActivity()).putBoolean("near_vip", userInfo.getIsVip());

                            if (!StringUtils.isNullOrEmpty(userInfo.getName())) {
                                menu_username.setText(userInfo.getName());
                            } else {
                                menu_username.setText(userInfo.getMobile());
                            }

                            // 剔除过期会员
                            List<ServerPoints> listServer = userInfo.getServicePoints();
                            List<ServerPoints> listServer2 = new ArrayList<ServerPoints>();
                            if (listServer != null) {
                                for (int i = 0; i < listServer.size(); i++) {
                                    if (listServer.get(i).getAvailable()) {
                                        listServer2.add(listServer.get(i));
                                    }
                                }
                            }

                            // 设置月会资料
                            menu_login_item_lsitview_1.setAdapter(new MenuMonthItemAdapter(getActivity(), listServer2));

                            userInfo.toString();
                        } else {
                            // 重新登录
                            SPFUtils.init(getActivity()).putString("token", null);
                            // With the token cleared, initView2 shows the logged-out layout, so
                            // the user has to log in again.
                            initView2();
                        }

                    }

                } else {
                    // A non-zero code clears the token and redraws as logged out, just like an
                    // unparseable user.
                    SPFUtils.init(getActivity()).putString("token", null);
                    initView2();
                }
            }

            // Network failures are ignored: the view keeps what initView2 drew from the cache.
            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    @Override
    public int getRootView() {
        // The layout that CKBaseFragment inflates in onCreateView.
        return R.layout.main_menu;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Views are filled from the returned UserInfo, not from the cache, and this method does
        // not save it to the cache.
        if (resultCode == 100) {

            if (data != null && data.getExtras() != null && data.getExtras().getSerializable("userInfo") != null) {
                UserInfo userInfo = (UserInfo) data.getExtras().getSerializable("userInfo");


                // 初始化登陆页面
                loginInitView();

                // 判断vip
                if (userInfo.getIsVip()) {
                    // The badge is set after loginInitView, which always hides it first.
                    is_vip_imv.setVisibility(View.VISIBLE);
                } else {
                    is_vip_imv.setVisibility(View.GONE);
                }

                // 设置免费停车次数
                if (userInfo.getFreeChances() > 0) {
                    // Same rule as initView2: a positive count shows "N次免费停车机会", anything else
                    // clears the text.
                    menu_youhuima_tv.setText(userInfo.getFreeChances() + "次免费停车机会");
                } else {
                    menu_youhuima_tv.setText("");
                }


                if (!StringUtils.isNullOrEmpty(userInfo.getName())) {
                    menu_username.setText(userInfo.getName());
                } else {
                    menu_username.setText(userInfo.getMobile());
                }
                // 剔除过期会员
                List<ServerPoints> listServer = userInfo.getServicePoints();
                // Same filter as initView2: only available service points reach list 1.
                List<ServerPoints> listServer2 = new ArrayList<ServerPoints>();
                if (listServer != null) {
                    for (int i = 0; i < listServer.size(); i++) {
                        if (listServer.get(i).getAvailable()) {
                            listServer2.add(listServer.get(i));
                        }
                    }
                }

                // 设置月会资料
                menu_login_item_lsitview_1.setAdapter(new MenuMonthItemAdapter(getActivity(), listServer2));

            }
            // Sent whenever result code 100 arrives, even without a userInfo extra; it is skipped
            // if no handler was supplied.
            if (mainHandler != null)
                mainHandler.sendEmptyMessage(8005);

        }
    }
}
