package com.drarara.newstudent.service;

import com.drarara.newstudent.entity.GreenRecall;

import org.springblade.core.mp.basic.BasicService;

/**
 * 绿色通道-撤回表(GreenRecall)表服务接口
 */
public interface IGreenRecallService  extends BasicService<GreenRecall> {

	/**
	* @return com.drarara.newstudent.entity.GreenRecall
	*/
	GreenRecall getDetail();
}
