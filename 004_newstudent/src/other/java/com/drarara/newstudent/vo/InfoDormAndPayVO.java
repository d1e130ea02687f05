/*
 * Holds one student's batch, identity, department and major, bed, payment and exam photo details
 * as a flat object for JSON output and Swagger docs. Lombok generates the accessors and equality,
 * and the class is marked deprecated.
 */
package com.drarara.newstudent.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * The only superclass is Object, so equality and hashing compare just the fields declared here.
 */
@EqualsAndHashCode(callSuper = false)
@Data
@Deprecated
public class InfoDormAndPayVO {

    @ApiModelProperty("批次名称")
    private String batchName;
    /**
     * Sent to JSON as a string so that ids above 2^53 keep every digit in JavaScript clients. A
     * null is handled by NumNullJsonSerializer instead.
     */
    @ApiModelProperty("批次id")
    @JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
    private Long batchId;
    @ApiModelProperty("学号")
    private String studentNo;
    @ApiModelProperty("性别")
    private String sex;
    @ApiModelProperty("高考考生号")
    private String candidateNo;
    @ApiModelProperty("通知书号")
    private String noticeNo;
    @ApiModelProperty("证件类型")
    private String idType;
    @ApiModelProperty("证件号码")
    private String idCard;
    @ApiModelProperty("院系专业")
    private String deptMajorName;

    @ApiModelProperty("院系")
    private String deptName;
    @ApiModelProperty("专业")
    private String majorName;


    @ApiModelProperty("学生类别")
    private String studentType;
    @ApiModelProperty("床位信息")
    private String bedInfo;


    /**
     * Boolean wrapper, so the value can be null as well as true or false.
     */
    @ApiModelProperty("是否缴费")
    private Boolean hasPay;
    @ApiModelProperty("缴费信息")
    private String payInfo;


    @ApiModelProperty("高考照片")
    private String examsPhoto;


}
