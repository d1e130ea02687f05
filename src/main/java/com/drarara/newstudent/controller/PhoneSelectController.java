/*
 * Serves phone-number selection records under /phoneselect: detail and paged lookup, bulk deletion
 * by filter, and an Excel round trip of template download, upload and error export. Uploads are
 * parsed by ExcelImportUtils with a PhoneSelectTemplateReadListener that holds this controller's
 * service and the current user, so row handling runs back through the same service. Both export
 * endpoints write straight to the servlet response and return nothing. Apart from the
 * constructor-injected service, the controller holds no state.
 */
package com.drarara.newstudent.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.newstudent.entity.PhoneSelect;
import com.drarara.newstudent.excel.listener.PhoneSelectTemplateReadListener;
import com.drarara.newstudent.excel.template.PhoneSelectTemplate;
import com.drarara.newstudent.service.IPhoneSelectService;
import com.drarara.newstudent.vo.PhoneSelectVO;
import com.drarara.newstudent.wrapper.PhoneSelectWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.basic.BasicEntity;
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
 * 手机选号表 控制器
 *
 */
@RestController
@RequestMapping("/phoneselect")
@Api(value = "手机选号表", tags = "手机选号表接口")
public class PhoneSelectController extends BladeController {

	private final IPhoneSelectService phoneSelectService;

	/**
	* 详情
	*/
	@ApiLog("详情 手机选号表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入phoneSelect")
	public R<PhoneSelectVO> detail(PhoneSelect phoneSelect) {
		// Filters on the non-null fields of the bound entity. Because getOne throws if more than
		// one row matches, callers should bind enough fields, such as the id, to select a single
		// record.
		PhoneSelect detail = phoneSelectService.getOne(Condition.getQueryWrapper(phoneSelect));
		return R.data(PhoneSelectWrapper.build().entityVO(detail));
	}

	/**
	* 自定义分页 手机选号表
	*/
	@ApiLog("自定义分页 手机选号表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入phoneSelect")
	public R<IPage<PhoneSelectVO>> page(PhoneSelectVO phoneSelect, Query query) {
		// The service's own paged query takes the VO as its filter and already returns VOs, so no
		// wrapper step is needed.
		IPage<PhoneSelectVO> pages = phoneSelectService.selectPhoneSelectPage(Condition.getPage(query), phoneSelect);
		return R.data(pages);
	}

	/**
	* 删除
	*/
	@ApiLog("删除 手机选号表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "删除", notes = "by 选择条件批量删除")
	public R remove(@Valid @RequestBody PhoneSelectVO phoneSelectVO) {
		// Deletion works in two steps. The body acts as a filter to list the matching rows, then
		// their ids are collected and passed to deleteByIds, whose R is returned unchanged. If
		// nothing matches, an empty id list is passed on.
		List<PhoneSelectVO> list = phoneSelectService.getPhoneSelectList(phoneSelectVO);
		List<Long> ids = list.stream().map(BasicEntity::getId).collect(Collectors.toList());
		return phoneSelectService.deleteByIds(ids);
	}

	/**
	 * 手机号导入模板下载
	 * @param response
	 * @param request
	 * @throws IOException
	 */
	@ApiLog("手机号导入模板下载")
	@PostMapping("/exportTemp")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "手机号导入模板下载", notes = "")
	public void exportTemp(HttpServletResponse response, HttpServletRequest request) throws IOException {
		// The service supplies the rows to prefill. The export utility writes them with a new
		// PhoneSelectTemplate as the column layout, under the given file name.
		List<PhoneSelectTemplate> templateList = phoneSelectService.exportTemplate();
		ExcelExportUtils.exportTemplate("手机选号导入-模板",new PhoneSelectTemplate(),templateList, request, response);
	}

	/**
	 * 手机号导入
	 * @param file
	 * @return
	 */
	@ApiLog("手机号导入")
	@PostMapping("/importExcel")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "手机号导入", notes = "")
	public R<?> importExcel(@RequestParam("file") MultipartFile file){
		// The user is read from the current request here and handed to the listener. Each upload
		// gets a fresh listener instance together with the service.
		BladeUser user = AuthUtil.getUser();
		PhoneSelectTemplateReadListener listener = new PhoneSelectTemplateReadListener( phoneSelectService, user);
		// The template instance tells the import utility which column layout to read, and its R
		// result is returned directly.
		return ExcelImportUtils.importExcel( file, listener, new PhoneSelectTemplate());
	}

	/**
	 * 导出错误信息
	 * @param response
	 * @param request
	 * @throws IOException
	 */
	@ApiLog("手机号导入-错误信息导出")
	@PostMapping("/exportErrors")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "手机号导入-错误信息导出", notes = "")
	public void exportErrors(HttpServletResponse response, HttpServletRequest request) throws IOException {
		// Builds the same rows as the template download, then writes them through exportErrorNew
		// under the error-export file name.
		List<PhoneSelectTemplate> templateList = phoneSelectService.exportTemplate();
		 ExcelExportUtils.exportErrorNew("手机号导入-错误信息导出", new PhoneSelectTemplate(), templateList, request, response);
	}


	/**
	 * 获取新生总数和预报到时间
	 * @param schoolYear
	 * @return
	 */
	@ApiLog("获取新生总数和预报到时间")
	@GetMapping("/getReportDate")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "获取新生总数和预报到时间", notes = "")
	public R getReportDate(@RequestParam("schoolYear") String schoolYear) {
		// The school year string is passed on unchanged, and whatever the service returns for it
		// is wrapped in R.data.
		return R.data(phoneSelectService.getReportDate(schoolYear));
	}

	/**
	 * Spring injects the service through this single constructor, and the final field is set only
	 * here.
	 */
	public PhoneSelectController(final IPhoneSelectService phoneSelectService) {
		this.phoneSelectService = phoneSelectService;
	}

}
