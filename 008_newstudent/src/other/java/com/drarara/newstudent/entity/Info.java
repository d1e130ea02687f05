/*
 * Maps each row of table NEWSTUDENT_INFO to a tenant-scoped MyBatis-Plus entity that links a
 * student to majors, class, welcome batch, report status and report time. Lombok generates the
 * accessors, and equals/hashCode also compare inherited fields. ToStringSerializer writes the Long
 * identifiers to JSON as strings, so large ids keep full precision in JavaScript clients, and
 * NumNullJsonSerializer handles their nulls. REGISTER_CLASS_ID alone uses the IGNORED insert and
 * update strategy, so a null registerClassId is still written and clears the stored class instead
 * of being skipped.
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
 * 实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("NEWSTUDENT_INFO")
@ApiModel(value = "Info对象", description = "新生信息表")
public class Info extends TenantBasicEntity {

	/**
	 * Fixed serialization version: changing it makes instances serialized under the old value fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 学生id
	*/
		@ApiModelProperty(value = "学生id")
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
		@TableField(value = "STUDENT_ID")
		private Long studentId;
	/**
	* 录取专业
	*/
		@ApiModelProperty(value = "录取专业")
		@TableField(value = "ADMISSION_MAJOR_ID")
		private String admissionMajorId;
	/**
	* 专业
	*/
		@ApiModelProperty(value = "专业")
		@TableField(value = "REGISTER_MAJOR_ID")
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
		private Long registerMajorId;
	/**
	* 班级
	*/
	@ApiModelProperty(value = "班级")
	@TableField(value = "REGISTER_CLASS_ID",updateStrategy = FieldStrategy.IGNORED,insertStrategy = FieldStrategy.IGNORED)
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long registerClassId;
	/**
	* 教标专业
	*/
		@ApiModelProperty(value = "教标专业")
		@TableField(value = "TEACH_MAJOR_ID")
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
		private Long teachMajorId;
	/**
	* 高考推荐人
	*/
		@ApiModelProperty(value = "高考推荐人")
		@TableField(value = "REFERRER")
		private String referrer;
	/**
	* 迎新批次ID
	*/
		@ApiModelProperty(value = "迎新批次ID")
		@TableField(value = "BATCH_ID")
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
		private Long batchId;
	/**
	* 报到状态，0未报到，1已报到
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


}
