package com.drarara.newstudent.service;

import com.drarara.newstudent.entity.GreenRecall;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 绿色通道发起召回服务类
 *
 */
public interface IGreenRecallService extends BasicService<GreenRecall> {

	/**
	 * 获取绿色通道发起召回
	 *
	 * @return
	 */
	GreenRecall getDetail();

	/**
	 * 提交绿色通道发起召回表单
	 *
	 * @param greenRecall
	 * @return
	 */
	R submit(GreenRecall greenRecall);
}
