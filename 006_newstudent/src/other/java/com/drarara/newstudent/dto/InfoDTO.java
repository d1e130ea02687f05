/*
 * Holds the fields inherited from Info together with added query filters, batch-change inputs and
 * matter-update form values in one object. Lombok @Data generates the accessors, and equality also
 * compares the inherited Info fields.
 */
package com.drarara.newstudent.dto;

import com.drarara.newstudent.entity.Info;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class InfoDTO extends Info {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询")
	private String queryKey;
	@ApiModelProperty(value = "院系id")
	private Long deptId;
	@ApiModelProperty(value = "院系数组")
	private List<Long> deptIds;
	@ApiModelProperty(value = "院系id")
	private Long majorId;
	@ApiModelProperty(value = "班级id")
	private Long classId;
	@ApiModelProperty(value = "年级")
	private Integer grade;
	@ApiModelProperty(value = "生源地")
	private String originPlace;
	/**
	 * Batch ids come both as one string here and as the array in batchArray. This class fills
	 * neither field from the other.
	 */
	@ApiModelProperty(value = "批次ids")
	private String batchIds;
	@ApiModelProperty(value = "批次数组")
	private String[] batchArray;
	@ApiModelProperty(value = "变更批次id")
	private String changeBatchId;
	/**
	 * The selected student ids are kept both as one string and as idArray. Nothing here links the
	 * two fields.
	 */
	@ApiModelProperty(value = "选中的新生ids")
	private String ids;
	@ApiModelProperty(value = "选中的新生id数组")
	private String[] idArray;
	/**
	 * The matter id and status used as query conditions are strings. The values submitted through
	 * the form are kept apart in matterIdForm and matterStatusForm.
	 */
	@ApiModelProperty(value = "事项id - 条件")
	private String matterId;
	@ApiModelProperty(value = "事项状态 - 条件")
	private String matterStatus;
	@ApiModelProperty(value = "操作备注")
	private String operationRemark;
	@ApiModelProperty(value = "事项Id - 表单值")
	private Long matterIdForm;
	/**
	 * Primitive int, so an unset form status reads as 0 rather than null.
	 */
	@ApiModelProperty(value = "事项状态 - 表单值")
	private int matterStatusForm;
	@ApiModelProperty(value = "开始时间")
	private String startDate;
	@ApiModelProperty(value = "开始时间")
	private String endDate;
	@ApiModelProperty(value = "校区")
	private String campus;

	/**
	 * 查询
	 */
	@ApiModelProperty(value = "学号")
	private String studentNo;
	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;
	@ApiModelProperty(value = "入学年份")
	private String enrollmentYear;
	@ApiModelProperty(value = "高考考生号")
	private String candidateNo;
	@ApiModelProperty(value = "学生类别")
	private String studentType;
	@ApiModelProperty(value = "是否已采集信息")
	private String hasCollect;
	@ApiModelProperty(value = "学年")
	private String schoolYear;
}
