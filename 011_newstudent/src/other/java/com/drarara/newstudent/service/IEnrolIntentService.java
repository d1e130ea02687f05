package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.EnrolIntent;
import com.drarara.newstudent.vo.EnrolIntentVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 学生报到调查问卷(EnrolIntent)表服务接口
 */
public interface IEnrolIntentService  extends BasicService<EnrolIntent> {

	/**
	 * 分页查询问卷表
	 *
	 * @param page 分页参数体
	 * @param enrolIntentVO 问卷
	 * @return
	 */
	IPage<EnrolIntentVO> selectEnrolIntentPage(IPage<EnrolIntentVO> page, EnrolIntentVO enrolIntentVO);

	/**
	 * 查询学生的问卷
	 * @param studentId
	 * @return java.lang.String
	 */
	String queryEnrolIntent(Long studentId);
}
