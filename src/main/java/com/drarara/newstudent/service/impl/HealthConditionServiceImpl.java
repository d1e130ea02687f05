/*
 * Pages through health records and adds two display names to each row: the departure region
 * resolved through BaseCache and the recent-health label from the health_info dictionary.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.newstudent.entity.HealthCondition;
import com.drarara.newstudent.mapper.HealthConditionMapper;
import com.drarara.newstudent.service.IHealthConditionService;
import com.drarara.newstudent.vo.HealthConditionVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 健康情况信息主表(HealthCondition)表服务实现类
 *
 */
@Service
public class HealthConditionServiceImpl extends BasicServiceImpl<HealthConditionMapper, HealthCondition> implements IHealthConditionService {

    /**
     * 健康情况信息分页查询
     *
     * @param page
     * @param healthCondition
     * @return
     */
    @Override
    public IPage<HealthConditionVO> selectHealthConditionPage(IPage<HealthConditionVO> page, HealthConditionVO healthCondition) {
        // healthCondition must not be null; the keyword is wrapped in % for LIKE and written back
        // into the caller's object.
        if(StrUtil.isNotBlank(healthCondition.getQueryKey())){
            healthCondition.setQueryKey("%"+healthCondition.getQueryKey()+"%");
        }
        List<HealthConditionVO> list = baseMapper.selectHealthConditionPage(page, healthCondition);
        if(!list.isEmpty()){
            for (HealthConditionVO vo : list) {
                String health = vo.getRecentHealth();
                // The departure name is looked up for every row, while the health label is looked
                // up only when the code is present, leaving recentHealthName unset otherwise.
                String faName = BaseCache.getProvinceCityCountyName(vo.getDeparture());
                vo.setDepartureName(faName);
                if(StrUtil.isNotBlank(health)){
                    vo.setRecentHealthName(BaseCache.getDictSysAndBiz("health_info",health));
                }
            }
        }
        return page.setRecords(list);
    }

}
