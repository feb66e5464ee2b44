/*
 * Holds one saved address (a display name, an address string and a latitude/longitude pair) and
 * can pass through a Parcel between Android components. The Parcel constructor reads the fields in
 * the same order that writeToParcel writes them, and CREATOR rebuilds instances through that
 * constructor.
 */
package com.jy.carkeyuser.ui.popwindow.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 常用地址选择列表的一项
 */
public class UsuallyAddress implements Parcelable {
    private String addressName;
    private String address;
    private double lat;
    private double lng;

    public UsuallyAddress() {
    }

    /**
     * Reads must mirror writeToParcel exactly, two strings and then two doubles; reordering either
     * side would shift every later field.
     */
    protected UsuallyAddress(Parcel in) {
        addressName = in.readString();
        address = in.readString();
        lat = in.readDouble();
        lng = in.readDouble();
    }

    public static final Creator<UsuallyAddress> CREATOR = new Creator<UsuallyAddress>() {
        @Override
        public UsuallyAddress createFromParcel(Parcel in) {
            return new UsuallyAddress(in);
        }

        @Override
        public UsuallyAddress[] newArray(int size) {
            return new UsuallyAddress[size];
        }
    };

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(addressName);
        dest.writeString(address);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
    }
}
