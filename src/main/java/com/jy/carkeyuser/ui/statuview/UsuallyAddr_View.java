/*
 * Presents a bar of saved addresses read from the user info stored under "user_info": company,
 * home and an expandable list of other addresses. Picking an address posts message 8006 with the
 * FrequentAddress to the main handler. An unset company or home address opens SetUsually with a
 * blank address of the matching type, an empty other list opens UsuallyAddr, and any tap without a
 * login token opens Login. init runs from the constructor and initData reloads after the stored
 * info changes. The arrow on the third button shows whether the list is open.
 */
package com.jy.carkeyuser.ui.statuview;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.FrequentAddress;
import com.jy.carkeyuser.business.entity.UserInfo;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.ui.activity.Login;
import com.jy.carkeyuser.ui.activity.SetUsually;
import com.jy.carkeyuser.ui.activity.UsuallyAddr;
import com.jy.carkeyuser.ui.adapter.UsuallyOtherAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;

public class UsuallyAddr_View extends BaseView
{

    @ViewInject(R.id.usually_top_01)
    TextView usually_top_01;
    @ViewInject(R.id.usually_top_02)
    TextView usually_top_02;
    @ViewInject(R.id.usually_top_03)
    TextView usually_top_03;

    @ViewInject(R.id.usually_listview)
    ListView usually_listview;

    /**
     * Starts empty so the adapter has a list even when no other addresses are stored; init and
     * initData replace it with the stored list.
     */
    List<FrequentAddress> listf = new ArrayList<FrequentAddress>();
    UsuallyOtherAdapter usuallyAdapter;
    private Handler mainHandler;
    /**
     * A snapshot of the stored user info, taken by init and initData. The button handler reads its
     * own fresh copy instead.
     */
    UserInfo userINfo;
    private Context context;
    public UsuallyAddr_View(Context context,Handler mainHandler)
    {
        super(context);
        this.context=context;
        this.mainHandler=mainHandler;
        // init uses the injected views, so they must already be bound by the time super(context)
        // returns.
        init();
    }

    @OnClick(
    { R.id.usually_top_01, R.id.usually_top_02, R.id.usually_top_03 })
    public void OnClick(View v)
    {
        // Read fresh on every tap, so addresses saved since the last init or initData are used.
        UserInfo userInfo = (UserInfo) SPFUtils.readOAuth("user_info", context);
		/*
		 * 判断是否登录
		 */
        String token = SPFUtils.init(context).getString("token");
        // Login is checked before the button id, so every button leads to Login when no token is
        // stored.
        if (StringUtils.isNullOrEmpty(token))
        {
            // 去登录页面
            Intent intent = new Intent(context, Login.class);
            toActivity(intent);

        } else
        {
            Intent intent;

            switch (v.getId())
            {
                case R.id.usually_top_01:
                    if (userInfo != null
                            && userInfo.getFrequentAddress() != null
                            && userInfo.getFrequentAddress().getCompany() != null
                            && userInfo.getFrequentAddress().getCompany().size() != 0)
                    {
                        // Only the first company address is sent; any further entries in that list
                        // are not offered here.
                        sendMessage(userInfo.getFrequentAddress().getCompany()
                                .get(0));
                    } else
                    {
                        FrequentAddress addressInfo = new FrequentAddress();
                        // Type 2 marks the blank address as a company address for SetUsually; the
                        // home branch below uses 1.
                        addressInfo.setType(2);
                        intent = new Intent(context, SetUsually.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("addr", addressInfo);
                        intent.putExtras(bundle);
                        toActivity(intent);
                    }
                    // Any company or home tap closes the other-address list, whichever path it
                    // took.
                    usually_listview.setVisibility(View.GONE);
                    break;
                case R.id.usually_top_02:
                    if (userInfo != null
                            && userInfo.getFrequentAddress() != null
                            && userInfo.getFrequentAddress().getHome() != null
                            && userInfo.getFrequentAddress().getHome().size() != 0)
                    {
                        sendMessage(userInfo.getFrequentAddress().getHome()
                                .get(0));
                    } else
                    {
                        FrequentAddress addressInfo = new FrequentAddress();
                        addressInfo.setType(1);
                        intent = new Intent(context, SetUsually.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("addr", addressInfo);
                        intent.putExtras(bundle);
                        toActivity(intent);
                    }
                    usually_listview.setVisibility(View.GONE);
                    break;
                case R.id.usually_top_03:

                    if (userInfo != null
                            && userInfo.getFrequentAddress() != null
                            && userInfo.getFrequentAddress().getOther() != null
                            && userInfo.getFrequentAddress().getOther().size() != 0)
                    {
                        // Toggles the list: an open list is closed and gets the down arrow, and a
                        // closed list is opened and gets the up arrow.
                        if (usually_listview.isShown())
                        {
                            usually_listview.setVisibility(View.GONE);
                            Drawable drawable_img = context.getResources()
                                    .getDrawable(R.drawable.s_addr_down);
                            // setCompoundDrawables draws using the drawable's own bounds, so they
                            // are set to its minimum size first; a drawable with no bounds set is
                            // drawn with empty bounds.
                            drawable_img.setBounds(0, 0,
                                    drawable_img.getMinimumWidth(),
                                    drawable_img.getMinimumHeight());
                            usually_top_03.setCompoundDrawables(null, null,
                                    drawable_img, null);
                        } else
                        {
                            usually_listview.setVisibility(View.VISIBLE);
                            Drawable drawable_img = context.getResources()
                                    .getDrawable(R.drawable.s_addr_up);
                            drawable_img.setBounds(0, 0,
                                    drawable_img.getMinimumWidth(),
                                    drawable_img.getMinimumHeight());
                            usually_top_03.setCompoundDrawables(null, null,
                                    drawable_img, null);
                        }
                    } else
                    {
                        // With no other addresses, the arrow is removed and the tap opens the
                        // address management screen instead.
                        usually_top_03.setCompoundDrawables(null, null, null,
                                null);
                        intent = new Intent(context, UsuallyAddr.class);
                        toActivity(intent);
                    }

                    break;
            }
        }
    }

    @OnItemClick(R.id.usually_listview)
    public void OnItemClick(AdapterView<?> parent, View v, int postion, long id)
    {
        // Closes the list and resets the arrow before the chosen entry is sent.
        disViewList();
        // The item is taken from the adapter at the tapped position, so it matches what
        // UsuallyOtherAdapter shows in that row.
        sendMessage((FrequentAddress) parent.getAdapter().getItem(postion));
    }

    /**
     * 隐藏其它地址展开列表
     */
    public void disViewList()
    {
        // The list is hidden first, so the isShown check below reports false, and the down arrow
        // is applied whenever other addresses exist.
        usually_listview.setVisibility(View.GONE);

        if (userINfo != null && userINfo.getFrequentAddress() != null
                && userINfo.getFrequentAddress().getOther() != null
                && userINfo.getFrequentAddress().getOther().size() != 0)
        {
            if (usually_listview.isShown())
            {
                Drawable drawable_img = context.getResources().getDrawable(
                        R.drawable.s_addr_up);
                drawable_img.setBounds(0, 0, drawable_img.getMinimumWidth(),
                        drawable_img.getMinimumHeight());
                usually_top_03.setCompoundDrawables(null, null, drawable_img,
                        null);
            } else
            {
                Drawable drawable_img = context.getResources().getDrawable(
                        R.drawable.s_addr_down);
                drawable_img.setBounds(0, 0, drawable_img.getMinimumWidth(),
                        drawable_img.getMinimumHeight());
                usually_top_03.setCompoundDrawables(null, null, drawable_img,
                        null);
            }
        } else
        {
            // Without other addresses the arrow is removed entirely.
            usually_top_03.setCompoundDrawables(null, null, null, null);
            usually_listview.setVisibility(View.GONE);
        }
    }

    @Override
    public int getViewResource()
    {
        return R.layout.usually_addr_view;
    }

    @Override
    public void init()
    { 
        // Follows the same arrow rule as disViewList: up when the list is visible, down when it is
        // not, and none when the other list is absent or empty.
        userINfo = (UserInfo) SPFUtils.readOAuth("user_info",context);
        if (userINfo != null && userINfo.getFrequentAddress() != null
                && userINfo.getFrequentAddress().getOther() != null
                && userINfo.getFrequentAddress().getOther().size() != 0)
        {
            // isShown returns false while the view has no parent, which is the case when the
            // constructor calls init, so the down arrow is set then.
            if (usually_listview.isShown())
            {
                Drawable drawable_img = context.getResources().getDrawable(
                        R.drawable.s_addr_up);
                drawable_img.setBounds(0, 0, drawable_img.getMinimumWidth(),
                        drawable_img.getMinimumHeight());
                usually_top_03.setCompoundDrawables(null, null,
                        drawable_img, null);
            }
            else
            {
                Drawable drawable_img = context.getResources().getDrawable(
                        R.drawable.s_addr_down);
                drawable_img.setBounds(0, 0, drawable_img.getMinimumWidth(),
                        drawable_img.getMinimumHeight());
                usually_top_03.setCompoundDrawables(null, null,
                        drawable_img, null);
            }
        } else
        {
            usually_top_03.setCompoundDrawables(null, null, null, null);
            usually_listview.setVisibility(View.GONE);
        }
        if (userINfo != null && userINfo.getFrequentAddress() != null
                && userINfo.getFrequentAddress().getOther() != null)
        {
            // The adapter is given the stored list object itself. If no other list exists, listf
            // keeps its earlier value.
            listf = userINfo.getFrequentAddress().getOther();
        }
        
        usuallyAdapter = new UsuallyOtherAdapter(context, listf);

        usually_listview.setAdapter(usuallyAdapter);
    }
    
    /**
     * Repeats init's steps for a reload after the stored user info changes, except that a missing
     * other list resets listf to an empty list, so old entries are dropped.
     */
    public void initData()
    {
        userINfo = (UserInfo) SPFUtils.readOAuth("user_info",context);
        if (userINfo != null && userINfo.getFrequentAddress() != null
                && userINfo.getFrequentAddress().getOther() != null
                && userINfo.getFrequentAddress().getOther().size() != 0)
        {
            if (usually_listview.isShown())
            {
                Drawable drawable_img = context.getResources().getDrawable(
                        R.drawable.s_addr_up);
                drawable_img.setBounds(0, 0, drawable_img.getMinimumWidth(),
                        drawable_img.getMinimumHeight());
                usually_top_03.setCompoundDrawables(null, null,
                        drawable_img, null);
            }
            else
            {
                Drawable drawable_img = context.getResources().getDrawable(
                        R.drawable.s_addr_down);
                drawable_img.setBounds(0, 0, drawable_img.getMinimumWidth(),
                        drawable_img.getMinimumHeight());
                usually_top_03.setCompoundDrawables(null, null,
                        drawable_img, null);
            }
        } else
        {
            usually_top_03.setCompoundDrawables(null, null, null, null);
            usually_listview.setVisibility(View.GONE);
        }
        if (userINfo != null && userINfo.getFrequentAddress() != null
                && userINfo.getFrequentAddress().getOther() != null)
        {
            listf = userINfo.getFrequentAddress().getOther();
        }
        else
        {
            listf = new ArrayList<FrequentAddress>();
        }
        
        usuallyAdapter = new UsuallyOtherAdapter(context, listf);
        usuallyAdapter.notifyDataSetChanged();
        usually_listview.setAdapter(usuallyAdapter);
    }

    public void setPriceBtStatus(int show, String text)
    {

    }

    /**
     * Returns the injected other-address list view itself, so callers can act on it directly.
     */
    public ListView getListView()
    {
        return usually_listview;
    }


    @Override
    public void onClick(View v)
    {
     
    }
    
    public void sendMessage(FrequentAddress frequentAddress)
    {
        // A null address is ignored, so the main handler never gets message 8006 without an
        // address.
        if(frequentAddress!=null)
        {
            Message msg=new Message();
            // 8006 is the code under which the main handler receives a picked address, with the
            // FrequentAddress carried in obj.
            msg.what=8006;
            msg.obj=  frequentAddress;
            mainHandler.sendMessage(msg);
        }
    }
}
