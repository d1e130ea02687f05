/*
 * Saves collection configurations through submit and exposes two record-id lookups through the
 * mapper. The submit path inserts when no id is set. Otherwise it updates, but first checks the
 * form-data table through FormDataMapper, so that the flow-enable setting is locked once any form
 * data exists.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.util.ObjectUtil;

import com.drarara.newstudent.entity.CollectConfig;
import com.drarara.newstudent.mapper.CollectConfigMapper;
import com.drarara.newstudent.mapper.FormDataMapper;
import com.drarara.newstudent.service.ICollectConfigService;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CollectConfigServiceImpl extends BasicServiceImpl<CollectConfigMapper, CollectConfig> implements ICollectConfigService {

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
		// A missing id means a new configuration, which is inserted directly.
		if (ObjectUtil.isNull(collectConfig.getId())) {
			return R.status(save(collectConfig));
		} else {
			CollectConfig co=this.getById(collectConfig.getId());
			// selectCount(null) counts every row in the form-data table, not just this
			// configuration's. If any row exists and flowEnable differs from the stored value, the
			// update is refused; other fields can still change.
			if(formDataMapper.selectCount(null)>0 && !co.getFlowEnable().equals(collectConfig.getFlowEnable())){
				return R.fail("已经有提交记录，不能修改启用流程状态！");
			}else{
				return R.status(updateById(collectConfig));
			}
		}
	}
}
