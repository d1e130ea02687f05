package com.drarara.newstudent.vo;

import com.drarara.newstudent.entity.Station;
import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 新生抵校站点视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StationVO对象", description = "新生抵校站点")
public class StationVO extends Station {

	private static final long serialVersionUID = 1L;

}
