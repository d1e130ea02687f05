/*
 * Maps one row of a student class-assignment spreadsheet; EasyExcel binds each column by its
 * header text, and the class id is kept off the sheet.
 */
package com.drarara.newstudent.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学生分班表
 */

@Data
@EqualsAndHashCode(callSuper = true)
public class DivideClassTemplate extends ExcelTemplate {

	/**
	 * Header text includes the leading asterisk, so a sheet read by header name must carry it
	 * exactly; only the name column has none.
	 */
	@ApiModelProperty(value = "考生号")
	@ExcelProperty(value = "*考生号")
	private String candidateNo;

	@ApiModelProperty(value = "学号")
	@ExcelProperty(value = "*学号")
	private String studentNo;

	@ApiModelProperty(value = "姓名")
	@ExcelProperty(value = "姓名")
	private String studentName;

	@ApiModelProperty(value = "院系")
	@ExcelProperty(value = "*院系")
	private String deptName;


	@ApiModelProperty(value = "专业")
	@ExcelProperty(value = "*专业")
	private String majorName;


	@ApiModelProperty(value = "班级")
	@ExcelProperty(value = "*班级")
	private String className;

	/**
	 * ExcelIgnore skips this field on read and write, so it is never filled from the sheet.
	 */
	@ApiModelProperty(value = "班级id")
	@ExcelIgnore
	private Long classId;



}
