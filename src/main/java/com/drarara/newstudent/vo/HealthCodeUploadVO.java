/*
 * Extends the health-code upload entity with student, department, major and class fields and a
 * quick-query keyword. One object can then carry an upload record plus its display data through
 * the API. Lombok's generated equals and hashCode also compare the inherited entity fields.
 */
package com.drarara.newstudent.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.newstudent.entity.HealthCodeUpload;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 健康码上传 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "HealthCodeUploadVO对象", description = "健康码上传")
public class HealthCodeUploadVO extends HealthCodeUpload {
	private static final long serialVersionUID = 1L;
	@ApiModelProperty("快捷查询关键字")
	private String queryKey;
	@ApiModelProperty("学号")
	private String studentNo;
	@ApiModelProperty("姓名")
	private String studentName;
	@ApiModelProperty("高考考生号")
	private String candidateNo;
	@ApiModelProperty("证件号码")
	private String idCard;
	/**
	 * This id and the major and class ids below are sent as JSON strings, so large Long values
	 * keep full precision in JavaScript. Nulls go through BaseDataNullJsonSerializer.
	 */
	@ApiModelProperty("院系id")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptId;
	@ApiModelProperty("学院")
	private String deptName;
	@ApiModelProperty("专业id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long majorId;
	@ApiModelProperty("专业")
	private String majorName;
	@ApiModelProperty("班级id")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	private Long classId;
	@ApiModelProperty("班级")
	private String className;
	/**
	 * Holds the upload time as text, so Jackson writes it out verbatim with no date formatting.
	 */
	@ApiModelProperty("上传时间")
	private String uploadTimeStr;

}
