/*
 * onCreateView builds the pager and a listener that routes swipes to selectCard. onActivityCreated
 * then shows either the cached card list or a fresh one from refreshCardInfo. refreshCardInfo
 * always ends in showCards, whether or not the fetch worked. showCards rebuilds every card view
 * and restores the saved selection. The card list and its update flag live in CarKeyApplication
 * and are shared with the rest of the app.
 */
package com.jy.carkeyuser.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.CardInfo;
import com.jy.carkeyuser.common.environment.H5Util;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.apiret.MonthlyCardRet;
import com.jy.carkeyuser.ui.activity.XLWebView;
import com.jy.carkeyuser.ui.adapter.MyGarageCardAdapter;
import com.jy.carkeyuser.ui.application.CarKeyApplication;
import com.jy.carkeyuser.ui.card.BaseCardView;
import com.jy.carkeyuser.ui.card.Conversion;
import com.jy.carkeyuser.ui.pages.MyMonthlyPage;
import com.jy.carkeyuser.ui.view.CarKeyDialog;
import com.jy.carkeyuser.ui.view.controller.ObtainDataController;

import java.util.ArrayList;

/**
 * 我的卡（顶部第 3 个标签）：把应用中保存的月卡信息经 {@link Conversion} 做成卡片页，
 * 用 {@link MyGarageCardAdapter} 翻页显示，末尾为添加卡片页。
 * 卡片数据需要更新时（参数 isRefresh，或购买成功后的 isUpdateCard）重新向服务器获取。
 * 卡片发来的消息：8017 添加卡片（打开月租购买页），8019 卡片状态已确认（重新获取卡片）。
 */
public class MyGarageCrad extends MyMonthlyPage {

    private View rootView;
    private ViewPager card_viewpager;
    private MyGarageCardAdapter cardAdapter;
    private ArrayList<View> cardViews;
    /**
     * -1 means no card is currently "in". selectCard compares against this value to skip repeated
     * selections and to know which card to take "out".
     */
    private int currentPosition = -1;

    /**
     * Each card view receives this handler from Conversion. Returning true marks every message as
     * handled, including unknown codes, which are ignored.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 8017:
                    buyMore();
                    break;
                case 8019:
                    refreshCardInfo();
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_mygaragecard, container, false);
        card_viewpager = (ViewPager) rootView.findViewById(R.id.card_viewpager);
        cardAdapter = new MyGarageCardAdapter();
        card_viewpager.setAdapter(cardAdapter);
        card_viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectCard(position);
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments may be absent when the fragment is created without a bundle, and then a
        // refresh is not forced by them.
        boolean isRefresh = getArguments() != null && getArguments().getBoolean("isRefresh", false);
        // Either flag forces a server fetch. Otherwise the cached list is shown without any
        // network access.
        if (isRefresh || CarKeyApplication.getInstance().isUpdateCard()) {
            refreshCardInfo();
        } else {
            showCards(CarKeyApplication.getInstance().getCardInfos());
        }
    }

    /**
     * 从服务器重新获取月卡信息并刷新卡片页
     */
    public void refreshCardInfo() {
        // A detached fragment has no activity to request with or to show cards in, so nothing is
        // done.
        if (!isAdded()) {
            return;
        }
        // The flag is cleared before the request. A failed fetch is therefore not retried on the
        // next onActivityCreated, and the cached list is shown instead.
        CarKeyApplication.getInstance().setIsUpdateCard(false);
        new ObtainDataController(getActivity()).getMonthlyCardInfo(new ObtainDataController.OnNetworkAccessListener<MonthlyCardRet>() {
            @Override
            public void onSuccess(MonthlyCardRet ret) {
                // Only an ok reply replaces the cached list. An error reply shows its msg, and a
                // null reply shows nothing, but both still redisplay the old cards below.
                if (ApiChecker.checkIsOk(ret)) {
                    CarKeyApplication.getInstance().setCardInfos(Conversion.getInstance().getCardInfoByData(ret.getData()));
                } else if (ret != null) {
                    toast(ret.getMsg());
                }
                // showCards reads the list back from the application, so it shows the new list
                // after success and the previous one otherwise.
                showCards(CarKeyApplication.getInstance().getCardInfos());
            }

            @Override
            public void onFailure() {
                toast(R.string.load_order_failed);
                showCards(CarKeyApplication.getInstance().getCardInfos());
            }
        });
    }

    /**
     * 显示卡片页，并翻到上次选中的卡片（SP selected.monthly.card）
     */
    private void showCards(ArrayList<CardInfo> cardInfos) {
        if (!isAdded()) {
            return;
        }
        cardViews = Conversion.getInstance().getCardViewsForData(getActivity(), cardInfos, mHandler);
        cardAdapter.setData(cardViews);
        cardAdapter.notifyDataSetChanged();
        // The saved key is matched with isPageSelected. When no view matches, for example on first
        // use, the first page is selected.
        String selected = SPFUtils.init(getActivity()).getString("selected.monthly.card");
        int position = 0;
        for (int i = 0; i < cardViews.size(); i++) {
            View view = cardViews.get(i);
            if (view instanceof BaseCardView && ((BaseCardView) view).isPageSelected(selected)) {
                position = i;
                break;
            }
        }
        // The views were just rebuilt, so the old index is cleared. Without this reset, a
        // selection at index 2 both before and after the rebuild would make selectCard return
        // early, and the new card at 2 would never get inCard.
        currentPosition = -1;
        // ViewPager fires onPageSelected only when the item actually changes, so selectCard is
        // also called directly. If the listener has already selected the card, the direct call
        // returns early.
        card_viewpager.setCurrentItem(position, false);
        selectCard(position);
    }

    private void selectCard(int position) {
        if (cardViews == null || position == currentPosition) {
            return;
        }
        // The old index is bounds-checked because the previous list may have had more views than
        // the current one.
        if (currentPosition >= 0 && currentPosition < cardViews.size()) {
            ((BaseCardView) cardViews.get(currentPosition)).outCard();
        }
        currentPosition = position;
        if (position >= 0 && position < cardViews.size()) {
            BaseCardView cardView = (BaseCardView) cardViews.get(position);
            cardView.inCard();
            cardView.saveCurrPage();
        }
    }

    /**
     * 添加卡片：打开月租车场购买页，购买成功以 9012 返回
     */
    private void buyMore() {
        // The intent is started from the activity, not from the fragment, so the 9012 result
        // reaches the activity's onActivityResult.
        Intent intent = new Intent(getActivity(), XLWebView.class);
        intent.putExtra("url", H5Util.getUrl2("garages"));
        intent.putExtra("isBuyMonthly", true);
        intent.putExtra("ISCANBACK", true);
        intent.putExtra("isShowHelp", true);
        intent.putExtra("FromBaoYue", true);
        intent.putExtra("loadingType", 2);
        getActivity().startActivityForResult(intent, 9012);
    }

    @Override
    public void userStatusChanged(int type) {
        // A login fetches the user's cards from the server. Any other status shows the pages built
        // from an empty (null) list.
        if (type == USER_LOGIN) {
            refreshCardInfo();
        } else {
            showCards(null);
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation before leaving. Confirming finishes the parent and then kills
        // the whole process, not just the activity. Cancelling only closes the dialog.
        CarKeyDialog.Builder builder = new CarKeyDialog.Builder(getParent());
        builder.setTitle(getActivity().getResources().getString(R.string.dialog_tishi));
        builder.setMessage(getActivity().getResources().getString(R.string.dialog_confirm_exit));
        builder.setPositiveButton(getActivity().getResources().getString(R.string.dialog_confirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                getParent().finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        builder.setNegativeButton(getActivity().getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
