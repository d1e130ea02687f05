/*
 * Carries freshman-information data plus the query-condition and batch-operation fields that
 * requests send, on top of the fields inherited from Info. Lombok generates accessors, and
 * equals/hashCode also compare inherited fields because callSuper is true.
 */
package com.drarara.newstudent.dto;

import com.drarara.newstudent.entity.Info;
import com.drarara.newstudent.entity.MatterStatus;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 新生信息表 实体DTO类
*/
@Data
@EqualsAndHashCode(callSuper = true)
public class InfoDTO extends Info {
	/**
	 * Fixed version number, so serialized instances stay compatible while it is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	@ApiModelProperty("快捷查询")
	private String queryKey;

	@ApiModelProperty("院系id")
	private Long deptId;

	@ApiModelProperty("院系数组")
	private List<Long> deptIds;

	@ApiModelProperty("搜索的院系ids")
	private List<Long> searchDeptIds;

	@ApiModelProperty("专业id")
	private Long majorId;

	@ApiModelProperty("专业数组")
	private List<Long> majorIds;

	@ApiModelProperty("班级id")
	private Long classId;

	@ApiModelProperty("班级数组")
	private List<Long> classIds;

	@ApiModelProperty("年级")
	private Integer grade;

	@ApiModelProperty("生源地")
	private String originPlace;

	/**
	 * This string and the array form below are separate fields; nothing in this class keeps them
	 * in step.
	 */
	@ApiModelProperty("批次ids")
	private String batchIds;

	@ApiModelProperty("批次数组")
	private String[] batchArray;

	@ApiModelProperty("变更批次id")
	private String changeBatchId;

	/**
	 * Likewise independent of idArray below.
	 */
	@ApiModelProperty("选中的新生ids")
	private String ids;

	@ApiModelProperty("选中的新生id数组")
	private String[] idArray;

	@ApiModelProperty("事项id - 条件")
	private String matterId;

	@ApiModelProperty("事项状态 - 条件")
	private String matterStatus;

	@ApiModelProperty("操作备注")
	private String operationRemark;

	/**
	 * Form values, distinct from the string query conditions matterId and matterStatus.
	 */
	@ApiModelProperty("事项Id - 表单值")
	private Long matterIdForm;

	/**
	 * Primitive int, so it reads 0 rather than null when a request omits it.
	 */
	@ApiModelProperty("事项状态 - 表单值")
	private int matterStatusForm;

	@ApiModelProperty("开始时间")
	private String startDate;

	@ApiModelProperty("开始时间")
	private String endDate;

	@ApiModelProperty("校区")
	private String campus;

	@ApiModelProperty("学号")
	private String studentNo;

	@ApiModelProperty("培养层次")
	private String trainingLevel;

	@ApiModelProperty("入学年份")
	private String enrollmentYear;

	@ApiModelProperty("高考考生号")
	private String candidateNo;

	@ApiModelProperty("学生类别")
	private String studentType;

	@ApiModelProperty("是否已采集信息")
	private String hasCollect;

	@ApiModelProperty("学年")
	private String schoolYear;

	@ApiModelProperty("其他信息")
	private String otherInfo;

	@ApiModelProperty("辅导员")
	private String tutorInfo;

	@ApiModelProperty("事项状态ids - 条件")
	private String matterStatusIds;

	/**
	 * Holds whole MatterStatus entities, unlike the id string above.
	 */
	@ApiModelProperty("事项状态列表")
	private List<MatterStatus> matterStatusList;

}
