/*
 * Serves paged queries over clothing-type configuration records by passing the caller's page and
 * filter straight to the mapper unchanged.
 */
package com.drarara.newstudent.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.ArrivalClothConfig;
import com.drarara.newstudent.mapper.ArrivalClothConfigMapper;
import com.drarara.newstudent.service.IArrivalClothConfigService;
import com.drarara.newstudent.vo.ArrivalClothConfigVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 衣服类型配置表-服务实现类
 *
 */
@Service
public class ArrivalClothConfigServiceImpl extends BasicServiceImpl<ArrivalClothConfigMapper, ArrivalClothConfig> implements IArrivalClothConfigService {

	@Override
	public IPage<ArrivalClothConfigVO> selectArrivalClothConfigPage(IPage<ArrivalClothConfigVO> page, ArrivalClothConfigVO arrivalClothConfig) {
		// The mapper's rows are set as the records of the same page object it received, and that
		// page is what the caller gets back.
		return page.setRecords(baseMapper.selectArrivalClothConfigPage(page, arrivalClothConfig));
	}

}
