/*
 * Carries one child-form data record of the new-student intake collection for API requests and
 * responses, adding student, batch and department/major/class fields to the inherited
 * FormDataChild columns. Lombok @Data generates the getters, setters and toString, and
 * equals/hashCode include the parent's fields because callSuper is true. The Long IDs and the
 * Integer grade are written to JSON as strings through ToStringSerializer, and their null values
 * go to NumNullJsonSerializer instead. Bean validation rejects an instance whose formId is null,
 * but only where the caller triggers validation.
 */
package com.drarara.newstudent.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.newstudent.entity.FormDataChild;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 *@Classname FormDataChildVO
 *@description 迎新采集类子表单
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "FormDataChildVO对象", description = "迎新采集类子表单数据")
public class FormDataChildVO extends FormDataChild {

	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	/**
	 * 表单id
	 */
	@NotNull(message = "表单标识不可为空")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "表单ID")
	private Long formId;
	/**
	 * 学年
	 */
	@ApiModelProperty(value = "学年")
	private String schoolYear;
	/**
	 * 迎新批次id
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "迎新批次ID")
	private Long batchId;
	/**
	 * 批次名称
	 */
	@ApiModelProperty(value = "批次名称")
	private String batchName;
	/**
	 * 学号
	 */
	@ApiModelProperty(value = "学号")
	private String studentNo;
	/**
	 * 考生号
	 */
	@ApiModelProperty(value = "高考考生号")
	private String candidateNo;
	/**
	 * 学生姓名
	 */
	@ApiModelProperty(value = "姓名")
	private String studentName;
	/**
	 * 院系ID
	 */
	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long deptId;
	/**
	 * 专业ID
	 */
	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long majorId;
	/**
	 * 班级ID
	 */
	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long classId;

	/**
	 * 年级
	 */
	@ApiModelProperty(value = "所属年级")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Integer grade;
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
	 * Holds plain FormDataChild rows rather than FormDataChildVO, so the nested entries carry only
	 * the entity columns, without the student, batch and organisation fields or the query keyword
	 * of this view object.
	 */
	@ApiModelProperty(value = "数据列表")
	private List<FormDataChild> formDataList;
}
