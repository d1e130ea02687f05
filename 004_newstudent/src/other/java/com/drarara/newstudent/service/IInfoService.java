/*
 * BasicService contract for Info, the new-student record. It covers paged and list queries driven
 * by InfoDTO, single lookups by id, keys, number or candidate number, saving, moving students
 * between batches, migration, registration, Excel import and department or major counts. Several
 * list methods share the InfoDTO input and differ only in which query they run, so check the
 * implementation before swapping one for another.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.dto.InfoDTO;
import com.drarara.newstudent.entity.Info;
import com.drarara.newstudent.excel.template.InfoTemplate;
import com.drarara.newstudent.vo.InfoDormAndPayVO;
import com.drarara.newstudent.vo.InfoDormVO;
import com.drarara.newstudent.vo.InfoPayVO;
import com.drarara.newstudent.vo.InfoVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 学生信息服务类
 *
 */
public interface IInfoService extends BasicService<Info> {

    /**
     * queryGATInfoPage below has the same shape, with an isQuery flag in place of isBatchQuery.
     */
    IPage<InfoVO> selectInfoPage(IPage<InfoVO> page, InfoDTO info, boolean isBatchQuery);

    List<InfoVO> getInfoList(InfoDTO infoDTO);

	List<Long> getIdByCondition(InfoDTO infoDTO);

	InfoVO getOneDetail(Long id);

	InfoVO getStudentByKeys(String keys);

	List<InfoVO> getListByCondition(InfoDTO infoDTO);

	List<InfoVO> getBaseListByCondition(InfoDTO infoDTO);

	List<InfoVO> getListByQuery(InfoDTO infoDTO);

	List<InfoVO> getListByTenant(String batchCode);

	boolean saveOrUpdateInfo(InfoVO infoVO);

	boolean updateAccountBatch(String newBatchId);

	/**
	 * Pairs with getCanChangeBatchCount: the same InfoDTO yields the candidate list here and its
	 * int size there.
	 */
	List<InfoVO> getCanChangeBatchList(InfoDTO infoDTO);

	int getCanChangeBatchCount(InfoDTO infoDTO);

	/**
	 * Takes the batch the students come from plus the InfoVO list to move, and returns an int
	 * instead of a boolean.
	 */
	int manualSetBatch(Long originBatchId, List<InfoVO> infos);


	List<String> getEnrollmentYearList();

	/**
	 * 按批次和入学年份清空数据
	 */
	boolean deleteInfoByIds(String ids);

	/**
	 * 班级信息详情
	 */
	R<InfoVO> siasDetail(Long id);

	/**
	 * 通过招生信息id获取学生id
	 */
	R siasGetStudentId(Long id);

	/**
	 * 导入方法
	 */
	boolean importExcel(List<InfoTemplate> list, BladeUser bladeUser, Map<String, Map<String, String>> dictMap);

	List<InfoTemplate> getExcelImportHelp();

	/**
	 * One method serves both directions, and isCancel selects which one runs for the given
	 * student.
	 */
	boolean register(Long studentId, boolean isCancel);

	InfoVO getRegister(Long studentId);

	List<InfoVO> getAllNo(String no);

	/**
	 * The combined dorm and pay lookup is deprecated; getInfoDormByStudentId and
	 * getInfoPayByStudentId return the two parts separately.
	 */
	@Deprecated
    InfoDormAndPayVO getInfoDormAndPayByStudentId(Long studentId);

    InfoDormVO getInfoDormByStudentId(Long studentId);

    InfoPayVO getInfoPayByStudentId(Long studentId);

	String getRegionCodesByCandidateNo(String  candidateNo);

    /**
     * Both count methods return untyped Map rows, grouped by department here and by department and
     * major next.
     */
    List<Map<String, Object>> getDeptCount(InfoDTO infoDTO);

	List<Map<String, Object>> getDeptAndMajorCount(InfoDTO infoDTO);

	boolean migrate(String targetBatchId);


	/**
	 * isQuery plays the role that isBatchQuery plays in selectInfoPage.
	 */
	IPage<InfoVO> queryGATInfoPage(IPage<InfoVO> page, InfoDTO info, boolean isQuery);

	List<Map<String, String>> queryGradeDict();

    InfoVO queryEnrollInfo(InfoVO infoVO);

    List<InfoVO> getListForAiFace(InfoDTO infoDTO);

    List<InfoVO> getNewstudentListByQueryPrecise(InfoDTO param);

    /**
     * Takes a free-text queryKey narrowed by a class id; getScopeStuListByQueryKey takes the key
     * alone and restricts results to the user's scope.
     */
    List<InfoVO> getNewStudentInfoByQueryKey(String queryKey, String classId);

	/**
	 * @Description:判断学生是否属于用户的管辖范围之内（存在）
	 */
	List<InfoVO> getScopeStuListByQueryKey(String queryKey);

	Boolean changeMajor(Info studentInfo);
}
