package com.drarara.newstudent.service;

import com.drarara.newstudent.dto.FormConditionDTO;
import com.drarara.newstudent.entity.FormCondition;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * <p>
 * 表单条件表 服务类
 * </p>
 *
 */
public interface IFormConditionService extends BasicService<FormCondition> {

    /**
     * 通过表单id获取条件
     * @param formId
     * @return
     */
    R<List<FormCondition>> getConditionsByFormId(Long formId);

    /**
     * 保存条件
     * @param formConditionDTO
     * @return
     */
    R saveCondition(FormConditionDTO formConditionDTO);
}
