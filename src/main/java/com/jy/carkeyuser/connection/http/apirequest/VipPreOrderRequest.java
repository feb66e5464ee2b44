/*
 * Gathers an active date, a coupon id, a guid, a renewal flag, a token and a version for a
 * "user.pay.appMonthlyPreOrder" call. It has the same fields and setter chain as
 * VipAliPreOrderRequest but a different method name.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class VipPreOrderRequest extends BaseApiRequest {
    private String activeDate;
    private String couponId;
    private String guid;
    private boolean isRenew;
    private String token;
    private String version;

    public VipPreOrderRequest() {
        super("user.pay.appMonthlyPreOrder", true);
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

    /**
     * Returns false unless setIsRenew ran with true, since boolean fields default to false.
     */
    public boolean getIsRenew() {
        return isRenew;
    }

    public String getToken() {
        return token;
    }

    public String getVersion() {
        return version;
    }

    public VipPreOrderRequest setActiveDate(String activeDate) {
        this.activeDate = activeDate;
        return this;
    }

    public VipPreOrderRequest setCouponId(String couponId) {
        this.couponId = couponId;
        return this;
    }

    public VipPreOrderRequest setGuid(String guid) {
        this.guid = guid;
        return this;
    }

    public VipPreOrderRequest setIsRenew(boolean isRenew) {
        this.isRenew = isRenew;
        return this;
    }

    /**
     * Setting the token also applies key info through setKeyInfo, so in this class key info cannot
     * be set without also passing a token.
     */
    public VipPreOrderRequest setToken(String token, RequestKeyInfo info) {
        this.token = token;
        setKeyInfo(info);
        return this;
    }

    public VipPreOrderRequest setVersion(String version) {
        this.version = version;
        return this;
    }
}
