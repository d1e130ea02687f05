/*
 * Stand-in for drarara-basedata's entity DataTransaction (学生数据变更日志): a row of the stand-in table BASE_DATA_TRANSACTION.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.TenantBasicEntity;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("BASE_DATA_TRANSACTION")
public class DataTransaction extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 学生id
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	private Long studentId;
	/**
	 * 数据类型
	 */
	private String dataType;
	/**
	 * 变更字段
	 */
	private String fieldName;
	/**
	 * 原数据
	 */
	private String oldData;
	/**
	 * 新数据
	 */
	private String newData;
	/**
	 * 数据来源
	 */
	private String dataSources;

}
