/*
 * Carries one new-student onboarding matter together with its student, batch and handling-record
 * details as a single serializable object, used for API output and for request binding. Lombok's
 * @Data generates the getters, setters, equals, hashCode and toString, so the fields hold no logic
 * of their own. Jackson writes most id fields as JSON strings. Dates use fixed patterns, both when
 * Spring binds them from request parameters and when Jackson writes them.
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
import org.springframework.format.annotation.DateTimeFormat;

@Data
@ApiModel(value = "新生流程事项", description = "新生流程事项")
public class StudentMatterVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * ToStringSerializer writes the value as a JSON string, such as "123", so long ids keep every
	 * digit in JavaScript clients. A null value goes to NumNullJsonSerializer instead.
	 */
	@ApiModelProperty("学生id")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	private Long studentId;

	@ApiModelProperty("高考考生号")
	private String candidateNo;

	@ApiModelProperty("姓名")
	private String studentName;

	@ApiModelProperty("学号")
	private String studentNo;

	@ApiModelProperty("证件号码")
	private String idCard;

	@ApiModelProperty("报到院系名称")
	private String deptName;

	@ApiModelProperty("报到专业名称")
	private String majorName;

	/**
	 * The grade is written as a string as well, even though it is an Integer.
	 */
	@ApiModelProperty("所属年级")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	private Integer grade;

	@ApiModelProperty("入学年份")
	private String enrollmentYear;

	@ApiModelProperty("报到班级名称")
	private String className;

	@ApiModelProperty("迎新批次ID")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	private Long batchId;

	@ApiModelProperty("批次名称")
	private String batchName;

	/**
	 * Only the date part is kept on output, so a time of day set on this Date is not written.
	 */
	@ApiModelProperty("开始时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date startDate;

	@ApiModelProperty("结束时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date endDate;

	@ApiModelProperty("事项id")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	private Long matterId;

	@ApiModelProperty("人脸识别事项id")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	private Long faceMatterId;

	@ApiModelProperty("事项名称")
	private String matterName;

	@ApiModelProperty("事项办理状态")
	private List<MatterStatus> statusList;

	@ApiModelProperty("管理端图标")
	private String webIcon;

	@ApiModelProperty("移动端图标")
	private String appIcon;

	@ApiModelProperty("事项办理说明")
	private String matterExplain;

	@ApiModelProperty("前置事项")
	private String beforeMatter;

	@ApiModelProperty("未办理前置事项")
	private List notHandledBeforeMatterList;

	@ApiModelProperty("未办理前置事项提示消息")
	private String message;

	@ApiModelProperty("办理角色")
	private String handleRole;

	@ApiModelProperty("是否判断缴费")
	private String isCheckPay;

	@ApiModelProperty("是否报到事项")
	private String isRegisterMatter;
	/**
	 * 宿舍分配方式
	 */
	@ApiModelProperty("宿舍分配方式")
	private String dormAssignType;

	/**
	 * 数据集编号
	 */
	@ApiModelProperty("数据集编号")
	private String autoModelCode;

	/**
	 * A primitive int, so it reads 0 when never set and can never be null in JSON.
	 */
	@ApiModelProperty("序号")
	private int sortNum;

	/**
	 * This id has no ToStringSerializer, so unlike the other ids it is written as a plain JSON
	 * number.
	 */
	@ApiModelProperty("事项审批id")
	private Long handleId;

	@ApiModelProperty("操作方式")
	private String operationMode;

	/**
	 * Also a primitive int, defaulting to 0, while statusLabel is a separate field the caller
	 * sets.
	 */
	@ApiModelProperty("事项状态")
	private int matterStatus;

	@ApiModelProperty("状态名称")
	private String statusLabel;

	@ApiModelProperty("操作备注")
	private String operationRemark;

	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty("操作人id")
	private Long operatorId;

	@ApiModelProperty("操作人名称")
	private String operatorName;

	/**
	 * This pattern keeps the time down to seconds, unlike the date-only start and end dates.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@ApiModelProperty("操作时间")
	private Date operationTime;

	@ApiModelProperty("其他前置判断编号")
	private String otherHandleCheck;

	@ApiModelProperty("是否必办")
	private String isMust;

	@ApiModelProperty("是否显示事项说明")
	private String isShowExplain;

}
