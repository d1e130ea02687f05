/*
 * Maps one row of the NEWSTUDENT_DIRECTION table: a student's key, five ranked direction choices
 * and the final direction, all stored as Long ids. MyBatis-Plus binds each field to the column
 * named in its TableField annotation, Lombok generates the accessors, and equals and hashCode also
 * compare the fields inherited from BasicEntity.
 */
package com.drarara.newstudent.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * (NewstudentDirection)实体类
 */
@TableName("NEWSTUDENT_DIRECTION")
@ApiModel(value = "NewstudentDirection对象", description = "NewstudentDirection对象")
@Data
@EqualsAndHashCode(callSuper = true)
public class NewstudentDirection extends BasicEntity {

    /**
     * Every Long here is written to JSON as a string, so 64-bit ids above 2^53 keep their exact
     * digits in JavaScript clients.
     */
    @ApiModelProperty(value = "学生主键")
    @TableField(value = "STUDENT_ID")
    @JsonSerialize(using= ToStringSerializer.class)
    private Long studentId;

    @ApiModelProperty(value = "第一专业方向")
    @TableField(value = "FIRST_ID")
    @JsonSerialize(using= ToStringSerializer.class)
    private Long firstId;

    @ApiModelProperty(value = "第二专业方向")
    @TableField(value = "SECOND_ID")
    @JsonSerialize(using= ToStringSerializer.class)
    private Long secondId;

    @ApiModelProperty(value = "第三专业方向")
    @TableField(value = "THIRD_ID")
    @JsonSerialize(using= ToStringSerializer.class)
    private Long thirdId;

    @ApiModelProperty(value = "第四专业方向")
    @TableField(value = "FOURTH_ID")
    @JsonSerialize(using= ToStringSerializer.class)
    private Long fourthId;

    @ApiModelProperty(value = "第五专业方向")
    @TableField(value = "FIFTH_ID")
    @JsonSerialize(using= ToStringSerializer.class)
    private Long fifthId;

    /**
     * Holds its own id apart from the five choices; nothing in this class checks that it matches
     * one of them.
     */
    @ApiModelProperty(value = "最终方向")
    @TableField(value = "FINAL_DIRECTION")
    @JsonSerialize(using= ToStringSerializer.class)
    private Long finalDirection;
}
