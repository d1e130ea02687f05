/*
 * Maps one row of NEWSTUDENT_PHONE_SELECT, which links an operator's phone number in a school year
 * to a student and a selection status. Lombok builds the accessors, and its equals and hashCode
 * include the inherited TenantBasicEntity fields. Jackson writes the student id to JSON as a
 * string, so a 64-bit id keeps every digit in JavaScript clients, whose numbers lose precision
 * above 2^53. A null id is written by BaseDataNullJsonSerializer instead.
 */
package com.drarara.newstudent.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 学生手机选号表实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("NEWSTUDENT_PHONE_SELECT")
@ApiModel(value = "PhoneSelect对象", description = "手机选号表")
public class PhoneSelect extends TenantBasicEntity {

    /**
     * An explicit serialization version; changing it makes earlier serialized forms unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 运营商
     */
        @ApiModelProperty(value = "运营商")
    @TableField("OPERATOR")
    private String operator;
    /**
     * 学年
     */
        @ApiModelProperty(value = "学年")
    @TableField("SCHOOL_YEAR")
    private String schoolYear;
    /**
     * 手机号
     */
        @ApiModelProperty(value = "手机号")
    @TableField("PHONE_NUM")
    private String phoneNum;
    /**
     * 学生ID
     */
        @ApiModelProperty(value = "学生ID")
    @TableField("STUDENT_ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long studentId;
    /**
     * 手机选号状态
     */
        @ApiModelProperty(value = "手机选号状态")
    @TableField("SELECT_STATUS")
    private String selectStatus;


}
