/*
 * Central data access for new-student Info records. It covers paged and unpaged searches over
 * InfoDTO filters, detail lookups by id or key, and batch-change candidates with their count. It
 * also serves registration counts per department and major, enrollment years, migration and
 * account lists, and face-matching queries. Searches usually come paired: one form takes a
 * MyBatis-Plus IPage first for pagination, and the other returns every matching row with the same
 * query binding.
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
 * <p>
 * Info 表数据库访问层
 * </p>
 *
 */
public interface InfoMapper extends BaseMapper<Info> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param info
	 * @return
	 */
	List<InfoVO> selectInfoPage(IPage page, @Param("query") InfoDTO info, @Param("includeMatter") String includeMatter);

	List<InfoVO> selectGATInfoPage(IPage page, @Param("query") InfoDTO info);

	/**
	 * Unpaged twin of selectInfoPage, with the same query and includeMatter bindings.
	 */
	List<InfoVO> selectInfoNoPage(@Param("query") InfoDTO info, @Param("includeMatter") String includeMatter);

	List<Long> selectIdByCondition(@Param("query") InfoDTO info);

	public InfoVO getDetailById(@Param("infoId") Long infoId);

	public InfoVO getDetailListByKeys(@Param("key") String key, @Param("isLong") String isLong);

	public List<InfoVO> getDetailListById(@Param("infoId") Long infoId);

	public List<InfoVO> getListByCondition(@Param("query") InfoDTO info);

    List<InfoVO> getAllNo(@Param("tenantId") String tenantId);

	List<InfoVO> getListByQuery(@Param("query")InfoDTO query);

	/**
	 * MyBatis keys statements by method name, so both getListByQuery overloads resolve to one
	 * mapped statement; this form only adds the IPage.
	 */
	List<InfoVO> getListByQuery(IPage page, @Param("query")InfoDTO query);

	List<InfoVO> selectCanChangeBatchList(@Param("query") InfoDTO query);

	/**
	 * Count counterpart of selectCanChangeBatchList, taking the same query binding.
	 */
	int selectCanChangeBatchCount(@Param("query") InfoDTO query);

	List<String> selectEnrollmentYearList(@Param("tenantId") String tenantId);

	List<InfoVO> selectBriefInfo(@Param("query") InfoDTO infoDTO);

	/**
	 * The Long id is bound under the name query, so its statement must reference it as query, not
	 * id.
	 */
	InfoVO getRegisterDetail(@Param("query") Long id);

	List<CountVO> selectRegisterDeptCount(@Param("query")InfoDTO info);

	List<CountVO> selectRegisterDeptAndMajorCount(@Param("query")InfoDTO info);

    CountVO selectRegisterCount(@Param("query")InfoDTO info);

	List<InfoVO> selectMigrateList(@Param("tenantId") String tenantId);

	List<String> selectGradeDict();

	/**
	 * A single unannotated Long is bound directly by MyBatis.
	 */
	InfoVO getTransactionById(Long id);

	InfoVO selectEnrollInfo(@Param("query") InfoVO infoVO);
	/*AI根据条件查询*/
	List<InfoVO> getListForAiFace(@Param("query") InfoDTO query);
	/*AI找不到根据条件查询人脸信息精确查询接口*/
	List<InfoVO> getNewstudentListByQueryPrecise(@Param("query") InfoDTO query);
	//获取用户名和密码为空的数据
	public List<InfoVO> listUpdateAccount(@Param("accountType") String accountType);

	List<String> getAgeList(@Param("schoolYear") String schoolYear);

	List<InfoStatusVO> getRegisterPage(IPage<InfoStatusVO> page, @Param("query") InfoStatusVO query, String roleAlias);

	String selectRegisterSort(@Param("studentId") Long studentId, @Param("type") String type, @Param("typeId") Long typeId);
	/*根据学生id查询不通过的事项*/
	List<StudentMatterVO> getFaceMatter(Long studentId);
}
