/*
 * MyBatis-Plus mapper for Info that adds paged and unpaged student-info searches, single-record
 * detail lookups, registration counts and a few list queries by tenant or year. Most searches take
 * an InfoDTO bound as query, so the mapped statements read its fields through that name. Paged
 * variants take an IPage first, which MyBatis-Plus uses as the page to fill.
 */
package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.dto.InfoDTO;
import com.drarara.newstudent.entity.Info;
import com.drarara.newstudent.vo.CountVO;
import com.drarara.newstudent.vo.InfoStatusVO;
import com.drarara.newstudent.vo.InfoVO;
import com.drarara.newstudent.vo.StudentMatterVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 信息表 Mapper 接口
 *
 */
public interface InfoMapper extends BaseMapper<Info> {

	/**
	 * includeMatter is a separate string parameter beside the query object, so statements can read
	 * it without it being a field of InfoDTO.
	 */
	List<InfoVO> selectInfoPage(IPage page, @Param("query") InfoDTO infoDTO, @Param("includeMatter") String includeMatter);

    /**
     * Unlike selectInfoPage, this page query takes no includeMatter parameter.
     */
    List<InfoVO> selectGATInfoPage(IPage page, @Param("query") InfoDTO infoDTO);

	/**
	 * Unpaged counterpart of selectInfoPage with the same named parameters, so it returns every
	 * matching row rather than one page.
	 */
	List<InfoVO> selectInfoNoPage(@Param("query") InfoDTO infoDTO, @Param("includeMatter") String includeMatter);

	/**
	 * Returns only ids, not full InfoVO rows.
	 */
	List<Long> selectIdByCondition(@Param("query") InfoDTO query);

	InfoVO getDetailById(@Param("infoId") Long infoId);

	/**
	 * key and isLong are both strings; the statement reads them under these names.
	 */
	InfoVO getDetailListByKeys(@Param("key") String key, @Param("isLong") String isLong);

	List<InfoVO> getDetailListById(@Param("infoId") Long infoId);

    List<InfoVO> getListByCondition(@Param("query")  InfoDTO infoDTO);

    List<InfoVO> getAllNo(@Param("tenantId")String tenantId);

    List<InfoVO> getListByQuery(@Param("query")InfoDTO infoDTO);

    /**
     * Takes the same query object as selectCanChangeBatchCount, so the list and its count can
     * apply one set of conditions.
     */
    List<InfoVO> selectCanChangeBatchList(@Param("query") InfoDTO infoVO);

    int selectCanChangeBatchCount(@Param("query") InfoDTO infoVO);

	List<String> selectEnrollmentYearList(@Param("tenantId") String tenantId);

    List<InfoVO> selectBriefInfo(@Param("query")InfoDTO query);

	/**
	 * The Long id is bound under the name query, not id.
	 */
	InfoVO getRegisterDetail(@Param("query") Long id);

	List<CountVO> selectRegisterDeptCount(@Param("query") InfoDTO query);

	List<CountVO> selectRegisterDeptAndMajorCount(@Param("query") InfoDTO query);

	CountVO selectRegisterCount(@Param("query") InfoDTO query);

	List<InfoVO> selectMigrateList(@Param("tenantId") String tenantId);

	List<String> selectGradeDict();

	InfoVO getTransactionById(Long studentId);

	InfoVO selectEnrollInfo(@Param("query") InfoVO infoVO);

    List<InfoVO> getListForAiFace(@Param("query") InfoDTO query);

	List<InfoVO> getNewstudentListByQueryPrecise(@Param("query") InfoDTO query);

	List<InfoVO> listUpdateAccount(@Param("accountType")String accountType);

    List<String> getAgeList(@Param("schoolYear") String schoolYear);

	/**
	 * The page type matches the result type, so the paged rows are InfoStatusVO.
	 */
	List<InfoStatusVO> getRegisterPage(IPage<InfoStatusVO> page, @Param("query") InfoStatusVO statusVO);

    /**
     * The Java parameter register is bound as type, so the statement must use type.
     */
    String selectRegisterSort(@Param("studentId") Long studentId,@Param("type")  String register, @Param("typeId") Long typeId);

	List<StudentMatterVO> getFaceMatter(Long id);

	/**
	 * Same parameter shape as selectInfoPage, with includeMatter passed separately.
	 */
	List<InfoVO> selectInfosPage(IPage page, @Param("query") InfoDTO infoDTO, @Param("includeMatter") String includeMatter);

	List<InfoVO> selectInfosNoPage(@Param("query") InfoDTO infoDTO, @Param("includeMatter")String includeMatter);
}
