/*
 * Extends the service config entity with a quick-search keyword and an apply-scope string for
 * views; Lombok builds accessors, and equals and hashCode also compare the inherited fields.
 */
package com.drarara.newstudent.vo;

import com.drarara.newstudent.entity.ServiceConfig;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 迎新服务管理 视图实体类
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
}
