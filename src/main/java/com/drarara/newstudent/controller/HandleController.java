/*
 * Serves the newstudent matter-handling workflow: per-student progress and matter lists, single
 * and batch handling, batch revocation, statistics pages, chart and report tables, and an Excel
 * approval import. Almost every endpoint checks its required inputs with hutool `Assert`, which
 * throws `IllegalArgumentException` on failure, then delegates straight to `IHandleService`. The
 * service's `R` result is either passed back unchanged or the service's raw data is wrapped with
 * `R.data`. The report endpoints come in header/data pairs, one grouped by department and one by
 * department and major. Those pairs are meant to be called together so that column headers line up
 * with rows. The import endpoint is the only one that uses all three injected services, handing
 * them to a manually built read listener.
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
import org.springblade.core.secure.annotation.PreAuth;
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
 * 控 制 器
 *
 *
 */
@PreAuth("permissionAllV2()")
@RestController
@RequestMapping("/handle")
@AllArgsConstructor
@Api(value = "迎新事项办理", tags = "迎新事项办理接口")
public class HandleController extends BladeController {

	/**
	 * The three services are final and injected through the Lombok constructor; `infoService` and
	 * `matterStatusService` are only used by the Excel import.
	 */
	private final IHandleService handleService;

	private final IInfoService infoService;

	private final IMatterStatusService matterStatusService;

	@ApiLog("获取现场报到进度")
	@GetMapping("/getRegistrationProgress")
	@ApiOperation(value = "获取现场报到进度", notes = "")
	public R<List<Map>> getRegistrationProgress(Long studentId) {
		// Rejects a missing `studentId` before any service call, so the service never sees null.
		Assert.notNull(studentId,"学生id不能为空");
		// The service builds the full `R` response itself, so the controller returns it unchanged.
		R res = handleService.getRegistrationProgress(studentId);
		return res;
	}

	@ApiLog("获取指定学生可办理事项列表")
	@GetMapping("/getMatterListByStudentId")
	@ApiOperation(value = "获取指定学生可办理事项列表", notes = "")
	public R getMatterListByStudentId(Long studentId) {
		Assert.notNull(studentId,"学生id不能为空");
		R res = handleService.getMatterListByStudentId(studentId);
		return res;
	}

	@ApiLog("指定学生迎新事项办理")
	@PostMapping("/singleHandleMatter")
	@ApiOperation(value = "指定学生迎新事项办理", notes = "传入handle")
	public R handleMatter(@Valid @RequestBody Handle handle) {
		// Marks the request's operation mode as "1" before delegating, overwriting any value the
		// client sent; the `true` flag is forwarded as given.
		handle.setOperationMode("1");
		R res = handleService.handleMatter(handle,true);
		return res;
	}

	@ApiLog("迎新事项办理 - 指定学生批量处理")
	@PostMapping("/batchHandleMatter")
	@ApiOperation(value = "迎新事项办理 - 指定学生批量处理", notes = "")
	public R batchHandleMatter(String studentIds,Long matterId,int matterStatus,String operationRemark){
		// `studentIds` must be a non-blank string; splitting it into ids is left to the service.
		Assert.notBlank(studentIds,"学生id列表不能为空");
		Assert.notNull(matterId,"事项id不能为空");
		Assert.notNull(matterStatus,"事项状态不能为空");
		// All four values go to the service unchanged; `operationRemark` is optional and may be
		// null.
		R res = handleService.batchHandleMatter(studentIds, matterId, matterStatus, operationRemark);
		return res;
	}

	@ApiLog("迎新事项办理 - 指定条件批量处理")
	@PostMapping("/batchConditionHandle")
	@ApiOperation(value = "迎新事项办理 - 指定条件批量处理", notes = "")
	public R batchConditionHandle(@Valid @RequestBody InfoDTO info){
		// Both checks use `notBlank`, so an empty or whitespace-only `matterId` or `matterStatus`
		// is rejected, not only null.
		Assert.notBlank(info.getMatterId(),"事项id不能为空");
		Assert.notBlank(info.getMatterStatus(),"事项状态不能为空");
		// The whole DTO is passed on as the student filter, along with the form's matter id, the
		// form's status and the remark.
		R res = handleService.batchConditionHandle(info, info.getMatterIdForm(), info.getMatterStatusForm(), info.getOperationRemark());
		return res;
	}

	@ApiLog("迎新事项办理批量撤销")
	@PostMapping("/batchRevokeHandle")
	@ApiOperation(value = "迎新事项办理批量撤销", notes = "")
	public R batchRevokeHandle(String studentIds,String matterIds,String operationRemark){
		Assert.notBlank(studentIds,"学生id列表不能为空");
		// `matterIds` is only checked for null, so an empty string reaches the service, unlike
		// `studentIds`.
		Assert.notNull(matterIds,"事项id列表不能为空");
		R res = handleService.batchRevokeHandle(studentIds, matterIds, operationRemark);
		return res;
	}

	@ApiLog("获取当前用户可办理的事项情况统计")
	@GetMapping("/getHandleMatterCountByBatchId")
	@ApiOperation(value = "获取当前用户可办理的事项情况统计", notes = "传入batchId")
	public R<List<HandleCountMattersVO>> getHandleMatterCountByBatchId(@RequestParam("batchId") Long batchId){
		// Without a batch id, the endpoint answers with a success response carrying null data
		// instead of an error.
		if(batchId==null)
			return R.data(null);

		List<HandleCountMattersVO> handleCountMattersVOS=handleService.getHandleMatterCountByBatchId(batchId);
		return R.data(handleCountMattersVOS);
	}

	@ApiLog("迎新事项办理管理分页列表")
	@GetMapping("/handlePage")
	@ApiOperation(value = "迎新事项办理管理分页列表", notes = "传入info")
	public R<IPage<Map>> handlePage(InfoDTO info, Query query){
		// The management page requires a batch; the detail page below does not check for one.
		Assert.notNull(info.getBatchId(), "批次id不能为空");
		IPage<Map> pages = handleService.handlePage(Condition.getPage(query),info);
		return R.data(pages);
	}

	@ApiLog("迎新事项办理明细分页列表")
	@GetMapping("/handleDetailPage")
	@ApiOperation(value = "迎新事项办理明细分页列表", notes = "传入info")
	public R<IPage<Map>> handleDetailPage(InfoDTO info, Query query){
		IPage<Map> pages = handleService.handleDetailPage(Condition.getPage(query),info);
		return R.data(pages);
	}


	@ApiLog("迎新事项办理统计echarts")
	@GetMapping("/getEchartCount")
	@ApiOperation(value = "迎新事项办理统计echarts", notes = "传入info")
	public R<List<HandleMattersReportVO>> getEchartCount(InfoDTO info){
		// Every statistics and report endpoint from here on requires `batchId` in the DTO.
		Assert.notNull(info.getBatchId(), "批次id不能为空");
		List<HandleMattersReportVO> echartCountByBatchId = handleService.getEchartCountByBatchId(info);
		return R.data(echartCountByBatchId);
	}


	@ApiLog("迎新办理事项报表统计列表页 动态表头")
	@GetMapping("/getTableHeaderByDeptAndMajor")
	@ApiOperation(value = "迎新事项办理统计动态表头", notes = "传入info")
	public R getTableHeaderByDeptAndMajor(InfoDTO info){
		// Returns dynamic column definitions for the department-and-major report, matching the
		// rows from `getTableDataByDeptAndMajor`.
		Assert.notNull(info.getBatchId(), "批次id不能为空");
		List<Map<String, Object>> tableHeader = handleService.getTableHeaderByDeptAndMajor(info);
		return R.data(tableHeader);
	}

	@ApiLog("迎新办理事项报表统计列表页 动态表头")
	@GetMapping("/getTableHeaderByDept")
	@ApiOperation(value = "迎新事项办理统计动态表头", notes = "传入info")
	public R getTableHeaderByDept(InfoDTO info){
		// Header counterpart of `getTableDataByDept`, grouped by department only.
		Assert.notNull(info.getBatchId(), "批次id不能为空");
		List<Map<String, Object>> tableHeader = handleService.getTableHeaderByDept(info);
		return R.data(tableHeader);
	}

	@ApiLog("迎新办理事项报表统计列表页 动态数据")
	@GetMapping("/getTableDataByDept")
	@ApiOperation(value = "迎新事项办理统计动态数据", notes = "传入info")
	public R getTableDataByDept(InfoDTO info){
		Assert.notNull(info.getBatchId(), "批次id不能为空");
		// Despite the variable name, this list holds report rows rather than headers.
		List<Map<String, Object>> tableHeader = handleService.getTableDataByDept(info);
		return R.data(tableHeader);
	}

	@ApiLog("迎新办理事项报表统计列表页 动态数据")
	@GetMapping("/getTableDataByDeptAndMajor")
	@ApiOperation(value = "迎新事项办理统计动态数据", notes = "传入info")
	public R getTableDataByDeptAndMajor(InfoDTO info){
		Assert.notNull(info.getBatchId(), "批次id不能为空");
		// Row data for the department-and-major report, whose columns come from
		// `getTableHeaderByDeptAndMajor`.
		List<Map<String, Object>> tableHeader = handleService.getTableDataByDeptAndMajor(info);
		return R.data(tableHeader);
	}

    @PostMapping("/importExcel")
    @ApiOperation("excel审批导入")
    public R<?> importExcel(Long matterId, @RequestParam("file") MultipartFile file){
        // Clears the `import:approve` cache region before each import, so the new listener starts
        // without entries left by an earlier upload.
        CacheUtil.clear("import:approve");
        // The user is read on the request thread and handed to the listener explicitly, together
        // with the matter id and the services it needs.
        BladeUser user = AuthUtil.getUser();
        ApproveReadListener readListener = new ApproveReadListener(user,matterId,infoService,matterStatusService,handleService);
        // The shared Excel utility reads the file against the approval template and feeds each
        // parsed row to the listener.
        return ExcelImportUtils.importExcel(file,readListener,new ApproveTemplate());
    }
}
