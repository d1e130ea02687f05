/*
 * Describes one welcome-service form field by label, property key and type, and links through
 * children to a single FormChildVO for a dynamic sub-form, an object rather than a list.
 */
package com.drarara.newstudent.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 迎新服务表单字段对象
 */
@Data
@ApiModel(value = "FormFieldVO对象", description = "迎新服务表单字段对象")
public class FormFieldVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 字段名称
	 */
	@ApiModelProperty(value = "字段名称")
	private String label;
	/**
	 * 字段属性
	 */
	@ApiModelProperty(value = "字段属性")
	private String prop;
	/**
	 * 字段类型
	 */
	@ApiModelProperty(value = "字段类型")
	private String type;
	/**
	 * 动态子表单字段
	 */
	@ApiModelProperty(value = "动态子表单字段")
	private FormChildVO children;

}
