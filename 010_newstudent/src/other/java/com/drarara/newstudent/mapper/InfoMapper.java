/*
 * Declares the MyBatis queries for the incoming-student information table on top of BaseMapper's
 * CRUD for Info. Most methods take an InfoDTO bound as query. The paged variants also take an
 * IPage, which MyBatis-Plus uses to limit and count rows.
 */
package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.dto.InfoDTO;
import com.drarara.newstudent.entity.Info;
import com.drarara.newstudent.vo.CountVO;
import com.drarara.newstudent.vo.InfoVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 迎新学生信息表 Mapper 接口
 *
 */
public interface InfoMapper extends BaseMapper<Info> {

	/**
	 * selectInfoNoPage takes the same InfoDTO filter without an IPage, so it returns every
	 * matching row instead of one page.
	 */
	List<InfoVO> selectInfoPage(IPage page, @Param("query")InfoDTO query);

    List<InfoVO> selectGATInfoPage(IPage page, @Param("query")InfoDTO query);

	List<InfoVO> selectInfoNoPage(@Param("query")InfoDTO query);

	InfoVO getDetailById(@Param("infoId") Long infoId);


	List<InfoVO> getListByCondition(@Param("query") InfoDTO query);

	/**
	 * Filters only by the tenant id bound as tenantId; selectMigrateList takes the same single
	 * parameter.
	 */
	List<InfoVO> getAllNo(@Param("tenantId")String tenantId);

	List<InfoVO> getListByQuery(@Param("query")InfoDTO query);

	/**
	 * 查询已报到或已签到的学生列表
	 * @param query
	 * @return
	 */
	List<InfoVO> selectCanChangeBatchList(@Param("query") InfoDTO query);

	/**
	 * 查询已报到或已签到的学生数量
	 * @param query
	 * @return
	 */
	int selectCanChangeBatchCount(@Param("query") InfoDTO query);

	/**
	 * 查询入学年份字典表
	 * @param tenantId
	 * @return
	 */
    List<String> selectEnrollmentYearList(@Param("tenantId") String tenantId);

    List<InfoVO> selectBriefInfo(@Param("query") InfoDTO query);

	/**
	 * The id is bound under the name query, not infoId as in getDetailById, so the statement must
	 * read it as query.
	 */
	InfoVO getRegisterDetail(@Param("query") Long infoId);

	List<CountVO> selectRegisterDeptCount(@Param("query") InfoDTO query);

	List<CountVO> selectRegisterDeptAndMajorCount(@Param("query") InfoDTO query);

	/**
	 * Returns a single CountVO, so MyBatis throws TooManyResultsException if the statement yields
	 * more than one row.
	 */
	CountVO selectRegisterCount(@Param("query") InfoDTO query);

	List<InfoVO> selectMigrateList(@Param("tenantId") String tenantId);

	List<String> selectGradeDict();
}
