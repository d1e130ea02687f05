/*
 * Serves POST downloads that turn report tables built by the statistics services into an xlsx
 * workbook streamed straight to the browser. Each endpoint asks a service for a header and then
 * for the data rows. It builds a file name from a fixed label plus the current time, sets the
 * download headers, and writes one sheet through EasyExcel with CustomCellWriteHandler registered.
 * The headers are set before anything is written to the output stream, since the body carries the
 * workbook. Both pay endpoints share payData and differ only in the flag they pass.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.excel.EasyExcel;
import com.drarara.basedata.excel.handler.CustomCellWriteHandler;
import com.drarara.basedata.excel.utils.DataSetUtils;
import com.drarara.newstudent.dto.InfoDTO;
import com.drarara.newstudent.service.IArrivalRegistService;
import com.drarara.newstudent.service.IHandleService;
import com.drarara.newstudent.service.IPayStatisticsService;
import com.drarara.newstudent.service.IServiceStatisticsService;
import com.drarara.newstudent.service.IStatisticsService;
import com.drarara.newstudent.vo.NewsStatisticsQueryVO;
import com.drarara.newstudent.vo.StatisticsQueryVO;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 数据导出
 */

@Slf4j
@AllArgsConstructor
@Controller
@RequestMapping("/exportData")
public class ExportExcelDataController{

	/**
	 * Lombok's AllArgsConstructor injects all five services through the constructor; the
	 * controller holds no other state, so requests share nothing but these beans.
	 */
	private IHandleService handleService;
	private IArrivalRegistService arrivalRegistService;//抵站信息统计
	private IPayStatisticsService payStatisticsService;//缴费统计
	private IServiceStatisticsService serviceStatisticsService;//新生服务明细
	private IStatisticsService statisticsService;//报到率统计


	/**
	 * When infoDTO or its batch id is missing, this only logs and returns, so the client gets an
	 * empty body with no attachment headers. In EasyExcel each inner list of headList is one
	 * column's header cells, so each data row is expected to have one cell per entry of headList.
	 */
	@PostMapping("/handleData")
	public void handleData(HttpServletRequest request, HttpServletResponse response, InfoDTO infoDTO) throws IOException {
		if(infoDTO == null || infoDTO.getBatchId() == null){
			log.error("导出异常，参数为空");
			return ;
		}
		List<List<String>> headList = handleService.getExportListHeader(infoDTO);
		List<List<Object>> list = handleService.getExportListData(infoDTO);
		// The pattern has second precision and uses only hyphens, so two downloads in the same
		// second get the same name, and URLEncoder has no spaces to turn into '+'.
		String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
		response.setCharacterEncoding("UTF-8");
		response.setHeader("content-Type", "application/vnd.ms-excel");
		String name="事项办理导出";
		// Encoding the Chinese label as UTF-8 percent sequences keeps the Content-Disposition
		// header ASCII; ".xlsx" is added after encoding, so the extension is left as typed.
		name = URLEncoder.encode(name + date, "UTF-8")+".xlsx";
		response.setHeader("Content-Disposition", "attachment;filename=" + name);
		// The sheet name carries the row count, e.g. 25 rows give "共【25】条数据". doWrite writes the
		// rows and finishes the workbook, which ends the response stream.
		EasyExcel.write(response.getOutputStream())
				.registerWriteHandler(new CustomCellWriteHandler())
				.head(headList)
				.sheet("共【"+list.size()+"】条数据")
				.doWrite(list);
	}

	/**
	 * There is no parameter check here; infoDTO goes to both service calls as it was bound, even
	 * without a batch id.
	 */
	@PostMapping("/handleDetailData")
	public void handleDetailData(HttpServletRequest request, HttpServletResponse response, InfoDTO infoDTO) throws IOException {
		List<List<String>> headList = handleService.getDetailExportListHeader(infoDTO);
		List<List<Object>> list = handleService.getDetailExportListData(infoDTO);
		String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
		response.setCharacterEncoding("UTF-8");
		response.setHeader("content-Type", "application/vnd.ms-excel");
		String name="事项办理明细导出";
		name = URLEncoder.encode(name + date, "UTF-8")+".xlsx";
		response.setHeader("Content-Disposition", "attachment;filename=" + name);
		EasyExcel.write(response.getOutputStream())
				.registerWriteHandler(new CustomCellWriteHandler())
				.head(headList)
				.sheet("共【"+list.size()+"】条数据")
				.doWrite(list);
	}

	/**
	 * Uses the same batch-id guard as handleData. Rows are grouped by department and major.
	 */
	@PostMapping("/handleReportDeptAndMajor")
	public void handleReportDeptAndMajor(HttpServletRequest request, HttpServletResponse response, InfoDTO infoDTO) throws IOException {
		if(infoDTO == null || infoDTO.getBatchId() == null){
			log.error("导出异常，参数为空");
			return ;
		}
		List<List<String>> headList = handleService.getReportHeaderListByDeptAndMajor(infoDTO);
		List<List<Object>> list = handleService.getReportDataListByDeptAndMajor(infoDTO);
		String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
		response.setCharacterEncoding("UTF-8");
		response.setHeader("content-Type", "application/vnd.ms-excel");
		String name="事项办理统计导出";
		name = URLEncoder.encode(name + date, "UTF-8")+".xlsx";
		response.setHeader("Content-Disposition", "attachment;filename=" + name);
		EasyExcel.write(response.getOutputStream())
				.registerWriteHandler(new CustomCellWriteHandler())
				.head(headList)
				.sheet("共【"+list.size()+"】条数据")
				.doWrite(list);
	}

	/**
	 * Groups by department only. It uses the same file label as handleReportDeptAndMajor, so the
	 * two downloads differ only by the timestamp.
	 */
	@PostMapping("/handleReportDept")
	public void handleReportDept(HttpServletRequest request, HttpServletResponse response, InfoDTO infoDTO) throws IOException {
		if(infoDTO == null || infoDTO.getBatchId() == null){
			log.error("导出异常，参数为空");
			return ;
		}
		List<List<String>> headList = handleService.getReportHeaderListByDept(infoDTO);
		List<List<Object>> list = handleService.getReportDataListByDept(infoDTO);
		String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
		response.setCharacterEncoding("UTF-8");
		response.setHeader("content-Type", "application/vnd.ms-excel");
		String name="事项办理统计导出";
		name = URLEncoder.encode(name + date, "UTF-8")+".xlsx";
		response.setHeader("Content-Disposition", "attachment;filename=" + name);
		EasyExcel.write(response.getOutputStream())
				.registerWriteHandler(new CustomCellWriteHandler())
				.head(headList)
				.sheet("共【"+list.size()+"】条数据")
				.doWrite(list);
	}

	//抵站信息统计导出
	@PostMapping("/arrivalRegistReport")
	public void arrivalRegistReport(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The four filter values are read as raw request parameters instead of being bound to an
		// object, and all four are required.
		String queryDate = request.getParameter("queryDate");
		String startTime = request.getParameter("startTime");
		String endTime = request.getParameter("endTime");
		String sublitTime = request.getParameter("sublitTime");
		// hasBlank is true if any argument is null, empty or whitespace. In that case the method
		// logs and returns without writing a file.
		if(StrUtil.hasBlank(queryDate,startTime,endTime,sublitTime)){
			log.error("导出异常，参数为空");
			return ;
		}
		// The header needs no query input, so only the rows depend on the four filters.
		List<List<String>> headList = arrivalRegistService.getExportTableHeader();
		List<List<Object>> list = arrivalRegistService.getExportTableData(queryDate,startTime,endTime,sublitTime);
		String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
		response.setCharacterEncoding("UTF-8");
		response.setHeader("content-Type", "application/vnd.ms-excel");
		String name="抵站信息统计导出";
		name = URLEncoder.encode(name + date, "UTF-8")+".xlsx";
		response.setHeader("Content-Disposition", "attachment;filename=" + name);
		EasyExcel.write(response.getOutputStream())
				.registerWriteHandler(new CustomCellWriteHandler())
				.head(headList)
				.sheet("共【"+list.size()+"】条数据")
				.doWrite(list);
	}

	//缴费明细导出
	@PostMapping("/payDetailData")
	public void payDetailData(HttpServletRequest request, HttpServletResponse response, StatisticsQueryVO query) throws IOException{
		// Passes true as isNeedMethod; payDetailDataSum below passes false to the same helper.
		payData(response,query,true);
	}

	@PostMapping("/payDetailDataSum")
	public void payDetailDataSum(HttpServletRequest request, HttpServletResponse response, StatisticsQueryVO query) throws IOException{
		// Same export as payDetailData but with isNeedMethod false, so the flag alone decides how
		// header and rows differ.
		payData(response,query,false);
	}

	/**
	 * Loads the "payItem" data set with an empty parameter map and hands the same itemList to both
	 * the header and data calls. Because both derive their columns from one item set, the columns
	 * line up. Both callers produce the same file label.
	 */
	private void payData(HttpServletResponse response, StatisticsQueryVO query,boolean isNeedMethod) throws IOException{
		List<Map<String, Object>> itemList = DataSetUtils.getData("payItem",new HashMap<>());
		List<List<String>> headList = payStatisticsService.getExportListHeader(query,itemList,isNeedMethod);
		List<List<Object>> list = payStatisticsService.getExportListData(query,itemList,isNeedMethod);
		String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
		response.setCharacterEncoding("UTF-8");
		response.setHeader("content-Type", "application/vnd.ms-excel");
		String name="缴费明细导出";
		name = URLEncoder.encode(name + date, "UTF-8")+".xlsx";
		response.setHeader("Content-Disposition", "attachment;filename=" + name);
		EasyExcel.write(response.getOutputStream())
				.registerWriteHandler(new CustomCellWriteHandler())
				.head(headList)
				.sheet("共【"+list.size()+"】条数据")
				.doWrite(list);
	}

	//缴费明细导出
	@PostMapping("/payDetail")
	public void payDetail(HttpServletRequest request, HttpServletResponse response, StatisticsQueryVO query) throws IOException{
		// The header is fixed and only the rows use the query. The file label matches payData's,
		// so the files are told apart only by the timestamp.
		List<List<String>> headList = payStatisticsService.getExportDetailHeader();
		List<List<Object>> list = payStatisticsService.getExportDetailData(query);
		String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
		response.setCharacterEncoding("UTF-8");
		response.setHeader("content-Type", "application/vnd.ms-excel");
		String name="缴费明细导出";
		name = URLEncoder.encode(name + date, "UTF-8")+".xlsx";
		response.setHeader("Content-Disposition", "attachment;filename=" + name);
		EasyExcel.write(response.getOutputStream())
				.registerWriteHandler(new CustomCellWriteHandler())
				.head(headList)
				.sheet("共【"+list.size()+"】条数据")
				.doWrite(list);
	}

	//新生服务明细
	@PostMapping("/serviceDetailData")
	public void serviceDetailData(HttpServletRequest request, HttpServletResponse response, StatisticsQueryVO query) throws IOException{
		// The item list is fetched once and shared by the header and data calls, so both see the
		// same set of service items as columns.
		List<Map<String, String>> itemList = serviceStatisticsService.getItemList();
		List<List<String>> headList = serviceStatisticsService.getExportListHeader(query,itemList);
		List<List<Object>> list = serviceStatisticsService.getExportListData(query,itemList);
		String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
		response.setCharacterEncoding("UTF-8");
		response.setHeader("content-Type", "application/vnd.ms-excel");
		String name="新生服务统计明细导出";
		name = URLEncoder.encode(name + date, "UTF-8")+".xlsx";
		response.setHeader("Content-Disposition", "attachment;filename=" + name);
		EasyExcel.write(response.getOutputStream())
				.registerWriteHandler(new CustomCellWriteHandler())
				.head(headList)
				.sheet("共【"+list.size()+"】条数据")
				.doWrite(list);
	}

	//报到率统计明细
	@Deprecated
	@PostMapping("/registrationDetailData")
	public void registrationDetailData(HttpServletRequest request, HttpServletResponse response, NewsStatisticsQueryVO query) throws IOException{
		// The endpoint is still mapped despite @Deprecated. Its header takes no arguments, and
		// only the row data depends on the query.
		List<List<String>> headList = statisticsService.getExportListHeader();
		List<List<Object>> list = statisticsService.getExportListData(query);
		String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
		response.setCharacterEncoding("UTF-8");
		response.setHeader("content-Type", "application/vnd.ms-excel");
		String name="报到率统计明细导出";
		name = URLEncoder.encode(name + date, "UTF-8")+".xlsx";
		response.setHeader("Content-Disposition", "attachment;filename=" + name);
		EasyExcel.write(response.getOutputStream())
				.registerWriteHandler(new CustomCellWriteHandler())
				.head(headList)
				.sheet("共【"+list.size()+"】条数据")
				.doWrite(list);
	}

}
