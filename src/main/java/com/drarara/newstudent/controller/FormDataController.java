/*
 * Handles collection-form data: submitting, reading, paging, export, attachment download, sync and
 * removal. saveData and flowFormData both go through saveOrEditFormData. That method treats a
 * submission as new when none of its field entries carries an id. New submissions run under a
 * Redis lock keyed by student and form, and are rejected if rows already exist. This lets only one
 * first submission per student and form succeed even when requests arrive concurrently. Export
 * builds its header and rows from one filtered field list and streams an Excel file. The
 * dependencies are supplied through the explicit constructor at the end.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.alibaba.excel.EasyExcel;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.handler.CustomCellWriteHandler;
import com.drarara.newstudent.contants.RedisLockConstant;
import com.drarara.newstudent.dto.FormConditionDTO;
import com.drarara.newstudent.dto.FormDataDTO;
import com.drarara.newstudent.entity.FormCondition;
import com.drarara.newstudent.entity.FormData;
import com.drarara.newstudent.service.IFormConditionService;
import com.drarara.newstudent.service.IFormDataService;
import com.drarara.newstudent.service.IServiceConfigService;
import com.drarara.newstudent.util.FunctionUtil;
import com.drarara.newstudent.vo.FormDataVO;
import com.drarara.newstudent.vo.FormDataWithChildVO;
import com.drarara.newstudent.vo.FormFieldVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.api.crypto.annotation.encrypt.ApiEncryptAes;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.redis.lock.RedisLockClient;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.jackson.JsonUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 迎新采集类数据 控制器
 *
 */
@RestController
@RequestMapping("/formdata")
@Api(value = "迎新采集类数据", tags = "迎新采集类数据接口")
public class FormDataController extends BladeController {

	private static final Logger log = LoggerFactory.getLogger(FormDataController.class);
	/**
	 * Saves, queries, exports, syncs and removes the form data rows.
	 */
	private final IFormDataService formDataService;
	/**
	 * Reads and saves the condition settings of a form.
	 */
	private final IFormConditionService formConditionService;
	/**
	 * Supplies a form's field definitions, which drive the export columns.
	 */
	private final IServiceConfigService serviceConfigService;
	/**
	 * Serializes first submissions for the same student and form.
	 */
	private final RedisLockClient redisLockClient;

	/**
	 * 保存采集类服务数据
	 *
	 * @param formData 表单数据
	 * @return R
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("采集类服务提交数据")
	@PostMapping("/saveData")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "采集类服务提交数据", notes = "传入formData")
	public R saveData(@Valid @RequestBody FormDataDTO formData) {
		// The validated body goes through the same add-or-edit path as the flow endpoint.
		return saveOrEditFormData(formData);
	}

	/**
	 * Decides between add and edit, and applies the duplicate guard only to adds.
	 */
	private R saveOrEditFormData(FormDataDTO formData) {
		Long studentId = AuthUtil.getUserId();

		// Rejects -1L, the value this code treats as having no logged-in user.
		Assert.isTrue(studentId != -1L, "用户身份获取失败");

		// A null data list becomes an empty stream instead of throwing.
		Stream<FormDataWithChildVO> stream = FunctionUtil.nullableMap(formData.getDataList(), Collection::stream, Stream::empty);
		// The submission counts as new only if every entry with a non-blank formField has a null
		// id. For example, entries with ids [null, null] are an add, and [null, 15] is an edit. An
		// empty list also counts as an add, because allMatch on an empty stream is true.
		boolean isAdd = stream.filter(item -> StrUtil.isNotBlank(item.getFormField())).map(BasicEntity::getId).allMatch(Objects::isNull);
		if (isAdd) {
			Long formId = formData.getFormId();
			// The key is built from both student and form, so submissions to different forms do
			// not block each other.
			String userFormLockKey = RedisLockConstant.getCollectServiceUserFormLockKey(studentId, formId);
			// The 5 and -1 are the lock's wait and lease arguments. The supplier runs only while
			// the lock is held, and its result is returned.
			R response = (R) redisLockClient.lockReentrant(userFormLockKey, 5, -1, () -> {
				List<FormData> dataList = formDataService.list(new LambdaQueryWrapper<FormData>()
					.eq(FormData::getFormId, formId)
					.eq(FormData::getStudentId, studentId)
				);
				// Checking for existing rows inside the lock is what stops a second concurrent
				// add. Without the lock, two requests could both see no rows and both insert.
				if (CollectionUtils.isNotEmpty(dataList)) {
					log.error("用户{}新增采集信息,但已存在采集记录:{}", studentId, JsonUtil.toJson(dataList));
					// The ServiceException is thrown out of this method, so callers see an
					// exception rather than a failed R.
					throw new ServiceException("您已提交");
				}
				return formDataService.saveData(formData);
			});

			return response;
		} else {
			// Edits go straight to the service without the lock or the existing-row check.
			return formDataService.saveData(formData);
		}
	}

	/**
	 * 获取我提交的指定表单数据
	 *
	 * @param formId 表单id
	 * @return R
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("获取我提交的指定表单数据")
	@GetMapping("/getMyFormData")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "获取我提交的指定表单数据", notes = "formId")
	public R<List<FormDataWithChildVO>> getMyFormData(@ApiParam(value = "formId", required = true) @RequestParam Long formId) {
		// The service resolves whose data to return; only the form id comes from the request.
		return R.data(formDataService.getMyFormData(formId));
	}

	/**
	 * 获取指定表单条件配置
	 *
	 * @param formId 表单id
	 * @return R
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("获取指定表单条件配置")
	@GetMapping("/getConditionsByFormId")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "获取指定表单条件配置", notes = "formId")
	public R<List<FormCondition>> getConditionsByFormId(@ApiParam(value = "formId", required = true) @RequestParam Long formId) {
		// The service builds the whole response, including any failure.
		return formConditionService.getConditionsByFormId(formId);
	}

	/**
	 * 采集类明细条件保存
	 *
	 * @param condition 条件数据
	 * @return R
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("采集类明细条件保存")
	@PostMapping("/saveCondition")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "采集类明细条件保存", notes = "传入formData")
	public R saveCondition(@Valid @RequestBody FormConditionDTO condition) {
		return formConditionService.saveCondition(condition);
	}

	/**
	 * 迎新采集类服务数据 分页
	 *
	 * @param formData 表单数据
	 * @return R
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("迎新采集类服务数据分页")
	@PostMapping("/page")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "迎新采集类服务数据分页", notes = "传入formDataVO")
	public R<IPage<FormDataVO>> page(@Valid @RequestBody FormDataVO formData, Query query) {
		// A form id is required before paging. Condition.getPage builds the page from the query
		// parameters.
		Assert.notNull(formData.getFormId(), "表单id不可为空");
		IPage<FormDataVO> pages = formDataService.selectFormDataPage(Condition.getPage(query), formData);
		return R.data(pages);
	}

	/**
	 * 获取指定记录附件数量
	 *
	 * @param formDataVO 表单数据
	 * @return R
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("获取指定记录附件数量")
	@PostMapping("/getCntAttachment")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "获取指定记录附件数量", notes = "")
	public R<Map<String, String>> getCntAttachment(@RequestBody FormDataVO formDataVO) {
		Assert.notNull(formDataVO.getFormId(), "表单id不可为空");
		// The service builds the response, and the form id is checked here first.
		return formDataService.getCntAttachment(formDataVO);
	}

	/**
	 * 打包下载
	 *
	 * @param formDataVO 表单数据
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("打包下载附件")
	@PostMapping("/getZip")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "打包下载附件", notes = "传入ids")
	public void downloadZipHttpByDataStream(@RequestBody FormDataVO formDataVO) {
		// Returns nothing, so all output, including the zip, is left to the service.
		formDataService.downloadZip(formDataVO);
	}

	/**
	 * 采集类数据导出
	 *
	 * @param request  请求
	 * @param response 响应
	 * @param query    查询参数
	 * @throws IOException IOException
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("采集类数据导出")
	@PostMapping("/exportFormData")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "采集类数据导出", notes = "")
	public void formData(HttpServletRequest request, HttpServletResponse response, @RequestBody FormDataVO query) throws IOException {
		Assert.notNull(query.getFormId(), "表单id不可为空");

		List<FormFieldVO> fieldList = serviceConfigService.getFormFieldsById(query.getFormId());
		// Drops picture and upload fields, so the export holds no image or attachment columns.
		fieldList = fieldList.stream().filter(item -> !"picture".equals(item.getType()) && !"upload".equals(item.getType())).collect(Collectors.toList());
		// The header and the rows are built from the same filtered list, which keeps their columns
		// in the same order.
		List<List<String>> headList = formDataService.getExportListHeader(query, fieldList);
		List<List<Object>> list = formDataService.getExportListData(query, fieldList);

		// The timestamp makes each file name distinct, down to the second.
		String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
		response.setCharacterEncoding("UTF-8");
		response.setHeader("content-Type", "application/vnd.ms-excel");
		String name = "采集明细导出";
		// URL-encodes the name and timestamp in UTF-8 so the header carries the Chinese name as
		// ASCII, then appends ".xlsx".
		name = URLEncoder.encode(name + date, "UTF-8") + ".xlsx";
		response.setHeader("Content-Disposition", "attachment;filename=" + name);

		// All headers are set before the output stream is opened. The sheet name shows the row
		// count, for example "共【12】条数据" for 12 rows.
		EasyExcel.write(response.getOutputStream())
			.registerWriteHandler(new CustomCellWriteHandler())
			.head(headList)
			.sheet("共【" + list.size() + "】条数据")
			.doWrite(list);
	}

	/**
	 * 采集类服务单体流程
	 *
	 * @param applyMap 请求参数
	 * @return R
	 */
	@ApiLog("采集类服务单体流程")
	@PostMapping("/flowFormData")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "采集类服务单体流程")
	public R flowFormData(@RequestBody Map<String, Object> applyMap) {
		// A plain ObjectMapper is created for each call. Jackson by default fails on unknown
		// properties, and convertValue then throws IllegalArgumentException.
		ObjectMapper objectMapper = new ObjectMapper();
		FormDataDTO formData = objectMapper.convertValue(applyMap.get("formData"), FormDataDTO.class);
		// A duplicate add throws from saveOrEditFormData rather than reaching the fail branch
		// below.
		if (saveOrEditFormData(formData).isSuccess()) {
			List<FormData> resList = formDataService.list(
				Wrappers.<FormData>lambdaQuery()
					.eq(FormData::getStudentId, AuthUtil.getUserId())
					.eq(FormData::getFormId, formData.getFormId()));

			if (CollUtil.isNotEmpty(resList)) {
				// Returns the record id of the first stored row for this user and form. Rows for
				// one submission are expected to share it.
				return R.data(resList.get(0).getRecordId());
			}
		}
		// Also reached when the save succeeded but no rows were found afterwards.
		return R.fail("申请失败");
	}

	/**
	 * 查询指定记录的撤回次数详情
	 *
	 * @param recordId 主键
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("查询撤回次数详情")
	@GetMapping("/recallCount")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "查询撤回次数详情", notes = "传入recordId")
	@ApiEncryptAes
	public R<Map<String, String>> reacallCount(@ApiParam(value = "主键", required = true) @RequestParam String recordId) {
		// The service builds the response from the given record id.
		return formDataService.recallCount(recordId);
	}

	/**
	 * 同步数据
	 *
	 * @param formId    formId
	 * @param studentId 学生id
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("同步数据")
	@GetMapping("/sync")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "同步数据", notes = "传入formId,studentId")
	public void syc(@RequestParam("formId") Long formId, @RequestParam("studentId") Long studentId) {
		// Returns nothing, so the client only learns of failure through an exception.
		formDataService.sync(formId, studentId);
	}

	/**
	 * 同步指定表单下所有学生的数据
	 *
	 * @param formId formId
	 * @return R
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("同步数据")
	@GetMapping("/syncByForm")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "同步数据", notes = "传入formId")
	public R syncByForm(@RequestParam("formId") Long formId) {
		// Passes null as the student id. The success status is returned whenever sync does not
		// throw.
		formDataService.sync(formId, null);
		return R.status(true);
	}

	/**
	 * 删除指定表单下指定学生的采集数据
	 *
	 * @param formId 表单id
	 * @param ids    学生id集合，逗号分隔
	 * @return R
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("删除 采集类服务数据")
	@GetMapping("/remove")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "删除采集类服务数据", notes = "传入formId,ids")
	public R remove(@ApiParam(value = "表单id", required = true) @RequestParam Long formId, @ApiParam(value = "学生id集合", required = true) @RequestParam String ids) {
		// Rejects -1L as a form id. A missing formId parameter is already rejected by
		// @RequestParam before this point.
		Assert.isTrue(formId != -1L, "formId不可为空");
		Assert.notNull(ids, "ids不可为空");
		// Failures are counted rather than stopping the loop, so one failed removal does not stop
		// the others.
		int cntSuccess = 0, cntFail = 0;
		// ids is comma-separated, for example "5,8,9" gives [5, 8, 9].
		List<Long> idList = Func.toLongList(ids);
		for (Long studentId : idList) {
			boolean res = formDataService.removeData(formId, studentId);
			if (res) {
				cntSuccess++;
			} else {
				cntFail++;
			}
		}

		// Always reports success with the counts. For example, removing 3 students with one
		// failure reports 2 deleted and 1 failed.
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条", cntSuccess, cntFail));
	}

	/**
	 * 获取指定表单是否包含数据
	 *
	 * @param formId 表单id
	 * @return R
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("获取指定表单是否包含数据")
	@GetMapping("/hasDataByFormId")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "获取指定表单是否包含数据", notes = "formId")
	public R<Boolean> hasDataByFormId(@ApiParam(value = "formId", required = true) @RequestParam Long formId) {
		Assert.notNull(formId, "表单id不可为空");
		// Returns the service's yes or no for whether the form has any stored data.
		return R.data(formDataService.checkDataByFormId(formId));
	}

	/**
	 * Explicit constructor injection of the four final dependencies. Each is used directly by the
	 * endpoints above.
	 */
	public FormDataController(final IFormDataService formDataService, final IFormConditionService formConditionService, final IServiceConfigService serviceConfigService, final RedisLockClient redisLockClient) {
		this.formDataService = formDataService;
		this.formConditionService = formConditionService;
		this.serviceConfigService = serviceConfigService;
		this.redisLockClient = redisLockClient;
	}
}
