/*
 * Carries one FrequentAddress for the frequent-address setting page jump, page ID 2; address is
 * null until assigned.
 */
package com.jy.carkeyuser.ui.jump.params;

import com.jy.carkeyuser.business.entity.FrequentAddress;

/**
 * 常用地址设定页跳转参数
 * 
 */
public class UsuallyAddressSettingParam extends JumpParam {
    /**
     * 地址内容
     */
    public FrequentAddress address;
    
    public UsuallyAddressSettingParam() {
        super(2);
    }
}
