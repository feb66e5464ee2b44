/*
 * Describes a user's parking order at a lot with Bluetooth barriers. It carries the order status,
 * the lot's name, address, id and coordinates, entry and exit times, service hours, overtime
 * pricing, monthly-pass state, and the barrier list with its secret. The class is a flat
 * JSON-mapped bean: its only behaviour is field defaults and paired setters, and the TYPE_OVERTIME
 * constants match the codes documented on overTimeType. Unknown JSON keys are skipped, so extra
 * server fields do not break parsing.
 */
package com.jy.carkeyuser.business.entity;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 用户停车详情
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BLEOrderInfo extends CKEntity {


	/**
	 * A freshly built object has bleOpenStatus 0, which matches neither of these two values.
	 */
	public static final int STATUS_BLEOPEN_FAIL = 2;
	public static final int STATUS_BLEOPEN_SUCCESS = 1;
	/**
	 * Because an unset int reads 0, a field compared against these codes reads as
	 * TYPE_ORDER_MONHLY when the server omits it.
	 */
	public static final int TYPE_ORDER_MONHLY = 0;

	public static final int TYPE_ORDER_TEMP = 1;

	/**
	 * 超时类型：无超时费用
	 */
	public static final int TYPE_OVERTIME_NO = 0;
	/**
	 * 超时类型：入场前超时
	 */
	public static final int TYPE_OVERTIME_ENTRY = 1;
	/**
	 * 超时类型：出场前超时
	 */
	public static final int TYPE_OVERTIME_EXIT = 2;

	/**
	 * 包月用户临时停车，包月用户ID，否则""
	 */
	private String userGuid;

	/**
	 * 本停车场内包月总数量大于0，且包月用户包月时间没过期，为true，否则为false
	 */
	private boolean isMonthly = true;


	/**
	 * This expireDate shares its name and type with the one on BLEBarrierInfo.
	 */
	private long expireDate;
	/**
	 * 停车订单状态：3：订单排队中，0：未获取到泊车钥匙；1：已获取到泊车钥匙，2：订单异常;4:发车中;
	 */
	private int status;

	/**
	 * 服务时间
	 */
	private String serviceStartTime;
	/**
	 * Both service times are kept as strings, so no parsing or start-before-end check happens
	 * here.
	 */
	private String serviceEndTime;

	/**
	 * 蓝牙道闸的安全码，用来和道闸交互用的
	 */
	private String blueToothBarrierSecret;

	/**
	 * 车场蓝牙道闸信息
	 */
	private ArrayList<BlueToothBarrier> blueToothBarriers;

	/**
	 * 费用为0的时候，要显示的文案：如日停车费小于12时，显示文案：停机位12小时内，费用不收取；
	 * 如日停车费大于等于12时，显示文案：停机位12小时内，费用省下了。
	 */
	private String costSaving;


	/**
	 * 返回入场类型 1，入场前超时 2，出场前超时
	 */
	private int overTimeType;
	/**
	 * 用于数据上传阶段是否上传
	 */
	private boolean isSynchro;
	

	/**
	 * 序列ID
	 */
	private String sequenceId;

	/**
	 * 停车场名称
	 */
	private String garageName;

	private String exitMemo;
	/**
	 * 停车场地址
	 */
	private String garageAddr;

	private long entryTime;

	private long voucherValidTime;

	/**
	 * If the lot's coordinates are absent they read 0.0, 0.0. That is a real point on the map, so
	 * an unset location cannot be told apart from a real one by these fields alone.
	 */
	private double garageLat;
	private double garageLng;
	private String garageGuid;

	private int parkType;

	/**
	 * 蓝牙开闸状态
	 */
	private int bleOpenStatus;

	/**
	 * These fields hold the server's overtime figures as sent. No overtime charge is calculated in
	 * this class, and the code in overPriceUnit is not interpreted here.
	 */
	private long overTimeDuration;
	private long limitTime;
	private double overTimePrice;
	private int overPriceUnit;
	private long exitTime;

	public int getBleOpenStatus() {
		return bleOpenStatus;
	}

	public String getBlueToothBarrierSecret() {
		return blueToothBarrierSecret;
	}

	public ArrayList<BlueToothBarrier> getBlueToothBarriers() {
		return blueToothBarriers;
	}

	public String getCostSaving() {
		return costSaving;
	}

	public long getEntryTime() {
		return entryTime;
	}

	public String getExitMemo() {
		return exitMemo;
	}

	public long getExitTime() {
		return exitTime;
	}

	public long getExpireDate() {
		return expireDate;
	}

	public String getGarageAddr() {
		return garageAddr;
	}

	public String getGarageGuid() {
		return garageGuid;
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

	public long getLimitTime() {
		return limitTime;
	}

	public int getOverPriceUnit() {
		return overPriceUnit;
	}

	public long getOverTimeDuration() {
		return overTimeDuration;
	}

	public double getOverTimePrice() {
		return overTimePrice;
	}

	public int getOverTimeType() {
		return overTimeType;
	}

	public int getParkType() {
		return parkType;
	}



	public String getSequenceId() {
		return sequenceId;
	}

	public String getServiceEndTime() {
		return serviceEndTime;
	}

	public String getServiceStartTime() {
		return serviceStartTime;
	}

	public int getStatus() {
		return status;
	}

	public String getUserGuid() {
		return userGuid;
	}

	public long getVoucherValidTime() {
		return voucherValidTime;
	}

	/**
	 * Jackson reads this getter as a property named monthly.
	 */
	public boolean isMonthly() {
		return isMonthly;
	}

	/**
	 * Jackson reads this getter as a property named synchro. With no default set, isSynchro starts
	 * false.
	 */
	public boolean isSynchro() {
		return isSynchro;
	}

	public void setBleOpenStatus(int bleOpenStatus) {
		this.bleOpenStatus = bleOpenStatus;
	}

	public void setBlueToothBarrierSecret(String blueToothBarrierSecret) {
		this.blueToothBarrierSecret = blueToothBarrierSecret;
	}

	public void setBlueToothBarriers(ArrayList<BlueToothBarrier> blueToothBarriers) {
		this.blueToothBarriers = blueToothBarriers;
	}

	public void setCostSaving(String costSaving) {
		this.costSaving = costSaving;
	}

	public void setEntryTime(long entryTime) {
		this.entryTime = entryTime;
	}

	public void setExitMemo(String exitMemo) {
		this.exitMemo = exitMemo;
	}

	public void setExitTime(long exitTime) {
		this.exitTime = exitTime;
	}

	public void setExpireDate(long expireDate) {
		this.expireDate = expireDate;
	}

	public void setGarageAddr(String garageAddr) {
		this.garageAddr = garageAddr;
	}

	public void setGarageGuid(String garageGuid) {
		this.garageGuid = garageGuid;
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

	/**
	 * Both setIsMonthly and setMonthly below write isMonthly, so either bean name sets it. If
	 * neither key arrives, the field keeps its initial true.
	 */
	public void setIsMonthly(boolean isMonthly) {
		this.isMonthly = isMonthly;
	}

	/**
	 * Like setSynchro below, this writes isSynchro, so either property name reaches the same
	 * field.
	 */
	public void setIsSynchro(boolean isSynchro) {
		this.isSynchro = isSynchro;
	}

	public void setLimitTime(long limitTime) {
		this.limitTime = limitTime;
	}

	/**
	 * Same field as setIsMonthly. The last setter the parser calls wins.
	 */
	public void setMonthly(boolean isMonthly) {
		this.isMonthly = isMonthly;
	}

	public void setOverPriceUnit(int overPriceUnit) {
		this.overPriceUnit = overPriceUnit;
	}

	public void setOverTimeDuration(long overTimeDuration) {
		this.overTimeDuration = overTimeDuration;
	}

	public void setOverTimePrice(double overTimePrice) {
		this.overTimePrice = overTimePrice;
	}

	public void setOverTimeType(int overTimeType) {
		this.overTimeType = overTimeType;
	}

	public void setParkType(int parkType) {
		this.parkType = parkType;
	}

	public void setSequenceId(String sequenceId) {
		this.sequenceId = sequenceId;
	}

	public void setServiceEndTime(String serviceEndTime) {
		this.serviceEndTime = serviceEndTime;
	}

	public void setServiceStartTime(String serviceStartTime) {
		this.serviceStartTime = serviceStartTime;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Same field as setIsSynchro. The last setter the parser calls wins.
	 */
	public void setSynchro(boolean isSynchro) {
		this.isSynchro = isSynchro;
	}

	public void setUserGuid(String userGuid) {
		this.userGuid = userGuid;
	}

	public void setVoucherValidTime(long voucherValidTime) {
		this.voucherValidTime = voucherValidTime;
	}

}
