/*
 * Holds green-channel statistics next to the department, major and class they are reported for.
 * The figures are the total head count, how many students have or have not applied, how many are
 * or are not approved, and the approval and application ratios, all kept as strings. Its deptId,
 * majorId, classId and isOpenApprove match the filter fields of GreenStatisticsQueryVO. Lombok's
 * @Data supplies the accessors, so callers fill and read it field by field.
 */
package com.drarara.newstudent.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * 绿色通道统计
 */

@Data
@ApiModel(value = "GreenStatisticsVO", description = "绿色通道统计")
public class GreenStatisticsVO implements Serializable {
	/**
	 * Fixed at 1, so changing it breaks deserialization of instances serialized earlier.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * ToStringSerializer writes this id to JSON as a string, so long values keep every digit in
	 * clients that parse numbers as doubles; null values go through BaseDataNullJsonSerializer.
	 */
	@ApiModelProperty(value = "id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private  Long id;
	/**
	* 总人数
	*/
		@ApiModelProperty(value = "总人数")
	private  String cntTotal;
	/**
	* 已申请绿色通道人数
	*/
		@ApiModelProperty(value = "已申请绿色通道人数")
	private  String cntApplyGreen;
	/**
	* 未申请绿色通道人数
	*/
		@ApiModelProperty(value = "未申请绿色通道人数")
	private  String unApplyGreen;
	/**
	* 已审批绿色通道人数
	*/
		@ApiModelProperty(value = "已审批绿色通道人数")
	private  String cntApproveGreen;
	/**
	* 未审批绿色通道人数
	*/
		@ApiModelProperty(value = "未审批绿色通道人数")
	private  String unApproveGreen;
	/**
	* 审批率
	*/
		@ApiModelProperty(value = "审批率")
	private  String ApproveRatio;

	/**
	 * 申请率
	 */
	@ApiModelProperty(value = "申请率")
	private  String ApplyRatio;
	/**
	* 学院id
	*/
		@ApiModelProperty(value = "学院id")
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private  Long deptId;
	/**
	* 学院
	*/
		@ApiModelProperty(value = "学院")
	private  String deptName;
	/**
	* 学院编码
	*/
		@ApiModelProperty(value = "学院编码")
	private  String deptCode;
	/**
	* 专业id
	*/
		@ApiModelProperty(value = "专业id")
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private  Long majorId;
	/**
	* 专业
	*/
		@ApiModelProperty(value = "专业")
	private  String majorName;
	/**
	* 班级id
	*/
		@ApiModelProperty(value = "班级id")
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private  Long classId;
	/**
	* 班级
	*/
		@ApiModelProperty(value = "班级")
	private  String className;

	/**
	 * 是否开启审批
	 */
	@ApiModelProperty(value = "是否开启审批")
	private  String isOpenApprove;




}
