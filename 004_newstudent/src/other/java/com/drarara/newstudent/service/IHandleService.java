/*
 * BasicService contract for Handle records, the handling of matters for students within a batch.
 * It covers progress and matter lists per student, handling one matter, handling by QR scan, bulk
 * handling by an id string or by an InfoDTO condition, and revoking. Exports and reports come in
 * pairs: one method returns header rows as List<List<String>> and the other returns data rows as
 * List<List<Object>> for the same InfoDTO. Excel import pairs getExcelImportHelp with importExcel,
 * both scoped to one batch id.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.dto.InfoDTO;
import com.drarara.newstudent.entity.Handle;
import com.drarara.newstudent.excel.template.ApproveTemplate;
import com.drarara.newstudent.vo.HandleCountMattersVO;
import com.drarara.newstudent.vo.HandleMattersReportVO;
import com.drarara.newstudent.vo.InfoVO;
import com.drarara.newstudent.vo.MatterQRCode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

public interface IHandleService extends BasicService<Handle> {

    /**
     * 获取迎新进度
     *
     * @param studentId studentId
     * @return R
     */
    R getRegistrationProgress(Long studentId);

    R getMatterListByStudentId(Long studentId);

    R handleMatter(Handle handle, boolean b);

    R scanMatterCode(MatterQRCode matter, Long userId);

	R scanHandleMatter(String matterId, Long studentId);

	/**
	 * Ids arrive packed in one String rather than a list; roleId, handleState and operatorName
	 * apply to the whole batch.
	 */
	R batchHandleMatter(String ids, Long roleId, int handleState, String operatorName);

	/**
	 * Same inputs as batchHandleMatter except that an InfoDTO condition selects the students
	 * instead of an explicit id string.
	 */
	R batchConditionHandle(InfoDTO condition, Long roleId, int handleState, String operatorName);

	/**
	 * Takes one matterId with many ids, so a single call undoes the handling of one matter across
	 * several records.
	 */
	R batchRevokeHandle(String ids, String matterId, String name);

	/**
	 * 任务调度 自动缴费/报到
	 * @return
	 */
	boolean autoHandle();

	/**
	 * Data half of the export pair; getExportListHeader below builds the matching header rows from
	 * the same InfoDTO.
	 */
	List<List<Object>> getExportListData(InfoDTO infoDTO);

	List<List<String>> getExportListHeader(InfoDTO infoDTO);

	/**
	 * 详细-判断接口 -数据
	 *
	 * @param infoDTO 查询参数
	 * @return
	 */
	List<List<Object>> getDetailExportListData(InfoDTO infoDTO);

	/**
	 * 详细-判断接口 -表头
	 *
	 * @param infoDTO 查询参数
	 * @return
	 */
	List<List<String>> getDetailExportListHeader(InfoDTO infoDTO);

	List<HandleCountMattersVO> getHandleMatterCountByBatchId(Long batchId);


	/**
	 * The page argument is typed for InfoVO while the result holds raw Map rows, so callers read
	 * fields by key rather than through a typed object.
	 */
	IPage<Map> handlePage(IPage<InfoVO> page, InfoDTO infoDTO);

	IPage<Map> handleDetailPage(IPage<InfoVO> page, InfoDTO infoDTO);

	/**
	 * 详细-列表接口
	 * @param infoDTO 查询参数
	 * @return
	 */
	List<Map> handleDetailList(InfoDTO infoDTO);

	R otherRegister(Long studentId, String workerNo);

	List<HandleMattersReportVO> getEchartCountByBatchId(InfoDTO infoDTO);

	/**
	 * The by-department-and-major and by-department reports each split into a header method and a
	 * data method taking the same InfoDTO.
	 */
	List<List<String>> getReportHeaderListByDeptAndMajor(InfoDTO infoDTO);

	List<List<Object>> getReportDataListByDeptAndMajor(InfoDTO infoDTO);

	List<List<String>> getReportHeaderListByDept(InfoDTO infoDTO);

	List<List<Object>> getReportDataListByDept(InfoDTO infoDTO);

	/**
	 * 按专业表头
	 */
	List<Map<String, Object>> getTableHeaderByDeptAndMajor(InfoDTO infoDTO);
	/**
	 * 按院系表头
	 */
	List<Map<String, Object>> getTableHeaderByDept(InfoDTO infoDTO);
	/**
	 * 按院系数据
	 */
	List<Map<String, Object>> getTableDataByDept(InfoDTO infoDTO);
	/**
	 * 按院系与专业数据
	 */
	List<Map<String, Object>> getTableDataByDeptAndMajor(InfoDTO infoDTO);

    List<HashMap<String, Object>> getAppStudentHandleMatterTotal(InfoDTO infoDTO);

    /**
     * The params map and the result map are both raw, so keys and value types are fixed only by
     * the implementation.
     */
    Map getStudentMatterByStudentId(Map params, Long studentId);

	Map getStudentMatterDetailByStudentId(Map params, Long studentId);

    List<Long> queryManageDeptIdList(Long userId);

    List<ApproveTemplate> getExcelImportHelp(Long batchId);

	/**
	 * Boxed Boolean counterpart of getExcelImportHelp, taking the parsed template rows, the acting
	 * user and the target batch.
	 */
	Boolean importExcel(List<ApproveTemplate> list, BladeUser bladeUser, Long batchId);
}
