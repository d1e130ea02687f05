/*
 * MyBatis-Plus mapper for deferred-registration records that adds paged lists and a per-student
 * lookup, returning any number of records, to the BaseMapper CRUD.
 */
package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.DelayedRegister;
import com.drarara.newstudent.vo.DelayedRegisterVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 迎新迎检-暂缓报到 Mapper 接口
 *
 *
 */
public interface DelayedRegisterMapper extends BaseMapper<DelayedRegister> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param delayedRegister
	 * @return
	 */
	List<DelayedRegisterVO> selectDelayedRegisterPage(IPage page, @Param("query")DelayedRegisterVO delayedRegister);

	/**
	 * 根据条件获取所有
	 * @param studentId 学生Id
	 * @return 暂缓报到记录,可多个
	 */
	List<DelayedRegisterVO> queryDelayedRegisterVO(Long studentId);

    /**
     * Filters arrive through the 'query' parameter, while the typed page object supplies the
     * paging and receives the total count.
     */
    List<DelayedRegisterVO> selectStuPage(IPage<DelayedRegisterVO> page, @Param("query") DelayedRegisterVO query);
}
