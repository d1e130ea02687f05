/*
 * Stand-in for drarara-basedata's ExcelTemplate: the base of the project's import templates. It
 * holds the error message that the import listener gathers for a row; the column 错误信息 shows only
 * in the error export, never in the template to fill in.
 */
package com.drarara.basedata.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import lombok.Data;

import java.io.Serializable;

@Data
public class ExcelTemplate implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 列名（导出模板时排除）
	 */
	public static final String ERROR_MESSAGE_FIELD = "errorMessage";

	/**
	 * 错误信息
	 */
	@ExcelProperty(value = {"错误信息"})
	@ColumnWidth(50)
	private String errorMessage;

}
