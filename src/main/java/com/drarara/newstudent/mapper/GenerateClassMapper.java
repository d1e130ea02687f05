/*
 * Supports class generation with paged views of generated classes and their students, and the
 * majors' classes that already have students. Three per-major counts for a grade come back as maps
 * keyed by each row's majorId. Callers can therefore join class, new-student and unassigned counts
 * by major.
 */
package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.vo.GenerateClassVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.MapKey;
import org.apache.ibatis.annotations.Param;

/**
 * 生成班级 Mapper 接口
 *
 */
public interface GenerateClassMapper extends BaseMapper<com.drarara.basedata.entity.Class> {

	/**
	 * 自定义分页
	 *
	 */
	List<GenerateClassVO> selectGenerateClassPage(IPage<GenerateClassVO> page, @Param("query") GenerateClassVO generateClass);

	List<GenerateClassVO> selectClassInfoPage(IPage<GenerateClassVO> page, @Param("query") GenerateClassVO generateClassVO);

	List<Long> selectClassHasStu(@Param("deptId") Long deptId, @Param("majorId") Long majorId, @Param("grade") String grade);

	/**
	 * If two rows share a majorId, the later row replaces the earlier one in the map.
	 */
	@MapKey("majorId")
	Map<Long,GenerateClassVO> selectClassNumMap(@Param("majorIdList") List<Long> majorIdList, @Param("grade") String grade);

	@MapKey("majorId")
	Map<Long,GenerateClassVO> selectNewStuNumMap(@Param("majorIdList") List<Long> majorIdList, @Param("grade") String grade);

	@MapKey("majorId")
	Map<Long,GenerateClassVO> selectNoClassNumMap(@Param("majorIdList") List<Long> majorIdList,@Param("grade") String grade);

}
