package com.drarara.newstudent.service;

import com.drarara.newstudent.entity.CollectConfig;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 信息采集管理服务类
 *
 */
public interface ICollectConfigService extends BasicService<CollectConfig> {

	/**
	 * 获取流程被打回的次数
	 *
	 * @param recordId
	 * @return 打回次数
	 */
	int selectRecallCount(String recordId);
	/**
	 * 信息流程中通过recordId获取对应表单的formId
	 * @param recordId
	 * @return 修改信息需要的formId
	 */
	public String getFormByRecordId(String recordId);
	/**
	 * 提交采集项表单
	 *
	 * @param collectConfig collectConfig
	 * @return R
	 */

	R submit(CollectConfig collectConfig);
}
