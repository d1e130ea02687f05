/*
 * Serves three POST endpoints that stream blank Excel import templates into the HTTP response
 * through ExcelExportUtils.exportTemplate. Each call passes a sheet title, a fresh template object
 * and an optional list of help rows loaded from a service. The student-info endpoint first calls
 * InfoTemplate.changeTemplate on the class before exporting. The approval endpoint needs a matter
 * id to load its help rows. The direction endpoint exports with no help rows.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.lang.Assert;

import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.newstudent.excel.template.ApproveTemplate;
import com.drarara.newstudent.excel.template.DirectionTemplate;
import com.drarara.newstudent.excel.template.InfoTemplate;
import com.drarara.newstudent.service.IHandleService;
import com.drarara.newstudent.service.IInfoService;

import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@AllArgsConstructor
@RequestMapping(value = "/exportTemplate")
public class ExportExcelTemplateController {
	private static final Logger log = LoggerFactory.getLogger(ExportExcelTemplateController.class);

	private final IInfoService infoService;
	private final IHandleService handleService;

	/**
	 * 导出新生信息导入模板
	 * @param reqStuNo 学号是否必填 1必填，其他不必填
	 * @throws IOException
	 */
	@ApiOperation(value = "新生导入模板")
	@PostMapping("/info")
	public void templateStudent(String reqStuNo, HttpServletRequest request, HttpServletResponse response) throws IOException {
		List<InfoTemplate> helpList = infoService.getExcelImportHelp();
		// Only the exact string "1" yields TRUE; null, "0", " 1" or any other value yields FALSE.
		Boolean reqStuNoNo = "1".equals(reqStuNo) ? Boolean.TRUE : Boolean.FALSE;
		// This is called on the class, not on the instance built on the next line, and it runs
		// before exportTemplate; keep that order when editing.
		InfoTemplate.changeTemplate(reqStuNoNo);
		ExcelExportUtils.exportTemplate("新生信息导入", new InfoTemplate(), helpList, request, response);
	}


	@ApiOperation(value = "最终专业方向导入")
	@PostMapping("/newstudentDirecion")
	public void templateDirecion(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// A null help list is passed, so this template is exported without help rows.
		ExcelExportUtils.exportTemplate("最终专业方向导入", new DirectionTemplate(), null,request, response);
	}

	@PostMapping("/approve")
	@ApiOperation("事项导入审批")
	public void approve(Long matterId,HttpServletRequest request,HttpServletResponse response) throws IOException {
		// Hutool's Assert throws IllegalArgumentException with this message when matterId is null,
		// so the service is never called without an id.
		Assert.notNull(matterId,"事项id 不能为空");
		// The help rows are loaded per matter, so each matter id can produce different help
		// content in the same template.
		List<ApproveTemplate> helpList = handleService.getExcelImportHelp(matterId);
		ExcelExportUtils.exportTemplate("事项审批导入", new ApproveTemplate(), helpList,request, response);
	}
 }
