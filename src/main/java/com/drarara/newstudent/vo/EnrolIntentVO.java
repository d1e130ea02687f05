/*
 * Extends the enrolment-intent entity with display fields for listings: student identity, photo,
 * origin, payment flag, contact, department, major, grade and class names. Lombok generates the
 * accessors. Its equals and hashCode also call the inherited entity versions, so two views match
 * only when both the entity fields and the added fields match. Swagger annotations document each
 * field for the API.
 */
package com.drarara.newstudent.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.newstudent.entity.EnrolIntent;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "EnrolIntentVO对象", description = "EnrolIntentVO对象")
public class EnrolIntentVO extends EnrolIntent {
    private static final long serialVersionUID = 1L;
    /**
     * Quick-search keyword carried on the view beside the entity data rather than inside it.
     */
    @ApiModelProperty("快捷查询关键字")
    private String queryKey;
    @ApiModelProperty("照片")
    private String examPhoto;
    @ApiModelProperty("高考考生号")
    private String candidateNo;
    @ApiModelProperty("学号")
    private String studentNo;
    @ApiModelProperty("姓名")
    private String studentName;
    /**
     * 性别
     */
    @ApiModelProperty(value = "性别")
    private String sex;
    /**
     * 生源地
     */
    @ApiModelProperty(value = "生源地")
    private String originPlace;
    /**
     * 生源地
     */
    @ApiModelProperty(value = "生源地")
    private String originPlaceName;
    /**
     * 是否缴费
     */
    @ApiModelProperty(value = "是否缴费")
    private String checkPay;
    /**
     * 个人电话
     */
    @ApiModelProperty(value = "个人电话")
    private String personalTel;

    @ApiModelProperty("院系名称")
    private String deptName;
    @ApiModelProperty("专业名称")
    private String majorName;
    /**
     * Serialized to JSON as a string through toString, so 5 becomes "5"; a null grade goes to the
     * separate nulls serializer instead.
     */
    @ApiModelProperty("所属年级")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Integer grade;
    @ApiModelProperty("班级名称")
    private String className;
}
