/*
 * Flat Lombok data holder for one student row, combining batch, identity, department and major,
 * bed and payment fields. It has no superclass, so the generated equals/hashCode cover only these
 * fields.
 */
package com.drarara.newstudent.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

@Data
public class InfoDormAndPayVO {
    @ApiModelProperty(value="批次名称")
    private String batchName;

    /**
     * Written as a JSON string through ToStringSerializer, so 42 arrives as "42", and ids above
     * JavaScript's 53-bit number range are not rounded; a null goes to NumNullJsonSerializer.
     */
    @ApiModelProperty(value = "批次id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Long batchId;

    @ApiModelProperty(value = "学号")
    private String studentNo;

    @ApiModelProperty(value = "性别")
    private String sex;

    @ApiModelProperty(value="高考考生号")
    private String candidateNo;

    @ApiModelProperty(value="通知书号")
    private String noticeNo;

    @ApiModelProperty(value="证件类型")
    private String idType;

    @ApiModelProperty(value = "证件号码")
    private String idCard;

    @ApiModelProperty(value = "院系专业")
    private String deptMajorName;


    @ApiModelProperty(value = "院系")
    private String deptName;

    @ApiModelProperty(value = "专业")
    private String majorName;

    @ApiModelProperty(value = "学生类别")
    private String studentType;

    @ApiModelProperty(value = "床位信息")
    private String bedInfo;

    /**
     * Boxed Boolean, so it can hold null as well as true or false.
     */
    @ApiModelProperty(value = "是否缴费")
    private Boolean hasPay;

    @ApiModelProperty(value = "缴费信息")
    private String payInfo;

    @ApiModelProperty(value = "高考照片")
    private String examsPhoto;
}
