/*
 * Carries the filters and per-class figures of the class-generation page as one flat serializable
 * object, with Lombok generating its accessors and Jackson annotations deciding how ids and counts
 * are written to JSON.
 */
package com.drarara.newstudent.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 生成班级页面VO实体类
 */
@Data
@ApiModel("生成班级信息页面")
public class GenerateClassVO implements Serializable {

    @ApiModelProperty("快捷查询字段")
    private String queryKey;

    @ApiModelProperty("培养层次")
    private String trainingLevel;

    /**
     * ToStringSerializer writes the id as JSON text rather than a number, and
     * NumNullJsonSerializer decides what a null id is written as.
     */
    @ApiModelProperty(value = "院系 id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Long deptId;

    @ApiModelProperty(value = "专业 id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Long majorId;

    @ApiModelProperty(value = "班级id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private String classId;

    /**
     * Counts are also written as text by ToStringSerializer, so a client reading 30 receives "30"
     * rather than the number 30.
     */
    @ApiModelProperty(value = "录取人数")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Integer newStuNum;

    @ApiModelProperty(value = "班级数量")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Integer classNum;

    @ApiModelProperty(value = "未分班人数")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Integer noClassNum;

    @ApiModelProperty(value = "院系名称")
    private String deptName;

    @ApiModelProperty(value = "专业名称")
    private String majorName;

    @ApiModelProperty(value = "班级名称")
    private String className;

    @ApiModelProperty(value = "班级代码")
    private String classCode;

    @ApiModelProperty(value = "年级")
    private String grade;

    @ApiModelProperty(value = "开班最少人数")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Integer classMinSize;

    @ApiModelProperty(value = "班级容量")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Integer classSize;

    /**
     * Unlike deptId, this list has no serializer annotation, so its Long ids are written as plain
     * JSON numbers.
     */
    @ApiModelProperty(value = "院系id列表")
    private List<Long> deptIdArray;
}
