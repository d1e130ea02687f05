/*
 * Holds one row of new-student service statistics: the total headcount and how many students
 * completed each service step (information collection, arrival registration, clothing size, goods
 * purchase, health code upload, green channel), labelled by department, major and class name.
 * Every count is a String, so JSON carries it as text, and Lombok's @Data supplies the accessors,
 * equals, hashCode and toString.
 */
package com.drarara.newstudent.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * The id is written to JSON as a string by ToStringSerializer, which keeps long values exact for
 * JavaScript clients.
 */
@Data
@ApiModel(value = "ServiceStatisticsVO", description = "新生服务统计")
public class ServiceStatisticsVO implements Serializable {

    /**
     * Changing this value breaks deserialization of instances that were serialized earlier.
     */
    private static final long serialVersionUID = 1L;


    /**
     * id
     */
    @ApiModelProperty("id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long id;
    /**
     * 总人数
     */
    @ApiModelProperty("总人数")
    private String cntTotal;
    /**
     * 信息采集人数
     */
    @ApiModelProperty("信息采集人数")
    private String cntCollect;
    /**
     * 抵站登记人数
     */
    @ApiModelProperty("抵站登记人数")
    private String cntArrival;
    /**
     * 服装尺码登记人数
     */
    @ApiModelProperty("服装尺码登记人数")
    private String cntCloth;
    /**
     * 物品选购人数
     */
    @ApiModelProperty("物品选购人数")
    private String cntGoods;
    /**
     * 健康码上传人数
     */
    @ApiModelProperty("健康码上传人数")
    private String cntHealth;
    /**
     * 绿色通道人数
     */
    @ApiModelProperty("绿色通道人数")
    private String cntGreen;

    /**
     * 学院
     */
    @ApiModelProperty("学院")
    private String deptName;
    /**
     * 专业
     */
    @ApiModelProperty("专业")
    private String majorName;
    /**
     * 班级
     */
    @ApiModelProperty("班级")
    private String className;

}
