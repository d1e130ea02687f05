/*
 * Serves new-student information: detail, paged lists, save and delete, batch reassignment, bulk
 * account changes, Excel import and data migration, mostly by delegating to IInfoService.
 * Endpoints that write data first clear cached entries. They clear either one Redis key per
 * student or the whole "newstudent" cache, so later reads do not return stale records. The Excel
 * import first gathers lookup maps from the major and class clients and from the open batches. It
 * passes them with the current user to InfoTemplateReadListener, which ExcelImportUtils drives
 * over the uploaded file. Batch reassignment is split into a preview count and an apply step that
 * use the same DTO filter.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.excel.utils.RedisCacheUtils;
import com.drarara.basedata.feign.IClassClient;
import com.drarara.basedata.feign.IMajorClient;
import com.drarara.newstudent.dto.InfoDTO;
import com.drarara.newstudent.entity.Batch;
import com.drarara.newstudent.excel.listener.InfoTemplateReadListener;
import com.drarara.newstudent.excel.template.InfoTemplate;
import com.drarara.newstudent.service.IBatchService;
import com.drarara.newstudent.service.IInfoService;
import com.drarara.newstudent.vo.InfoDormAndPayVO;
import com.drarara.newstudent.vo.InfoVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 新生信息表 控制器
 *
 */
@RestController
@RequestMapping("/info")
@Api(value = "新生信息表", tags = "新生信息表接口")
public class InfoController extends BladeController {

	/**
	 * Logs the cache keys cleared by submit and clearCache.
	 */
	private static final Logger log = LoggerFactory.getLogger(InfoController.class);
	/**
	 * These four collaborators are set once by the constructor; the major and class clients and
	 * the batch service are used only by the Excel import.
	 */
	private IInfoService infoService;

	private IMajorClient majorClient;

	private IBatchService batchService;

	private IClassClient classClient;


	/**
	 * 详情 新生信息表
	 */
	@ApiLog("详情 新生信息表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入id")
	public R<InfoVO> detail(Long id) {
		// Rejects a missing id with a failure response before the service is called.
		if (Func.isNull(id)){
			return R.fail("id 不能为空！");
		}
		InfoVO one = infoService.getOneDetail(id);
		return R.data(one);
	}


	/**
	 * 自定义分页 新生信息表
	 */
	@ApiLog("自定义分页 新生信息表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入info")
	public R<IPage<InfoVO>> list(InfoDTO info, Query query) {
		// The third argument is passed as true here and again in the GAT listing.
		IPage<InfoVO> pages = infoService.selectInfoPage(Condition.getPage(query), info,true);
		return R.data(pages);
	}


	/**
	 * 新增或修改 新生信息表
	 */
	@ApiLog("新增或修改 新生信息表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入info")
	public R submit(@Valid @RequestBody InfoVO info) {
		// Only an existing record (non-null id) can have a cached entry, so a new record skips the
		// cache clear.
		if (Func.notNull(info.getId())){
			log.info("清除新生信息缓存,studentId={}", info.getId());
			// The key joins fixed parts with the id: id 42 gives "newstudent::info:one:id:42", the
			// same format clearCache builds.
			String redisKey = "newstudent".concat("::").concat("info:").concat("one:id:") + info.getId();
			// The entry is cleared before saving, so it is gone even if the save then fails.
			RedisCacheUtils.clearOne(redisKey);
		}
		return R.status(infoService.saveOrUpdateInfo(info));
	}


	/**
	 * 删除 新生信息表
	 */
	@ApiLog("删除 新生信息表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Deletion can affect many students, so the whole "newstudent" cache is cleared instead of
		// single keys.
		CacheUtil.clear("newstudent");
		// The raw id string is passed on unparsed; splitting it is left to the service.
		return R.status(infoService.deleteInfoByIds(ids));
	}

	@ApiLog("批量修改账号")
	@PostMapping("/updateAccountBatch")
	@ApiOperationSupport(order = 6)
	@ApiOperation("批量修改账号")
	public R updateAccountBatch(@ApiParam(value = "账号类型 1考生号 2身份证号 3学号", required = true) @RequestParam String accountType) {
		// Every student's account may change, so the whole cache is cleared first.
		CacheUtil.clear("newstudent");
		return R.status(infoService.updateAccountBatch(accountType));
	}

	/**
	 * @Description 导入excel数据并保存到DB中
	 * @Return org.springblade.core.tool.api.R
	 * @param reqStuNo 为"1"时学号必填
	 * @param file
	 */
	@PostMapping("/importExcel")
	public R importExcel(String reqStuNo, @RequestParam(value ="file") MultipartFile file) {
		// Both the basedata student cache and the newstudent cache are cleared, because the import
		// writes records both may hold.
		CacheUtil.clear("basedata:student");
		CacheUtil.clear("newstudent");
		// The user is read here on the request thread and handed to the listener, which runs
		// during parsing.
		BladeUser user = SecureUtil.getUser();

		// Collects the lookup tables under fixed keys that the listener reads; a table is added
		// only when its source returns success and at least one entry.
		Map<String, Map<String, String>> map = new HashMap<>();
		R<Map<String, String>> deptMajorListR = majorClient.getDeptMajorNameMap();
		// A failed or empty response leaves "deptMajorNameMap" out of the map rather than aborting
		// the import.
		if (deptMajorListR.isSuccess() && deptMajorListR.getData() != null && deptMajorListR.getData().size() > 0) {
			Map<String, String> deptMajorNameMap = deptMajorListR.getData();
			map.put("deptMajorNameMap", deptMajorNameMap);
		}
		// The department/major/class name lookup follows the same rule: it is added only if it
		// succeeds and is non-empty.
		R<Map<String, String>> deptMajorClassListR = classClient.getDeptMajorClassNameMap();
		if (deptMajorClassListR.isSuccess() && deptMajorClassListR.getData() != null && deptMajorClassListR.getData().size() > 0) {
			Map<String, String> deptMajorClassNameMap = deptMajorClassListR.getData();
			map.put("deptMajorClassNameMap", deptMajorClassNameMap);
		}
		// Maps class ids to grades; it is skipped under the same conditions.
		R<Map<String, String>> classIdGradeMapR = classClient.getClassIdGradeMap();
		if (classIdGradeMapR.isSuccess() && classIdGradeMapR.getData() != null && classIdGradeMapR.getData().size() > 0) {
			Map<String, String> classIdGradeMap = classIdGradeMapR.getData();
			map.put("classIdGradeMap", classIdGradeMap);
		}
		// Only unclosed batches are offered, so rows naming a closed batch find no entry.
		List<Batch> batchList = batchService.getUnclosedBatchList();
		if (batchList != null && batchList.size() > 0) {
			Map<String, String> batchNameMap = new HashMap<>();
			// Keyed by batch name with the id as a string; if two open batches share a name, the
			// later one in the list overwrites the earlier.
			batchList.forEach(batch -> batchNameMap.put(batch.getBatchName(), batch.getId().toString()));
			map.put("batchNameMap", batchNameMap);
		}
		Boolean requiredStudentNo;
		// Only the exact string "1" makes the student number required; null, empty or any other
		// value leaves it optional.
		if ("1".equals(reqStuNo)) {
			requiredStudentNo = true;
		} else {
			requiredStudentNo = false;
		}
		InfoTemplateReadListener infoTemplateReadListener = new InfoTemplateReadListener(user, infoService, requiredStudentNo, map);

		// ExcelImportUtils parses the file against InfoTemplate and feeds rows to the listener,
		// which produces the response.
		return ExcelImportUtils.importExcel(file, infoTemplateReadListener, new InfoTemplate());
	}

	@ApiLog("手动更新批次预览")
	@GetMapping("/manualSetBatchPreview")
	@ApiOperationSupport(order = 6)
	@ApiOperation("手动更新批次预览")
	public R manualSetBatchPreview(InfoDTO info) {
		// Returns only the count of students the given filter would move, and changes nothing.
		int count = infoService.getCanChangeBatchCount(info);
		return R.data(count);
	}

	@ApiLog("手动更新批次")
	@PostMapping("/manualSetBatch")
	@ApiOperationSupport(order = 6)
	@ApiOperation("手动更新批次")
	public R manualSetBatch(@ApiParam(value = "手动更新批次", required = true) @RequestBody InfoDTO info) {
		// Batch membership changes cached student data, so the cache is cleared first.
		CacheUtil.clear("newstudent");
		// Uses the same filter DTO as the preview, so the list matches the previewed count if the
		// data has not changed in between.
		List<InfoVO> infoList=  infoService.getCanChangeBatchList(info);
		// The target batch comes from the same DTO, and the returned count is the number of
		// records the service reports as changed.
		int count = infoService.manualSetBatch(info.getBatchId(),infoList);
		return R.data(count);
	}



	/**
	 * 获取入学年份集合
	 */
	@ApiLog("获取入学年份")
	@GetMapping("/getEnrollmentYearList")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "获取入学年份", notes = "")
	public R getEnrollmentYearList() {
		List<String> enrollmentYearList = infoService.getEnrollmentYearList();
		return R.data(enrollmentYearList);
	}


	/**
	 * 获取新生住宿缴费信息
	 */
	@ApiLog("获取新生住宿缴费信息")
	@GetMapping("/getInfoDormAndPay")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "获取新生住宿缴费信息", notes = "")
	public R getInfoDormAndPay(@RequestParam("studentId") Long studentId) {
		InfoDormAndPayVO infoDormAndPayVO = infoService.getInfoDormAndPayByStudentId(studentId);
		return R.data(infoDormAndPayVO);
	}

	/**
	 * 删除当前用户的新生信息缓存
	 */
	@ApiLog("删除缓存")
	@PostMapping("/clearCache")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除缓存", notes = "传入ids")
	public R clearCache() {
		// Uses the logged-in user's id in the student key, assuming a student's user id is the id
		// used in the info cache key.
		Long currentId = SecureUtil.getUserId();
		log.info("清除新生信息缓存,currentId={}", currentId);
		// Builds the same key format as submit, so a student can drop their own cached record.
		String redisKey = "newstudent".concat("::").concat("info:").concat("one:id:") + currentId;
		RedisCacheUtils.clearOne(redisKey);
		return R.status(true);
	}

	/**
	 * 迁移入学信息至学生入学信息表
	 * @param tenantId 租户ID，为空时使用默认租户
	 */
	@PostMapping("/migrate")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "迁移入学信息至学生入学信息表")
	public R migrate(@RequestParam String tenantId) {
		// Because of @RequestParam, a missing parameter is rejected before this method runs; an
		// empty or whitespace-only value falls back to a fixed default tenant id.
		if (StrUtil.isBlank(tenantId)) {
			tenantId = "000000";
		}
		return R.data(infoService.migrate(tenantId));
	}

	@ApiLog("自定义分页 港澳台新生信息表")
	@GetMapping("gat/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入info")
	public R<IPage<InfoVO>> GATInfoList(InfoDTO info, Query query) {
		// Same paging as list, but through the service's GAT-specific query.
		IPage<InfoVO> pages = infoService.queryGATInfoPage(Condition.getPage(query), info,true);
		return R.data(pages);
	}

    @GetMapping("getGradeDict")
    @ApiOperation("获取新生年级字典数据")
    public R<List<Map<String, String>>> getGradeDict() {
        // Returns the grade dictionary as a list of string maps built by the service.
        return R.data(infoService.queryGradeDict());
    }

	/**
	 * All four collaborators are injected here and never reassigned.
	 */
	public InfoController(final IInfoService infoService, final IMajorClient majorClient, final IBatchService batchService, final IClassClient classClient) {
		this.infoService = infoService;
		this.majorClient = majorClient;
		this.batchService = batchService;
		this.classClient = classClient;
	}
}
