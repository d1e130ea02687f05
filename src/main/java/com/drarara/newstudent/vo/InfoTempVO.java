/*
 * Extends the InfoTemp entity with a quick-search keyword for query requests. Because of
 * callSuper, equality and hashing also compare the inherited entity fields.
 */
package com.drarara.newstudent.vo;

import com.drarara.newstudent.entity.InfoTemp;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description: 新生信息
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "InfoTempVO对象", description = "新生临时表")
public class InfoTempVO extends InfoTemp {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
}
