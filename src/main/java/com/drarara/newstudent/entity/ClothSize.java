/*
 * Maps one row of NEWSTUDENT_CLOTH_SIZE, a size option described by type, category, size value,
 * enabled flag and sort key. Like ClothRegist, it extends BasicEntity, and its equals/hashCode
 * include the inherited fields.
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
 * <p>
 * 新生服装尺码
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("NEWSTUDENT_CLOTH_SIZE")
@ApiModel(value = "ClothSize对象", description = "新生服装尺码")
public class ClothSize extends BasicEntity {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "租户ID")
    @TableField("TENANT_ID")
    private String tenantId;

    @ApiModelProperty(value = "备注")
    @TableField("REMARK")
    private String remark;

    @ApiModelProperty(value = "尺码类型")
    @TableField("SIZE_TYPE")
    private String sizeType;

    @ApiModelProperty(value = "尺码分类")
    @TableField("SIZE_CLASSIFY")
    private String sizeClassify;

    /**
     * The enabled flag is a String rather than a boolean, so callers must compare it as text with
     * equals.
     */
    @ApiModelProperty(value = "是否启用")
    @TableField("IS_ENABLED")
    private String isEnabled;

    @ApiModelProperty(value = "尺码")
    @TableField("SIZE_AMOUNT")
    private String sizeAmount;

    /**
     * The sort key is also text, so any ordering on it compares characters: "10" comes before "9".
     */
    @ApiModelProperty(value = "排序")
    @TableField("SORT")
    private String sort;

}
