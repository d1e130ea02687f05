/*
 * View object that inherits every column of the collection entity through Lombok accessors and
 * adds a quick-search keyword; its equality also compares inherited fields.
 */
package com.drarara.newstudent.vo;

import com.drarara.newstudent.entity.InfoCollection;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 新生信息采集表视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "InfoCollectionVO对象", description = "新生信息采集表")
public class InfoCollectionVO extends InfoCollection {
	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

}
