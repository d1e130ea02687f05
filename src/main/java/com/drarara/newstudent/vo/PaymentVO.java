/*
 * Holds one row of enrollment statistics, a head count and an amount, for a college, major or
 * class, with every value kept as a String.
 */
package com.drarara.newstudent.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;
import java.util.Map;

@Data
@ApiModel(value = "PaymentVO对象", description = "迎新统计")
public class PaymentVO implements Serializable {
    private static final long serialVersionUID = 1L;

    @ApiModelProperty("人数")
    private String  cntTotal;

    @ApiModelProperty("金额")
    private String  payTotal;

    @ApiModelProperty("学院ID")
    private String deptId;

    @ApiModelProperty("学院名称")
    private String deptName;

    @ApiModelProperty("专业ID")
    private String majorId;

    @ApiModelProperty("专业名称")
    private String majorName;

    @ApiModelProperty("班级ID")
    private String classId;

    @ApiModelProperty("班级名称")
    private String className;

    /**
     * Each entry is another PaymentVO, so rows can nest into a tree of any depth under string
     * keys.
     */
    @ApiModelProperty("统计数据明细")
    private Map<String, PaymentVO> map;
}
