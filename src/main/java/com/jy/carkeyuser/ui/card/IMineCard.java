package com.jy.carkeyuser.ui.card;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 我的卡页面适配接口
 */
public interface IMineCard {

    /**
     * 停车卡
     */
    int TYPE_PARK_CARD = 0;
    /**
     * 停车许可卡
     */
    int TYPE_PARKPERMIT_CARD = 2;
    /**
     * 智能无感卡
     */
    int TYPE_PMS_CARD = 1;
    /**
     * 蓝牙卡
     */
    int TYPE_BLUETOOTH_CARD = 3;
    /**
     * 个人中心
     */
    int TYPE_PERSON_CARD = 4;

    /**
     * 更多卡件
     */
    int TYPE_OTHER_CARD = 5;
    /**
     * 服务卡
     */
    int TYPE_SERVICE_CARD = 6;

    /**
     * 服务区套餐到期提醒界面
     */
    int TYPE_SERVICEAREA_OVERDUE_CARD = 7;

    /**
     * 包月过期界面
     */
    int TYPE_GARAGE_OVERDUE_CARD = 8;

    /**
     * 服务区套餐购买审核状态
     */
    int TYPE_SERVICEAREA_BUYSTATUS_CARD = 9;

    /**
     * 包月订单支付状态展示
     */
    int TYPE_GARAGE_BUYSTATUS_CARD = 10;

    /**
     * 包月订单取消购买状态展示
     */
    int TYPE_GARAGE_CANCELBUY_CARD = 11;

    /**
     * 初始化卡片页面
     */
    void init(Context context);

    /**
     * 创建中间部分页面的内容
     */
    void initCenterLine(Context context, RelativeLayout layout);

    /**
     * 创建底部部分页面的内容
     */
    void initBottomLine(Context context, LinearLayout layout);

    /**
     * 初始化数据
     */
    void initData();
}
