/*
 * Maps one row of NEWSTUDENT_COLLECT_CONFIG, holding a tenant's collection settings: whether
 * recall is allowed, how many recalls, whether a workflow is enabled, and which form applies. All
 * values are Strings, so the recall count must be parsed before any numeric comparison.
 */
package com.drarara.newstudent.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * 采集配置表 实体类
 */
@EqualsAndHashCode(callSuper = true)
@Data
@TableName("NEWSTUDENT_COLLECT_CONFIG")
@ApiModel(value = "CollectConfig对象", description = "CollectConfig对象")
public class CollectConfig extends BasicEntity {

	/**
	 * Fixed serialization version, so serialized instances stay compatible while the fields are
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 租户ID
	 */
    @ApiModelProperty(value = "租户ID")
    @TableField(value = "TENANT_ID")
    private String tenantId;

	/**
	 * 是否允许撤回
	 */
    @ApiModelProperty(value = "是否允许撤回")
    @TableField(value = "IS_ENABLE")
    private String isEnable;

	/**
	 * 允许撤回次数
	 */
    @ApiModelProperty(value = "允许撤回次数")
    @TableField(value = "RECALL_NUM")
    private String recallNum;

	/**
	 * 是否开启流程
	 */
    @ApiModelProperty(value = "是否开启流程")
    @TableField(value = "FLOW_ENABLE")
    private String flowEnable;

	/**
	 * 表单id
	 */
    @ApiModelProperty(value = "表单id")
    @TableField(value = "FORM_ID")
    private String formId;


}
