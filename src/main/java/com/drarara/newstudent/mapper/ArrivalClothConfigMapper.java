package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.ArrivalClothConfig;
import com.drarara.newstudent.vo.ArrivalClothConfigVO;

import java.util.List;

/**
 * 迎新迎检-到达时间物资配置 Mapper 接口
 *
 *
 */
public interface ArrivalClothConfigMapper extends BaseMapper<ArrivalClothConfig> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param arrivalClothConfig
	 * @return
	 */
	List<ArrivalClothConfigVO> selectArrivalClothConfigPage(IPage page, ArrivalClothConfigVO arrivalClothConfig);

}
