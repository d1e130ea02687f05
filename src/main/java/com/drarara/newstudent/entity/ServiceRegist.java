/*
 * Maps a row of NEWSTUDENT_SERVICE_REGIST, which pairs a student ID with a service code to record
 * a student's registration for a welcome service. The student ID is written to JSON as a string,
 * or through NumNullJsonSerializer when null; the code is kept as a plain string.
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
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 迎新服务办理登记实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("NEWSTUDENT_SERVICE_REGIST")
@ApiModel(value = "ServiceRegist对象", description = "迎新服务办理登记")
public class ServiceRegist extends BasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 学生ID
	 */
	@ApiModelProperty(value = "学生ID")
	@TableField("STUDENT_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long studentId;
	/**
	 * 服务编码
	 */
	@ApiModelProperty(value = "服务编码")
	@TableField("SERVICE_CODE")
	private String serviceCode;

}
