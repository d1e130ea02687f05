/*
 * Adds nothing to BatchMatter; Lombok's callSuper equality compares exactly the inherited entity
 * fields.
 */
package com.drarara.newstudent.vo;

import com.drarara.newstudent.entity.BatchMatter;
import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 批次流程事项视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "BatchMatterVO对象", description = "批次流程事项")
public class BatchMatterVO extends BatchMatter {

	private static final long serialVersionUID = 1L;

}
