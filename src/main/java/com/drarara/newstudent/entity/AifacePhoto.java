/*
 * Maps one row of NEWSTUDENT_AIFACE_PHOTO, which stores a person's face photo and an ID-document
 * photo as raw bytes, plus audit columns inherited from BaseEntity. The id is declared here with
 * ASSIGN_ID, but AiFaceRegisterServiceImpl.savePhoto sets it to the student ID before inserting,
 * so id and studentId hold the same value. Long ids are written to JSON as strings, and a null
 * studentId is written by NumNullJsonSerializer.
 */
package com.drarara.newstudent.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.base.BaseEntity;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 人脸识别照片实体类
 *
 * 其服务继承 BaseServiceImpl，故实体继承 BaseEntity，主键在本类声明（照片以学生ID为主键）。
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("NEWSTUDENT_AIFACE_PHOTO")
@ApiModel(value = "AifacePhoto对象", description = "人脸识别照片")
public class AifacePhoto extends BaseEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 主键（学生ID）
	 */
	@ApiModelProperty(value = "主键")
	@TableId(value = "ID", type = IdType.ASSIGN_ID)
	@JsonSerialize(using = ToStringSerializer.class)
	private Long id;
	/**
	 * 学生ID
	 */
	@ApiModelProperty(value = "学生ID")
	@TableField("STUDENT_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long studentId;
	/**
	 * 人员类型
	 */
	@ApiModelProperty(value = "人员类型")
	@TableField("TYPE")
	private String type;
	/**
	 * 照片（人员类型为1时）
	 */
	@ApiModelProperty(value = "照片（人员类型为1时）")
	@TableField("PHOTO")
	private byte[] photo;
	/**
	 * 证件照片
	 */
	@ApiModelProperty(value = "证件照片")
	@TableField("GRAPHPHOTO")
	private byte[] graphphoto;

}
