package com.drarara.newstudent.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 微信用户视图对象
 */
@Data
@ApiModel(value = "WxUserVO对象", description = "微信用户视图对象")
public class WxUserVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 用户ID
	 */
	@ApiModelProperty(value = "用户ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long userId;
	/**
	 * 微信openId
	 */
	@ApiModelProperty(value = "微信openId")
	private String openId;

}
