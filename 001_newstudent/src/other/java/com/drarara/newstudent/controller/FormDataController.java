/*
 * Serves the /formdata HTTP endpoints for collection-type form data. They cover submitting and
 * reading a user's own submissions, saving and reading per-form conditions, paging, attachment
 * counts and zip download, and Excel export. They also cover a single-step flow call, recall
 * counts, sync and deletion. Most handlers pass their input straight to IFormDataService,
 * IFormConditionService or IServiceConfigService and return the result unchanged. The export
 * handler does more work itself: it filters the form's field list, gets matching header and row
 * data from the data service, and streams an .xlsx file into the response. Deletion calls the
 * service once per student id and reports how many succeeded and failed.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.alibaba.excel.EasyExcel;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.handler.CustomCellWriteHandler;
import com.drarara.newstudent.dto.FormConditionDTO;
import com.drarara.newstudent.dto.FormDataDTO;
import com.drarara.newstudent.entity.FormCondition;
import com.drarara.newstudent.service.IFormConditionService;
import com.drarara.newstudent.service.IFormDataService;
import com.drarara.newstudent.service.IServiceConfigService;
import com.drarara.newstudent.vo.FormDataVO;
import com.drarara.newstudent.vo.FormDataWithChildVO;
import com.drarara.newstudent.vo.FormFieldVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springblade.core.api.crypto.annotation.encrypt.ApiEncryptAes;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 迎新采集类数据表控制器
 *
 */
@RestController
@Slf4j
@AllArgsConstructor
@RequestMapping("/formdata")
@Api(value = "迎新采集类数据", tags = "迎新采集类数据接口")
public class FormDataController extends BladeController {

	/**
	 * Injected through the Lombok-generated constructor; serves saving, querying, paging,
	 * attachment counting, zip download, export header and row data, flow, recall, sync, removal
	 * and the has-data check.
	 */
	private final IFormDataService formDataService;

	/**
	 * Used only by getConditionsByFormId and saveCondition.
	 */
	private final IFormConditionService formConditionService;

	/**
	 * Used only by the export, to load the form's field definitions before header and row data are
	 * built.
	 */
	private final IServiceConfigService serviceConfigService;

	/**
	 * 采集类服务提交数据
	 *
	 * @param formData
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("采集类服务提交数据")
	@PostMapping("/saveData")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "采集类服务提交数据", notes = "传入formData")
	public R saveData(@Valid @RequestBody FormDataDTO formData) {
		// @Valid runs bean validation on the DTO before this line, so invalid input is rejected
		// before the service is called.
		return formDataService.saveData(formData);
	}

	/**
	 * 获取我的指定表单数据
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("获取我提交的指定表单数据")
	@GetMapping("/getMyFormData")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "获取我提交的指定表单数据", notes = "formId")
	public R<List<FormDataWithChildVO>> getMyFormData(@ApiParam(value = "formId", required = true) @RequestParam("formId") Long formId) {
		return R.data(formDataService.getMyFormData(formId));
	}

	/**
	 * 获取指定表单条件配置
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("获取指定表单条件配置")
	@GetMapping("/getConditionsByFormId")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "获取指定表单条件配置", notes = "formId")
	public R<List<FormCondition>> getConditionsByFormId(@ApiParam(value = "formId", required = true) @RequestParam("formId") Long formId) {
		return formConditionService.getConditionsByFormId(formId);
	}

	/**
	 * 采集类明细条件保存
	 *
	 * @param condition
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
	 * 迎新采集类服务数据分页
	 *
	 * @param query
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("迎新采集类服务数据分页")
	@PostMapping("/page")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "迎新采集类服务数据分页", notes = "传入formDataVO")
	public R<IPage<FormDataVO>> page(@Valid @RequestBody FormDataVO formData, Query query) {
		// hutool's Assert throws IllegalArgumentException with this message when formId is
		// missing, before any query runs. Condition.getPage builds the page object from the
		// request's Query paging parameters.
		Assert.notNull(formData.getFormId(), "表单id不可为空");
		IPage<FormDataVO> pages = formDataService.selectFormDataPage(Condition.getPage(query), formData);
		return R.data(pages);
	}

	/**
	 * 获取指定记录附件数量
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("获取指定记录附件数量")
	@PostMapping("/getCntAttachment")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "获取指定记录附件数量", notes = "")
	public R<Map<String, String>> getCntAttachment(@RequestBody FormDataVO formDataVO) {
		// Same formId guard as the paging endpoint; this body is not marked @Valid, so this is the
		// only check the controller applies.
		Assert.notNull(formDataVO.getFormId(), "表单id不可为空");
		return formDataService.getCntAttachment(formDataVO);
	}


	/**
	 * 打包下载附件
	 *
	 * @param formDataVO
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("打包下载附件")
	@PostMapping("/getZip")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "打包下载附件", notes = "传入ids")
	public void downloadZipHttpByDataStream(@RequestBody FormDataVO formDataVO) {
		// No response body is built here; any output of the download comes from downloadZip.
		formDataService.downloadZip(formDataVO);
	}

	/**
	 * 采集类数据导出
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("采集类数据导出")
	@PostMapping("/exportFormData")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "采集类数据导出", notes = "")
	public void formData(HttpServletRequest request, HttpServletResponse response, @RequestBody FormDataVO query) throws IOException {
		// Fails fast on a missing formId before the field list, header and data are loaded.
		Assert.notNull(query.getFormId(), "表单id不可为空");
		//获取表单内的字段
		List<FormFieldVO> fieldList = serviceConfigService.getFormFieldsById(query.getFormId());

		//去掉照片字段和上传字段，不参与导出
		fieldList = fieldList.stream().filter(item -> !"picture".equals(item.getType())).collect(Collectors.toList())
			.stream().filter(item -> !"upload".equals(item.getType())).collect(Collectors.toList());

		//获取导出列表头
		List<List<String>> headList = formDataService.getExportListHeader(query, fieldList);
		//获取导出列表数据
		List<List<Object>> list = formDataService.getExportListData(query, fieldList);

		// Timestamp to the second, appended to the base file name so repeated exports get
		// different names.
		String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
		// Encoding and headers must be set before EasyExcel starts writing to the output stream.
		response.setCharacterEncoding("UTF-8");
		response.setHeader("content-Type", "application/vnd.ms-excel");
		String name = "采集明细导出";
		// URL-encodes the Chinese base name plus timestamp as UTF-8, so the Content-Disposition
		// header carries only ASCII.
		name = URLEncoder.encode(name + date, "UTF-8") + ".xlsx";
		response.setHeader("Content-Disposition", "attachment;filename=" + name);
		// Header and rows come from the same filtered fieldList, so the columns line up. The sheet
		// name embeds the row count: 25 rows give 共【25】条数据.
		EasyExcel.write(response.getOutputStream())
			.registerWriteHandler(new CustomCellWriteHandler())
			.head(headList)
			.sheet("共【" + list.size() + "】条数据")
			.doWrite(list);
	}


	/**
	 * 采集类服务单体流程
	 *
	 * @param applyMap
	 */
	@ApiLog("采集类服务单体流程")
	@PostMapping("/flowFormData")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "采集类服务单体流程", notes = "")
	public R flowFormData(@RequestBody Map<String, Object> applyMap) {
		// The raw request map goes to the service unchanged; the controller does no validation
		// here.
		return formDataService.flowFormData(applyMap);
	}

	/**
	 * 查询撤回次数详情
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("查询撤回次数详情")
	@GetMapping("/recallCount")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "查询撤回次数详情", notes = "传入recordId")
	@ApiEncryptAes
	public R<Map<String, String>> reacallCount(@ApiParam(value = "主键", required = true) @RequestParam("recordId") String recordId) {
		// Carries @ApiEncryptAes, which no other endpoint in this controller has.
		return formDataService.recallCount(recordId);
	}


	/**
	 * 同步数据
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("同步数据")
	@GetMapping("/sync")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "同步数据", notes = "传入formId,studentId")
	public void syc(@RequestParam("formId") Long formId, @RequestParam("studentId") Long stuId) {
		// Returns void, so the caller gets no result object. The studentId request parameter binds
		// to stuId.
		formDataService.sync(formId, stuId);
	}


	/**
	 * 删除采集类服务数据
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("删除 采集类服务数据")
	@GetMapping("/remove")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "删除采集类服务数据", notes = "传入formId,ids")
	public R remove(@ApiParam(value = "表单id", required = true) @RequestParam("formId") Long formId,
					@ApiParam(value = "学生id集合", required = true) @RequestParam("ids") String ids) {
		// Only the value -1 is rejected here. Both parameters are required @RequestParam values,
		// so a request missing either fails at binding.
		Assert.isTrue(formId != -1L, "formId不可为空");
		Assert.notNull(ids, "ids不可为空");
		int cntSuccess = 0, cntFail = 0;
		// Func.toLongList splits the comma-separated ids, so "3,7" gives [3, 7].
		List<Long> idList = Func.toLongList(ids);
		// Each student is removed on its own. A false result counts as a failure and does not stop
		// the loop, so some students can be removed while others are not.
		for (Long studentId : idList) {
			boolean res = formDataService.removeData(formId, studentId);
			if (res) {
				cntSuccess++;
			} else {
				cntFail++;
			}
		}
		// For example, five ids with four removals give 删除4条，失败1条. The response is R.success even
		// when every removal failed.
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条", cntSuccess, cntFail));
	}

	/**
	 * 获取指定表单是否包含数据
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("获取指定表单是否包含数据")
	@GetMapping("/hasDataByFormId")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "获取指定表单是否包含数据", notes = "formId")
	public R<Boolean> hasDataByFormId(@ApiParam(value = "formId", required = true) @RequestParam("formId") Long formId) {
		// Guards against a null formId before asking the service whether the form has data.
		Assert.notNull(formId, "表单id不可为空");
		return R.data(formDataService.checkDataByFormId(formId));
	}
}
