/*
 * Carries the data for the class-generation page. It holds filter inputs such as the quick query
 * key, training level, department and major. It also holds per-group figures: admitted count,
 * class count, unassigned count, minimum class size and capacity. Lombok @Data supplies accessors,
 * equals, hashCode and toString, and Jackson annotations decide how the numeric fields are written
 * to JSON.
 */
package com.drarara.newstudent.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

@ApiModel(value = "生成班级信息页面")
@Data
public class GenerateClassVO implements Serializable {
    @ApiModelProperty(value = "快捷查询字段")
    private String queryKey;

    @ApiModelProperty(value = "培养层次")
    private String trainingLevel;

    /**
     * ToStringSerializer writes this Long id as a JSON string, so JavaScript clients keep all 64
     * bits instead of rounding values above 2^53; a null value goes to NumNullJsonSerializer
     * instead.
     */
    @ApiModelProperty(value = "院系 id")
    @JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
    private Long deptId;

    @ApiModelProperty(value = "专业 id")
    @JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
    private Long majorId;

    @ApiModelProperty(value = "班级id")
    @JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
    private String classId;

    /**
     * The Integer counts and sizes from here on use the same serializer pair, so they also reach
     * JSON as strings, e.g. 45 becomes "45".
     */
    @ApiModelProperty(value = "录取人数")
    @JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
    private Integer newStuNum;

    @ApiModelProperty(value = "班级数量")
    @JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
    private Integer classNum;

    @ApiModelProperty(value = "未分班人数")
    @JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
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
    @JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
    private Integer classMinSize;

    @ApiModelProperty(value = "班级容量")
    @JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
    private Integer classSize;

}
