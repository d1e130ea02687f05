/*
 * Adds a quick-search keyword to the sync rule entity for query requests; Lombok's equals and
 * hashCode also compare the inherited rule fields.
 */
package com.drarara.newstudent.vo;

import com.drarara.newstudent.entity.InfoSyncRule;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 采集信息同步规则表视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "InfoSyncRuleVO对象", description = "采集信息同步规则表")
public class InfoSyncRuleVO extends InfoSyncRule {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

}
