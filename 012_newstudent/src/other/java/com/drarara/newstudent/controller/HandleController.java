/*
 * Exposes the HTTP endpoints for handling new-student enrolment matters, and each one validates
 * its request parameters before handing the work to IHandleService. The handling endpoints mark
 * matters as done for one student, for a list of students or for every student matching a filter,
 * and can revoke them in bulk. Other endpoints give a student's progress, paged lists, chart
 * counts and the dynamic table headers and rows for reports. The Excel import builds a read
 * listener around the current user and three services, so each imported row is processed through
 * the same services as the other endpoints.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.newstudent.dto.InfoDTO;
import com.drarara.newstudent.entity.Handle;
import com.drarara.newstudent.excel.listener.ApproveReadListener;
import com.drarara.newstudent.excel.template.ApproveTemplate;
import com.drarara.newstudent.service.IHandleService;
import com.drarara.newstudent.service.IInfoService;
import com.drarara.newstudent.service.IMatterStatusService;
import com.drarara.newstudent.vo.HandleCountMattersVO;
import com.drarara.newstudent.vo.HandleMattersReportVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 迎新事项办理 前端控制器
 *
 */
@RestController
@RequestMapping("/handle")
@AllArgsConstructor
@Api(value = "迎新事项办理", tags = "迎新事项办理接口")
public class HandleController extends BladeController {

	/**
	 * Final fields filled through the Lombok all-args constructor; the Excel import passes all
	 * three to the read listener.
	 */
	private final IHandleService handleService;

	private final IInfoService infoService;

	private final IMatterStatusService matterStatusService;

	/**
	 * 获取现场报到进度
	 */
	@ApiLog("获取现场报到进度")
	@GetMapping("/getRegistrationProgress")
	@ApiOperation(value = "获取现场报到进度", notes = "")
	public R<List<Map>> getRegistrationProgress(Long studentId) {
		// The Hutool assert throws IllegalArgumentException with this message when the id is
		// missing, so the service is never called with a null student.
		Assert.notNull(studentId, "学生id不能为空");
		// The service already builds the R wrapper, so it is returned unchanged rather than
		// wrapped again with R.data.
		R res = handleService.getRegistrationProgress(studentId);
		return res;
	}


	/**
	 * 获取指定学生可办理事项列表
	 */
	@ApiLog("获取指定学生可办理事项列表")
	@GetMapping("/getMatterListByStudentId")
	@ApiOperation(value = "获取指定学生可办理事项列表", notes = "")
	public R getMatterListByStudentId(Long studentId) {
		Assert.notNull(studentId, "学生id不能为空");
		return handleService.getMatterListByStudentId(studentId);
	}

	/**
	 * 指定学生迎新事项办理
	 */
	@ApiLog("指定学生迎新事项办理")
	@PostMapping("/singleHandleMatter")
	@ApiOperation(value = "指定学生迎新事项办理", notes = "传入handle")
	public R handleMatter(@Valid @RequestBody Handle handle) {
		// 表示单独处理
		handle.setOperationMode("1");
		// The operation mode must be set on the entity before the call, because the service
		// receives the Handle object itself.
		return handleService.handleMatter(handle, true);
	}

	/**
	 * 迎新事项办理 - 指定学生批量处理
	 */
	@ApiLog("迎新事项办理 - 指定学生批量处理")
	@PostMapping("/batchHandleMatter")
	@ApiOperation(value = "迎新事项办理 - 指定学生批量处理", notes = "")
	public R batchHandleMatter(String studentIds,Long matterId,int matterStatus,String operationRemark) {
		// studentIds is a single string that the service splits, so it is rejected when null,
		// empty or only whitespace.
		Assert.notBlank(studentIds, "学生id列表不能为空");
		Assert.notNull(matterId, "事项id不能为空");
		// matterStatus is a primitive int, so it is boxed and is never null at this point; a
		// request without it fails binding before reaching here.
		Assert.notNull(matterStatus, "事项状态不能为空");
		return handleService.batchHandleMatter(studentIds,
			matterId, matterStatus,operationRemark);
	}



	/**
	 * 迎新事项办理 - 指定条件批量处理
	 */
	@ApiLog("迎新事项办理 - 指定条件批量处理")
	@PostMapping("/batchConditionHandle")
	@ApiOperation(value = "迎新事项办理 - 指定条件批量处理", notes = "")
	public R batchConditionHandle(@Valid @RequestBody InfoDTO info) {
		// Both the id and the status are required before a condition-wide update, because without
		// them the filter in InfoDTO alone would be applied with no target matter.
		Assert.notBlank(info.getMatterId(), "事项id不能为空");

		Assert.notBlank(info.getMatterStatus(), "事项状态不能为空");


		// The filter object goes in as the first argument, and the form-level matter id, status
		// and remark are read from the same DTO.
		return handleService.batchConditionHandle(info,
			info.getMatterIdForm(),info.getMatterStatusForm(),
			info.getOperationRemark());
	}

	/**
	 * 迎新事项办理批量撤销
	 */
	@ApiLog("迎新事项办理批量撤销")
	@PostMapping("/batchRevokeHandle")
	@ApiOperation(value = "迎新事项办理批量撤销", notes = "")
	public R batchRevokeHandle(String studentIds,String matterIds,String operationRemark) {
		Assert.notBlank(studentIds, "学生id列表不能为空");
		// matterIds is only checked for null, so an empty string still reaches the service.
		Assert.notNull(matterIds, "事项id列表不能为空");
		return handleService.batchRevokeHandle(studentIds, matterIds,operationRemark);
	}


	/**
	 * 获取当前用户可办理的事项情况统计
	 */
	@ApiLog("获取当前用户可办理的事项情况统计")
	@GetMapping("/getHandleMatterCountByBatchId")
	@ApiOperation(value = "获取当前用户可办理的事项情况统计", notes = "传入batchId")
	public R<List<HandleCountMattersVO>> getHandleMatterCountByBatchId(@RequestParam("batchId") Long batchId) {
		// A null batch id returns a success response with null data instead of calling the
		// service.
		if(batchId==null) {
			return R.data(null);
		}
		return R.data(handleService.getHandleMatterCountByBatchId(batchId));
	}


	/**
	 * 迎新事项办理管理分页列表
	 */
	@ApiLog("迎新事项办理管理分页列表")
	@GetMapping("/handlePage")
	@ApiOperation(value = "迎新事项办理管理分页列表", notes = "传入info")
	public R<IPage<Map>> handlePage(InfoDTO info, Query query) {
		// Condition.getPage turns the Query's current page and size into a MyBatis-Plus page,
		// which the service fills in and returns.
		Assert.notNull(info.getBatchId(), "批次id不能为空");

		IPage<Map> pages = handleService.handlePage(Condition.getPage(query), info);
		return R.data(pages);
	}

	/**
	 * 迎新事项办理明细分页列表
	 */
	@ApiLog("迎新事项办理明细分页列表")
	@GetMapping("/handleDetailPage")
	@ApiOperation(value = "迎新事项办理明细分页列表", notes = "传入info")
	public R<IPage<Map>> handleDetailPage(InfoDTO info, Query query) {

		// Unlike the summary page, this detail page does not require a batch id, so the filter in
		// InfoDTO may be empty.
		IPage<Map> pages = handleService.handleDetailPage(Condition.getPage(query), info);
		return R.data(pages);
	}

	/**
	 * 迎新事项办理统计echarts
	 */
	@ApiLog("迎新事项办理统计echarts")
	@GetMapping("/getEchartCount")
	@ApiOperation(value = "迎新事项办理统计echarts", notes = "传入info")
	public R<List<HandleMattersReportVO>> getEchartCount(InfoDTO info) {
		Assert.notNull(info.getBatchId(), "批次id不能为空");
		List<HandleMattersReportVO> echartCountByBatchId = handleService.getEchartCountByBatchId(info);

		return R.data(echartCountByBatchId);
	}

	/**
	 * 迎新办理事项报表统计列表页 动态表头
	 */
	@ApiLog("迎新办理事项报表统计列表页 动态表头")
	@GetMapping("/getTableHeaderByDeptAndMajor")
	@ApiOperation(value = "迎新事项办理统计动态表头", notes = "传入info")
	public R getTableHeaderByDeptAndMajor(InfoDTO info) {
		Assert.notNull(info.getBatchId(), "批次id不能为空");
		List<Map<String, Object>> tableHeader = handleService.getTableHeaderByDeptAndMajor(info);

		return R.data(tableHeader);
	}

	/**
	 * 迎新办理事项报表统计列表页 动态表头
	 */
	@ApiLog("迎新办理事项报表统计列表页 动态表头")
	@GetMapping("/getTableHeaderByDept")
	@ApiOperation(value = "迎新事项办理统计动态表头", notes = "传入info")
	public R getTableHeaderByDept(InfoDTO info) {
		// The header endpoints and data endpoints come in pairs, grouped by department or by
		// department and major, and each pair reads the same InfoDTO filter so that columns and
		// rows line up.
		Assert.notNull(info.getBatchId(), "批次id不能为空");
		List<Map<String, Object>> tableHeader = handleService.getTableHeaderByDept(info);

		return R.data(tableHeader);
	}

	/**
	 * 迎新办理事项报表统计列表页 动态数据
	 */
	@ApiLog("迎新办理事项报表统计列表页 动态数据")
	@GetMapping("/getTableDataByDept")
	@ApiOperation(value = "迎新事项办理统计动态数据", notes = "传入info")
	public R getTableDataByDept(InfoDTO info) {
		Assert.notNull(info.getBatchId(), "批次id不能为空");
		List<Map<String, Object>> tableHeader = handleService.getTableDataByDept(info);

		return R.data(tableHeader);
	}

	/**
	 * 迎新办理事项报表统计列表页 动态数据
	 */
	@ApiLog("迎新办理事项报表统计列表页 动态数据")
	@GetMapping("/getTableDataByDeptAndMajor")
	@ApiOperation(value = "迎新事项办理统计动态数据", notes = "传入info")
	public R getTableDataByDeptAndMajor(InfoDTO info) {
		Assert.notNull(info.getBatchId(), "批次id不能为空");
		List<Map<String, Object>> tableHeader = handleService.getTableDataByDeptAndMajor(info);

		return R.data(tableHeader);
	}

	/**
	 * excel审批导入
	 */
	@PostMapping("/importExcel")
	@ApiOperation(value = "excel审批导入")
	public R<?> importExcel(Long matterId, @RequestParam("file") MultipartFile file) {
		// 清理缓存 import:approve
		CacheUtil.clear("import:approve");
		// The user is read here, on the request thread, and passed into the listener, so the
		// listener does not have to look up the login itself while rows are parsed.
		BladeUser user = AuthUtil.getUser();
		// A new listener is made for each upload, so the matter id and user it holds are not
		// shared between imports.
		ApproveReadListener readListener = new ApproveReadListener(user, matterId, infoService,matterStatusService,handleService);
		// 导入
		return ExcelImportUtils.importExcel(file, readListener, new ApproveTemplate());
	}
}
