/*
 * Maps one row of the NEWSTUDENT_PHONE_PARAM_SET table, a phone-number selection parameter tied to
 * a school year, using MyBatis-Plus annotations that bind each field to its column. Lombok
 * generates the accessors, toString, equals and hashCode, and equality also compares the fields
 * inherited from TenantBasicEntity. The enable flag and the parameter value are plain strings. The
 * preset scale is a BigDecimal, so a fractional ratio keeps its exact decimal digits.
 */
package com.drarara.newstudent.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 手机选号参数设置表实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("NEWSTUDENT_PHONE_PARAM_SET")
@ApiModel(value = "PhoneParamSet对象", description = "手机选号参数设置表")
public class PhoneParamSet extends TenantBasicEntity {

    /**
     * An explicit serialization version, so serialized instances stay compatible for as long as
     * this value is unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 学年
     */
        @ApiModelProperty(value = "学年")
    @TableField("SCHOOL_YEAR")
    private String schoolYear;
    /**
     * 参数类型
     */
        @ApiModelProperty(value = "参数类型")
    @TableField("PARAM_TYPE")
    private String paramType;
    /**
     * 参数名称
     */
        @ApiModelProperty(value = "参数名称")
    @TableField("PARAM_NAME")
    private String paramName;
    /**
     * 预设比例
     */
        @ApiModelProperty(value = "预设比例")
    @TableField("PROSET_SCALE")
    private BigDecimal prosetScale;
    /**
     * 是否启用
     */
        @ApiModelProperty(value = "是否启用")
    @TableField("IS_ENABLE")
    private String isEnable;
    /**
     * 参数值
     */
        @ApiModelProperty(value = "参数值")
    @TableField("PARAM_VALUE")
    private String paramValue;


}
