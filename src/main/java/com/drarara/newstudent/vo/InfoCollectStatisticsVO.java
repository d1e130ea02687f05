/*
 * Carries one row of information-collection statistics: total, finished and unfinished head counts
 * and the completion ratio, all held as strings, plus the department, major and class the row
 * belongs to and the approval flag. Lombok @Data generates accessors, equals, hashCode and
 * toString; equals and hashCode cover only fields declared here. The id, deptId, majorId and
 * classId fields are serialized to JSON as strings, so 64-bit values stay exact in JavaScript, and
 * nulls go through BaseDataNullJsonSerializer. Unlike the query object, isOpenApprove here has no
 * custom serializer, so a null is written with default Jackson handling.
 */
package com.drarara.newstudent.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

/**
 * 信息采集统计结果
 */
@EqualsAndHashCode(callSuper = false)
@Data
@ApiModel(value = "InfoCollectStatisticsVO", description = "v2-信息采集统计")
public class InfoCollectStatisticsVO implements Serializable {
    /**
     * Explicit version keeps serialized rows readable while it stays at 1.
     */
    private static final long serialVersionUID = 1L;
    /**
     * ID
     */
    @ApiModelProperty(value = "id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long id;
    /**
     * 总人数
     */
    @ApiModelProperty(value = "总人数")
    private String cntTotal;
    /**
     * 已完成人数
     */
    @ApiModelProperty(value = "已完成人数")
    private String finishCollect;
    /**
     * 未完成人数
     */
    @ApiModelProperty(value = "未完成人数")
    private String unFinishCollect;
    /**
     * 完成率
     */
    @ApiModelProperty(value = "完成率")
    private String finishRatio;
    /**
     * 学院id
     */
    @ApiModelProperty(value = "学院id")
    @JsonSerialize(using = ToStringSerializer.class  ,nullsUsing = BaseDataNullJsonSerializer.class)
    private Long deptId;
    /**
     * 学院
     */
    @ApiModelProperty(value = "学院")
    private String deptName;
    /**
     * 学院编码
     */
    @ApiModelProperty(value = "学院编码")
    private String deptCode;
    /**
     * 专业id
     */
    @ApiModelProperty(value = "专业id")
    @JsonSerialize(using = ToStringSerializer.class ,nullsUsing = BaseDataNullJsonSerializer.class)
    private Long majorId;
    /**
     * 专业
     */
    @ApiModelProperty(value = "专业")
    private String majorName;
    /**
     * 班级id
     */
    @ApiModelProperty(value = "班级id")
    @JsonSerialize(using = ToStringSerializer.class ,nullsUsing = BaseDataNullJsonSerializer.class)
    private Long classId;
    /**
     * 班级
     */
    @ApiModelProperty(value = "班级")
    private String className;


    /**
     * 是否开启审批
     */
    @ApiModelProperty(value = "是否开启审批")
    private String isOpenApprove;

}
