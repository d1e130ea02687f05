/*
 * Maps one row of the NEWSTUDENT_INFO_SYNC_RULE table, pairing a field of a form (formId,
 * formField, originFieldName) with a destination table column (tableName, tableField,
 * targetFieldName). Lombok generates the accessors, and equals and hashCode that also take in the
 * inherited tenant base state. The formId is written to JSON as a string through
 * ToStringSerializer, so large long ids keep every digit in JavaScript clients.
 */
package com.drarara.newstudent.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * InfoSyncRule 实体类
 */
@EqualsAndHashCode(callSuper = true)
@Data
@TableName("NEWSTUDENT_INFO_SYNC_RULE")
@ApiModel(value = "InfoSyncRule对象", description = "采集信息同步规则表")
public class InfoSyncRule extends TenantBasicEntity {

	/**
	 * Fixed serialization version; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 新生服务id
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "新生服务id")
	@TableField(value = "FORM_ID")
	private Long formId;

	/**
	 * 表单字段id
	 */
	@ApiModelProperty(value = "表单字段id")
	@TableField(value = "FORM_FIELD")
	private String formField;

	/**
	 * 源字段名
	 */
	@ApiModelProperty(value = "源字段名")
	@TableField(value = "ORIGIN_FIELD_NAME")
	private String originFieldName;

	/**
	 * 目标表名称
	 */
	@ApiModelProperty(value = "目标表名称")
	@TableField(value = "TABLE_NAME")
	private String tableName;

	/**
	 * 目标表字段
	 */
	@ApiModelProperty(value = "目标表字段")
	@TableField(value = "TABLE_FIELD")
	private String tableField;

	/**
	 * 目标字段名
	 */
	@ApiModelProperty(value = "目标字段名")
	@TableField(value = "TARGET_FIELD_NAME")
	private String targetFieldName;

}
