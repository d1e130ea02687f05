/*
 * CRUD service for archive-collection configs. Its submit method inserts a config that has no id
 * and updates one that has an id. An update may not change the flow-enable flag once any form data
 * has been submitted for the stored config's form.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.newstudent.entity.CollectConfig;
import com.drarara.newstudent.entity.FormData;
import com.drarara.newstudent.mapper.CollectConfigMapper;
import com.drarara.newstudent.mapper.FormDataMapper;
import com.drarara.newstudent.service.ICollectConfigService;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 归档资料收取配置 服务实现类
 *
 */
@Service
public class CollectConfigServiceImpl extends BasicServiceImpl<CollectConfigMapper, CollectConfig> implements ICollectConfigService {
	/**
	 * Used only to count FormData rows submitted against a config's form.
	 */
	@Autowired
	private FormDataMapper formDataMapper;
	@Override
	public int selectRecallCount(String recordId) {
		return baseMapper.selectRecallCount(recordId);
	}

	@Override
	public String getFormByRecordId(String recordId) {
		return baseMapper.selectFormId(recordId);
	}

	@Override
	public R submit(CollectConfig collectConfig) {
		// A null id means a new config, so it is saved with no submission check.
		if(ObjectUtil.isNull(collectConfig.getId())){
			return R.status(save(collectConfig));
		}
		// The stored copy is loaded so its formId and current flowEnable can be compared with the
		// incoming values.
		CollectConfig co=getById(collectConfig.getId());
		long count = formDataMapper.selectCount(Wrappers.lambdaQuery(FormData.class).eq(FormData::getFormId, co.getFormId()));
		// The flag may change only while no submissions exist. If the stored flowEnable differs
		// from the new one and the count is 3, the update is refused; other fields update freely.
		if(count>0&&!co.getFlowEnable().equals(collectConfig.getFlowEnable())){
			return R.fail("已经有提交记录，不能修改启用流程状态！");
		}
		return R.status(updateById(collectConfig));
	}


}
