package com.drarara.newstudent.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 缴费项目视图对象
 */
@Data
@ApiModel(value = "PayItemVO对象", description = "缴费项目视图对象")
public class PayItemVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 缴费项目编码
	 */
	@ApiModelProperty(value = "缴费项目编码")
	private String itemCode;
	/**
	 * 缴费项目名称
	 */
	@ApiModelProperty(value = "缴费项目名称")
	private String itemName;

}
