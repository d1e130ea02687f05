/*
 * Extends the green channel data entity with a view-layer shape: student identity and enrolment
 * placement, school year and intake batch, approval-flow state, and request-side query inputs such
 * as a quick keyword, dynamic conditions, an ID string and an attachment name type. Lombok
 * generates the accessors, and its equals and hashCode also compare the inherited entity fields.
 * Jackson writes the numeric IDs and the grade as strings. Bean Validation checks formId and each
 * dynamic condition when the object is validated.
 */
package com.drarara.newstudent.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.newstudent.entity.GreenChannelData;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 迎新绿色通道数据视图
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "GreenChannelDataVO对象", description = "迎新绿色通道数据")
public class GreenChannelDataVO extends GreenChannelData {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	/**
	 * Long is written as a JSON string so JavaScript clients keep every digit of 64-bit IDs above
	 * 2^53, and null goes through NumNullJsonSerializer. The other ID fields below follow the same
	 * rule.
	 */
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "学生ID")
	private Long id;

	@NotNull(message="表单标识不可为空")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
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
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	private Long deptId;

	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	private Long majorId;

	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	private Long classId;

	/**
	 * Grade is also emitted as a JSON string, not a JSON number.
	 */
	@ApiModelProperty(value = "所属年级")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	private Integer grade;
	//列表
	@ApiModelProperty(value = "自定义字段列表")
	private List<GreenChannelData> formDataList;
	/**
	 * The school year is kept as free text, unlike grade, which is an Integer.
	 */
	@ApiModelProperty(value = "学年")
	private String schoolYear;

	@ApiModelProperty(value = "迎新批次ID")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	private Long batchId ;

	@ApiModelProperty(value = "批次名称")
	private String batchName;


	@ApiModelProperty(value = "审批状态")
	private String approvalStatus;

	@ApiModelProperty(value = "辅导员")
	private String tutorInfo;

	@ApiModelProperty(value = "辅导员姓名")
	private String tutorName;

	@ApiModelProperty(value = "审批流程ID")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	private Long flowId;

	@ApiModelProperty(value = "当前审批步骤ID")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	private Long stepId;

	@ApiModelProperty(value = "下一审核人")
	private String nextApprover;



	@Valid
	@ApiModelProperty(value = "动态检索条件列表")
	private List<FormConditionVO> dynamicQueryList;

	/**
	 * Several IDs are held in one String rather than a List, so any splitting into individual IDs
	 * has to happen wherever this field is read.
	 */
	@ApiModelProperty(value = "id集合")
	private String ids;

	@ApiModelProperty(value = "附件下载名类型")
	private String nameType;






}
