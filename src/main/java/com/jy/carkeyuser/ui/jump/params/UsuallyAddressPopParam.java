/*
 * Carries a list of UsuallyAddress entries for the address-choice pop-up jump, page ID 1002; the
 * list is null until assigned.
 */
package com.jy.carkeyuser.ui.jump.params;

import com.jy.carkeyuser.ui.popwindow.data.UsuallyAddress;

import java.util.ArrayList;

/**
 * 常用地址选择参数
 * 
 */
public class UsuallyAddressPopParam extends JumpParam {
    /**
     * 地址列表
     */
    public ArrayList<UsuallyAddress>    addressList;
    
    public UsuallyAddressPopParam() {
        super(1002);
    }
}
