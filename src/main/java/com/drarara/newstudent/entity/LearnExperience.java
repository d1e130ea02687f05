/*
 * Describes one entry of a student's learning or work history, stored in
 * BASE_STUDENT_LEARNEXPERIENCE and linked to the student through studentId. studentId is written
 * to JSON as a string, and its nulls go through NumNullJsonSerializer.
 */
package com.drarara.newstudent.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springblade.core.secure.annotation.SecureClassFlag;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "LearnExperience对象", description = "学生学习经历表")
@TableName(value = "BASE_STUDENT_LEARNEXPERIENCE")
@SecureClassFlag
public class LearnExperience extends BasicEntity implements Serializable{

    /**
     * Fixed serial version for the explicitly Serializable class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 学生id
     */
    @ApiModelProperty(value = "学生id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Long studentId;
    /**
     * 起止时间
     */
    @ApiModelProperty(value = "起止时间")
    private String startEndTime;
    /**
     * 学生学校或工作单位
     */
    @ApiModelProperty(value = "学生学校或工作单位")
    private String schoolOrDept;
    /**
     * 学历
     */
    @ApiModelProperty(value = "学历")
    private String education;

}
