/*
 * Turns the server's monthly-card response into a typed list of CardInfo and then into card views
 * for the card pager. getCardInfoByData runs first: getGarageCard and getServiceAreaCard set each
 * card's display type in place from its confirm result, remaining days, gate type or status, and
 * garage cards are listed before service-area ones. getCardViewsForData then picks a view class by
 * that type, hands it the card and the handler before initData, and always ends the list with an
 * empty card. getTitleBackground maps a type to a title drawable, and one shared instance comes
 * from getInstance.
 */
package com.jy.carkeyuser.ui.card;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.CardInfo;
import com.jy.carkeyuser.business.entity.MyMonthlyCard;
import com.jy.carkeyuser.ui.card.view.BluetoothCardView;
import com.jy.carkeyuser.ui.card.view.BuyStatusCardView;
import com.jy.carkeyuser.ui.card.view.CancelBuyCardView;
import com.jy.carkeyuser.ui.card.view.EmptyCardView;
import com.jy.carkeyuser.ui.card.view.OverdueCardView;
import com.jy.carkeyuser.ui.card.view.PMSCardView;
import com.jy.carkeyuser.ui.card.view.ParkCardView;
import com.jy.carkeyuser.ui.card.view.PersonCardView;
import com.jy.carkeyuser.ui.card.view.ServiceCardView;

import java.util.ArrayList;

public class Conversion {

    /**
     * Created on the first getInstance call and reused after that; the class holds no other state.
     */
    private static Conversion instance;

    /**
     * Sets a display type on each garage card inside the response's own list and returns that same
     * list, or null when it is null. Confirm results -1 and 0 map to the payment-status type and
     * -2 to the cancel type. Any other result shows the card by its gate type, unless remaining
     * days are negative. Example: result 1 with remainDays -3 becomes TYPE_GARAGE_OVERDUE_CARD
     * (8), while result 1 with remainDays 0 takes getGateType().
     */
    private ArrayList<CardInfo> getGarageCard(MyMonthlyCard myMonthlyCard) {
        ArrayList<CardInfo> gc = myMonthlyCard.getGarageMonthlyCards();
        if (gc == null) return gc;
        for (CardInfo cardInfo : gc) {
            int result = cardInfo.getConfirmResult();
            if (result == -1 || result == 0) {//订单支付审核状态
                cardInfo.setType(IMineCard.TYPE_GARAGE_BUYSTATUS_CARD);
            } else if (result == -2) {
                cardInfo.setType(IMineCard.TYPE_GARAGE_CANCELBUY_CARD);
            } else {
                if (cardInfo.getRemainDays() < 0) {//套餐已过期
                    cardInfo.setType(IMineCard.TYPE_GARAGE_OVERDUE_CARD);
                    continue;
                }
                // The gate type becomes the card type unchanged, so it must be one of the
                // IMineCard values that getCardViewsForData builds a view for, or the card is
                // dropped there.
                cardInfo.setType(cardInfo.getGateType());
            }
        }
        return gc;
    }

    /**
     * 获取单例
     */
    public static Conversion getInstance() {
        if (instance == null) {
            instance = new Conversion();
        }

        return instance;
    }

    /**
     * 根据卡片数据创建所有卡片视图，末尾附加一个空卡片
     */
    public ArrayList<View> getCardViewsForData(Context context, ArrayList<CardInfo> cardList, Handler mHandler) {

        ArrayList<View> views = new ArrayList<>();

        // A null or empty list skips the loop and the result is just the empty card.
        // TYPE_OTHER_CARD and any unmatched value, for example 12, get no view, so views can be
        // shorter than cardList.
        if (null != cardList && cardList.size() > 0) {
            for (int i = 0; i < cardList.size(); i++) {
                CardInfo cardInfo = cardList.get(i);
                BaseCardView cardView;
                if (cardInfo.getType() == IMineCard.TYPE_PARK_CARD || cardInfo.getType() == IMineCard.TYPE_PARKPERMIT_CARD) {
                    cardView = new ParkCardView(context);
                } else if (IMineCard.TYPE_PMS_CARD == cardInfo.getType()) {
                    cardView = new PMSCardView(context);
                } else if (IMineCard.TYPE_BLUETOOTH_CARD == cardInfo.getType()) {
                    cardView = new BluetoothCardView(context);
                } else if (IMineCard.TYPE_PERSON_CARD == cardInfo.getType()) {
                    cardView = new PersonCardView(context);
                } else if (IMineCard.TYPE_OTHER_CARD == cardInfo.getType()) {
                    continue;
                } else if (IMineCard.TYPE_SERVICE_CARD == cardInfo.getType()) {
                    cardView = new ServiceCardView(context);
                } else {
                    if (cardInfo.getType() == IMineCard.TYPE_SERVICEAREA_OVERDUE_CARD || cardInfo.getType() == IMineCard.TYPE_GARAGE_OVERDUE_CARD) {
                        cardView = new OverdueCardView(context);//套餐过期界面
                    } else if (cardInfo.getType() == IMineCard.TYPE_SERVICEAREA_BUYSTATUS_CARD || cardInfo.getType() == IMineCard.TYPE_GARAGE_BUYSTATUS_CARD) {
                        cardView = new BuyStatusCardView(context);//套餐审核状态展示页面
                    } else {
                        if (cardInfo.getType() == IMineCard.TYPE_GARAGE_CANCELBUY_CARD) {
                            cardView = new CancelBuyCardView(context);//取消购买展示页面
                        } else {
                            cardView = null;
                        }
                    }
                }
                // The card and handler are set before initData because the card views' initData
                // reads cardInfo.
                if (cardView != null) {
                    cardView.setCardInfo(cardInfo);
                    cardView.setOperateHandler(mHandler);
                    cardView.initData();
                    views.add(cardView);
                }
            }

        }

        // Appended after every data card, even for a null cardList, so the returned list is never
        // empty.
        EmptyCardView emptyCardView = new EmptyCardView(context);
        emptyCardView.setOperateHandler(mHandler);
        emptyCardView.initData();

        views.add(emptyCardView);
        return views;
    }

    /**
     * Like getGarageCard, edits the response's service-area cards in place and returns the same
     * list, or null. Negative remaining days take precedence over status. Status 0 gives
     * TYPE_SERVICE_CARD and status 1 the buy-status type; any other status keeps the card's
     * existing type. Day types 0, 1 and 2 also set a fixed package name, for example 1 gives the
     * working-hours package; other day types leave the name unchanged.
     */
    private ArrayList<CardInfo> getServiceAreaCard(MyMonthlyCard myMonthlyCard) {
        ArrayList<CardInfo> sc = myMonthlyCard.getServiceAreaMonthlyCards();
        if (sc == null) return sc;
        CardInfo cardInfo;
        for (int i = 0; i < sc.size(); i++) {
            cardInfo = sc.get(i);
            if (cardInfo.getRemainDays() < 0) {//套餐已过期
                cardInfo.setType(IMineCard.TYPE_SERVICEAREA_OVERDUE_CARD);
            } else {
                int status = cardInfo.getStatus();
                if (status == 0) {
                    cardInfo.setType(IMineCard.TYPE_SERVICE_CARD);
                } else if (status == 1) {
                    cardInfo.setType(IMineCard.TYPE_SERVICEAREA_BUYSTATUS_CARD);
                }
            }
            int dayType = cardInfo.getDayType();
            if (dayType == 0) {
                cardInfo.setPackageName("全天任性套餐");
            } else if (dayType == 1) {
                cardInfo.setPackageName("工作时套餐");
            } else if (dayType == 2) {
                cardInfo.setPackageName("休息时套餐");
            }
        }
        return sc;
    }

    /**
     * Returns null for a null response. Otherwise it returns a new list holding the same CardInfo
     * objects, garage cards first; a response with neither kind of card gives an empty list.
     */
    public ArrayList<CardInfo> getCardInfoByData(MyMonthlyCard myMonthlyCard) {

        if (myMonthlyCard == null) {
            return null;
        }
        ArrayList<CardInfo> fromlist = new ArrayList<CardInfo>();
        //    1、车库的包月卡或者停车卡信息
        ArrayList<CardInfo> cardInfoList = getGarageCard(myMonthlyCard);
        if (cardInfoList != null && cardInfoList.size() > 0) {
            fromlist.addAll(cardInfoList);
        }
        //    2、道路停车套餐
        ArrayList<CardInfo> serviceCardList = getServiceAreaCard(myMonthlyCard);
        if (serviceCardList != null && serviceCardList.size() > 0) {
            fromlist.addAll(serviceCardList);
        }

        return fromlist;
    }

    /**
     * 根据卡片类型获取标题背景
     */
    public int getTitleBackground(int card) {
        // Only the plain service card gets blue and the two overdue types get red; every other
        // type, for example TYPE_GARAGE_BUYSTATUS_CARD (10), falls through to green.
        switch (card) {
            case IMineCard.TYPE_SERVICE_CARD://路边停车套餐
                return R.drawable.parking_title_blue;
            case IMineCard.TYPE_SERVICEAREA_OVERDUE_CARD:
                return R.drawable.parking_title_red;
            case IMineCard.TYPE_GARAGE_OVERDUE_CARD:
                return R.drawable.parking_title_red;
        }
        return R.drawable.parking_title_green;
    }
}
