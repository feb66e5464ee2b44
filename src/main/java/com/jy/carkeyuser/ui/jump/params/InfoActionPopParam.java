/*
 * Carries an info string and an action string for the jump target with page ID 1001; request stays
 * -1.
 */
package com.jy.carkeyuser.ui.jump.params;

/**
 * 带按钮消息跳转弹窗参数
 * 
 */
public class InfoActionPopParam extends JumpParam {
    /**
     * info
     */
    public String                      info;
    /**
     * action
     */
    public String                      action;
    
    public InfoActionPopParam() {
        super(1001);
    }
}
