/*
 * Holds the queries over new-student records. It covers paged and unpaged lists for administrators
 * and counsellors driven by an InfoDTO, id and detail lookups, batch-change candidates, enrollment
 * years, and registration counts by department and major. It also serves lists for migration, face
 * recognition and account updates. Paged methods take an IPage first, which MyBatis-Plus uses to
 * add the limit and fill in the total count.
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
 * 新生信息表 Mapper 接口
 *
 */
public interface InfoMapper extends BaseMapper<Info> {

	/**
	 * 自定义分页(管理员)
	 *
	 */
	List<InfoVO> selectInfoPage(IPage page, @Param("query") InfoDTO info, @Param("includeMatter") String includeMatter);

	/**
	 * 自定义移动端分页（辅导员）
	 *	@param page
	 * @param info
	 * @return
	 */
    List<InfoVO> selectGATInfoPage(IPage page, @Param("query") InfoDTO info);

	/**
	 * 自定义非分页
	 *
	 */
	List<InfoVO> selectInfoNoPage(@Param("query") InfoDTO info, @Param("includeMatter") String includeMatter);

	/**
	 * 根据查询条件获取infoId集合
	 *
	 * @param info
	 * @return
	 */
	List<Long> selectIdByCondition(@Param("query") InfoDTO info);

	/**
	 * 根据id获取学生事项数据
	 * @param studentId
	 * @return
	 */
	InfoVO getDetailById(@Param("infoId") Long studentId);

	/**
	 * Returns one InfoVO, so the key must match at most one row; more rows make MyBatis raise
	 * TooManyResultsException.
	 */
	InfoVO getDetailListByKeys(@Param("key") String key,@Param("isLong") String isLong);

	List<InfoVO> getDetailListById(@Param("infoId") Long studentId);

	List<InfoVO> getListByCondition(@Param("query")InfoDTO info);

	List<InfoVO> getAllNo(@Param("tenantId") String tenantId);

	/**
	 * 根据查询条件获取infolist
	 *
	 * @param info
	 * @return
	 */
	List<InfoVO> getListByQuery(@Param("query") InfoDTO info);

	/**
	 * 获取可以切换的批次详细列表
	 * @param infoDTO
	 * @return
	 */
	List<InfoVO> selectCanChangeBatchList(@Param("query") InfoDTO infoDTO);

	/**
	 * 获取可以切换的批次总共的个数
	 * @param infoDTO
	 * @return
	 */
	int selectCanChangeBatchCount(@Param("query") InfoDTO infoDTO);

	/**
	 * 查询新生所有学年列表
	 * @param tenantId
	 * @return
	 */
	List<String> selectEnrollmentYearList(@Param("tenantId") String tenantId);

	/**
	 * 获取简单的问题数据
	 *	@param info
	 * @return
	 */
	List<InfoVO> selectBriefInfo(@Param("query") InfoDTO info);

	/**
	 * 根据报到管理查看数据
	 * @param studentId
	 * @return
	 */
	InfoVO getRegisterDetail(@Param("query") Long studentId);

	/**
	 * 按院系获取报到数
	 * @param infoDTO
	 * @return
	 */
	List<CountVO> selectRegisterDeptCount(@Param("query") InfoDTO infoDTO);

	List<CountVO> selectRegisterDeptAndMajorCount(@Param("query") InfoDTO infoDTO);

	CountVO selectRegisterCount(@Param("query") InfoDTO infoDTO);

	List<InfoVO> selectMigrateList(@Param("tenantId") String tenantId);

	List<String> selectGradeDict();

	/**
	 * The single unannotated argument can be referenced by any name in the statement, as MyBatis
	 * allows for one simple parameter.
	 */
	InfoVO getTransactionById(Long infoId);

	InfoVO selectEnrollInfo(@Param("query") InfoVO infoVO);

	List<InfoVO> getListForAiFace(@Param("query")InfoDTO info);

	List<InfoVO> getNewstudentListByQueryPrecise(@Param("query")InfoDTO info);

	/**
	 * Filters only by accountType and takes no tenant parameter, unlike getAllNo and
	 * selectMigrateList.
	 */
	List<InfoVO> listUpdateAccount(@Param("accountType") String accountType);
}
