/*
 * Describes one Bluetooth barrier with its type, name and nickname. Lombok generates the
 * accessors, equals, hashCode and a toString that replaces the one inherited from CKEntity.
 * Equality also includes the parent class's equals.
 */
package com.jy.carkeyuser.business.entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 蓝牙道闸信息
 * 
 */
@Data
@EqualsAndHashCode(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public class BlueToothBarrier extends CKEntity {
    public static final int BARRIER_TYPE_OUT = 0;
    public static final int BARRIER_TYPE_IN = 1;
    public static final int BARRIER_TYPE_ALL = 2;

    private int barrierType;
    private String name;
    private String nickName;

}
