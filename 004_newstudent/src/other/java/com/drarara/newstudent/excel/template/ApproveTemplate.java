/*
 * Row model for an approval spreadsheet: EasyExcel matches the four annotated fields to columns by
 * their header text, asterisk included. Lombok adds accessors, and its equality also compares the
 * inherited ExcelTemplate fields.
 */
package com.drarara.newstudent.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class ApproveTemplate  extends ExcelTemplate {
	@ExcelProperty(value = {"*学号/高考考生号"})
	@ApiModelProperty(value = "学生标识号(学号或考生号)")
	private String identifierNo;
	@ExcelProperty(value = {"*姓名"})
	@ApiModelProperty(value = "操作备注")
	private String studentName;
	@ExcelProperty(value = {"*办理结果"})
	@ApiModelProperty(value = "事项状态")
	private String matterStatusName;
	@ExcelProperty(value = {"办理意见"})
	@ApiModelProperty(value = "操作备注")
	private String operationRemark;
	@ExcelIgnore
	private Long studentId;
	/**
	 * EasyExcel never reads this field from the sheet. As a primitive it holds 0 until assigned,
	 * while studentId stays null.
	 */
	@ExcelIgnore
	private int matterStatus;

}
