/*
 * Extends Matter with the list of MatterStatus records for the item, so one API model carries a
 * welcome matter together with its handling results.
 */
package com.drarara.newstudent.dto;

import com.drarara.newstudent.entity.Matter;
import com.drarara.newstudent.entity.MatterStatus;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 迎新事项DTO
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "MatterDTO对象", description = "迎新事项DTO")
public class MatterDTO extends Matter {

	private static final long serialVersionUID = 1L;

	/**
	 * 事项办理结果列表
	 */
	@ApiModelProperty(value = "事项办理结果列表")
	private List<MatterStatus> matterStatusList;

}
