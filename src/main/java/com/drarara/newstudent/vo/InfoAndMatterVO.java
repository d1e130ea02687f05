package com.drarara.newstudent.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 新生信息及事项办理视图对象
 */
@Data
@ApiModel(value = "InfoAndMatterVO对象", description = "新生信息及事项办理视图对象")
public class InfoAndMatterVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 生源地
	 */
	@ApiModelProperty(value = "生源地")
	private String originPlace;
	/**
	 * 生源地名称
	 */
	@ApiModelProperty(value = "生源地名称")
	private String originPlaceName;

}
