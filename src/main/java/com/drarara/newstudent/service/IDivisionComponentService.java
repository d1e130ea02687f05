/*
 * Declares the division component service. It offers a paged VO search, a component type
 * dictionary and a lookup of components by rule range.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.DivisionComponent;
import com.drarara.newstudent.vo.DivisionComponentVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;

/**
 * 自动分班组件服务 服务类
 *
 */
public interface IDivisionComponentService extends BasicService<DivisionComponent> {

	IPage<DivisionComponentVO> selectDivisionComponentPage(IPage<DivisionComponentVO> page, DivisionComponentVO divisionComponent);

    List<Map<String, Object>> getComponentTypeDict();

    /**
     * Takes the rule range as a string and returns every matching entity, unpaged.
     */
    List<DivisionComponent> listByRuleRange(String ruleRange);
}
