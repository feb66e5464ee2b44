package com.jy.carkeyuser.common.interf;

/**
 * 默认的界面处理事件，在需要处理的章节实现此接口
 *
 */
public interface PageDelegate {
    //返回键
    void onBackPressed();
}
