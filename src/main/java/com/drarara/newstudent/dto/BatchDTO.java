/*
 * Batch entity together with its list of matters, so both are bound and validated in one object.
 */
package com.drarara.newstudent.dto;

import com.drarara.newstudent.entity.Batch;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.Valid;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 批次DTO 
 */
@Data
@EqualsAndHashCode(callSuper=true)
public class BatchDTO extends Batch
{
	private static final long serialVersionUID = 1L;
	
	@Valid
	@ApiModelProperty(value = "批次流程事项列表")
	List<BatchMatterDTO> matterList;
}
