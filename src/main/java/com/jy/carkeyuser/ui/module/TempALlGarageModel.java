/*
 * Jackson-bound wrapper that holds the list of TempParkingGarageModule entries. Its equality and
 * hash build on CKEntity's versions and on the list's own equals and hashCode.
 */
package com.jy.carkeyuser.ui.module;

import com.jy.carkeyuser.business.entity.CKEntity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 代入车场列表数据model.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TempALlGarageModel extends CKEntity {
    private List<TempParkingGarageModule> garages;

    /**
     * Paired with equals: both sides must accept each other, which keeps equality symmetric when a
     * subclass overrides this.
     */
    public boolean canEqual(final Object other) {
        return other instanceof TempALlGarageModel;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof TempALlGarageModel)) return false;
        final TempALlGarageModel other = (TempALlGarageModel) o;
        if (!other.canEqual((Object) this)) return false;
        if (!super.equals(o)) return false;
        final Object this$garages = this.getGarages();
        final Object other$garages = other.getGarages();
        // Null-safe: two null lists count as equal, but a single null does not.
        if (this$garages == null ? other$garages != null : !this$garages.equals(other$garages)) return false;
        return true;
    }

    public List<TempParkingGarageModule> getGarages() {
        return this.garages;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + super.hashCode();
        final Object $garages = this.getGarages();
        // Example: with a super hash h and a null list, the result is (59 + h) * 59.
        result = result * PRIME + ($garages == null ? 0 : $garages.hashCode());
        return result;
    }

    public void setGarages(final List<TempParkingGarageModule> garages) {
        this.garages = garages;
    }

    @Override
    public String toString() {
        return "TempALlGarageModel(garages=" + this.getGarages() + ")";
    }
}
