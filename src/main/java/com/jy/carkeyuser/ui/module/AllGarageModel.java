/*
 * Response model that holds the list of monthly-rental garages. The annotation lets JSON with
 * extra fields parse without error.
 */
package com.jy.carkeyuser.ui.module;

import com.jy.carkeyuser.business.entity.CKEntity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 月租车场列表数据model.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AllGarageModel extends CKEntity {
    private List<GarageModel> garages;

    public List<GarageModel> getGarages() {
        return this.garages;
    }

    public void setGarages(final List<GarageModel> garages) {
        this.garages = garages;
    }
}
