package com.jy.carkeyuser.business.entity;

import java.util.ArrayList;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 小区信息
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Data
@EqualsAndHashCode(callSuper = true)
public class CardInfo extends CKEntity {
    /**
     * Lombok equality and hash code also compare the inherited CKEntity fields, so two cards
     * differing only there are unequal.
     */
    private int type; // 0：通行证，1：小区
    private String name; // 类型说明
    private String guid; // 唯一标识
    private long startTime; // 开始时间
    private long endTime; // 到结束的时间
    private int remainDays; // 剩余天数
    private int status; // 0：申请中（审核中）,1：通过（审核通过）,2：被拒绝（审核未通过）,3：撤回,4：已过期
    /**
     * Expiry bucket code, separate from remainDays and status.
     */
    private int dayType; // 1：11天内到期，2：30天内到期， 3：90天内到期，4：180天内到期

    private boolean enableSelfPark; // 是否启用通行证在线停车（自助停车）
    private String serviceStartTime; // 停车优惠开始时间（24H）
    private String serviceEndTime; // 停车优惠结束时间（24H）
    /**
     * Polygon kept as WGS84 text, longitude before latitude, and not parsed in this class.
     */
    private String coverRange; // 服务有效区域（POLYGON ((经纬度……)) 前经后纬度-WGS84）
    private String imgUrl; // 卡的图片地址
    private int confirmResult; // 确认结果
    private double lng; // 位置经度信息
    private double lat; // 位置纬度信息
    private String address; // 位置地址信息
    private String packageName; // 通行证套餐名称
    private String packageDesc; // 通行证套餐详情
    private int gateType; // 1：有大门，0：无大门
    private String desc; // 描述
    private String carNo;
    private String failReason;
    private String confirmMemo;
    private String orderId;
    private int bizType; // 业务类型：1 申请记录 2 订单购买记录
    private String blueToothBarrierSecret;//蓝牙道闸密钥
    private ArrayList<BlueToothBarrier> blueToothBarriers;
}
