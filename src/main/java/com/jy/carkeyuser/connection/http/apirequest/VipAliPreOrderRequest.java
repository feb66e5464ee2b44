/*
 * Gathers the inputs for a "user.pay.appAliMonthlyPreOrder" call: an active date, a coupon id, a
 * guid, a renewal flag, a token and a version. Its fields mirror VipPreOrderRequest exactly, and
 * only the method name given to the base constructor differs. Every setter returns this, and
 * setToken also hands key info to the inherited setKeyInfo.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class VipAliPreOrderRequest extends BaseApiRequest {
    private String activeDate;
    private String couponId;
    private String guid;
    /**
     * Defaults to false, so getIsRenew returns false unless setIsRenew was called with true.
     */
    private boolean isRenew;
    private String token;
    private String version;

    public VipAliPreOrderRequest() {
        super("user.pay.appAliMonthlyPreOrder", true);
    }

    public String getActiveDate() {
        return activeDate;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getGuid() {
        return guid;
    }

    public boolean getIsRenew() {
        return isRenew;
    }

    public String getToken() {
        return token;
    }

    public String getVersion() {
        return version;
    }

    public VipAliPreOrderRequest setActiveDate(String activeDate) {
        this.activeDate = activeDate;
        return this;
    }

    public VipAliPreOrderRequest setCouponId(String couponId) {
        this.couponId = couponId;
        return this;
    }

    public VipAliPreOrderRequest setGuid(String guid) {
        this.guid = guid;
        return this;
    }

    public VipAliPreOrderRequest setIsRenew(boolean isRenew) {
        this.isRenew = isRenew;
        return this;
    }

    public VipAliPreOrderRequest setToken(String token, RequestKeyInfo info) {
        this.token = token;
        setKeyInfo(info);
        return this;
    }

    public VipAliPreOrderRequest setVersion(String version) {
        this.version = version;
        return this;
    }
}
