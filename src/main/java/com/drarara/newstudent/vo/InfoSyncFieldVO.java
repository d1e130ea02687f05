/*
 * Extends the InfoSyncField entity with a queryKey string for quick search; equals and hashCode
 * include the inherited entity fields as well as queryKey.
 */
package com.drarara.newstudent.vo;

import com.drarara.newstudent.entity.InfoSyncField;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 采集信息可同步字段表 vo
 */
@EqualsAndHashCode(callSuper = true)
@Data
@ApiModel(value = "InfoSyncFieldVO对象", description = "采集信息可同步字段表")
public class InfoSyncFieldVO extends InfoSyncField {
	private static final long serialVersionUID = 1L;
	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

}
