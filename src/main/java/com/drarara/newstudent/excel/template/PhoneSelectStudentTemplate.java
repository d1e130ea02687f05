/*
 * Describes one row of the number-selection import sheet. Only the required ID-card column is read
 * from Excel; id is excluded from the sheet and is set later with the matching selection record.
 */
package com.drarara.newstudent.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 选号学生导入模板：按身份证号匹配待确认的选号记录，id 由导入校验时回填
 */
@Data
@ApiModel(value = "PhoneSelectStudentTemplate对象", description = "选号学生导入模板")
@EqualsAndHashCode(callSuper = true)
public class PhoneSelectStudentTemplate extends ExcelTemplate {

	@ExcelProperty("*身份证号")
	@ApiModelProperty("身份证号")
	private String idCard;

	/**
	 * 匹配到的选号记录ID
	 */
	@ExcelIgnore
	@ApiModelProperty("选号记录ID")
	private Long id;
}
