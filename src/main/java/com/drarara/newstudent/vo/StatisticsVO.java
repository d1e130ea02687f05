/*
 * Holds one row of fee statistics for new-student items, which can be labelled by department,
 * major and class name: the total headcount, the payer and arrears counts, and the paid and
 * outstanding amounts, all kept as Strings. itemStatistics nests further StatisticsVO rows for
 * sub-items, and the type itself sets no limit on how deep that nesting goes.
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
 * The generated equals and hashCode include itemStatistics, so comparing two rows walks their
 * whole sub-item tree; the id is written to JSON as a string, as in the other value objects.
 */
@Data
@ApiModel(value = "StatisticsVO对象", description = "迎新统计")
public class StatisticsVO implements Serializable {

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
     * 项目名称
     */
    @ApiModelProperty("项目名称")
    private String itemName;
    /**
     * 总人数
     */
    @ApiModelProperty("总人数")
    private String cntTotal;
    /**
     * 缴费人数
     */
    @ApiModelProperty("缴费人数")
    private String cntPayers;
    /**
     * 欠费人数
     */
    @ApiModelProperty("欠费人数")
    private String cntArrears;
    /**
     * 缴费金额
     */
    @ApiModelProperty("缴费金额")
    private String amountPay;
    /**
     * 欠费金额
     */
    @ApiModelProperty("欠费金额")
    private String amountArrearage;

    /**
     * 子项目统计
     */
    @ApiModelProperty("子项目统计")
    private List<StatisticsVO> itemStatistics;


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
