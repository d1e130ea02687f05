/*
 * Maps a row of NEWSTUDENT_INFO_SYNC_LOG that records one attempt to copy a collected form value
 * into a target table column for a student. Each row keeps the student, rule and field ids, the
 * form field name, the target table and column, and the old and new values, both held as strings
 * whatever the column type. syncStatus is "1" for success and "0" for failure, and remark holds a
 * free-text note. The three Long ids are written to JSON as strings, and null ids go through
 * NumNullJsonSerializer. Unlike InfoSyncField, it extends TenantBasicEntity.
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
 * 采集信息同步日志表实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("NEWSTUDENT_INFO_SYNC_LOG")
@ApiModel(value = "InfoSyncLog对象", description = "采集信息同步日志表")
public class InfoSyncLog extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 学生ID
	 */
	@ApiModelProperty(value = "学生ID")
	@TableField("STUDENT_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long studentId;
	/**
	 * 规则ID
	 */
	@ApiModelProperty(value = "规则ID")
	@TableField("RULE_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long ruleId;
	/**
	 * 字段ID
	 */
	@ApiModelProperty(value = "字段ID")
	@TableField("FIELD_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long fieldId;
	/**
	 * 表单字段
	 */
	@ApiModelProperty(value = "表单字段")
	@TableField("FORM_FIELD")
	private String formField;
	/**
	 * 目标表名称
	 */
	@ApiModelProperty(value = "目标表名称")
	@TableField("TABLE_NAME")
	private String tableName;
	/**
	 * 目标表字段
	 */
	@ApiModelProperty(value = "目标表字段")
	@TableField("TABLE_FIELD")
	private String tableField;
	/**
	 * 原值
	 */
	@ApiModelProperty(value = "原值")
	@TableField("OLD_VALUE")
	private String oldValue;
	/**
	 * 新值
	 */
	@ApiModelProperty(value = "新值")
	@TableField("NEW_VALUE")
	private String newValue;
	/**
	 * 同步状态，1成功，0失败
	 */
	@ApiModelProperty(value = "同步状态，1成功，0失败")
	@TableField("SYNC_STATUS")
	private String syncStatus;
	/**
	 * 备注
	 */
	@ApiModelProperty(value = "备注")
	@TableField("REMARK")
	private String remark;

}
