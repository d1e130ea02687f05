/*
 * View object for phone-number selection parameter settings. It extends the PhoneParamSet entity
 * with a search keyword, an operator and selection statistics for display. Lombok generates the
 * accessors, and equality and hashing also compare the inherited entity fields.
 */
package com.drarara.newstudent.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.drarara.newstudent.entity.PhoneParamSet;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 手机选号参数设置表视图实体类
 *
 */
@EqualsAndHashCode(callSuper = true)
@Data
@ToString
@ApiModel(value = "PhoneParamSetVO对象", description = "手机选号参数设置表")
public class PhoneParamSetVO extends PhoneParamSet {
    private static final long serialVersionUID = 1L;
    @ApiModelProperty(value = "快捷查询关键字")
    private String queryKey;

    @ApiModelProperty(value = "运营商")
    private String operator;

    /**
     * These counts are primitive ints, so when they are never set they read and serialize as 0,
     * never null.
     */
    @ApiModelProperty(value = "号码数量")
    private int phoneCount;
    @ApiModelProperty(value = "已选数量")
    private int hasSelectCount;
    /**
     * Held as text, and nothing here derives it from hasSelectCount and phoneCount; whoever fills
     * it decides its format.
     */
    @ApiModelProperty(value = "已选比例")
    private String selectedRadio;
    @ApiModelProperty(value = "新生总数")
    private int personCount;

    /**
     * Declared as String despite the yyyy-MM-dd format annotations, so the value is carried as
     * text, not as a date type.
     */
    @ApiModelProperty(value = "预报到开始时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd")
    private String startDate;

    @ApiModelProperty(value = "预报到结束时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd")
    private String endDate;

}
