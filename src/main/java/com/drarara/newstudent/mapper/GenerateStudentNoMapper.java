/*
 * Supports generating student numbers. It offers paged views of students and their numbers,
 * per-major new-student counts keyed by majorId, the classes of a major, and the students matching
 * a filter. It also lists the majors that have students, lookups of serials already generated for
 * a range and grade, and a student count for a department and major.
 */
package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Student;
import com.drarara.newstudent.vo.GenerateStudentNoVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.MapKey;
import org.apache.ibatis.annotations.Param;

/**
 * 学生表 Mapper 接口
 *
 */
public interface GenerateStudentNoMapper extends BaseMapper<Student> {

	/**
	 * 自定义分页
	 *
	 * @param genStudentNo
	 * @return
	 */
	List<GenerateStudentNoVO> selectPage(IPage<GenerateStudentNoVO> page, @Param("query") GenerateStudentNoVO genStudentNo);

	/**
	 * Separate from the custom selectPage above, which overloads BaseMapper's selectPage by taking
	 * a VO filter in place of a query wrapper.
	 */
	List<GenerateStudentNoVO> selectStudentNoPage(IPage<GenerateStudentNoVO> page, @Param("query") GenerateStudentNoVO genStudentNo);

	/**
	 * 查询新生人数
	 *
	 * @param majorIdList
	 * @param grade
	 * @param stuStatus
	 * @param isStuNoNull
	 * @return
	 */
	@MapKey("majorId")
	Map<Long,GenerateStudentNoVO> selectNewStuNum(@Param("majorIdList") List<Long> majorIdList, @Param("grade") String grade, @Param("stuStatus") String stuStatus, @Param("isStuNoNull") String isStuNoNull);

	String selectMaxNumOrder(@Param("index") Integer index, @Param("length") Integer length,  @Param("serialRange") String serialRange, @Param("grade")String grade, @Param("param")String param);

	/**
	 * Uses the fully qualified Class entity, because the bare name would clash with
	 * java.lang.Class.
	 */
	List<com.drarara.basedata.entity.Class> selectClass(@Param("majorId") Long majorId, @Param("grade") String grade);

	List<Student> selectStudent(@Param("query") GenerateStudentNoVO query);

	/**
	 * 查询有学生的专业列表
	 *
	 * @param deptId
	 * @param trainingLevel
	 * @return
	 */
	List<Long> selectMajorId(@Param(value = "deptId") Long deptId, @Param(value = "trainingLevel") String trainingLevel);

	/**
	 * 查询配置下已生成过的序号
	 *
	 * @param serialRange
	 * @param grade
	 * @return
	 */
	String countMaxNum(@Param("serialRange") String serialRange, @Param("grade") String grade);

	/**
	 * 查询部门、专业下的学生数量
	 *
	 * @param query
	 */
	Integer countStudentNum(@Param("query") GenerateStudentNoVO query);

}
