/*
 * Adds nothing to Handle; Lombok's callSuper equality compares exactly the inherited entity
 * fields.
 */
package com.drarara.newstudent.vo;

import com.drarara.newstudent.entity.Handle;
import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 迎新事项办理视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "HandleVO对象", description = "迎新事项办理")
public class HandleVO extends Handle {

	private static final long serialVersionUID = 1L;

}
