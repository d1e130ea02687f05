/*
 * Extends NewstudentDirection CRUD with a paged VO query and three lookups by a single id, which
 * return either direction lists or one student's direction record.
 */
package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.NewstudentDirection;
import com.drarara.newstudent.vo.MajorDirectionVO;
import com.drarara.newstudent.vo.NewstudentDirectionVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 新生-方向 Mapper 接口
 *
 */
public interface NewstudentDirectionMapper extends BaseMapper<NewstudentDirection> {

	/**
	 * 自定义分页
	 *
	 * @param newstudentDirection
	 * @return
	 */
	List<NewstudentDirectionVO> selectDirectionPage(IPage<NewstudentDirectionVO> page, @Param("query")NewstudentDirectionVO newstudentDirection);

	/**
	 * This method has one unannotated parameter, so the mapped statement may refer to it under any
	 * name.
	 */
	List<MajorDirectionVO> getMajordirectionList(Long majorDirectionId);

	/**
	 * Returns a single VO, and MyBatis throws if the statement yields more than one row.
	 */
	NewstudentDirectionVO queryOwnDirection(Long studentId);

	/**
	 * Uses the same single-parameter binding as getMajordirectionList.
	 */
	List<MajorDirectionVO> queryMajorDirection(Long DirectionId);
}
