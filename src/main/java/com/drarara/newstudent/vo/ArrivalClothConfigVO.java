/*
 * Adds no fields to ArrivalClothConfig, so it serializes and compares as the entity does, through
 * callSuper equality.
 */
package com.drarara.newstudent.vo;

import com.drarara.newstudent.entity.ArrivalClothConfig;
import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 抵校登记、服装登记时间配置视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ArrivalClothConfigVO对象", description = "抵校登记、服装登记时间配置")
public class ArrivalClothConfigVO extends ArrivalClothConfig {

	private static final long serialVersionUID = 1L;

}
