/*
 * Row model for a class-assignment sheet: EasyExcel matches each of the six columns by its header
 * text, asterisk included, and leaves classId out of the sheet. Lombok supplies getters, setters
 * and equality over these fields plus the inherited ExcelTemplate fields.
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
public class DivideClassTemplate extends ExcelTemplate{
	@ApiModelProperty(value = "考生号")
	@ExcelProperty(value = "*考生号")
	private String candidateNo;
	@ApiModelProperty(value = "学号")
	@ExcelProperty(value = "学号")
	private String studentNo;
	@ApiModelProperty(value = "姓名")
	@ExcelProperty(value = "姓名")
	private String studentName;
	@ApiModelProperty(value = "院系")
	@ExcelProperty(value = {"*院系"})
	private String deptName;
	@ApiModelProperty(value = "专业")
	@ExcelProperty(value = {"*专业"})
	private String majorName;
	@ApiModelProperty(value = "班级")
	@ExcelProperty(value = {"*班级"})
	private String className;
	/**
	 * EasyExcel does not fill this from the sheet, so it stays null after a read until other code
	 * sets it.
	 */
	@ApiModelProperty(value = "班级id")
	@ExcelIgnore
	private Long classId;
}
