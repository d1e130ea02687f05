/*
 * Extends the health-condition entity with display and filter fields: a quick-query key, student
 * numbers, ID card, department, major and class ids and names, grade, and departure and
 * recent-health names. Lombok generates the accessors, toString, and an equals/hashCode that also
 * compares the inherited entity fields. Grade is written to JSON as a string through
 * ToStringSerializer, so 3 becomes "3". A null grade goes to BaseDataNullJsonSerializer instead.
 */
package com.drarara.newstudent.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.newstudent.entity.HealthCondition;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 健康信息表 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "HealthConditionVO对象", description = "HealthConditionVO对象")
public class HealthConditionVO extends HealthCondition {
    /**
     * Fixed serialization version, so adding or removing fields here does not change the
     * identifier Java serialization checks when reading stored objects back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 快捷查询
     */
    @ApiModelProperty(value = "快捷查询")
    private String queryKey;
    /**
     * 学生姓名
     */
    @ApiModelProperty(value = "学生姓名")
    private String studentName;
    /**
     * 学生学号
     */
    @ApiModelProperty(value = "学生学号")
    private String studentNo;
    /**
     * 高考考生号
     */
    @ApiModelProperty(value = "高考考生号")
    private String candidateNo;
    /**
     * 院系id
     */
    @ApiModelProperty(value = "院系id")
    private String deptId;
    /**
     * 专业id
     */
    @ApiModelProperty(value = "专业id")
    private String majorId;
    /**
     * 所属年级
     */
    @ApiModelProperty(value = "所属年级")
    @JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Integer grade;
    /**
     * 班级id
     */
    @ApiModelProperty(value = "班级id")
    private String classId;
    /**
     * 院系名称
     */
    @ApiModelProperty(value = "院系名称")
    private String deptName;
    /**
     * 专业名称
     */
    @ApiModelProperty(value = "专业名称")
    private String majorName;
    /**
     * 班级名称
     */
    @ApiModelProperty(value = "班级名称")
    private String className;
    /**
     * 身份证号
     */
    @ApiModelProperty(value = "身份证号")
    private String idCard;
    /**
     * 出发地名称
     */
    @ApiModelProperty(value = "出发地名称")
    private String departureName;
    /**
     * 最近健康状况名称
     */
    @ApiModelProperty(value = "最近健康状况名称")
    private String recentHealthName;

}
