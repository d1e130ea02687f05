/*
 * Carries every inherited green channel form field plus a usage flag; Lombok's equals and hashCode
 * compare both the inherited fields and the flag.
 */
package com.drarara.newstudent.vo;

import com.drarara.newstudent.entity.GreenChannelForm;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 绿色通道表单配置
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "GreenChannelFormVO对象", description = "绿色通道表单版本配置")
public class GreenChannelFormVO extends GreenChannelForm {
    private static final long serialVersionUID = 1L;

	/**
	 * The flag is held as text, not a boolean, so callers compare it with the strings "1" and "0".
	 */
	@ApiModelProperty(value = "是否使用[1:已使用，0：未使用]")
	private String isUsed;

}
