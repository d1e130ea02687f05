/*
 * View object for a welcome-process matter that inherits every Matter column and adds search,
 * handling-result, role and display fields; its equality also compares inherited fields.
 */
package com.drarara.newstudent.vo;

import com.drarara.newstudent.entity.Matter;
import com.drarara.newstudent.entity.MatterStatus;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 迎新事项表视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "MatterVO对象", description = "迎新事项表")
public class MatterVO extends Matter {
	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	@ApiModelProperty(value = "事项办理结果")
	private String matterResult;
	/**
	 * Holds a list of MatterStatus entities, unlike matterResult, which is a single string.
	 */
	@ApiModelProperty(value = "事项办理状态")
	private List<MatterStatus> statusList;
	@ApiModelProperty(value = "使用个数")
	private Integer usedCnt;
	@ApiModelProperty(value = "事项办理角色")
	private String handleRole;
	@ApiModelProperty(value = "是否必办")
	private String isMust;
	@ApiModelProperty(value = "是否显示事项说明")
	private String isShowExplain;
}
