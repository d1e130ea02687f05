/*
 * Holds whether a student has paid and a text summary of the payment, with Lombok-generated
 * accessors.
 */
package com.drarara.newstudent.vo;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * @Description: 缴费信息
 */
@Data
public class InfoPayVO {
    @ApiModelProperty(value = "是否缴费")
    private Boolean hasPay;

    @ApiModelProperty(value = "缴费信息")
    private String payInfo;
}
