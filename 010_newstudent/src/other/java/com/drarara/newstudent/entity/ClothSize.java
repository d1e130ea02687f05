/*
 * Holds one selectable size entry, mapped to table NEWSTUDENT_CLOTH_SIZE by MyBatis-Plus. Lombok
 * supplies the accessors plus an equals and hashCode that include the BasicEntity fields. No
 * custom JSON serializers apply, so every field uses Jackson defaults.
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
 * 新生服装尺码实体类
 *
 */
@Data
@TableName("NEWSTUDENT_CLOTH_SIZE")
@ApiModel(value = "ClothSize对象", description = "新生服装尺码")
@EqualsAndHashCode(callSuper = true)
public class ClothSize extends BasicEntity {
	/**
	 * Fixed at 1 for Java serialization. isEnabled and sizeAmount are plain strings, so any flag
	 * or numeric form is stored exactly as given, without type conversion.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 租户ID
	 */
		@ApiModelProperty(value = "租户ID")
		@TableField("TENANT_ID")
		private String tenantId;
	/**
	 * 备注
	 */
		@ApiModelProperty(value = "备注")
		@TableField("REMARK")
		private String remark;
	/**
	 * 尺码类型
	 */
		@ApiModelProperty(value = "尺码类型")
		@TableField("SIZE_TYPE")
		private String sizeType;
	/**
	 * 尺码分类
	 */
		@ApiModelProperty(value = "尺码分类")
		@TableField("SIZE_CLASSIFY")
		private String sizeClassify;
	/**
	 * 是否启用
	 */
		@ApiModelProperty(value = "是否启用")
		@TableField("IS_ENABLED")
		private String isEnabled;
	/**
	 * 尺码
	 */
		@ApiModelProperty(value = "尺码")
		@TableField("SIZE_AMOUNT")
		private String sizeAmount;
}
