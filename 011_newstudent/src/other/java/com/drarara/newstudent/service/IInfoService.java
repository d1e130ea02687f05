package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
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
 * 新生基本信息(Info)表服务接口
 */
public interface IInfoService  extends BasicService<Info> {

	/**
	 * 分页查询 用户查询新生基本信息表信息带出pay缴费信息
	 *
	 * @param page 分页参数体
	 * @param infoDTO 用户查询新生基本信息
	 * @param isPerson 是否是全量查询
	 * @return com.baomidou.mybatisplus.core.metadata.IPage<com.drarara.newstudent.vo.InfoVO>
	 */
	IPage<InfoVO> selectInfoPage(IPage<InfoVO> page, InfoDTO infoDTO, boolean isPerson);

	/**
	 * 按导出参数查找
	 * @param exportParam
	 * @return
	 */
	List<InfoVO> getInfoList(InfoDTO exportParam);

	/**
	 * @Description 动态获取新生信息
	 * @param infoDTO
	 * @return java.util.List<java.lang.Long>
	 */
	List<Long> getIdByCondition(InfoDTO infoDTO);

	/**
	* @param id
	* @return com.drarara.newstudent.vo.InfoVO
	*/
	InfoVO getOneDetail(Long id);

	/**
	* @param keys
	* @return com.drarara.newstudent.vo.InfoVO
	*/
	InfoVO getStudentByKeys(String keys);

	/**
	 * @param infoDTO
	 * @return java.util.List<com.drarara.newstudent.vo.InfoVO>
	 */
	List<InfoVO> getListByCondition(InfoDTO infoDTO);

	/**
	 * @param infoDTO
	 * @return java.util.List<com.drarara.newstudent.vo.InfoVO>
	 */
	List<InfoVO> getBaseListByCondition(InfoDTO infoDTO);

	/**
	 * @Description 根据查询条件获取列表
	 * @param infoDTO
	 * @return java.util.List<com.drarara.newstudent.vo.InfoVO>
	 */
	List<InfoVO> getListByQuery(InfoDTO infoDTO);

	/**
	 * @Description 获取列表数据，无租户信息
	 * @param batchId
	 * @return java.util.List<com.drarara.newstudent.vo.InfoVO>
	 */
	List<InfoVO> getListByTenant(String batchId);

	/**
	 * @Description 生成账号 批量批次维护
	 * @param infoVOs
	 * @return boolean
	 */
	boolean saveOrUpdateInfo(InfoVO infoVOs);

	/**
	* @param batchId
	* @return boolean
	*/
	boolean updateAccountBatch(String batchId);

	/**
	* @Description  获取可改变批次列表数据
	* @param infoDTO
	* @return java.util.List<com.drarara.newstudent.vo.InfoVO>
	*/
	List<InfoVO> getCanChangeBatchList(InfoDTO infoDTO);

	/**
	* @param infoDTO
	* @return int
	*/
	int getCanChangeBatchCount(InfoDTO infoDTO);

	/**
	* @param batchId
	* @param batchStudents
	* @return int
	*/
	int manualSetBatch(Long batchId,List<InfoVO> batchStudents);

	/**
	* @return java.util.List<java.lang.String>
	*/
	List<String> getEnrollmentYearList();

	/**
	* @param ids
	* @return boolean
	*/
	boolean deleteInfoByIds(String ids);

	/**
	* @param studentId
	* @return org.springblade.core.tool.api.R<com.drarara.newstudent.vo.InfoVO>
	*/
	R<InfoVO> siasDetail(Long studentId);

	/**
	* @param studentId
	* @return org.springblade.core.tool.api.R<java.lang.String>
	*/
	R<String> siasGetStudentId(Long studentId);

	/**
	* @param infoTemplates
	* @param user
	* @param returnParams
	* @return boolean
	*/
	boolean importExcel(List<InfoTemplate> infoTemplates, BladeUser user, Map<String, Map<String,String>> returnParams);

	/**
	* @return java.util.List<com.drarara.newstudent.excel.template.InfoTemplate>
	*/
	List<InfoTemplate> getExcelImportHelp();

	/**
	 * @param studentId
	 * @param b
	 * @return
	 */
	boolean register(Long studentId,boolean b);

	/**
	* @param studentId
	* @return com.drarara.newstudent.vo.InfoVO
	*/
	InfoVO getRegister(Long studentId);

	/**
	* @param studentId
	* @return java.util.List<com.drarara.newstudent.vo.InfoVO>
	*/
	List<InfoVO> getAllNo(String studentId);

	/**
	 *
	 * @param id
	 * @return
	 */
	InfoDormVO getInfoDormByStudentId(Long id);

	/**
	 *
	 * @param id
	 * @return
	 */
	InfoPayVO getInfoPayByStudentId(Long id);

	/**
	 * 根据考生号获取 所有省,市,县信息code 使用([,,])分割 从左到右 依次是省/市/县
	 * @param candidateNo 考生号
	 * @return
	 */
	String getRegionCodesByCandidateNo(String candidateNo);

	/**
	 * @param infoDTO
	 * @return java.util.List<java.util.Map<java.lang.String,java.lang.Object>>
	 */
	List<Map<String, Object>> getDeptCount(InfoDTO infoDTO);

	/**
	 * @param infoDTO
	 * @return java.util.List<java.util.Map<java.lang.String,java.lang.Object>>
	 */
	List<Map<String, Object>> getDeptAndMajorCount(InfoDTO infoDTO);

	/**
	 * Takes the batch id as a String, as updateAccountBatch and getListByTenant do, while
	 * manualSetBatch takes a Long. Callers holding a Long must convert it. Only a boolean comes
	 * back, so no per-student count is returned.
	 */
	boolean migrate(String batchId);

	/**
	 * 查询政务系统信息
	 * @param page
	 * @param infoDTO
	 * @param b
	 * @return
	 */
	IPage<InfoVO> queryGATInfoPage(IPage<InfoVO> page, InfoDTO infoDTO, boolean b);

	/**
	 * Takes no filter and returns each dictionary entry as a map of strings.
	 */
	List<Map<String, String>> queryGradeDict();

	/**
     * @description 查询入学异动信息
     * @param infoVO
     * @return com.drarara.newstudent.vo.InfoVO
     */
    InfoVO queryEnrollInfo(InfoVO infoVO);

	/**
	* @Description 根据参数，查询信息
	* @param infoDTO
	* @return java.util.List<com.drarara.newstudent.vo.InfoVO>
	*/
    List<InfoVO> getListForAiFace(InfoDTO infoDTO);
	/**
	 * Has the same InfoDTO input and InfoVO list result as getListByQuery and getListForAiFace, so
	 * a filter object built for one fits the others' signatures.
	 */
	List<InfoVO> getNewstudentListByQueryPrecise(InfoDTO infoDTO);
	/**
	* @Description 通过学号或身份证号或姓名获取学生
	* @param queryKey
	* @return java.util.List<com.drarara.newstudent.vo.InfoVO>
	*/
	List<InfoVO> getNewStudentInfoByQueryKey(String queryKey, String schoolYear);

	/**
	 * @description 变更学生所属院系以及专业信息
	 * @param info
	 * @return java.lang.Boolean
	 */
	Boolean changeMajor(Info info);

	/**
	* @param tenant
	* @return java.util.List<java.lang.String>
	*/
	List<String> getAgeList(String tenant);

	/**
	 * 获取学生宿舍相关信息
	 * @param studentId
	 * @return
	 */
	String getDormInfo(Long studentId);



	/**
	 * The same InfoStatusVO type serves as both the page element and the filter object. The other
	 * page queries in this interface filter with InfoDTO instead.
	 */
	IPage<InfoStatusVO> getRegisterPage(IPage<InfoStatusVO> page, InfoStatusVO info);

	/**
	* @Description 排队叫号的tv页面，输入查询关键字替换式查询
	 * 按照学号、身份证号卡号
	* @param queryKey
	*/
	List<InfoVO> getScopeStuListByQueryKey(String queryKey);

	/**
	* @Description  根据studentId获取信息
	* @param studentId
	* @return com.drarara.newstudent.vo.RegisterSortVO
	*/
	RegisterSortVO queryRegisterSort(Long studentId);

	/**
	* @Description 通过studentId取该生刷脸事项信息
	* @param studentId
	* @return com.drarara.newstudent.vo.StudentMatterVO
	*/
	StudentMatterVO getFaceMatter(Long studentId);
}
