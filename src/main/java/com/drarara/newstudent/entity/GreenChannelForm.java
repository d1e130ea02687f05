/*
 * Maps one row of NEWSTUDENT_GREEN_CHANNEL_FORM to a MyBatis-Plus entity extending BasicEntity
 * rather than TenantBasicEntity. It holds a name, an enabled flag and the form content, all as
 * Strings, so callers compare isEnabled as text rather than as a boolean.
 */
package com.drarara.newstudent.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * GreenChannelForm实体类
 */
@Data
@TableName("NEWSTUDENT_GREEN_CHANNEL_FORM")
@ApiModel(value = "GreenChannelForm对象", description = "绿色通道表单版本配置")
@EqualsAndHashCode(callSuper = true)
public class GreenChannelForm extends BasicEntity {

	/**
	 * Fixed version so serialized instances survive later field changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 表单名称
	*/
	@ApiModelProperty(value = "表单名称")
	@TableField(value = "FORM_NAME")
	private String formName;
	/**
	* 是否启用
	*/
	@ApiModelProperty(value = "是否启用")
	@TableField(value = "IS_ENABLED")
	private String isEnabled;
	/**
	* 表单内容
	*/
	@ApiModelProperty(value = "表单内容")
	@TableField(value = "FORM_CONTENT")
	private String formContent;


}
