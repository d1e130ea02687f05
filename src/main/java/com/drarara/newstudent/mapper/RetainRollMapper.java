package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.dto.InfoDTO;
import com.drarara.newstudent.entity.RetainRoll;
import com.drarara.newstudent.vo.InfoVO;
import com.drarara.newstudent.vo.RetainRollVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 退学注销表
 *
 */
public interface RetainRollMapper extends BaseMapper<RetainRoll> {
	/**
	 * 查询学生
	 *
	 * @param page  分页对象
	 * @param retainRollVO 查询参数
	 * @return 学生列表
	 */
	List<RetainRollVO> selectAllRetainRollVOPage(IPage<RetainRollVO> page, @Param("query") RetainRollVO retainRollVO);

	/**
	 * 查询相应的学籍信息id
	 *
	 * @param typeId
	 * @return List<RetainRoll>
	 */
	List<RetainRoll> countRetainRollSituationList(@Param("query") String typeId);

	/**
	 * 条件查询学籍信息
	 *
	 * @param query
	 * @return
	 */
	List<InfoVO> getListByQuery(@Param("query") InfoDTO query);
}
