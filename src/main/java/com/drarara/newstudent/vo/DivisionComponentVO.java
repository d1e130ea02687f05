/*
 * Adds a quick-search keyword to DivisionComponent so one object can carry both entity fields and
 * a search term. Lombok's equals/hashCode also compare the inherited fields.
 */
package com.drarara.newstudent.vo;

import com.drarara.newstudent.entity.DivisionComponent;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 规则组件管理表 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "DivisionComponentVO对象", description = "规则组件管理")
public class DivisionComponentVO extends DivisionComponent {

	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

}
