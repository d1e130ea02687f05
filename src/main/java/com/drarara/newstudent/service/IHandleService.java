package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.dto.InfoDTO;
import com.drarara.newstudent.entity.Handle;
import com.drarara.newstudent.excel.template.ApproveTemplate;
import com.drarara.newstudent.vo.HandleCountMattersVO;
import com.drarara.newstudent.vo.HandleMattersReportVO;
import com.drarara.newstudent.vo.InfoVO;
import com.drarara.newstudent.vo.MatterQRCode;
import com.drarara.newstudent.vo.StudentMatterVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 办理(Handle)表服务接口
 */
public interface IHandleService  extends BasicService<Handle> {

	/**
	 * 功能描述 获取学生报到进度
	 * @param studentId
	 * @return
	 */
	R getRegistrationProgress(Long studentId);


	/**
	* 功能描述 根据学生id获取该学生下报到事项
	* R
	*/
	R getMatterListByStudentId(Long studentId);

	/**
	* 功能描述 想关事项的处理
	* R
	*/
	R handleMatter(Handle handle, boolean isScan);

	/**
	 * Takes an already parsed MatterQRCode, while scanHandleMatter below takes the raw qrCode
	 * string. Both name the acting user by userId.
	 */
	R scanMatterCode(MatterQRCode matterQRCode, Long userId);

	/**
	*
	* @param qrCode
	* @param userId
	* @return org.springblade.core.tool.api.R
	*/
	R scanHandleMatter(String qrCode, Long userId);

	/**
	* 功能描述 批量接口调用校验
	*/
	R batchHandleMatter(String ids, Long handleBy, int i, String remark);

	/**
	 * Condition-based variant of batchHandleMatter. Students are picked by an InfoDTO filter
	 * instead of an ids string, and handleStatus takes the place of the int parameter i in
	 * batchHandleMatter.
	 */
	R batchConditionHandle(InfoDTO infoDTO, Long userId, int handleStatus, String remark);

	/**
	 * Both ids and matterIds arrive as single strings, like the ids of batchHandleMatter. Unlike
	 * the batch handle calls, no acting user is passed here.
	 */
	R batchRevokeHandle(String ids, String matterIds, String remark);

	/**
	* 功能描述 自动处理事项
	*/

	boolean autoHandle();


	/**
	 * @description 导出列表详情数据
	 * @param infoDTO 筛选查询前端返回数据
	 * @return java.util.List<java.util.List<java.lang.Object>>
	 */
	List<List<Object>> getExportListData(InfoDTO infoDTO);

	/**
	 * @description 导出列表表头
	 * @param infoDTO 筛选查询前端返回数据
	 * @return java.util.List<java.util.List<java.lang.String>>
	 */
	List<List<String>> getExportListHeader(InfoDTO infoDTO);

	/**
	* @param handle
	* @return java.util.List<java.util.List<java.lang.Object>>
	*/
	List<List<Object>> getDetailExportListData(InfoDTO handle);

	/**
	* @param handle
	* @return java.util.List<java.util.List<java.lang.String>>
	*/
	List<List<String>> getDetailExportListHeader(InfoDTO handle);

	/**
	* @param id
	* @return java.util.List<com.drarara.newstudent.vo.HandleCountMattersVO>
	*/
	List<HandleCountMattersVO> getHandleMatterCountByBatchId(Long id);

	/**
	 * 功能描述 页面组装办理表头
	 */
	IPage<Map> handlePage(IPage<InfoVO> page, InfoDTO infoDTO);

	/**
	 * 功能描述 组装办理各个状态的学生列表
	 */
	IPage<Map> handleDetailPage(IPage<InfoVO> page, InfoDTO infoDTO);

	/**
	 * 功能描述 各个列表组装页面展示
	 */
	List<Map> handleDetailList(InfoDTO i);


	/**
	 * Takes a student id plus a returnPath string. Like most calls in this interface, the result
	 * comes back inside an untyped R.
	 */
	R otherRegister(Long studentId, String returnPath);

	/**
	 * @description 报到率统计
	 * @param infoDTO 年级 批次等
	 * @return java.util.List<com.drarara.newstudent.vo.HandleMattersReportVO>
	 */
	List<HandleMattersReportVO> getEchartCountByBatchId(InfoDTO infoDTO);

	/**
	 * @description 院系-专业: 到校详情数据 表头
	 * @param infoDTO 年级 批次
	 * @return java.util.List<java.util.List<java.lang.String>>
	 */
	List<List<String>> getReportHeaderListByDeptAndMajor(InfoDTO infoDTO);

	/**
	 * @description 院系-专业: 到校详情数据
	 * @param infoDTO 年级 批次
	 * @return java.util.List<java.util.List<java.lang.Object>>
	 */
	List<List<Object>> getReportDataListByDeptAndMajor(InfoDTO infoDTO);

	/**
	* @param infoDTO
	* @return java.util.List<java.util.List<java.lang.String>>
	*/
	List<List<String>> getReportHeaderListByDept(InfoDTO infoDTO);

	/**
	* @param infoDTO
	* @return java.util.List<java.util.List<java.lang.Object>>
	*/
	List<List<Object>> getReportDataListByDept(InfoDTO infoDTO);

	/**
	* @param infoDTO
	* @return java.util.List<java.util.Map<java.lang.String,java.lang.Object>>
	*/
	List<Map<String, Object>> getTableHeaderByDeptAndMajor(InfoDTO infoDTO);

	/**
	 * @param infoDTO
	 * @return java.util.List<java.util.Map<java.lang.String,java.lang.Object>>
	 */
	List<Map<String, Object>> getTableHeaderByDept(InfoDTO infoDTO);

	/**
	* @param infoDTO
	* @return java.util.List<java.util.Map<java.lang.String,java.lang.Object>>
	*/
	List<Map<String, Object>> getTableDataByDept(InfoDTO infoDTO);


	/**
	 * @param infoDTO
	 * @return java.util.List<java.util.Map<java.lang.String,java.lang.Object>>
	 */
	List<Map<String, Object>> getTableDataByDeptAndMajor(InfoDTO infoDTO);

	/**
	 * @Description 事项办理统计
	 * @param infoDTO
	 * @return java.util.List<java.util.HashMap<java.lang.String,java.lang.Object>>
	 */
	List<HashMap<String, Object>> getAppStudentHandleMatterTotal(InfoDTO infoDTO);

	/**
	 * @Description 根据学生ID查询学生事项
	 * @param studentId
	 * @return java.util.Map
	 */
	Map getStudentMatterByStudentId(Map map ,Long studentId);


	/**
	 * Same shape as getStudentMatterByStudentId above: a raw Map goes in next to the student id
	 * and a raw Map comes out. The compiler therefore checks neither keys nor value types.
	 */
	Map getStudentMatterDetailByStudentId(Map map ,Long studentId);

	/**
	 * @Description 根据用户ID查询管理的部门ID
	 * @param userId
	 * @return java.util.List<java.lang.Long>
	 */
	List<Long> queryManageDeptIdList(Long userId);


	/**
	* @param userId
	* @return java.util.List<com.drarara.newstudent.excel.template.ApproveTemplate>
	*/
	List<ApproveTemplate> getExcelImportHelp(Long userId);

	/**
	 * Returns a boxed Boolean, unlike IInfoService.importExcel. Unboxing a null result throws a
	 * NullPointerException, so compare against Boolean.TRUE wherever null is possible.
	 */
	Boolean importExcel(List<ApproveTemplate> approveTemplates,BladeUser bladeUser, Long batchId);

	/**
	* @param studentId
	* @param matterId
	* @return com.drarara.newstudent.vo.StudentMatterVO
	*/
	StudentMatterVO getStudentMatterDetail(Long studentId, Long matterId);
}
