/*
 * Maps NEWSTUDENT_GOODS rows to an entity with two string flags: whether the item is selected and
 * whether air conditioning is needed.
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
 * The generated equals and hashCode also include the inherited BasicEntity fields, because
 * callSuper is true.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("NEWSTUDENT_GOODS")
@ApiModel(value = "GoodsSelect", description = "GoodsSelect")
public class GoodsSelect extends BasicEntity {
	/**
	 * 是否选择
	 */
	@ApiModelProperty(value = "是否选择")
    @TableField("IS_SELECT")
	private String isSelect;

	/**
	 * 是否需要空调
	 */
	@ApiModelProperty(value = "是否需要空调")
    @TableField("HAS_AIR_CON")
	private String hasAirCon;



}
