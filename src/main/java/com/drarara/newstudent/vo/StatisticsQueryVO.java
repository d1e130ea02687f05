/*
 * Plain Lombok bean that carries the filter criteria for a statistics query: single ids and id
 * lists for batch, department, major and class, plus school year, item code and status, batch name
 * and tutor text.
 */
package com.drarara.newstudent.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * Lombok generates the getters, setters, equals, hashCode and toString at compile time.
 */
@Data
@ApiModel(value = "StatisticsVO对象", description = "迎新统计")
public class StatisticsQueryVO implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 快捷查询关键字
     */
    @ApiModelProperty(value = "快捷查询关键字")
    private String queryKey;
    @ApiModelProperty(value = "批次学年")
    private String schoolYear;
    /**
     * The id is written to JSON as a string, so 123 becomes "123", which keeps large Long values
     * exact for JavaScript clients; a null goes through BaseDataNullJsonSerializer instead.
     */
    @ApiModelProperty(value = "批次id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long batchId;
    /**
     * The list fields carry no serializer annotation, so their elements are written as plain JSON
     * numbers.
     */
    @ApiModelProperty(value = "批次ids")
    private List<Long> batchIds;
    @ApiModelProperty(value = "院系id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long deptId;
    @ApiModelProperty(value = "搜索的院系ids")
    private List<Long> searchDeptIds;
    @ApiModelProperty(value = "专业id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long majorId;
    @ApiModelProperty(value = "专业ids")
    private List<Long> majorIds;
    @ApiModelProperty(value = "班级id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long classId;
    @ApiModelProperty(value = "班级ids")
    private List<Long> classIds;
    @ApiModelProperty(value = "项目Code")
    private String itemCode;
    @ApiModelProperty(value = "项目状态")
    private String itemStatus;
    @ApiModelProperty(value = "批次名称")
    private String batchName;
    @ApiModelProperty(value = "辅导员")
    private String tutorInfo;
    @ApiModelProperty(value = "辅导员姓名")
    private String tutorName;
}
