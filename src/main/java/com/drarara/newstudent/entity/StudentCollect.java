/*
 * Maps a row of NEWSTUDENT_STUDENT_COLLECT that ties collected information to a student. Besides
 * the columns inherited from TenantBasicEntity, it stores only the student ID. That ID is written
 * to JSON as a string, or through NumNullJsonSerializer when null.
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
import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 迎新系统-信息采集实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("NEWSTUDENT_STUDENT_COLLECT")
@ApiModel(value = "StudentCollect对象", description = "迎新系统-信息采集")
public class StudentCollect extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 学生ID
	 */
	@ApiModelProperty(value = "学生ID")
	@TableField("STUDENT_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long studentId;

}
