/*
 * Flat, serializable row of one new student's identity, placement, contact and check-in fields,
 * used for statistics, with accessors, equals, hashCode and toString generated by Lombok's @Data.
 * It extends no entity, so it carries only the fields declared here.
 */
package com.drarara.newstudent.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

@Data
@ApiModel(value = "InfoStatisticsVO对象", description = "统计用新生信息")
public class InfoStatisticsVO  implements Serializable {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "学号")
	private String studentNo;

	@ApiModelProperty(value = "高考考生号")
	private String candidateNo;

	@ApiModelProperty(value = "姓名")
	private String studentName;

	@ApiModelProperty(value = "证件号码")
	private String idCard;

	@ApiModelProperty(value = "民族")
	private String nation;

	@ApiModelProperty(value = "政治面貌")
	private String politicsCode;

	@ApiModelProperty(value = "性别")
	private String sex;

	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;

	@ApiModelProperty(value = "学生类别")
	private String studentType;

	/**
	 * Age is held as text rather than a number, so it is serialized as a plain JSON string.
	 */
	@ApiModelProperty(value = "年龄")
	private String age;

	@ApiModelProperty(value = "学院")
	private String deptName;

	@ApiModelProperty(value = "专业")
	private String majorName;

	@ApiModelProperty(value = "班级")
	private String className;

	/**
	 * ToStringSerializer writes Long ids to JSON as strings, so values above 2^53 keep every digit
	 * in JavaScript clients, and a null id is passed to NumNullJsonSerializer instead.
	 */
	@ApiModelProperty(value = "院系id")
	@JsonSerialize( using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long deptId;

	@ApiModelProperty(value = "专业id")
	@JsonSerialize( using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long majorId;

	@ApiModelProperty(value = "班级id")
	@JsonSerialize( using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long classId;

	/**
	 * The grade is an Integer but uses the same string serializer, so a grade of 2023 reaches JSON
	 * as "2023".
	 */
	@ApiModelProperty(value = "所属年级")
	@JsonSerialize( using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Integer grade;

	@ApiModelProperty(value = "批次名称")
	private String batchName;

	@ApiModelProperty(value = "个人电话")
	private String personalTel;

	@ApiModelProperty(value = "生源地")
	private String originPlace;

	@ApiModelProperty(value = "生源地展示")
	private String originPlaceName;

	@ApiModelProperty(value = "健康状况")
	private String healthStatus;

	@ApiModelProperty(value = "报到状态")
	private String status;


}
