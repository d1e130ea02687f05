/*
 * Adds four API-documented string fields to ServiceConfig for the view layer; Lombok generates
 * accessors, and equals/hashCode also compare the inherited fields.
 */
package com.drarara.newstudent.vo;

import com.drarara.newstudent.entity.ServiceConfig;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 服务配置表 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ServiceConfigVO对象", description = "迎新服务管理")
public class ServiceConfigVO extends ServiceConfig {
    private static final long serialVersionUID = 1L;

    @ApiModelProperty("快捷查询关键字")
    private String queryKey;

    /**
     * ServiceConfigWrapper.fillApplySite fills this as "PC端", "移动端" or "PC端/移动端".
     */
    @ApiModelProperty("服务适用范围")
    private String applySite;

    @ApiModelProperty("该服务是否完成办理")
    private String isFinish;

    @ApiModelProperty("是否包含服务内容")
    private String hasContent;
}
