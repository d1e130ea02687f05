/*
 * Collects the filter criteria for a new-student statistics query: a quick-search keyword, the
 * batch school year and batch id, the department, major and class ids, and an item code and
 * status. Lombok's @Data generates the accessors, equals, hashCode and toString, and the Swagger
 * annotations only document each field.
 */
package com.drarara.newstudent.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
@ApiModel(value = "StatisticsVO对象", description = "迎新统计")
public class StatisticsQueryVO implements Serializable {

    /**
     * Changing this value makes instances that were serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 快捷查询关键字
     */
    @ApiModelProperty(value = "快捷查询关键字")
    private String queryKey;

    /**
     * 批次学年
     */
    @ApiModelProperty(value = "批次学年")
    private String schoolYear;

    /**
     * 批次id
     */
    @ApiModelProperty(value = "批次id")
    @JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private String batchId;

    /**
     * Ids are written to JSON as strings through ToStringSerializer, so a value such as
     * 1234567890123456789 reaches a JavaScript client with all its digits intact; a null id is
     * written by BaseDataNullJsonSerializer instead.
     */
    @ApiModelProperty(value = "院系id")
    @JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long deptId;

    @ApiModelProperty(value = "专业id")
    @JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long majorId;

    @ApiModelProperty(value = "班级id")
    @JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long classId;

    @ApiModelProperty(value = "项目Code")
    private String itemCode;

    @ApiModelProperty(value = "项目状态")
    private String itemStatus;



}
