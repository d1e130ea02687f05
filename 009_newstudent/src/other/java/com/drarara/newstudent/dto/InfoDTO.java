/*
 * Extends the new-student Info entity with search filters, batch and selection inputs, matter
 * conditions and form values, plus several filter fields. Lombok @Data generates accessors, and
 * @EqualsAndHashCode(callSuper = true) makes equality and hash code also cover the inherited Info
 * fields, so two DTOs with equal filters but different Info data are not equal.
 */
package com.drarara.newstudent.dto;

import com.drarara.newstudent.entity.Info;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * <p>
 * 数据传输对象实体
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class InfoDTO extends Info {
	/**
	 * Fixed at 1 so the serialized form keeps the same version id while fields change.
	 */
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
	 * Two fields carry selected batches, a single string and an array; nothing in this class keeps
	 * them in step, so code that fills one must not assume the other is set.
	 */
	@ApiModelProperty(value = "批次ids")
	private String batchIds;

	@ApiModelProperty(value = "批次数组")
	private String [] batchArray;

	@ApiModelProperty(value = "变更批次id")
	private String changeBatchId;

	/**
	 * Same pairing as the batch fields: ids as one string, idArray as an array, each set
	 * separately.
	 */
	@ApiModelProperty(value = "选中的新生ids")
	private String ids;

	@ApiModelProperty(value = "选中的新生id数组")
	private String [] idArray;

	/**
	 * The condition form of the matter id is a String while the form value below is a Long, so the
	 * two cannot be copied across without conversion.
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
	 * Declared as primitive int, so an unset status reads as 0 rather than null and cannot be told
	 * apart from an explicit 0.
	 */
	@ApiModelProperty(value = "事项状态 - 表单值")
	private int matterStatusForm;

	@ApiModelProperty(value = "校区")
	private String campus;

	@ApiModelProperty(value = "学号")
	private String  studentNo;

	@ApiModelProperty(value = "培养层次")
	private String  trainingLevel;

	@ApiModelProperty(value = "入学年份")
	private String  enrollmentYear;

	@ApiModelProperty(value = "高考考生号")
	private String  candidateNo;

	@ApiModelProperty(value = "学生类别")
	private String  studentType;

	@ApiModelProperty(value = "是否已采集信息")
	private String hasCollect;

}
