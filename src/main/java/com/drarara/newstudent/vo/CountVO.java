/*
 * Holds one row of the older statistics result: department and major names and ids, three int
 * counts and two ratio strings. Lombok's @Data supplies the accessors, and the ids and counts
 * serialize to JSON as strings.
 */
package com.drarara.newstudent.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

@Data
@ApiModel(value = "CountVO", description = "统计基类(老版)")
public class CountVO implements Serializable {

    private static final long serialVersionUID = 1L;


    @ApiModelProperty(value = "院系名称")
    private String deptName;
    @ApiModelProperty(value = "院系id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Long deptId;
    @ApiModelProperty(value = "专业名称")
    private String majorName;
    @ApiModelProperty(value = "专业id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Long majorId;
    /**
     * z, y and n are primitive ints, so an unset count is 0 and is written as "0". The null
     * serializer never applies to them.
     */
    @ApiModelProperty(value = "总人数")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private int z;
    @ApiModelProperty(value = "已办理人数")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private int y;
    @ApiModelProperty(value = "未办理人数")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private int n;
    /**
     * r and rate are both plain strings set by callers. Nothing here computes them or checks them
     * against the counts.
     */
    @ApiModelProperty(value = "已办理/总人数比率")
    private String r;
    @ApiModelProperty(value = "办理百分比率")
    private String rate;
}
