/*
 * Reads the user's frequent addresses from the cached user_info object and turns them into rows
 * for an address picker. Each of the three getters goes through the shared private reader, so a
 * missing cached user gives null rather than an exception. buildAddressPopParam then turns any
 * such list, including null, into a new ArrayList.
 */
package com.jy.carkeyuser.ui.helper;

import android.content.Context;

import com.jy.carkeyuser.business.entity.AllFrequentAddress;
import com.jy.carkeyuser.business.entity.FrequentAddress;
import com.jy.carkeyuser.business.entity.UserInfo;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.ui.popwindow.data.UsuallyAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用地址读取：取自本地缓存的用户信息 user_info
 */
public class UsuallyAddressHelper {

    /**
     * Reads the stored user_info on every call, and nothing is kept between calls. It returns null
     * when no user is cached, and can still return null when the user has no frequent-address
     * block.
     */
    private static AllFrequentAddress getAllFrequentAddress(Context context) {
        UserInfo userInfo = (UserInfo) SPFUtils.readOAuth("user_info", context);
        if (userInfo == null) {
            return null;
        }
        return userInfo.getFrequentAddress();
    }

    public static List<FrequentAddress> getHomeFrequentAddress(Context context) {
        AllFrequentAddress all = getAllFrequentAddress(context);
        // A null from the reader short-circuits to null, so callers must handle a null list here
        // and in the two getters below.
        return all == null ? null : all.getHome();
    }

    public static List<FrequentAddress> getCompanyFrequentAddress(Context context) {
        AllFrequentAddress all = getAllFrequentAddress(context);
        return all == null ? null : all.getCompany();
    }

    public static List<FrequentAddress> getOtherFrequentAddress(Context context) {
        AllFrequentAddress all = getAllFrequentAddress(context);
        return all == null ? null : all.getOther();
    }

    /**
     * 常用地址转为选择列表数据
     */
    public static ArrayList<UsuallyAddress> buildAddressPopParam(List<FrequentAddress> addrs) {
        ArrayList<UsuallyAddress> list = new ArrayList<UsuallyAddress>();
        // A null input yields an empty list and never null, so the result can be used directly as
        // adapter data.
        if (addrs != null) {
            for (FrequentAddress addr : addrs) {
                UsuallyAddress usuallyAddress = new UsuallyAddress();
                // Only the address text, latitude and longitude are copied into each row.
                usuallyAddress.setAddressName(addr.getAddress());
                usuallyAddress.setLat(addr.getLat());
                usuallyAddress.setLng(addr.getLng());
                list.add(usuallyAddress);
            }
        }
        return list;
    }
}
