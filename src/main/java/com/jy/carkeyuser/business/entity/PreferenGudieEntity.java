/*
 * Pairs an image entity with a latitude and longitude kept as strings and gives the pair value
 * equality. equals, hashCode and toString each use img, lat and lng. equals and hashCode also call
 * the CKEntity versions first.
 */
package com.jy.carkeyuser.business.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PreferenGudieEntity extends CKEntity {
	private TempParkingGarageEntity img;
	private String lat;
	private String lng;
	
	/**
	 * Lets a subclass opt out of equality with this class; equals checks it on the other object
	 * before comparing fields.
	 */
	public boolean canEqual(Object o) {
		return o instanceof PreferenGudieEntity;
	}
	
	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof PreferenGudieEntity)) return false;
		PreferenGudieEntity other = (PreferenGudieEntity) o;
		if (!other.canEqual(this)) return false;
		if (!super.equals(o)) return false;
		TempParkingGarageEntity thisImg = getImg();
		TempParkingGarageEntity otherImg = other.getImg();
		if (thisImg == null ? otherImg != null : !thisImg.equals(otherImg)) return false;
		String thisLat = getLat();
		String otherLat = other.getLat();
		// lat and lng are compared as text, so "31.2" and "31.20" count as different.
		if (thisLat == null ? otherLat != null : !thisLat.equals(otherLat)) return false;
		String thisLng = getLng();
		String otherLng = other.getLng();
		return thisLng == null ? otherLng == null : thisLng.equals(otherLng);
	}
	
	public TempParkingGarageEntity getImg() {
		return img;
	}
	public String getLat() {
		return lat;
	}
	public String getLng() {
		return lng;
	}
	
	@Override
	public int hashCode() {
		// Uses 59 as both the seed and the multiplier; any null part adds 0.
		int result = 59 + super.hashCode();
		TempParkingGarageEntity thisImg = getImg();
		result = result * 59 + (thisImg == null ? 0 : thisImg.hashCode());
		String thisLat = getLat();
		result = result * 59 + (thisLat == null ? 0 : thisLat.hashCode());
		String thisLng = getLng();
		result = result * 59 + (thisLng == null ? 0 : thisLng.hashCode());
		return result;
	}
	
	public void setImg(TempParkingGarageEntity img) {
		this.img = img;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
	
	@Override
	public String toString() {
		// Embeds img's own toString, so the printed form depends on TempParkingGarageEntity.
		return "PreferenGudieEntity(img=" + getImg() + ", lat=" + getLat() + ", lng=" + getLng() + ")";
	}
}
