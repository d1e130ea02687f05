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
 * 新生信息关联表 服务类
 *
 */
public interface IInfoService extends BasicService<Info> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param studentInfoDTO
	 * @return
	 */
	IPage<InfoVO> selectInfoPage(IPage<InfoVO> page, InfoDTO studentInfoDTO, boolean queryAll);

	/**
	 * 获取供导出使用的列表数据
	 *
	 * @param studentInfoDTO
	 * @return
	 */
	List<InfoVO> getInfoList(InfoDTO studentInfoDTO);

	/**
	 * 根据查询条件获取符合的id
	 * @param studentInfoDTO 查询条件
	 * @return id
	 */
	List<Long> getIdByCondition(InfoDTO studentInfoDTO);

	/**
	 * 获取详情信息
	 *
	 * @param id
	 * @return
	 */
	InfoVO getOneDetail(Long id);

	/**
	 * 根据学号或身份证获取学生新生信息
	 *
	 * @param key
	 * @return
	 */
	InfoVO getStudentByKeys(String key);

	/**
	 * 根据查询条件信息查询新生信息列表
	 *
	 * @param infoDTO
	 * @return
	 */
	List<InfoVO> getListByCondition(InfoDTO infoDTO);

	/**
	 * 根据查询条件信息查询新生信息列表（只包含了学生、学生账号、学生员工关联的基础信息）
	 *
	 * @param infoDTO
	 * @return
	 */
	List<InfoVO> getBaseListByCondition(InfoDTO infoDTO);

	/**
	 * 工作流专用查询
	 *
	 * @param infoDTO
	 * @return
	 */
	List<InfoVO> getListByQuery(InfoDTO infoDTO);

	/**
	 * 根据租户 id 获取信息列表,工作流专用
	 *
	 * @param tenantId
	 * @return
	 */
	List<InfoVO> getListByTenant(String tenantId);

	/**
	 * 保存或者更新数据，包含账号信息
	 *
	 * @param info
	 * @return
	 */
	boolean saveOrUpdateInfo(InfoVO info);

	/**
	 * 草稿和导入时生成账号专用
	 *
	 * @param flowCode
	 * @return
	 */
	boolean updateAccountBatch(String flowCode);

	/**
	 * 获取可在流程节点中设置的新生批次列表
	 *
	 * @param query
	 * @return
	 */
	List<InfoVO> getCanChangeBatchList(InfoDTO query);

	/**
	 * 获取新生批次为之前的要求的count
	 *
	 * @param query
	 * @return
	 */
	int getCanChangeBatchCount(InfoDTO query);

	/**
	 * 手动修改新生批次
	 *
	 * @param batchId
	 * @param infos
	 * @return
	 */
	int manualSetBatch(Long batchId, List<InfoVO> infos);

	/**
	 * 获取入学年份列表
	 *
	 * @return
	 */
	List<String> getEnrollmentYearList();

	/**
	 * 删除信息
	 *
	 * @param ids
	 * @return
	 */
	boolean deleteInfoByIds(String ids);

	/**
	 * 获取学生详情接口(以图搜图)
 	 *
	 * @param studentId
	 * @return
	 */
	R<InfoVO> siasDetail(Long studentId);

	/**
	 * 获取学生id接口(以图搜图openfeign)
	 *
	 * @param studentId
	 * @return
	 */
	R<String> siasGetStudentId(Long studentId);

	/**
	 * 新生信息表的导入逻辑
	 *
	 * @param infoTemplateList
	 * @param bladeUser
	 * @return boolean
	 */
	boolean importExcel(List<InfoTemplate> infoTemplateList, BladeUser bladeUser, Map<String, Map<String, String>> enrollPlanMap);

	/**
	 * 获取新生导入帮助
	 * @return
	 */
	List<InfoTemplate> getExcelImportHelp();

	/**
	 * 学生注册
	 *
	 * @param studentId
	 * @param isRegister
	 * @return
	 */
	boolean register(Long studentId, boolean isRegister);

	/**
	 * 获取注册信息
	 *
	 * @param id
	 * @return
	 */
	InfoVO getRegister(Long id);

	/**
	 * 根据准考证号获取所有信息
	 *
	 * @param candidateNo
	 * @return
	 */
	List<InfoVO> getAllNo(String candidateNo);

	/**
	 * 根据学生id获取信息赋值到宿舍信息对象中去
	 *
	 * @param studentId
	 * @return
	 */
	InfoDormVO getInfoDormByStudentId(Long studentId);

	/**
	 * 根据学生id获取学位费信息
	 *
	 * @param studentId
	 * @return
	 */
	InfoPayVO getInfoPayByStudentId(Long studentId);

	/**
	 * 通过准考证号获取地区列表
	 * @param candidateNo
	 * @return
	 */
	String getRegionCodesByCandidateNo(String candidateNo);

	/**
	 * 按系统计人数
	 *
	 * @param infoDTO
	 * @return
	 */
	List<Map<String, Object>> getDeptCount(InfoDTO infoDTO);

	/**
	 * 按系和专业统计人数
	 *
	 * @param infoDTO
	 * @return
	 */
	List<Map<String, Object>> getDeptAndMajorCount(InfoDTO infoDTO);

	/**
	 * 信息迁移
	 *
	 * @param registrationNo
	 * @return
	 */
	boolean migrate(String registrationNo);

	/**
	 * Paged query over InfoVO; isAll sits beside the page and condition the same way queryAll does
	 * in selectInfoPage, so callers choose that flag explicitly rather than relying on a default.
	 */
	IPage<InfoVO> queryGATInfoPage(IPage<InfoVO> page, InfoDTO infoDTO, boolean isAll);

	/**
	 * 查询所有年级的字典值
	 * @return
	 */
	List<Map<String,String>> queryGradeDict();

	/**
	 * 获取新生入学的信息
	 * @param info
	 * @return
	 */
	InfoVO queryEnrollInfo(InfoVO info);

	/**
	 * Takes the same InfoDTO condition object as getListByCondition but has no page argument, so
	 * every match is returned in one list.
	 */
	List<InfoVO> getListForAiFace(InfoDTO infoDTO);

	/**
	 * Unpaged like getListForAiFace and driven by the same InfoDTO condition type.
	 */
	List<InfoVO> getNewstudentListByQueryPrecise(InfoDTO infoDTO);

	/**
	 * Key and value are passed as separate strings. A list comes back, so callers must handle zero
	 * or several matches instead of expecting one student.
	 */
	List<InfoVO> getNewStudentInfoByQueryKey(String key, String value);

	/**
	 * The single msg string is the whole query input. The result is a list, so callers should not
	 * assume exactly one element.
	 */
	List<InfoVO> getScopeStuListByQueryKey(String msg);

	/**
	 * 转专业
	 *
	 * @param info
	 * @return Boolean
	 */
	Boolean changeMajor(Info info);

	/**
	 * Values come back as String, so numeric comparison or sorting needs parsing first.
	 */
	List<String> getAgeList(String key);

	/**
	 * 获取学生的宿舍信息
	 *
	 * @param studentId
	 * @return
	 */
	String getDormInfo (Long studentId);
	/**
	 * 获取注册查询页分页数据
	 */
	IPage<InfoStatusVO> getRegisterPage(IPage<InfoStatusVO> page, InfoStatusVO infoStatusVO);
	/**
	 * 获取注册查询页列号排序号
	 */
	RegisterSortVO queryRegisterSort(Long studentId);

	/**
	 * 获取证件照
	 *
	 * @param studentId
	 * @return
	 */
	StudentMatterVO getFaceMatter(Long studentId);

	/**
	 * 获取辅导员信息
	 *
	 * @return
	 */
	TeacherVO getTeacherInfo();
}
