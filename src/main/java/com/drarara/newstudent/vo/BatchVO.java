/*
 * Extends the Batch entity with view-only data: a quick-search keyword, the batch's matter list, a
 * new-student count and a disabled flag. Lombok's equals/hashCode include the parent's fields.
 * Because cntStu is an int and disabled is a boolean, unset values read as 0 and false, never
 * null.
 */
package com.drarara.newstudent.vo;

import com.drarara.newstudent.entity.Batch;
import com.drarara.newstudent.entity.BatchMatter;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 迎新批次表 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "BatchVO对象", description = "迎新批次表")
public class BatchVO extends Batch {

	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	/**
	 * 批次流程事项列表
	 */
	@ApiModelProperty(value = "批次流程事项列表")
	private List<BatchMatter> matterList;

	/**
	 * 批次新生人数
	 */
	@ApiModelProperty(value = "批次新生人数")
	private int cntStu;

	/**
	 * 是否不可选
	 */
	@ApiModelProperty(value = "是否不可选")
	private boolean disabled;

}
