/*
 * Jackson-bound record for one entry in the temporary parking list. It holds address, name,
 * identifier, coordinates, distance, walking time, three prices kept as text and two capping
 * flags. equals and hashCode cover all twelve fields in the same order, on top of CKEntity's own,
 * so any field added here must join both. Unknown JSON keys are ignored, and binding goes through
 * the accessor pairs below.
 */
package com.jy.carkeyuser.ui.module;

import com.jy.carkeyuser.business.entity.CKEntity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 代入车场列表.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TempParkingGarageModule extends CKEntity {
    private String  address;
    /**
     * The capped, market and park prices are Strings, so numeric use needs parsing.
     */
    private String  cappedPrice; // 封顶价格
    /**
     * A double here, unlike the long distance in GarageModel.
     */
    private double  distance;
    private boolean enableCappedPrice; // 是否封顶
    private String  garageGuid;
    private String  garageName;
    /**
     * The field name starts with is; the accessors below decide which JSON keys this produces.
     */
    private boolean isMaxPrice; // 是否封顶

    private double  lat;
    private double  lng;
    private String  marketPrice;
    private String  parkPrice;
    private int timeSpentOnFoot;//步行时长
    /**
     * Paired with equals: both sides must accept each other, so a subclass that overrides this can
     * refuse equality with this class and stay symmetric.
     */
    public boolean canEqual(final Object other) {
        return other instanceof TempParkingGarageModule;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof TempParkingGarageModule)) return false;
        final TempParkingGarageModule other = (TempParkingGarageModule) o;
        if (!other.canEqual((Object) this)) return false;
        // CKEntity's equality must also hold before any field here is compared.
        if (!super.equals(o)) return false;
        final Object this$cappedPrice = this.getCappedPrice();
        final Object other$cappedPrice = other.getCappedPrice();
        if (this$cappedPrice == null ? other$cappedPrice != null : !this$cappedPrice.equals(other$cappedPrice))
            return false;
        final Object this$garageName = this.getGarageName();
        final Object other$garageName = other.getGarageName();
        if (this$garageName == null ? other$garageName != null : !this$garageName.equals(other$garageName)) return false;
        // Uses Double.compare rather than ==, so NaN equals NaN while 0.0 and -0.0 differ, which
        // matches the bit-based hash below.
        if (Double.compare(this.getLat(), other.getLat()) != 0) return false;
        if (Double.compare(this.getLng(), other.getLng()) != 0) return false;
        final Object this$marketPrice = this.getMarketPrice();
        final Object other$marketPrice = other.getMarketPrice();
        if (this$marketPrice == null ? other$marketPrice != null : !this$marketPrice.equals(other$marketPrice))
            return false;
        final Object this$parkPrice = this.getParkPrice();
        final Object other$parkPrice = other.getParkPrice();
        if (this$parkPrice == null ? other$parkPrice != null : !this$parkPrice.equals(other$parkPrice)) return false;
        final Object this$address = this.getAddress();
        final Object other$address = other.getAddress();
        if (this$address == null ? other$address != null : !this$address.equals(other$address)) return false;
        final Object this$garageGuid = this.getGarageGuid();
        final Object other$garageGuid = other.getGarageGuid();
        if (this$garageGuid == null ? other$garageGuid != null : !this$garageGuid.equals(other$garageGuid))
            return false;
        if (this.getTimeSpentOnFoot() != other.getTimeSpentOnFoot()) return false;
        if (Double.compare(this.getDistance(), other.getDistance()) != 0) return false;
        if (this.isMaxPrice() != other.isMaxPrice()) return false;
        if (this.isEnableCappedPrice() != other.isEnableCappedPrice()) return false;
        return true;
    }

    public String getAddress() {
        return this.address;
    }

    public String getCappedPrice() {
        return this.cappedPrice;
    }

    public double getDistance() {
        return this.distance;
    }
    public String getGarageGuid() {
        return this.garageGuid;
    }

    public String getGarageName() {
        return this.garageName;
    }

    public double getLat() {
        return this.lat;
    }

    public double getLng() {
        return this.lng;
    }

    public String getMarketPrice() {
        return this.marketPrice;
    }

    public String getParkPrice() {
        return this.parkPrice;
    }

    public int getTimeSpentOnFoot() {
        return timeSpentOnFoot;
    }
    @Override
    public int hashCode() {
        // Starts at 1 and folds in super.hashCode() and then each field as result*59 + fieldHash,
        // in the same order as equals.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + super.hashCode();
        final Object $cappedPrice = this.getCappedPrice();
        result = result * PRIME + ($cappedPrice == null ? 0 : $cappedPrice.hashCode());
        final Object $garageName = this.getGarageName();
        result = result * PRIME + ($garageName == null ? 0 : $garageName.hashCode());
        final long $lat = Double.doubleToLongBits(this.getLat());
        // Folds the 64 bits into 32 as Double.hashCode does. Example: a lat of 0.0 adds 0, while
        // -0.0 has bits 0x8000000000000000 and adds -2147483648.
        result = result * PRIME + (int) ($lat >>> 32 ^ $lat);
        final long $lng = Double.doubleToLongBits(this.getLng());
        result = result * PRIME + (int) ($lng >>> 32 ^ $lng);
        final Object $marketPrice = this.getMarketPrice();
        result = result * PRIME + ($marketPrice == null ? 0 : $marketPrice.hashCode());
        final Object $parkPrice = this.getParkPrice();
        result = result * PRIME + ($parkPrice == null ? 0 : $parkPrice.hashCode());
        final Object $address = this.getAddress();
        result = result * PRIME + ($address == null ? 0 : $address.hashCode());
        final Object $garageGuid = this.getGarageGuid();
        result = result * PRIME + ($garageGuid == null ? 0 : $garageGuid.hashCode());
        // The int walking time is added as is.
        result = result * PRIME + this.getTimeSpentOnFoot();
        final long $distance = Double.doubleToLongBits(this.getDistance());
        result = result * PRIME + (int) ($distance >>> 32 ^ $distance);
        // Booleans add 79 when true and 97 when false, so flipping a flag changes the hash.
        result = result * PRIME + (this.isMaxPrice() ? 79 : 97);
        result = result * PRIME + (this.isEnableCappedPrice() ? 79 : 97);
        return result;
    }

    public boolean isEnableCappedPrice() {
        return this.enableCappedPrice;
    }
    /**
     * Jackson names an is-getter by dropping is, so this value is written under the key maxPrice.
     */
    public boolean isMaxPrice() {
        return this.isMaxPrice;
    }
    public void setAddress(final String address) {
        this.address = address;
    }
    public void setCappedPrice(final String cappedPrice) {
        this.cappedPrice = cappedPrice;
    }
    public void setDistance(final double distance) {
        this.distance = distance;
    }
    public void setEnableCappedPrice(final boolean enableCappedPrice) {
        this.enableCappedPrice = enableCappedPrice;
    }
    public void setGarageGuid(final String garageGuid) {
        this.garageGuid = garageGuid;
    }
    public void setGarageName(final String garageName) {
        this.garageName = garageName;
    }
    /**
     * Set-form setter for the isMaxPrice field; Jackson binds it to the key isMaxPrice.
     */
    public void setIsMaxPrice(final boolean isMaxPrice) {
        this.isMaxPrice = isMaxPrice;
    }
    public void setLat(final double lat) {
        this.lat = lat;
    }
    public void setLng(final double lng) {
        this.lng = lng;
    }
    public void setMarketPrice(final String marketPrice) {
        this.marketPrice = marketPrice;
    }
    public void setParkPrice(final String parkPrice) {
        this.parkPrice = parkPrice;
    }
    public void setTimeSpentOnFoot(int timeSpentOnFoot) {
        this.timeSpentOnFoot = timeSpentOnFoot;
    }
}
