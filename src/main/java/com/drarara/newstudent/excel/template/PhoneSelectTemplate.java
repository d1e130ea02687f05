/*
 * Row model for importing phone numbers from a spreadsheet. Each row carries an operator, a phone
 * number and a school year, on top of the fields inherited from ExcelTemplate, which also take
 * part in equals and hashCode.
 */
package com.drarara.newstudent.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@ApiModel(value = "PhoneSelectTemplate对象", description = "手机号导入模板")
@EqualsAndHashCode(callSuper = true)
public class PhoneSelectTemplate extends ExcelTemplate {

	@ExcelProperty("*运营商")
	@ApiModelProperty("运营商")
	private String operator;

	@ExcelProperty("*手机号")
	@ApiModelProperty("手机号")
	private String phoneNum;

	@ExcelProperty("*学年")
	@ApiModelProperty("学年")
	private String schoolYear;
}
