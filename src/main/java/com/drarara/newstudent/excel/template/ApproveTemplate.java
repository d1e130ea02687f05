/*
 * Maps each row of the batch approval import sheet to an object, binding four text columns by
 * their header titles. Two more fields are kept out of the sheet and hold the student id and the
 * numeric result.
 */
package com.drarara.newstudent.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 批量办理导入模板
 */
@ToString
@EqualsAndHashCode(callSuper = true)
@Data
public class ApproveTemplate extends ExcelTemplate {

	private static final long serialVersionUID = 719773290059823140L;

	/**
	 * The header text must match the sheet's column title exactly for EasyExcel to bind the cell
	 * to this field.
	 */
	@ExcelProperty("*学号/高考考生号")
	@ApiModelProperty(value = "学生标识号(学号或考生号)")
	private String identifierNo;

	@ExcelProperty("*姓名")
	@ApiModelProperty(value = "姓名")
	private String studentName;

	@ExcelProperty("*办理结果")
	@ApiModelProperty(value = "办理结果")
	private String matterStatusName;

	@ExcelProperty("办理意见")
	@ApiModelProperty(value = "办理意见")
	private String operationRemark;

	/**
	 * Excluded from the sheet, so it stays null after a row is read.
	 */
	@ExcelIgnore
	private Long studentId;

	/**
	 * Also excluded from the sheet. Being a primitive int, it reads as 0 until set, unlike the
	 * text column matterStatusName.
	 */
	@ExcelIgnore
	private int matterStatus;
}
