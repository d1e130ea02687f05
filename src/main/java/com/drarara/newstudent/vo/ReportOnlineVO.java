/*
 * Extends the online-report entity with joined student, campus, department, major and class
 * details, plus query inputs such as a keyword, a student id list, a batch and a school year, so
 * one object carries both filters and display fields. Lombok generates the accessors, and equality
 * and hashing also take in the inherited entity fields.
 */
package com.drarara.newstudent.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.newstudent.entity.ReportOnline;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 新生线上报到视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ReportOnlineVO对象", description = "新生线上报到")
public class ReportOnlineVO extends ReportOnline {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private  String queryKey;

	@ApiModelProperty(value = "姓名")
	private String studentName;

	@ApiModelProperty(value = "性别")
	private String sex;

	@ApiModelProperty(value = "学号")
	private String studentNo;

	@ApiModelProperty(value = "校区名称")
	private String campusName;

	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;

	@ApiModelProperty(value = "高考考生号")
	private String candidateNo;

	@ApiModelProperty(value = "院系名称")
	private String deptName;

	@ApiModelProperty(value = "专业名称")
	private String majorName;

	@ApiModelProperty(value = "班级名称")
	private String className;

	@ApiModelProperty(value = "民族")
	private String nation;

	@ApiModelProperty(value = "学生类别")
	private String studentType;

	@ApiModelProperty(value = "政治面貌")
	private String politicsCode;

	@ApiModelProperty(value = "生源地")
	private String originPlace;

	@ApiModelProperty(value = "生源地名称")
	private String originPlaceName;

	@ApiModelProperty(value = "个人电话")
	private String personalTel;

	@ApiModelProperty(value = "身份证号")
	private String idCard;

	/**
	 * These three ids are written as JSON strings by Jackson, so values above 2^53 keep every
	 * digit in JavaScript clients; a null id goes to the separate null serializer instead.
	 */
	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptId;

	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long majorId;

	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long classId;

	/**
	 * Unlike the single ids above, these elements have no string serializer, so Jackson writes
	 * them as JSON numbers.
	 */
	@ApiModelProperty(value = "id(学生id)列表")
	private List<Long> idList;

	@ApiModelProperty(value = "批次")
	private String batchId;

	@ApiModelProperty(value = "学年")
	private String schoolYear;

}
