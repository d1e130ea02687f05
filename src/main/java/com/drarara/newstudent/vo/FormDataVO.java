/*
 * Holds the fields exchanged over the API for collected new-student form data: search inputs such
 * as a quick keyword, organisation ids, grade, batch and a list of dynamic conditions; student
 * details; approval and download parameters; and the matching FormData rows. Lombok's @Data
 * generates accessors, equals, hashCode and toString, and callSuper=false limits equality to the
 * fields declared here.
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
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 迎新采集类数据 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ApiModel(value = "FormDataVO对象", description = "迎新采集类数据")
public class FormDataVO implements Serializable {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	/**
	 * ToStringSerializer writes the Long as a JSON string, so JavaScript clients, whose numbers
	 * hold integers exactly only up to 2^53, get large ids without rounding; null values go to
	 * NumNullJsonSerializer instead.
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "学生ID")
	private Long id;

	/**
	 * A missing formId fails bean validation with this message, but only when the caller validates
	 * the object.
	 */
	@NotNull(message = "表单标识不可为空")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "表单ID")
	private Long formId;

	@ApiModelProperty(value = "学号")
	private String studentNo;

	@ApiModelProperty(value = "高考考生号")
	private String candidateNo;

	@ApiModelProperty(value = "姓名")
	private String studentName;

	@ApiModelProperty(value = "性别")
	private String sex;

	@ApiModelProperty(value = "学生类别")
	private String studentType;

	@ApiModelProperty(value = "学院")
	private String deptName;

	@ApiModelProperty(value = "专业")
	private String majorName;

	@ApiModelProperty(value = "班级")
	private String className;

	@ApiModelProperty(value = "联系方式")
	private String personalTel;

	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long deptId;

	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long majorId;

	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long classId;

	/**
	 * The same serializer applies to this Integer, so a grade of 5 is written as "5".
	 */
	@ApiModelProperty(value = "所属年级")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Integer grade;

	@Valid
	@ApiModelProperty(value = "动态检索条件列表")
	private List<FormConditionVO> dynamicQueryList;

	@ApiModelProperty(value = "数据列表")
	private List<FormData> formDataList;

	@ApiModelProperty(value = "学年")
	private String schoolYear;

	@ApiModelProperty(value = "迎新批次ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long batchId;

	@ApiModelProperty(value = "批次名称")
	private String batchName;

	@ApiModelProperty(value = "审批状态")
	private String approvalStatus;

	/**
	 * Without the string serializer, recordId and stepId are written as plain JSON numbers.
	 */
	@ApiModelProperty(value = "记录ID")
	private Long recordId;

	@ApiModelProperty(value = "表单字段")
	private String formField;

	@ApiModelProperty(value = "提交状态")
	private String isCommit;

	@ApiModelProperty(value = "id集合")
	private String ids;

	@ApiModelProperty(value = "文件下载名类型")
	private String nameType;

	@ApiModelProperty(value = "辅导员")
	private String tutorInfo;

	@ApiModelProperty(value = "辅导员姓名")
	private String tutorName;

	@ApiModelProperty(value = "当前审批步骤ID")
	private Long stepId;

	@ApiModelProperty(value = "下一审核人")
	private String nextApprover;

}
