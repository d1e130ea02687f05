/*
 * Declares the Handle service, which covers per-student matter progress and handling, batch
 * handling and revocation, an automatic handle run, and export and report data built from an
 * InfoDTO filter. Export and report output comes in paired methods: one returns the header rows
 * and the other the data rows, each as a list of lists.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.dto.InfoDTO;
import com.drarara.newstudent.entity.Handle;
import com.drarara.newstudent.vo.HandleCountMattersVO;
import com.drarara.newstudent.vo.HandleMattersReportVO;
import com.drarara.newstudent.vo.InfoVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 服务类
 *
 */
public interface IHandleService extends BasicService<Handle> {

	R getRegistrationProgress(Long studentId);
	R getMatterListByStudentId(Long studentId);
	R handleMatter(Handle handle,boolean staffMatter);
	/**
	 * Batch handling keyed by a matter code and a batch id, with an int handle type and the acting
	 * user name.
	 */
	R batchHandleMatter(String matterCode, Long batchId, int handleType, String user);
	/**
	 * Variant that selects students with an InfoDTO filter and takes a matter id instead of a
	 * code.
	 */
	R batchConditionHandle(InfoDTO infoDTO, Long matterId, int handleType, String user);
	R batchRevokeHandle(String batchNo, String studentNo, String handleUser);
	boolean autoHandle();
	List<List<Object>> getExportListData(InfoDTO info);
	List<List<String>> getExportListHeader(InfoDTO info);
	List<HandleCountMattersVO> getHandleMatterCountByBatchId(Long batchId);
	/**
	 * Takes an InfoVO page but returns a page of raw maps.
	 */
	IPage<Map> handlePage(IPage<InfoVO> page, InfoDTO info);
	R faceRegister(Long studentId);
	public  List<HandleMattersReportVO> getEchartCountByBatchId(InfoDTO info);
	public List<List<String>> getReportHeaderListByDeptAndMajor(InfoDTO info);
	public List<List<Object>> getReportDataListByDeptAndMajor(InfoDTO info);
	public List<List<String>> getReportHeaderListByDept(InfoDTO info);
	public List<List<Object>> getReportDataListByDept(InfoDTO info);
	public List<Map<String,Object>> getTableHeaderByDeptAndMajor(InfoDTO info);
	public List<Map<String,Object>> getTableHeaderByDept(InfoDTO info);
	public List<Map<String,Object>> getTableDataByDept(InfoDTO info);
	public List<Map<String,Object>> getTableDataByDeptAndMajor(InfoDTO info);
	List<HashMap<String,Object>> getAppStudentHandleMatterTotal(InfoDTO infoDTO);
}
