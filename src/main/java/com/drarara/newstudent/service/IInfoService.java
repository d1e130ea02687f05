/*
 * Declares the main service for new-student records: paged and filtered queries, detail lookups,
 * scope checks, batch changes, Excel import, registration, deletion, migration, and lookups used
 * by dormitory, payment, face and green channel features.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.TeacherVO;
import com.drarara.newstudent.dto.InfoDTO;
import com.drarara.newstudent.entity.Info;
import com.drarara.newstudent.excel.template.InfoTemplate;
import com.drarara.newstudent.vo.InfoDormVO;
import com.drarara.newstudent.vo.InfoPayVO;
import com.drarara.newstudent.vo.InfoStatusVO;
import com.drarara.newstudent.vo.InfoVO;
import com.drarara.newstudent.vo.RegisterSortVO;
import com.drarara.newstudent.vo.StudentMatterVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 注册信息表 服务类
 *
 */
public interface IInfoService extends BasicService<Info> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param info
	 * @return
	 */
	IPage<InfoVO> selectInfoPage(IPage<InfoVO> page, InfoDTO info,boolean decryptedData);

	/**
	 * Returns the whole filtered list without paging.
	 */
	List<InfoVO> getInfoList(InfoDTO info);

	/**
	 * Returns only ids for the filter, for callers that need keys rather than rows.
	 */
	List<Long> getIdByCondition(InfoDTO info);
	/**
	 * 根据id获取学生 详细信息
	 * @param id
	 * @return
	 */
	InfoVO getOneDetail(Long id);

	/**
	 * 是否本人或当前人员权限范围内批次的新生
	 * @param studentId 学生id
	 * @return
	 */
	boolean isMeOrMyScopeStudent(Long studentId);

	/**
	 * Takes its keys as one string and returns a single view.
	 */
	InfoVO getStudentByKeys(String keys);

	List<InfoVO> getListByCondition(InfoDTO info);

    List<InfoVO> getBaseListByCondition(InfoDTO info);

    List<InfoVO> getListByQuery(InfoDTO info);

	/**
	 * Filters by tenant id alone.
	 */
	List<InfoVO> getListByTenant(String tenantId);

	/**
	 * Reports success as a boolean rather than returning the saved record.
	 */
	boolean saveOrUpdateInfo(InfoVO info);

	boolean updateAccountBatch(String batch);

	/**
	 * Pairs with getCanChangeBatchCount, which takes the same filter and returns its size as an
	 * int.
	 */
	List<InfoVO> getCanChangeBatchList(InfoDTO info);

	int getCanChangeBatchCount(InfoDTO info);

	/**
	 * Takes one id plus a list of students and returns an int.
	 */
	int manualSetBatch(Long id, List<InfoVO> infoList);

	List<String> getEnrollmentYearList();

	/**
	 * Ids arrive as one string rather than a list.
	 */
	boolean deleteInfoByIds(String ids);

	//获取学生详细
	R<InfoVO> siasDetail(Long id);

	/**
	 * Wraps the student id in R as a string.
	 */
	R<String> siasGetStudentId(Long id);

	/**
	 * Its map nests string maps under string keys, whereas importExcel in the green channel
	 * service takes a flat object map.
	 */
	boolean importExcel(List<InfoTemplate> list, BladeUser user, Map<String,Map<String, String>> map);

	/**
	 * Returns rows of the same template type that importExcel consumes.
	 */
	List<InfoTemplate> getExcelImportHelp();

	/**
	 * The flag chooses whether registration is enforced; the boolean reports the outcome.
	 */
	boolean register(Long infoId,boolean enforceRegister);

	//获取学生报到信息
	InfoVO getRegister(Long infoId);

	/**
	 * One number can yield several students.
	 */
	List<InfoVO> getAllNo(String no);

	InfoDormVO getInfoDormByStudentId(Long studentId);

	InfoPayVO getInfoPayByStudentId(Long studentId);

	/**
	 * Resolves a candidate number to region codes given back as one string.
	 */
	String getRegionCodesByCandidateNo(String candidateNo);

	/**
	 * Each row is a generic map with string keys; getDeptAndMajorCount returns the same shape.
	 */
	List<Map<String, Object>> getDeptCount(InfoDTO info);

	List<Map<String, Object>> getDeptAndMajorCount(InfoDTO info);

	/**
	 * Takes one string key and reports success as a boolean.
	 */
	boolean migrate(String key);

	/**
	 * Takes the same parameters as selectInfoPage, including the decryption flag.
	 */
	IPage<InfoVO> queryGATInfoPage(IPage<InfoVO> page, InfoDTO info,boolean decryptedData);

	/**
	 * 查询字典下所有年级的排序
	 * @return
	 */
	List<Map<String, String>> queryGradeDict();

	/**
	 * Takes and returns the same view type.
	 */
	InfoVO queryEnrollInfo(InfoVO infoVO);

	List<InfoVO> getListForAiFace(InfoDTO info);

    /**
     * 全文检索获取用户列表
     * @param info
     * @return
     */
	List<InfoVO> getNewstudentListByQueryPrecise(InfoDTO info);

    /**
     * 模糊检索
     * @param queryKey
     * @return
     */
	List<InfoVO> getNewStudentInfoByQueryKey(String queryKey,String value);

    /**
     * Unlike getNewStudentInfoByQueryKey, takes only the query key.
     */
    List<InfoVO> getScopeStuListByQueryKey(String queryKey);

    /**
     * Takes the entity itself and returns a boxed Boolean, so null is possible at the type level.
     */
    Boolean changeMajor(Info info);

    List<String> getAgeList(String query);

    /**
     * 获取宿舍信息
     * @param studentId
     * @return
     */
    String getDormInfo(Long studentId);

	/**
	 * Pages registration status views, taking the filter in the same type as the rows.
	 */
	IPage<InfoStatusVO> getRegisterPage(IPage<InfoStatusVO> page, InfoStatusVO infoStatusVO);

	/**
	 * 查询报到排序
	 * @param studentId
	 * @return
	 */
    RegisterSortVO queryRegisterSort(Long studentId);

	/**
	 * 人脸数据上报
	 * @param tableInfoId
	 * @return
	 */
    StudentMatterVO getFaceMatter(Long tableInfoId);

	/**
	 * Takes no argument, like getTeacherInfo in IAgentClientService, which has the same signature.
	 */
	TeacherVO getTeacherInfo();

	/**
	 * Filters by name and matter id.
	 */
	IPage<InfoVO> getMatterInfoList(IPage<InfoVO> page, String name, Long matterId);


    /**
     * Returns a boxed Boolean for one student, like checkGreenChannelPass in the green channel
     * service.
     */
    Boolean checkGreenChannel(Long stuId);
}
