/*
 * Holds a description and a URL; Lombok generates the accessors, and its equals/hashCode also
 * compare the CKEntity fields.
 */
package com.jy.carkeyuser.business.entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
@EqualsAndHashCode(callSuper = true)
public class TempParkingGarageEntity extends CKEntity {
    private String description;

    private String url;
}
