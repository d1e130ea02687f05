/*
 * Holds one station-arrival registration row of table NEWSTUDENT_ARRIVAL_REGIST. MyBatis-Plus
 * binds each field to its column. Lombok generates the accessors plus an equals and hashCode that
 * also cover the inherited BasicEntity fields. The Long and Integer fields are written to JSON as
 * strings by ToStringSerializer, and their nulls go to BaseDataNullJsonSerializer. arrivalTime
 * uses the single pattern yyyy-MM-dd HH:mm:ss both for Spring request binding and for Jackson
 * reading and writing, so clients must send and will receive that exact form.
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
 * 抵站登记实体类
 *
 */
@Data
@TableName("NEWSTUDENT_ARRIVAL_REGIST")
@ApiModel(value = "ArrivalRegist对象", description = "抵站登记")
@EqualsAndHashCode(callSuper = true)
public class ArrivalRegist extends BasicEntity {

	/**
	 * Fixed at 1, so Java serialization keeps treating stored or transmitted instances as
	 * compatible after fields are added or removed. The string JSON form of studentId and
	 * arrivalStation keeps ids above 2^53 exact for JavaScript clients, which would otherwise
	 * round them to the nearest representable double.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 租户ID
	*/
		@ApiModelProperty(value = "租户ID")
		@TableField("TENANT_ID")
		private String tenantId;
	/**
	* 备注
	*/
		@ApiModelProperty(value = "备注")
		@TableField("REMARK")
		private String remark;
	/**
	* 学生id
	*/
		@ApiModelProperty(value = "学生id")
		@TableField("STUDENT_ID")
		@JsonSerialize(nullsUsing = BaseDataNullJsonSerializer.class, using = ToStringSerializer.class)
		private Long studentId;
	/**
	* 抵达方式
	*/
		@ApiModelProperty(value = "抵达方式")
		@TableField("ARRIVAL_TYPE")
		private String arrivalType;
	/**
	* 抵校站点
	*/
		@ApiModelProperty(value = "抵校站点")
		@TableField("ARRIVAL_STATION")
		@JsonSerialize(nullsUsing = BaseDataNullJsonSerializer.class, using = ToStringSerializer.class)
		private Long arrivalStation;
	/**
	* 车次
	*/
		@ApiModelProperty(value = "车次")
		@TableField("TRAIN_NAME")
		private String trainName;
	/**
	* 抵站时间
	*/
		@ApiModelProperty(value = "抵站时间")
		@TableField("ARRIVAL_TIME")
		@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
		@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
		private Date arrivalTime;
	/**
	* 抵站人数
	*/
		@ApiModelProperty(value = "抵站人数")
		@TableField("ARRIVAL_AMOUNT")
		@JsonSerialize(nullsUsing = BaseDataNullJsonSerializer.class, using = ToStringSerializer.class)
		private Integer arrivalAmount;
	/**
	* 学年
	*/
		@ApiModelProperty(value = "学年")
		@TableField("SCHOOL_YEAR")
		private String schoolYear;
	/**
	* 出发地
	*/
		@ApiModelProperty(value = "出发地")
		@TableField("DEPARTURE")
		private String departure;


}
