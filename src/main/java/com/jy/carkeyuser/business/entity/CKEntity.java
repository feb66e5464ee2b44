/*
 * Base class for the JSON-mapped entities. It makes them Serializable and sends toString through
 * XLUtils.T2String, so every subclass that does not override toString prints the same way.
 */
package com.jy.carkeyuser.business.entity;

import com.jy.carkeyuser.common.utils.XLUtils;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 实体基类
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CKEntity implements Serializable {

	@Override
	public String toString() {
		return XLUtils.T2String(this);
	}
}
