/*
 * A serializable data holder that combines one student's identity, placement, welcome-batch period
 * and one process matter with its handling record, for JSON responses and API docs. The student,
 * batch, matter and operator ids and the grade are written as JSON strings by ToStringSerializer,
 * and null values of these go through NumNullJsonSerializer. The date fields use one pattern for
 * binding request parameters and the same pattern for JSON output.
 */
package com.drarara.newstudent.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.newstudent.entity.MatterStatus;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.Data;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, so two
 * instances are equal only when all fields match, including list contents.
 */
@Data
@ApiModel(value = "新生流程事项", description = "新生流程事项")
public class StudentMatterVO implements Serializable {
	/**
	 * A fixed version keeps Java serialization from computing one from the class shape, so adding
	 * fields does not by itself reject older serialized forms.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 学生id
	 */
	@ApiModelProperty(value = "学生id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long studentId;
	/**
	 * 高考考生号
	 */
	@ApiModelProperty(value = "高考考生号")
	private String candidateNo;
	/**
	 * 姓名
	 */
	@ApiModelProperty(value = "姓名")
	private String studentName;
	/**
	 * 学号
	 */
	@ApiModelProperty(value = "学号")
	private String studentNo;
	/**
	 * 证件号码
	 */
	@ApiModelProperty(value = "证件号码")
	private String idCard;
	/**
	 * 报到院系名称
	 */
	@ApiModelProperty(value = "报到院系名称")
	private String deptName;
	/**
	 * 报到专业名称
	 */
	@ApiModelProperty(value = "报到专业名称")
	private String majorName;
	/**
	 * 所属年级
	 */
	@ApiModelProperty(value = "所属年级")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Integer grade;
	/**
	 * 入学年份
	 */
	@ApiModelProperty(value = "入学年份")
	private String enrollmentYear;

	/**
	 * 报到班级名称
	 */
	@ApiModelProperty(value = "报到班级名称")
	private String className;
	/**
	 * 迎新批次ID
	 */
	@ApiModelProperty(value = "迎新批次ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long batchId;

	/**
	 * 批次名称
	 */
	@ApiModelProperty(value = "批次名称")
	private String batchName;
	/**
	 * 开始时间
	 */
	@ApiModelProperty(value = "开始时间")
	@org.springframework.format.annotation.DateTimeFormat(
		pattern = "yyyy-MM-dd"
	)
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date startDate;
	/**
	 * 结束时间
	 */
	@ApiModelProperty(value = "结束时间")
	@org.springframework.format.annotation.DateTimeFormat(
			pattern = "yyyy-MM-dd"
		)
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date endDate;

	/**
	 * 事项id
	 */
	@ApiModelProperty(value = "事项id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long matterId;

	@ApiModelProperty(value = "事项名称")
	private String matterName;

	@ApiModelProperty(value = "事项办理状态")
	private List<MatterStatus> statusList;

	@ApiModelProperty(value = "管理端图标")
	private String webIcon;

	@ApiModelProperty(value = "移动端图标")
	private String appIcon;

	@ApiModelProperty(value = "事项办理说明")
	private String matterExplain;

	@ApiModelProperty(value = "前置事项")
	private String beforeMatter;

	/**
	 * Declared as a raw List, so the compiler checks no element type and Jackson writes whatever
	 * elements were stored.
	 */
	@ApiModelProperty(value = "未办理前置事项")
	private List notHandledBeforeMatterList;

	@ApiModelProperty(value = "办理角色")
	private String handleRole;

	@ApiModelProperty(value = "是否判断缴费")
	private String isCheckPay;

	@ApiModelProperty(value = "是否报到事项")
	private String isRegisterMatter;

	@ApiModelProperty(value = "宿舍分配方式")
	private String dormAssignType;

	@ApiModelProperty(value = "数据集编号")
	private String autoModelCode;
	/**
	 * A primitive int, so an unset value is 0 rather than null and always appears as a number in
	 * JSON.
	 */
	@ApiModelProperty(value = "序号")
	private int sortNum;
	/**
	 * Unlike the other Long ids here, it has no ToStringSerializer, so Jackson writes it as a
	 * plain JSON number and a null as JSON null.
	 */
	@ApiModelProperty(value = "事项审批id")
	private Long handleId;
	@ApiModelProperty(value = "操作方式")
	private String operationMode;
	/**
	 * A primitive int defaulting to 0, held separately from statusList and statusLabel.
	 */
	@ApiModelProperty(value = "事项状态")
	private int matterStatus;
	@ApiModelProperty(value = "状态名称")
	private String statusLabel;
	/**
	 * Free text, with operator id, name and time below, describes the latest operation on this
	 * matter; operationTime keeps seconds, unlike the day-only batch dates.
	 */
	@ApiModelProperty(value = "操作备注")
	private String operationRemark;
	/**
	 * 操作人id
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "操作人id")
	private Long operatorId;
	/**
	 * 操作人名称
	 */
	@ApiModelProperty(value = "操作人名称")
	private String operatorName;
	/**
	 * 操作时间
	 */
	@org.springframework.format.annotation.DateTimeFormat(
		pattern = "yyyy-MM-dd HH:mm:ss"
	)
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@ApiModelProperty(value = "操作时间")
	private Date operationTime;


}
