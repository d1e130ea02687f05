package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.HealthCondition;
import com.drarara.newstudent.vo.HealthConditionVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 服务类
 *
 */
public interface IHealthConditionService extends BasicService<HealthCondition> {
	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param healthCondition
	 * @return
	 */
	IPage<HealthConditionVO> selectHealthConditionPage(IPage<HealthConditionVO> page, HealthConditionVO healthCondition);

}
