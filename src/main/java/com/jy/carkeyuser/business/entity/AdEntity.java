/*
 * Holds the ad image list from a server reply. The annotation binds the JSON key "A1" to the list,
 * and unknown keys are skipped during parsing.
 */
package com.jy.carkeyuser.business.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 广告图片实体
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AdEntity extends CKEntity {
    @JsonProperty("A1")
    private List<AdUrlEntity> A1;

    public List<AdUrlEntity> getA1() {
        return A1;
    }

    public void setA1(List<AdUrlEntity> a1) {
        A1 = a1;
    }

}
