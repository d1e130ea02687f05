/*
 * Maps one row of table NEWSTUDENT_NO_REGISTER, which records a new student who has not reported.
 * It holds the student id, whether reporting continues, the reason category and detail, the
 * registrant and the registration time. MyBatis-Plus binds each field to its column through
 * @TableField. Lombok generates accessors, and its equals/hashCode also compare the inherited
 * tenant-entity fields. The studentId value is written to JSON as a string, so ids above 2^53 keep
 * full precision in JavaScript clients.
 */
package com.drarara.newstudent.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 未报到学生 实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("NEWSTUDENT_NO_REGISTER")
@ApiModel(value = "NoRegister对象", description = "未报到学生")
public class NoRegister extends TenantBasicEntity {

	/**
	 * A fixed version id keeps serialized instances readable across compatible class changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 学生ID
	*/
	@ApiModelProperty(value = "学生ID")
	@TableField(value = "STUDENT_ID")
		@JsonSerialize(using= ToStringSerializer.class)
	private Long studentId;
	/**
	* 是否继续报到
	*/
	@ApiModelProperty(value = "是否继续报到")
	@TableField(value = "IS_CONTINUE")
	private String isContinue;
	/**
	* 原因类别
	*/
	@ApiModelProperty(value = "原因类别")
	@TableField(value = "REASON_TYPE")
	private String reasonType;
	/**
	* 原因详情
	*/
	@ApiModelProperty(value = "原因详情")
	@TableField(value = "REASON_DETAIL")
	private String reasonDetail;
	/**
	* 登记人
	*/
	@ApiModelProperty(value = "登记人")
	@TableField(value = "REGISTRANT")
	private Long registrant;
	/**
	* 登记时间
	*/
	@ApiModelProperty(value = "登记时间")
	@TableField(value = "REGISTER_TIME")
	private LocalDateTime registerTime;
	/**
	* 租户ID
	*/
	@ApiModelProperty(value = "租户ID")
	@TableField(value = "TENANT_ID")
	private String tenantId;

}
