/*
 * Adds nothing to ClothSize; Lombok's callSuper equality compares exactly the inherited entity
 * fields.
 */
package com.drarara.newstudent.vo;

import com.drarara.newstudent.entity.ClothSize;
import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 服装尺码视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ClothSizeVO对象", description = "服装尺码")
public class ClothSizeVO extends ClothSize {

	private static final long serialVersionUID = 1L;

}
