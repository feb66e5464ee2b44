/*
 * Carries the full state the server reports for an order with status 1: queue position, pricing
 * and timing, garage, user and driver coordinates and addresses, driver profile, insurance text
 * and links, pickup code and images. It extends OrderBase and adds value equality, where equals
 * and hashCode each fold in the OrderBase result first and then cover every field declared here
 * except predictTime. A field added to this class has to be added to both methods in step, or
 * equal objects could hash differently. Jackson fills instances through the setters and skips
 * unknown JSON properties because of the class annotation.
 */
package com.jy.carkeyuser.business.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**  
 * 此订单对应status = 1
 * 1：订单处理中
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Order_STATUS_1 extends OrderBase {
	
	/** 整车防盗 */
	private String insuranceSwitch;
	/** 服务器当前时间 */
	private long serverTime;
	/** 订单创建时间 */
	private long createTime;
	/** 排队中 */
	private boolean inQueue;
	/** 排队队尾 */
	private int queueLeft;
	/** 整车防盗描述 */
	private String insuranceText;
	/** 整车防盗公司 */
	private String insuranceCompany;
	/** 防盗资料地址 */
	private String insuranceUrl;
	/** 订单总价 */
	private double price;
	/** 服务方式 */
	private int consumeType;
	/** 开始时间 */
	private long time;
	/** 总预计收费时间 */
	private long duration;
	/** 停车场安全信息（背景/文本） */
	private ServiceArea serviceAreaInfo;
	/** 停车场位置的纬度 */
	private double garageLat;
	/** 停车场位置的经度 */
	private double garageLng;
	/** 开送车司机位置的纬度 */
	private double driverLat;
	/** 开送车司机位置的经度 */
	private double driverLng;
	/** 用户地址维度 */
	private double userLat;
	/** 用户地址经度 */
	private double userLng;
	/** 订单地址 */
	private String addr;
	/** garageAddr */
	private String garageAddr;
	/** 用户地址 */
	private String userAddr;
	/** 距离 */
	private double distance;
	/** 停车场的名字 */
	private String garageName;
	/** 司机的名字 */
	private String name;
	/** 司机的驾龄 */
	private int drivingAge;
	/** 服务总量 */
	private int serviceAmount;
	/** 司机的手机号码 */
	private String mobile;
	/** 司机的头像地址 */
	private String photo;
	/** 状态 */
	private int status;
	/** 评星 */
	private int starLevel;
	/** 停车场服务方式 */
	private int connectPointType;
	/** 预估到达时间 */
	private int predictTime;
	/** 取车码 */
	private String takeCarCode;
	/** carImg */
	private String carImg;
	/** keyImg */
	private String keyImg;
	/** box */
	private int box; 
	/** 描述 */
	private String garageDesc;
	
	/**
	 * Compares this order with another by exact class and then field by field, returning false at
	 * the first mismatch; two orders that differ only in predictTime count as equal.
	 */
	@Override
	public boolean equals(Object o) {
		// A reference to itself is equal without looking at any field.
		if (this == o) return true;
		// Uses getClass rather than instanceof, so an instance of any subclass is never equal to a
		// plain Order_STATUS_1, which keeps the relation symmetric.
		if (o == null || getClass() != o.getClass()) return false;
		// Lets OrderBase decide on its own fields first; if that check fails, none of the
		// comparisons below run.
		if (!super.equals(o)) return false;

		// The cast cannot fail because the classes were matched above.
		Order_STATUS_1 that = (Order_STATUS_1) o;

		// Integer, long and boolean fields must match exactly with ==; these cheap checks come
		// before the string and object comparisons.
		if (serverTime != that.serverTime) return false;
		if (createTime != that.createTime) return false;
		if (inQueue != that.inQueue) return false;
		if (queueLeft != that.queueLeft) return false;
		// Doubles go through Double.compare rather than ==, so two NaN values count as equal while
		// 0.0 and -0.0 do not, which matches the doubleToLongBits hashing in hashCode.
		if (Double.compare(that.price, price) != 0) return false;
		if (consumeType != that.consumeType) return false;
		if (time != that.time) return false;
		if (duration != that.duration) return false;
		if (Double.compare(that.garageLat, garageLat) != 0) return false;
		if (Double.compare(that.garageLng, garageLng) != 0) return false;
		if (Double.compare(that.driverLat, driverLat) != 0) return false;
		if (Double.compare(that.driverLng, driverLng) != 0) return false;
		if (Double.compare(that.userLat, userLat) != 0) return false;
		if (Double.compare(that.userLng, userLng) != 0) return false;
		if (Double.compare(that.distance, distance) != 0) return false;
		if (drivingAge != that.drivingAge) return false;
		if (serviceAmount != that.serviceAmount) return false;
		if (status != that.status) return false;
		if (starLevel != that.starLevel) return false;
		if (connectPointType != that.connectPointType) return false;
		if (box != that.box) return false;
		// Reference fields are null-tolerant: two nulls are equal, null against a value is not,
		// and otherwise the field's own equals decides.
		if (insuranceSwitch != null ?
				!insuranceSwitch.equals(that.insuranceSwitch) : that.insuranceSwitch != null)
			return false;
		if (insuranceText != null ?
				!insuranceText.equals(that.insuranceText) : that.insuranceText != null)
			return false;
		if (insuranceCompany != null ? !insuranceCompany
				.equals(that.insuranceCompany) : that.insuranceCompany != null)
			return false;
		if (insuranceUrl != null ?
				!insuranceUrl.equals(that.insuranceUrl) : that.insuranceUrl != null)
			return false;
		// Delegates to ServiceArea's equals, so what counts as the same area is decided in that
		// class.
		if (serviceAreaInfo != null ?
				!serviceAreaInfo.equals(that.serviceAreaInfo)
				: that.serviceAreaInfo != null)
			return false;
		if (addr != null ? !addr.equals(that.addr) : that.addr != null) return false;
		if (garageAddr != null ?
				!garageAddr.equals(that.garageAddr)
				: that.garageAddr != null)
			return false;
		if (userAddr != null ?
				!userAddr.equals(that.userAddr) : that.userAddr != null)
			return false;
		if (name != null ? !name.equals(that.name) : that.name != null) return false;
		if (mobile != null ? !mobile.equals(that.mobile) : that.mobile != null)
			return false;
		if (photo != null ? !photo.equals(that.photo) : that.photo != null)
			return false;
		if (takeCarCode != null ?
				!takeCarCode.equals(that.takeCarCode) :
				that.takeCarCode != null)
			return false;
		if (carImg != null ?
				!carImg.equals(that.carImg) : that.carImg != null)
			return false;
		if (keyImg != null ?
				!keyImg.equals(that.keyImg) : that.keyImg != null)
			return false;
		if (garageDesc != null ?
				!garageDesc.equals(that.garageDesc) : that.garageDesc != null)
			return false;
		// The last field's result is returned directly instead of through another if statement.
		return garageName != null ?
				garageName.equals(that.garageName) :
				that.garageName == null;
	}
	
	public String getAddr() {
		return addr;
	}
	public int getBox() {
		return box;
	}
	public String getCarImg() {
		return carImg;
	}
	public int getConnectPointType() {
		return connectPointType;
	}
	public int getConsumeType() {
		return consumeType;
	}
	
	public long getCreateTime() {
		return createTime;
	}
	
	public double getDistance() {
		return distance;
	}
	
	public double getDriverLat() {
		return driverLat;
	}
	
	public double getDriverLng() {
		return driverLng;
	}
	
	public int getDrivingAge() {
		return drivingAge;
	}
	
	public long getDuration() {
		return duration;
	}
	public String getGarageAddr() {
		return garageAddr;
	}
	public String getGarageDesc() {
		return garageDesc;
	}
	
	public double getGarageLat() {
		return garageLat;
	}
	
	public double getGarageLng() {
		return garageLng;
	}
	
	public String getGarageName() {
		return garageName;
	}
	
	/**
	 * Named with the get prefix rather than is; bean tools and Jackson accept either form for a
	 * boolean, so the property is still inQueue.
	 */
	public boolean getInQueue() {
		return inQueue;
	}
	public String getInsuranceCompany() {
		return insuranceCompany;
	}
	public String getInsuranceSwitch() {
		return insuranceSwitch;
	}
	public String getInsuranceText() {
		return insuranceText;
	}
	public String getInsuranceUrl() {
		return insuranceUrl;
	}
	public String getKeyImg() {
		return keyImg;
	}
	public String getMobile() {
		return mobile;
	}
	public String getName() {
		return name;
	}
	public String getPhoto() {
		return photo;
	}
	/**
	 * predictTime is not part of equals or hashCode, so changing it leaves this order's equality
	 * and hash unchanged.
	 */
	public int getPredictTime() {
		return predictTime;
	}
	public double getPrice() {
		return price;
	}
	public int getQueueLeft() {
		return queueLeft;
	}
	public long getServerTime() {
		return serverTime;
	}
	public int getServiceAmount() {
		return serviceAmount;
	}
	/**
	 * Returns the held ServiceArea reference, not a copy, so changes made to it through the caller
	 * affect this order too.
	 */
	public ServiceArea getServiceAreaInfo() {
		return serviceAreaInfo;
	}
	public int getStarLevel() {
		return starLevel;
	}
	public int getStatus() {
		return status;
	}
	public String getTakeCarCode() {
		return takeCarCode;
	}
	public long getTime() {
		return time;
	}
	public String getUserAddr() {
		return userAddr;
	}
	public double getUserLat() {
		return userLat;
	}
	public double getUserLng() {
		return userLng;
	}
	
	/**
	 * Mixes the same fields equals compares: each step multiplies the running value by 31 and adds
	 * the field's hash, and int overflow wraps silently. predictTime is left out here just as in
	 * equals.
	 */
	@Override
	public int hashCode() {
		// Starts from the OrderBase hash so the superclass fields take part as they do in equals.
		int result = super.hashCode();
		// A long is folded to an int by XORing its high and low 32 bits; for serverTime = 2^32 + 5
		// the high half is 1 and the low half is 5, giving 1 XOR 5 = 4.
		result = 31 * result + (int) (serverTime ^ (serverTime >>> 32));
		result = 31 * result + (int) (createTime ^ (createTime >>> 32));
		// A boolean contributes 1 for true and 0 for false.
		result = 31 * result + (inQueue ? 1 : 0);
		result = 31 * result + queueLeft;
		// A null reference field adds 0, so hashing never dereferences null.
		result = 31 * result + (insuranceSwitch != null ?
				insuranceSwitch.hashCode() : 0);
		result = 31 * result + (insuranceText != null ?
				insuranceText.hashCode() : 0);
		result = 31 * result + (insuranceCompany != null ?
				insuranceCompany.hashCode() : 0);
		result = 31 * result + (insuranceUrl != null ?
				insuranceUrl.hashCode() : 0);
		// temp is reused for every double: the raw IEEE bits come from doubleToLongBits and are
		// then folded like a long, so NaN always hashes the same way.
		long temp;
		temp = Double.doubleToLongBits(price);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		result = 31 * result + consumeType;
		result = 31 * result + (int) (time ^ (time >>> 32));
		result = 31 * result + (int) (duration ^ (duration >>> 32));
		result = 31 * result + (serviceAreaInfo != null ?
				serviceAreaInfo.hashCode() : 0);
		temp = Double.doubleToLongBits(garageLat);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(garageLng);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(driverLat);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(driverLng);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(userLat);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(userLng);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		result = 31 * result + (addr != null ? addr.hashCode() : 0);
		result = 31 * result + (garageAddr != null ?
				garageAddr.hashCode() : 0);
		result = 31 * result + (userAddr != null ?
				userAddr.hashCode() : 0);
		// distance is hashed after userAddr although equals checks it earlier; the order here only
		// shapes the hash value, and both methods still cover the same fields.
		temp = Double.doubleToLongBits(distance);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		result = 31 * result + (name != null ? name.hashCode() : 0);
		result = 31 * result + drivingAge;
		result = 31 * result + serviceAmount;
		result = 31 * result + (mobile != null ? mobile.hashCode() : 0);
		result = 31 * result + (photo != null ? photo.hashCode() : 0);
		result = 31 * result + status;
		result = 31 * result + starLevel;
		result = 31 * result + connectPointType;
		result = 31 * result + (takeCarCode != null ?
				takeCarCode.hashCode() : 0);
		result = 31 * result + (carImg != null ? carImg.hashCode() : 0);
		result = 31 * result + (keyImg != null ? keyImg.hashCode() : 0);
		// box comes just before the last strings; moving any line changes the hash values produced
		// but not which objects are equal.
		result = 31 * result + box;
		result = 31 * result + (garageDesc != null ?
				garageDesc.hashCode() : 0);
		result = 31 * result + (garageName != null ?
				garageName.hashCode() : 0);
		return result;
	}
	
	/**
	 * Every setter in this class except setPredictTime changes a field that equals and hashCode
	 * use, so an instance must not be changed while it is a key in a hash-based collection.
	 */
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public void setBox(int box) {
		this.box = box;
	}
	public void setCarImg(String carImg) {
		this.carImg = carImg;
	}
	public void setConnectPointType(int connectPointType) {
		this.connectPointType = connectPointType;
	}
	public void setConsumeType(int consumeType) {
		this.consumeType = consumeType;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}
	public void setDriverLat(double driverLat) {
		this.driverLat = driverLat;
	}
	public void setDriverLng(double driverLng) {
		this.driverLng = driverLng;
	}
	public void setDrivingAge(int drivingAge) {
		this.drivingAge = drivingAge;
	}
	public void setDuration(long duration) {
		this.duration = duration;
	}
	public void setGarageAddr(String garageAddr) {
		this.garageAddr = garageAddr;
	}
	public void setGarageDesc(String garageDesc) {
		this.garageDesc = garageDesc;
	}
	public void setGarageLat(double garageLat) {
		this.garageLat = garageLat;
	}
	public void setGarageLng(double garageLng) {
		this.garageLng = garageLng;
	}
	public void setGarageName(String garageName) {
		this.garageName = garageName;
	}
	public void setInQueue(boolean inQueue) {
		this.inQueue = inQueue;
	}
	public void setInsuranceCompany(String insuranceCompany) {
		this.insuranceCompany = insuranceCompany;
	}
	public void setInsuranceSwitch(String insuranceSwitch) {
		this.insuranceSwitch = insuranceSwitch;
	}
	public void setInsuranceText(String insuranceText) {
		this.insuranceText = insuranceText;
	}
	public void setInsuranceUrl(String insuranceUrl) {
		this.insuranceUrl = insuranceUrl;
	}
	public void setKeyImg(String keyImg) {
		this.keyImg = keyImg;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public void setPredictTime(int predictTime) {
		this.predictTime = predictTime;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public void setQueueLeft(int queueLeft) {
		this.queueLeft = queueLeft;
	}
	public void setServerTime(long serverTime) {
		this.serverTime = serverTime;
	}
	public void setServiceAmount(int serviceAmount) {
		this.serviceAmount = serviceAmount;
	}
	public void setServiceAreaInfo(ServiceArea serviceAreaInfo) {
		this.serviceAreaInfo = serviceAreaInfo;
	}
	public void setStarLevel(int starLevel) {
		this.starLevel = starLevel;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setTakeCarCode(String takeCarCode) {
		this.takeCarCode = takeCarCode;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public void setUserAddr(String userAddr) {
		this.userAddr = userAddr;
	}
	public void setUserLat(double userLat) {
		this.userLat = userLat;
	}
	public void setUserLng(double userLng) {
		this.userLng = userLng;
	}
}
