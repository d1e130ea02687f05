package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.RetainRoll;
import com.drarara.newstudent.vo.InfoVO;
import com.drarara.newstudent.vo.RetainRollVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;

/**
 * 保留入学资格业务接口
 **/
public interface IRetainRollService extends BasicService<RetainRoll> {

	/**
	 * 统计保留入学资格人员
	 *
	 * @param page (IPage<RetainRollVO>) 分页条件
	 * @param vo   (RetainRollVO) 查询条件
	 * @return IPage<RetainRollVO>
	 */
	IPage<RetainRollVO> queryRetainRollVOPage(IPage<RetainRollVO> page, RetainRollVO vo);

	/**
	 * Counts come back under String keys as boxed Integers. Map.get on an absent key yields null,
	 * so check before unboxing. schoolYear is a String, matching getNewStudentInfoByQueryKey.
	 */
	Map<String, Integer> retainRollSituation(String schoolYear);

	/**
	 * 根据新生id查询信息
	 *
	 * @param studentId(Long) 新生id
	 * @return RetainRoll
	 */
	RetainRoll queryByStudentId(Long studentId);

	/**
	 * @param queryKey
	 * @param schoolYear 入学届
	 * @return java.util.List<com.drarara.newstudent.vo.InfoVO>
	 */
	List<InfoVO> getNewStudentInfoByQueryKey(String queryKey, String schoolYear);
}
