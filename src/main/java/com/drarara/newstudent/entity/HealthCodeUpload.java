/*
 * Maps NEWSTUDENT_HEALTH_CODE_UPLOAD rows to one student's health submission for a school year: a
 * temperature flag, health and travel codes with their states, an upload time and a pledge flag.
 * The flags are strings, with 0 for no and 1 for yes. The student id is written to JSON as a
 * string so large Long values stay exact in JavaScript, and a null id is handled by
 * BaseDataNullJsonSerializer. The upload time uses yyyy-MM-dd HH:mm:ss both when bound from
 * request parameters and in JSON.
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

import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * <p>
 *  实体类
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("NEWSTUDENT_HEALTH_CODE_UPLOAD")
@ApiModel(value = "HealthCodeUpload对象", description = "健康码上传")
public class HealthCodeUpload extends TenantBasicEntity {

	/**
	 * Fixed so that instances serialized before a recompile still deserialize, as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 学生id
	 */
	@ApiModelProperty(value = "学生id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField("STUDENT_ID")
	private Long studentId;

	/**
	 * 学年
	 */
	@ApiModelProperty(value = "学年")
	@TableField("SCHOOL_YEAR")
	private String schoolYear;

	/**
	 * 体温是否异常 0否；1是
	 */
	@ApiModelProperty(value = "体温是否异常 0否；1是")
	@TableField("IS_ABNORMAL")
	private String isAbnormal;

	/**
	 * 健康码
	 */
	@ApiModelProperty(value = "健康码")
	@TableField("HEALTH_CODE")
	private String healthCode;

	/**
	 * 健康码状态
	 */
	@ApiModelProperty(value = "健康码状态")
	@TableField("HEALTH_CODE_STATE")
	private String healthCodeState;

	/**
	 * 行程码
	 */
	@ApiModelProperty(value = "行程码")
	@TableField("TOUR_CODE")
	private String tourCode;

	/**
	 * 行程码状态
	 */
	@ApiModelProperty(value = "行程码状态")
	@TableField("TOUR_CODE_STATE")
	private String tourCodeState;

	/**
	 * 上传时间
	 */
	@ApiModelProperty(value = "上传时间")
	@TableField("UPLOAD_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private Date uploadTime;

	/**
	 * 本人承诺 0否；1是
	 */
	@ApiModelProperty(value = "本人承诺 0否；1是")
	@TableField("IS_PROMISE")
	private String isPromise;


}
