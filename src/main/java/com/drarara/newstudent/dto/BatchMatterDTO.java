/*
 * Batch-matter link that adds prerequisite matters and handling roles as string arrays.
 */
package com.drarara.newstudent.dto;

import com.drarara.newstudent.entity.BatchMatter;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.Size;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 批次事项关联DTO
 */
@Data
@EqualsAndHashCode(callSuper=true)
public class BatchMatterDTO extends BatchMatter
{
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "前置事项") 
	private String[] beforeMatterArr;
	
	@Size(min = 1, message = "办理角色不能为空")
	@ApiModelProperty(value = "办理角色")
	private String[] handleRoleArr;
}
