/*
 * Declares MyBatis queries for the not-registered student table. It has three paged searches
 * filtered by a NoRegisterVO, two single-row lookups by id, and four count breakdowns.
 */
package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.NoRegister;
import com.drarara.newstudent.vo.NoRegisterVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 未报到学生 Mapper 接口
 *
 */
public interface NoRegisterMapper extends BaseMapper<NoRegister> {

	List<NoRegisterVO> selectNoRegisterPage(IPage page, @Param("query")NoRegisterVO query);
	List<NoRegisterVO> selectNoCheckPage(IPage page, @Param("query")NoRegisterVO query);
	List<NoRegisterVO> selectNewStudentByStudentIdOrName(IPage page,@Param("query")NoRegisterVO query);
	NoRegisterVO selectNoCheckDetail(Long id);
	NoRegisterVO selectNoRegistDetail(Long id);
	/**
	 * The four count queries take no arguments, so no filter values are passed from Java.
	 */
	List<NoRegisterVO> selectDeptCount();
	List<NoRegisterVO> selectMajorCount();
	List<NoRegisterVO> selectSexCount();
	List<NoRegisterVO> selectOriginPlaceCount();
}
