/*
 * Holds one student's clothing and shoe size registration for a school year. MyBatis-Plus maps it
 * field by field to table NEWSTUDENT_CLOTH_REGIST. Lombok generates the accessors plus an equals
 * and hashCode that include the BasicEntity fields. Only studentId is written to JSON as a string
 * via ToStringSerializer, with its nulls passed to BaseDataNullJsonSerializer. studentHeight and
 * studentWeight are also Long, but they stay plain JSON numbers.
 */
package com.drarara.newstudent.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * 新生服装登记实体类
 *
 */
@Data
@TableName("NEWSTUDENT_CLOTH_REGIST")
@ApiModel(value = "ClothRegist对象", description = "新生服装登记")
@EqualsAndHashCode(callSuper = true)
public class ClothRegist extends BasicEntity {

	/**
	 * Fixed at 1, so Java serialization accepts earlier serialized forms after the field list
	 * changes. clothesSize and shoesSize are free strings, and nothing in this class checks or
	 * constrains their content.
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
	* 身高
	*/
		@ApiModelProperty(value = "身高")
		@TableField("STUDENT_HEIGHT")
		private Long studentHeight;
	/**
	* 体重
	*/
		@ApiModelProperty(value = "体重")
		@TableField("STUDENT_WEIGHT")
		private Long studentWeight;
	/**
	* 学生ID
	*/
		@ApiModelProperty(value = "学生ID")
		@TableField("STUDENT_ID")
		@JsonSerialize(nullsUsing = BaseDataNullJsonSerializer.class, using = ToStringSerializer.class)
		private Long studentId;
	/**
	* 衣服尺码
	*/
		@ApiModelProperty(value = "衣服尺码")
		@TableField("CLOTHES_SIZE")
		private String clothesSize;
	/**
	* 鞋子尺码
	*/
		@ApiModelProperty(value = "鞋子尺码")
		@TableField("SHOES_SIZE")
		private String shoesSize;
	/**
	* 学年
	*/
		@ApiModelProperty(value = "学年")
		@TableField("SCHOOL_YEAR")
		private String schoolYear;
	/**
	* 衣服填写说明
	*/
		@ApiModelProperty(value = "衣服填写说明")
		@TableField("CLOTHES_NOTES")
		private String clothesNotes;
	/**
	* 鞋子填写说明
	*/
		@ApiModelProperty(value = "鞋子填写说明")
		@TableField("SHOES_NOTES")
		private String shoesNotes;


}
