/*
 * REST endpoints for collection-form data: submitting data, reading the caller's own submissions,
 * saving and reading a form's condition configuration, paging records, counting and zipping
 * attachments, and exporting to Excel. Most endpoints hand their arguments straight to
 * IFormDataService or IFormConditionService and return the service's R result unchanged. The
 * export endpoint gathers the form's fields from IServiceConfigService and drops picture and
 * upload fields. It then asks IFormDataService for both the header and the rows from that same
 * filtered list, and writes them with EasyExcel.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Assert;

import com.alibaba.excel.EasyExcel;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.handler.CustomCellWriteHandler;
import com.drarara.newstudent.dto.FormConditionDTO;
import com.drarara.newstudent.dto.FormDataDTO;
import com.drarara.newstudent.entity.FormCondition;
import com.drarara.newstudent.entity.FormData;
import com.drarara.newstudent.service.IFormConditionService;
import com.drarara.newstudent.service.IFormDataService;
import com.drarara.newstudent.service.IServiceConfigService;
import com.drarara.newstudent.vo.FormDataVO;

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
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@AllArgsConstructor
@RequestMapping(value = "/formdata")
@Api(value = "迎新采集类数据", tags = "迎新采集类数据接口")
public class FormDataController extends BladeController {

	private final IFormDataService formDataService;
	private final IFormConditionService formConditionService;
	private final IServiceConfigService serviceConfigService;

	/**
	 * 采集类服务提交数据
	 */
	@ApiLog("采集类服务提交数据")
	@PostMapping("/saveData")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "采集类服务提交数据", notes = "传入formData")
	public R saveData(@Valid @RequestBody FormDataDTO formData) {
		return formDataService.saveData(formData);
	}

	@ApiLog("获取我提交的指定表单数据")
	@GetMapping("/getMyFormData")
	@ApiOperationSupport(order = 21)
	@ApiOperation(value = "获取我提交的指定表单数据", notes = "formId")
	public R<List<FormData>> getMyFormData(@ApiParam(value = "formId", required = true) @RequestParam Long formId) {
		return formDataService.getMyFormData(formId);
	}

	@ApiLog("获取指定表单条件配置")
	@GetMapping("/getConditionsByFormId")
	@ApiOperationSupport(order = 21)
	@ApiOperation(value = "获取指定表单条件配置", notes = "formId")
	public R<List<FormCondition>> getConditionsByFormId(@ApiParam(value = "formId", required = true) @RequestParam Long formId) {
		return formConditionService.getConditionsByFormId(formId);
	}

	/**
	 * 明细条件配置
	 */
	@ApiLog("采集类明细条件保存")
	@PostMapping("/saveCondition")
	@ApiOperationSupport(order = 22)
	@ApiOperation(value = "采集类明细条件保存", notes = "传入formData")
	public R saveCondition(@Valid @RequestBody FormConditionDTO condition) {
		return formConditionService.saveCondition(condition);
	}

	/**
	 * 迎新采集类服务数据分页
	 */
	@ApiLog("迎新采集类服务数据分页")
	@PostMapping("/page")
	@ApiOperationSupport(order = 31)
	@ApiOperation(value = "迎新采集类服务数据分页", notes = "传入formDataVO")
	public R<IPage<FormDataVO>> page(@Valid @RequestBody FormDataVO formData, Query query) {
		// The form id is required; Hutool's Assert throws IllegalArgumentException before any
		// query runs.
		Assert.notNull(formData.getFormId(),"表单id不可为空");
		// Condition.getPage turns the paging parameters in Query into a MyBatis-Plus page object
		// for the service.
		IPage<FormDataVO> pages =  formDataService.selectFormDataPage(Condition.getPage(query), formData);
		return R.data(pages);
	}

	@ApiLog("获取指定记录附件数量")
	@GetMapping("/getCntAttachment")
	@ApiOperationSupport(order = 41)
	@ApiOperation(value = "获取指定记录附件数量", notes = "")
	public R<Map<String,String>> getCntAttachment(Long formId,String ids) {
		Assert.notNull(formId,"表单id不可为空");
		// notBlank rejects null, empty and whitespace-only id strings, so toLongList below always
		// receives text.
		Assert.notBlank(ids,"id列表不可为空");
		// Func.toLongList splits the comma-separated ids, so "3,5" becomes [3, 5].
		return formDataService.getCntAttachment(formId,Func.toLongList(ids));
	}
	@ApiLog("打包下载附件")
	@GetMapping("/getZip")
	@ApiOperationSupport(order = 42)
	@ApiOperation(value = "打包下载附件", notes = "传入ids")
	public void downloadZipHttpByDataStream(Long formId, String nameType,String ids) {
		// Unlike getCntAttachment, this endpoint makes no argument checks; formId, nameType and
		// the parsed ids go to the service as received.
		formDataService.downloadZip(formId,nameType,Func.toLongList(ids));
	}

	@ApiLog("采集类数据导出")
	@PostMapping("/exportFormData")
	@ApiOperationSupport(order = 51)
	@ApiOperation(value = "采集类数据导出", notes = "")
	public void formData(HttpServletRequest request, HttpServletResponse response, @RequestBody FormDataVO query) throws IOException {
		Assert.notNull(query.getFormId(),"表单id不可为空");
		List<FormCondition> fieldList = serviceConfigService.getFormFieldsById(query.getFormId());
		// 导出时不包含图片和附件类型的字段
		fieldList = fieldList.stream().filter(item-> !"picture".equals(item.getFieldType()) && !"upload".equals(item.getFieldType())).collect(Collectors.toList());

		// Header and data are built from the same filtered fieldList, so column count and order
		// stay aligned. Filter before both calls, not between them.
		List<List<String>> headList = formDataService.getExportListHeader(query,fieldList);
		List<List<Object>> list = formDataService.getExportListData(query,fieldList);
		// The timestamp pattern uses only hyphens, so it can sit inside a file name.
		String date = DateUtil.format(DateUtil.date(),"yyyy-MM-dd-HH-mm-ss");
		response.setCharacterEncoding("UTF-8");
		response.setHeader("content-Type", "application/vnd.ms-excel");
		String name = "采集明细导出";
		// Only the base name and timestamp are URL-encoded, keeping the Chinese text ASCII-safe in
		// the header; ".xlsx" is appended afterwards and stays unencoded.
		name = URLEncoder.encode(name +date, "UTF-8") + ".xlsx";
		response.setHeader("Content-Disposition", "attachment;filename=" + name);
		// The sheet name carries the row count, so 12 rows give the sheet name 共【12】条数据.
		EasyExcel.write(response.getOutputStream())
				.registerWriteHandler(new CustomCellWriteHandler())
				.head(headList)
				.sheet("共【"+list.size()+"】条数据")
				.doWrite(list);

	}
}
