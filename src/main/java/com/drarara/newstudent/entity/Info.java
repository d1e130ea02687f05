/*
 * Maps one row of NEWSTUDENT_INFO to a MyBatis-Plus entity that also serves as a
 * Swagger-documented JSON model, holding a new student's admission, registration and check-in data
 * per tenant through TenantBasicEntity. Each Long id is written to JSON as a string by
 * ToStringSerializer, so large values keep full precision in JavaScript clients, and a null id is
 * handled by NumNullJsonSerializer. Lombok @Data generates the accessors, and equality also
 * compares the inherited fields.
 */
package com.drarara.newstudent.entity;

import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 新生信息表 实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("NEWSTUDENT_INFO")
@ApiModel(value = "Info对象", description = "新生信息表")
public class Info extends TenantBasicEntity {

	/**
	 * serialVersionUID stays fixed so that instances serialized earlier can still be read back.
	 * registerClassId uses FieldStrategy.IGNORED for both insert and update, so MyBatis-Plus
	 * writes that column even when it is null, which lets an update clear a student's class; the
	 * other columns keep the configured strategy. status is stored as text, "0" or "1".
	 * admissionMajorId is a String, so it goes to JSON as is, unlike the Long ids.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 学生id
	 */
	@ApiModelProperty(value = "学生id")
	@JsonSerialize(
		using = ToStringSerializer.class,
		nullsUsing = NumNullJsonSerializer.class
	)
	@TableField(value = "STUDENT_ID")
	private Long studentId;
	/**
	 * 录取专业
	 */
	@ApiModelProperty(value = "录取专业")
	@TableField(value = "ADMISSION_MAJOR_ID")
	private String admissionMajorId;
	/**
	 * 注册专业Id
	 */
	@ApiModelProperty(value = "专业")
	@TableField(value = "REGISTER_MAJOR_ID")
	@JsonSerialize(
		using = ToStringSerializer.class,
		nullsUsing = NumNullJsonSerializer.class
	)
	private Long registerMajorId;
	/**
	 * 班级Id
	 */
	@ApiModelProperty(value = "班级")
	@TableField(value = "REGISTER_CLASS_ID",updateStrategy = FieldStrategy.IGNORED,insertStrategy = FieldStrategy.IGNORED)
	@JsonSerialize(
		using = ToStringSerializer.class,
		nullsUsing = NumNullJsonSerializer.class
	)
	private Long registerClassId;
	/**
	 * 教标专业id
	 */
	@ApiModelProperty(value = "教标专业")
	@TableField(value = "TEACH_MAJOR_ID")
	@JsonSerialize(
		using = ToStringSerializer.class,
		nullsUsing = NumNullJsonSerializer.class
	)
	private Long teachMajorId;
	/**
	 * 高考推荐人
	 */
	@ApiModelProperty(value = "高考推荐人")
	@TableField(value = "REFERRER")
	private String referrer;
	/**
	 * 迎新批次id
	 */
	@ApiModelProperty(value = "迎新批次ID")
	@TableField(value = "BATCH_ID")
	@JsonSerialize(
		using = ToStringSerializer.class,
		nullsUsing = NumNullJsonSerializer.class
	)
	private Long batchId;
	/**
	 * 报到状态
	 */
	@ApiModelProperty(value = "报到状态，0未报到，1已报到")
	@TableField(value = "STATUS")
	private String status;
	/**
	 * 乘车所在地
	 */
	@ApiModelProperty(value = "乘车所在地")
	@TableField(value = "TRAVEL_LOCATION")
	private String travelLocation;
	/**
	 * 报到时间
	 */
	@ApiModelProperty(value = "报到时间")
	@TableField(value = "REGISTER_TIME")
	private Date registerTime;
	/**
	 * 学生所在省
	 */
	@ApiModelProperty(value = "学生所在省（录取通知书打印专用，示例学院）")
	@TableField(value = "STUDENT_PROVINCE")
	private String studentProvince;
}
