/*
 * Carries one field of a configured form on top of the tenant base entity: its owning form id,
 * type, label, prop, binding, required flag and value format. When bean validation runs, fieldType
 * must be non-blank. formId is serialized as a JSON string. fieldRequired is a primitive, so it is
 * false when absent, and Lombok names its getter isFieldRequired.
 */
package com.drarara.newstudent.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotBlank;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * Equality also depends on the state compared by the superclass's equals, not only on the fields
 * declared here.
 */
@EqualsAndHashCode(callSuper = true)
@Data
@ApiModel(value = "FormContent对象", description = "配置表单明细")
public class FormContentDetailVO extends TenantBasicEntity {
    private static final long serialVersionUID = 1L;

    /**
     * 表单ID
     */
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "表单ID")
    private Long formId;

    /**
     * 字段类型
     */
    @ApiModelProperty(value = "字段类型")
	@NotBlank(message = "字段类型不可为空")
    private String fieldType;

    /**
     * 字段名称
     */
    @ApiModelProperty(value = "字段名称")
    private String fieldLabel;

    /**
     * 字段prop
     */
    @ApiModelProperty(value = "字段属性")
    private String fieldProp;

    /**
     * 绑定字段
     */
    @ApiModelProperty(value = "字段属性")
    private String fieldBind;

    /**
     * 是否必填
     */
    @ApiModelProperty(value = "是否必填")
    private boolean fieldRequired;

    /**
     * 字段格式
     */
    @ApiModelProperty(value = "字段格式")
    private String fieldValueFormat;

}
