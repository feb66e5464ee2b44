/*
 * Carries a service-area pre-order's payment method, guid, coupon, active date and renew flag,
 * with Lombok accessors; Jackson skips unknown JSON fields.
 */
package com.jy.carkeyuser.ui.preorder.data;

import com.jy.carkeyuser.business.entity.CKEntity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Getter;
import lombok.Setter;

@JsonIgnoreProperties(ignoreUnknown = true)
@Setter
@Getter
public class ServiceAreaPreOrderData extends CKEntity {

    /**
     * Lombok would name this boolean's setter setRenew, so it is suppressed and setIsRenew is
     * written by hand.
     */
    @Setter(lombok.AccessLevel.NONE)
    private boolean isRenew;
    
    private String paymentMethod;
    
    private String guid;
    
    private String couponId;
    
    private String activeDate;

    public void setIsRenew(boolean isRenew) {
        this.isRenew = isRenew;
    }
}
