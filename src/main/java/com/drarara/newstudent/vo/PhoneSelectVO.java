/*
 * View object for phone-number selection records. It extends the PhoneSelect entity with student
 * identity, department, major and class data, plus operator availability and remaining-number
 * counts. It also carries a return address for payment calls and a WeChat OpenId. Lombok supplies
 * accessors, toString and equality that includes the inherited entity fields.
 */
package com.drarara.newstudent.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.newstudent.entity.PhoneSelect;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 手机选号表视图实体类
 *
 */
@EqualsAndHashCode(callSuper = true)
@Data
@ToString
@ApiModel(value = "PhoneSelectVO对象", description = "手机选号表")
public class PhoneSelectVO extends PhoneSelect {
	private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "快捷查询关键字")
    private String queryKey;

    @ApiModelProperty(value = "学号")
    private String studentNo;

    @ApiModelProperty(value = "姓名")
	private String studentName;

    @ApiModelProperty(value = "证件号码")
	private String idCard;

    @ApiModelProperty(value = "学院")
    private String deptName;

    @ApiModelProperty(value = "专业")
    private String majorName;

    @ApiModelProperty(value = "班级")
    private String className;

    @ApiModelProperty(value = "所属年级")
	private String grade;

    /**
     * Long ids are written to JSON as strings, so large values keep full precision in JavaScript
     * clients; a null id is handled by NumNullJsonSerializer instead.
     */
    @ApiModelProperty(value = "院系id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long deptId;

    @ApiModelProperty(value = "专业id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long majorId;

    @ApiModelProperty(value = "班级id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long classId;

    /**
     * Primitive int counts default to 0 when unset, rather than null.
     */
    @ApiModelProperty(value = "剩余手机号数量")
	private int remainCount;

    /**
     * isEnable and isSelectedAll are String flags, not booleans.
     */
    @ApiModelProperty(value = "运营商是否启用")
	private String isEnable;

    @ApiModelProperty(value = "手机号总数")
	private int numCount;

    @ApiModelProperty(value = "是否已选完")
	private String isSelectedAll;

    @ApiModelProperty(value = "缴费支付接口调用成功或失败或跳转业务时需要返回的地址")
	private String returnUrl;

    @ApiModelProperty(value = "微信OpenId")
	private String openId;

}
