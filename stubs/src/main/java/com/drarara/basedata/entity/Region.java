/*
 * Stand-in for drarara-basedata's entity Region: a row of the stand-in table BASE_REGION, the
 * administrative divisions (province, city, county) by code.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;

@Data
@TableName("BASE_REGION")
public class Region implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 区划编码，如 430100
	 */
	@TableId(value = "REGION_CODE", type = IdType.INPUT)
	private String regionCode;
	/**
	 * 区划名称
	 */
	private String regionName;
	/**
	 * 上级区划编码，省级为空
	 */
	private String parentCode;
	/**
	 * 级别：1 省，2 市，3 县
	 */
	private Integer regionLevel;

}
