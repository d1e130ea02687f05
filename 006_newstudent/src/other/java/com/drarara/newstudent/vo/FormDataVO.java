/*
 * Carries a request for a form's collected data together with the student it belongs to. formId is
 * required, and the other scalar fields narrow or describe the student: a quick keyword, student
 * number, candidate number, name, organisation names and ids, and grade. Each FormConditionVO in
 * dynamicQueryList is checked through the @Valid cascade when this object is validated, so a
 * condition with a blank fieldValue rejects the whole request. Every Long id and the Integer grade
 * are written to JSON as strings by ToStringSerializer, and nulls go through
 * NumNullJsonSerializer. Lombok @Data generates the accessors, equals and hashCode.
 */
package com.drarara.newstudent.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.newstudent.entity.FormData;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import lombok.Data;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 表单非基本数据表 视图实体类
 *
 */
@Data
@ApiModel(value = "FormDataVO对象", description = "迎新采集类数据")
public class FormDataVO implements Serializable {
	/**
	 * The serialization version is fixed at 1, so Java serialization treats instances as
	 * compatible while this value stays the same, even after fields are added or removed.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 查询关键字
	 */
	@ApiModelProperty("快捷查询关键字")
	private String queryKey;

	/**
	 * 学生id
	 */
	@ApiModelProperty(value = "学生ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long id;

	/**
	 * 表单id
	 */
	@ApiModelProperty(value = "表单ID")
	@NotNull(message = "表单标识不可为空")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long formId;


	/**
	 * 学号
	 */
	@ApiModelProperty(value = "学号")
	private String studentNo;

	/**
	 * 高考生考号
	 */
	@ApiModelProperty(value = "高考考生号")
	private String candidateNo;

	/**
	 * 姓名
	 */
	@ApiModelProperty(value = "姓名")
	private String studentName;

	/**
	 * 性别
	 */
	@ApiModelProperty(value = "性别")
	private String sex;

	/**
	 * 学生类别
	 */
	@ApiModelProperty(value = "学生类别")
	private String studentType;

	/**
	 * 学院名称
	 */
	@ApiModelProperty(value = "学院")
	private String deptName;

	/**
	 * 专业名称
	 */
	@ApiModelProperty(value = "专业")
	private String majorName;

	/**
	 * 班级名称
	 */
	@ApiModelProperty(value = "班级")
	private String className;

	/**
	 * 院系id
	 */
	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long deptId;

	/**
	 * 专业id
	 */
	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long majorId;

	/**
	 * 班级id
	 */
	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long classId;

	/**
	 * 所属年级
	 */
	@ApiModelProperty(value = "所属年级")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Integer grade;

	/**
	 * 动态检索条件列表
	 */
	@ApiModelProperty(value = "动态检索条件列表")
	@Valid
	private List<FormConditionVO> dynamicQueryList;

	/**
	 * 表单非基本数据集合
	 */
	@ApiModelProperty(value = "动态检索条件列表")
	private List<FormData> formDataList;
}
