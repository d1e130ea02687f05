/*
 * Holds one student's clothing registration row from NEWSTUDENT_CLOTH_REGIST: body measurements,
 * chosen clothes and shoe sizes, and fill-in notes, tied to a student and a school year.
 * MyBatis-Plus maps each field to the column named in its @TableField, and Lombok generates the
 * accessors plus an equals/hashCode that also compares the fields inherited from BasicEntity.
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

import org.springblade.core.mp.basic.BasicEntity;

/**
 * <p>
 * 新生服装登记
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("NEWSTUDENT_CLOTH_REGIST")
@ApiModel(value = "ClothRegist对象", description = "新生服装登记")
public class ClothRegist extends BasicEntity {

    private static final long serialVersionUID = 1L;


    @ApiModelProperty(value = "租户ID")
    @TableField("TENANT_ID")
    private String tenantId;


    @ApiModelProperty(value = "备注")
    @TableField("REMARK")
    private String remark;

    @ApiModelProperty(value = "身高")
    @TableField("STUDENT_HEIGHT")
    private Long studentHeight;

    @ApiModelProperty(value = "体重")
    @TableField("STUDENT_WEIGHT")
    private Long studentWeight;

    /**
     * Written to JSON as a string because a 64-bit id can exceed the integers a JavaScript number
     * holds exactly; a null id is written by BaseDataNullJsonSerializer instead.
     */
    @ApiModelProperty(value = "学生ID")
    @TableField("STUDENT_ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long studentId;

    @ApiModelProperty(value = "衣服尺码")
    @TableField("CLOTHES_SIZE")
    private String clothesSize;

    @ApiModelProperty(value = "鞋子尺码")
    @TableField("SHOES_SIZE")
    private String shoesSize;

    @ApiModelProperty(value = "学年")
    @TableField("SCHOOL_YEAR")
    private String schoolYear;

    @ApiModelProperty(value = "衣服填写说明")
    @TableField("CLOTHES_NOTES")
    private String clothesNotes;

    @ApiModelProperty(value = "鞋子填写说明")
    @TableField("SHOES_NOTES")
    private String shoesNotes;

    @ApiModelProperty(value = "头围")
    @TableField("HEAD_CIRCUMFERENCE")
    private Long headCircumference;

    @ApiModelProperty(value = "脚长")
    @TableField("FOOT_LENGTH")
    private Long footLength;

    /**
     * Waistline is the only measurement held as a Double, so it alone can carry a fractional
     * value; height, weight, head circumference, foot length and shoulder are whole numbers.
     */
    @ApiModelProperty(value = "腰围")
    @TableField("WAISTLINE")
    private Double waistline;

    @ApiModelProperty(value = "肩宽")
    @TableField("SHOULDER")
    private Long shoulder;

}
