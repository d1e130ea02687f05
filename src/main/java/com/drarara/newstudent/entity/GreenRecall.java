/*
 * Maps one row of NEWSTUDENT_GREEN_RECALL with the same tenant, recall, recall-count and workflow
 * columns as the collection configuration entity, but with no form id.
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
 * callSuper = true makes equals and hashCode include the inherited BasicEntity fields, so two
 * records differing only in those fields are not equal.
 */
@EqualsAndHashCode(callSuper = true)
@Data
@TableName("NEWSTUDENT_GREEN_RECALL")
@ApiModel(value = "GreenRecall对象", description = "GreenRecall对象")
public class GreenRecall extends BasicEntity {

    /**
     * Fixed serialization version for serialized instances of this entity.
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

}
