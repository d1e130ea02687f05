/*
 * Declares the service for clothing pickup settings at arrival: BasicService CRUD plus one paged
 * search that takes an IPage and an ArrivalClothConfigVO filter.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.ArrivalClothConfig;
import com.drarara.newstudent.vo.ArrivalClothConfigVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 到货领服装设置 服务类
 *
 */
public interface IArrivalClothConfigService extends BasicService<ArrivalClothConfig> {

	IPage<ArrivalClothConfigVO> selectArrivalClothConfigPage(IPage<ArrivalClothConfigVO> page, ArrivalClothConfigVO arrivalClothConfig);

}
