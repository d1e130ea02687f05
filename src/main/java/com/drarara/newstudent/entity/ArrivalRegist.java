/*
 * Holds one student's arrival registration, mapped through MyBatis-Plus to
 * NEWSTUDENT_ARRIVAL_REGIST and published as a Swagger model; Lombok generates accessors, and
 * equality also compares inherited BasicEntity fields. studentId, arrivalStation and arrivalAmount
 * are written to JSON as strings by ToStringSerializer, which keeps large Long ids exact for
 * JavaScript clients, while their nulls go through BaseDataNullJsonSerializer. Both Date fields
 * use the same yyyy-MM-dd HH:mm:ss pattern for form-parameter binding and for JSON reading and
 * writing, so input in another layout fails to bind on either path.
 */
package com.drarara.newstudent.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * ArrivalRegist实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper=true)
@TableName("NEWSTUDENT_ARRIVAL_REGIST")
@ApiModel(value = "ArrivalRegist对象", description = "抵站登记")
public class ArrivalRegist extends BasicEntity {

	/**
	 * Pinned serial version, so Java serialization does not derive a new one from the class shape
	 * each time fields here are added or changed; instances serialized under this value remain
	 * readable after compatible edits.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 租户ID
	 */
		@ApiModelProperty(value = "租户ID")
		@TableField(value = "TENANT_ID")
		private String tenantId;

	/**
	 * 备注
	 */
		@ApiModelProperty(value = "备注")
		@TableField(value = "REMARK")
		private String remark;
	/**
	 * 学生id
	 */
	@ApiModelProperty(value = "学生id")
	@TableField(value = "STUDENT_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long studentId;

	/**
	 * 抵达方式
	 */
	@ApiModelProperty(value = "抵达方式")
	@TableField(value = "ARRIVAL_TYPE")
	private String arrivalType;

	/**
	 * 抵校站点
	 */
	@ApiModelProperty(value = "抵校站点")
	@TableField(value = "ARRIVAL_STATION")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long arrivalStation;

	/**
	 * 车次
	 */
	@ApiModelProperty(value = "车次")
	@TableField(value = "TRAIN_NAME")
	private String trainName;

	/**
	 * 抵站时间
	 */
	@ApiModelProperty(value = "抵站时间")
	@TableField(value = "ARRIVAL_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern ="yyyy-MM-dd HH:mm:ss")
	private Date arrivalTime;

	/**
	 * 抵站人数
	 */
	@ApiModelProperty(value = "抵站人数")
	@TableField(value = "ARRIVAL_AMOUNT")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Integer arrivalAmount;

	/**
	 * 学年
	 */
		@ApiModelProperty(value = "学年")
		@TableField(value = "SCHOOL_YEAR")
		private String schoolYear;

	/**
	 * 出发地
	 */
	@ApiModelProperty(value = "出发地")
	@TableField(value = "DEPARTURE")
	private String departure;

	/**
	 * 是否需要接站
	 */
	@ApiModelProperty(value = "是否需要接站")
	@TableField(value = "IS_NEED_MEET")
	private String isNeedMeet;

	/**
	 * 预计到校时间
	 */
	@ApiModelProperty(value = "预计到校时间")
	@TableField(value = "ARRIVAL_SCHOOL_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern ="yyyy-MM-dd HH:mm:ss")
	private Date arrivalSchoolTime;


}
