/*
 * Extends the welcome-service configuration entity with request and display fields: a quick-search
 * keyword, applicable scope, and per-student completion, content and submitted-data flags.
 * Equality includes the inherited fields because callSuper is true.
 */
package com.drarara.newstudent.vo;

import com.drarara.newstudent.entity.ServiceConfig;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 迎新服务管理 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ServiceConfigVO对象", description = "迎新服务管理")
public class ServiceConfigVO extends ServiceConfig {
private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	@ApiModelProperty(value = "服务适用范围")
	private String applySite;
	/**
	 * The completion flags here, like hasContent and hasData, are Strings rather than booleans.
	 */
	@ApiModelProperty(value = "该服务是否完成办理")
	private String isFinish;
	@ApiModelProperty(value = "是否包含服务内容")
	private String hasContent;
	@ApiModelProperty(value = "是否有提交数据")
	private String hasData;
	@ApiModelProperty(value = "该服务办理情况")
	private String isFinishStatus;
}
