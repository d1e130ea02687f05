/*
 * Maps a row of NEWSTUDENT_STUDENT_COLLECT_DETAIL for information collected through the quick
 * check-in component, and declares only the student ID on top of BasicEntity. Unlike
 * StudentCollect, it does not extend TenantBasicEntity. The ID is written to JSON as a string, or
 * through NumNullJsonSerializer when null.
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
 * 快速报到组件信息采集详情实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("NEWSTUDENT_STUDENT_COLLECT_DETAIL")
@ApiModel(value = "StudentCollectDetail对象", description = "快速报到组件信息采集详情")
public class StudentCollectDetail extends BasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 学生ID
	 */
	@ApiModelProperty(value = "学生ID")
	@TableField("STUDENT_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long studentId;

}
