package com.drarara.newstudent.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * @Description  统计结果
 */
@Data
@ApiModel("迎新统计结果（新版）")
public class CountResultVO {
    /**
     * 各级别对应的id
     */
    @ApiModelProperty(value = "id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Long id;

    /**
     * 统计名称（院系名称、专业名称、事项名称...）
     */
    @ApiModelProperty(value = "统计名称（院系名称、专业名称、事项名称...）")
    private String countName;
    /**
     * 总人数
     */
    @ApiModelProperty(value = "应办理人数")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Integer studentNum;
    /**
     * 已办理人数
     */
    @ApiModelProperty(value = "完成办理人数")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Integer finishNum;
    /**
     * 未办理人数
     */
    @ApiModelProperty(value = "未完成办理人数")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Integer notFinishNum;

    /**
     * 已办理/总人数比率
     */
    @ApiModelProperty(value = "办理率")
    private String rate;
    /**
     * 是否必办
     */
    @ApiModelProperty(value = "是否必办")
    private String isMust;

}
