/*
 * Holds the fields of a pre-order as a Jackson-mapped entity that skips unknown JSON properties.
 * Lombok generates the accessors and toString, and its equals and hashCode also compare the
 * CKEntity superclass state.
 */
package com.jy.carkeyuser.ui.preorder.data;

import com.jy.carkeyuser.business.entity.CKEntity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Data;
import lombok.EqualsAndHashCode;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
@EqualsAndHashCode(callSuper=true)
public class PreOrderData extends CKEntity {

    public static final int FREEDOM_PRICE_GARAGE = -1;

    private String paymentMethod;

    private String payType;

    private String packageGuid;

    private int buyType;

    private String startDate;

    private String couponId;

    private String garagePackageItemGuid;

    private String endDate;

    private double price;
    
    private int channel;
}
