/*
 * Row model for a sheet of students with department, major and major-direction columns: EasyExcel
 * reads and writes the five header-matched columns. Lombok's equality also covers the inherited
 * ExcelTemplate fields.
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
public class DirectionTemplate extends ExcelTemplate {
	@ApiModelProperty(value = "姓名")
	@ExcelProperty(value = "姓名")
	private String studentName;
	@ApiModelProperty(value = "考生号")
	@ExcelProperty(value = "*考生号")
	private String candidateNo;
	@ApiModelProperty(value = "院系")
	@ExcelProperty(value = {"*院系"})
	private String deptName;
	@ApiModelProperty(value = "专业")
	@ExcelProperty(value = {"*专业"})
	private String majorName;
	@ApiModelProperty(value = "专业方向")
	@ExcelProperty(value = {"*专业方向"})
	private String directionName;
	/**
	 * EasyExcel ignores both IDs below, so they are null after a read until other code sets them.
	 */
	@ApiModelProperty(value = "学生ID")
	@ExcelIgnore
	private Long studentId;
	@ApiModelProperty(value = "专业方向ID")
	@ExcelIgnore
	private Long directionId;
}
