/*
 * Holds the filter parameters for the new-student statistics query. It adds campus, age, student
 * type, political status, ethnicity and place-of-origin filters to the fields it inherits from
 * StatisticsQueryVO.
 */
package com.drarara.newstudent.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @Classname NewsStatisticsQueryVO
 */

@ApiModel(value = "NewsStatisticsQueryVO", description = "迎新统计")
@Data
public class NewsStatisticsQueryVO extends StatisticsQueryVO {
    private static final long serialVersionUID = 1L;

    /**
     * Jackson writes the campus id as a JSON string through ToStringSerializer, so large Long ids
     * keep full precision in JavaScript clients; a null id is written by
     * BaseDataNullJsonSerializer instead.
     */
    @ApiModelProperty("所属校区")
    @JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long campusId;

    @ApiModelProperty("年龄")
    private String age;

    @ApiModelProperty("学生类别")
    private String studentType;

    @ApiModelProperty("政治面貌")
    private String politicsCode;

    @ApiModelProperty("民族")
    private String nation;

    @ApiModelProperty("生源地")
    private String originPlace;


}
