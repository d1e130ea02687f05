/*
 * Adds a quick-search keyword to DivisionRuleDetail so one object can carry both rule-detail
 * fields and a search term. Lombok's equals/hashCode also compare the inherited fields.
 */
package com.drarara.newstudent.vo;

import com.drarara.newstudent.entity.DivisionRuleDetail;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 分配规则明细表 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "DivisionRuleDetailVO对象", description = "分配规则明细")
public class DivisionRuleDetailVO extends DivisionRuleDetail {

	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

}
