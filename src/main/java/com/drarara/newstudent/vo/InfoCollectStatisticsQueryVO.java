/*
 * Holds the optional filters for an information-collection statistics query: campus, school year,
 * batch, department, major, class, approval flag and service. Lombok generates accessors, equals,
 * hashCode and toString; equals and hashCode compare only this class's own fields. Each Long id
 * and the isOpenApprove string is written to JSON as a string through ToStringSerializer, so an id
 * such as 9007199254740993 keeps every digit for a JavaScript client, whose numbers are exact only
 * up to 2^53. Null values in those fields go through BaseDataNullJsonSerializer instead, while
 * schoolYear uses default Jackson handling.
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
 * 信息采集统计查询条件
 */
@EqualsAndHashCode(callSuper = false)
@Data
@ApiModel(value = "GreenCountQueryVO对象", description = "v2-信息采集统计")
public class InfoCollectStatisticsQueryVO implements Serializable {
    /**
     * Fixed serialization version, so Java deserialization accepts objects written by builds where
     * this value is unchanged, even after field edits.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 所属校区
     */
    @ApiModelProperty(value = "所属校区")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long campusId;
    /**
     * 学年
     */
    @ApiModelProperty(value = "批次学年")
    private String schoolYear;
    /**
     * 批次id
     */
    @ApiModelProperty(value = "批次id")
    @JsonSerialize(using = ToStringSerializer.class  ,nullsUsing = BaseDataNullJsonSerializer.class)
    private Long batchId;
    /**
     * 院系id
     */
    @ApiModelProperty(value = "院系id")
    @JsonSerialize(using = ToStringSerializer.class  ,nullsUsing = BaseDataNullJsonSerializer.class)
    private Long deptId;
    /**
     * 专业id
     */
    @ApiModelProperty(value = "专业id")
    @JsonSerialize(using = ToStringSerializer.class  ,nullsUsing = BaseDataNullJsonSerializer.class)
    private Long majorId;
    /**
     * 班级id
     */
    @ApiModelProperty(value = "班级id")
    @JsonSerialize(using = ToStringSerializer.class ,nullsUsing = BaseDataNullJsonSerializer.class)
    private Long classId;
    /**
     * 是否开启审批
     */
    @ApiModelProperty(value = "是否开启审批")
    @JsonSerialize(using = ToStringSerializer.class ,nullsUsing = BaseDataNullJsonSerializer.class)
    private String isOpenApprove;
    /**
     * 服务ID
     */
    @ApiModelProperty(value = "服务id")
    @JsonSerialize(using = ToStringSerializer.class ,nullsUsing = BaseDataNullJsonSerializer.class)
    private Long serviceId;
}
