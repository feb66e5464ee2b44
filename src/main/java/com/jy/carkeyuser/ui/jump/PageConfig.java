package com.jy.carkeyuser.ui.jump;

/**
 * activity 跳转配置信息
 */
public class PageConfig {

    /*弹出页面*/
    public static final int POP_WINDOW = 1000;
    /**
     * Popup IDs sit above POP_WINDOW (1000) and page IDs below it. DefaultJumperFactory relies on
     * these ranges staying apart.
     */
    public static final int POP_INFO_ACTION = POP_WINDOW + 1;//弹出窗口 信息 执行动作
    public static final int POP_USUALLY_ADDRESS = POP_WINDOW + 2;//常用地址

    /*页面跳转*/
    public static final int PAGE = 0;
    /**
     * Page IDs start at 1. New ones must stay below 1000.
     */
    public static final int PAGE_LOGIN = PAGE + 1;// 登录
    public static final int PAGE_USUALLY_ADDRESS_SETTING = PAGE + 2;// 常用地址
    public static final int PAGE_MAP_NAVI = PAGE+3;//地图页面

}
