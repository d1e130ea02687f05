/*
 * Holds one arrival registration, extending the ArrivalRegist entity with student, department,
 * major, class, batch and display-name fields for output and query input. Lombok @Data generates
 * the accessors, toString, equals and hashCode. @EqualsAndHashCode(callSuper = true) makes
 * equality also compare the inherited entity fields. Jackson annotations write selected numeric
 * ids as JSON strings.
 */
package com.drarara.newstudent.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.newstudent.entity.ArrivalRegist;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 抵站登记视图数据
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ArrivalRegistVO对象", description = "抵站登记")
public class ArrivalRegistVO extends ArrivalRegist {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询")
	private String queryKey;
	@ApiModelProperty(value = "抵达方式名称")
	private String arrivalTypeName;
	@ApiModelProperty(value = "抵校站点名称")
	private String arrivalStationName;
	@ApiModelProperty(value = "学生姓名")
	private String studentName;
	@ApiModelProperty(value = "学生学号")
	private String studentNo;
	@ApiModelProperty(value = "高考考生号")
	private String candidateNo;
	@ApiModelProperty(value = "院系id")
	private String deptId;
	/**
	 * ToStringSerializer writes the Long as a JSON string, so 1024 becomes "1024"; a null majorId
	 * is written by BaseDataNullJsonSerializer rather than by Jackson's default null handling.
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@ApiModelProperty(value = "专业id")
	private Long majorId;
	/**
	 * The Integer grade is also emitted as text, so 2023 becomes "2023", with the same null
	 * serializer as majorId.
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@ApiModelProperty(value = "所属年级")
	private Integer grade;
	/**
	 * This field gets the same string and null handling as majorId.
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@ApiModelProperty(value = "班级id")
	private Long classId;
	@ApiModelProperty(value = "院系名称")
	private String deptName;
	@ApiModelProperty(value = "专业名称")
	private String majorName;
	@ApiModelProperty(value = "班级名称")
	private String className;
	@ApiModelProperty(value = "性别")
	private String sex;
	@ApiModelProperty(value = "性别名称")
	private String sexName;
	@ApiModelProperty(value = "学年名称")
	private String schoolyearName;
	@ApiModelProperty(value = "身份证号")
	private String idCard;
	@ApiModelProperty(value = "是否填写")
	private String isRegist;
	@ApiModelProperty(value = "报到日期")
	private String registrationDate;
	@ApiModelProperty(value = "入校门口")
	private String schoolGateName;
	@ApiModelProperty(value = "出发地")
	private String departureName;
	private String[] deptIds;
	@ApiModelProperty(value = "联系方式")
	private String personTel;	
	@ApiModelProperty(value = "辅导员姓名")
	private String tutorName;
	@ApiModelProperty(value = "辅导员")
	private String tutorInfo;
	@ApiModelProperty(value = "批次名称")
	private String batchName;
	/**
	 * This id is written as a string like the others, but with no nullsUsing, so a null batchId
	 * falls back to Jackson's ordinary null output.
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	@ApiModelProperty(value = "批次id")
	private Long batchId;
	@ApiModelProperty(value = "学年")
	private String schoolYear;
	
}
