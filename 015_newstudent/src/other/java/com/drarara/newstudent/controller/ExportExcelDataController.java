/*
 * Spring MVC controller that streams Excel downloads for new-student statistics. Most endpoints
 * take a header list and a row list from one service, set UTF-8 attachment headers with a
 * URL-encoded, timestamped file name, and write a single sheet through EasyExcel with the shared
 * CustomCellWriteHandler. The two pay exports build an ordered list of column-title and
 * value-extractor pairs and pass it to ExcelExportUtils instead. Each header list must match its
 * row list column by column, because EasyExcel places values by position. The injected services
 * are the only fields, so requests share no state.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.excel.EasyExcel;
import com.drarara.basedata.excel.handler.CustomCellWriteHandler;
import com.drarara.basedata.excel.utils.DataSetUtils;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.newstudent.dto.InfoDTO;
import com.drarara.newstudent.service.IArrivalRegistService;
import com.drarara.newstudent.service.IHandleService;
import com.drarara.newstudent.service.IPayStatisticsService;
import com.drarara.newstudent.service.IServiceStatisticsService;
import com.drarara.newstudent.service.IStatisticsService;
import com.drarara.newstudent.util.FunctionUtil;
import com.drarara.newstudent.vo.InfoAndPayVO;
import com.drarara.newstudent.vo.InfoStatisticsVO;
import com.drarara.newstudent.vo.NewsStatisticsQueryVO;
import com.drarara.newstudent.vo.StatisticsQueryVO;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.MapUtils;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.jackson.JsonUtil;
import org.springblade.system.cache.DictCache;
import org.springframework.data.util.Pair;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 数据导出
 **/
@PreAuth("permissionAllV2()")
@Slf4j
@AllArgsConstructor
@Controller
@RequestMapping("/exportData")
public class ExportExcelDataController {
	/**
	 * The Lombok-generated constructor takes these services, so Spring fills them by constructor
	 * injection.
	 */
	private IHandleService handleService;
	private IArrivalRegistService arrivalRegistService;
	private IPayStatisticsService payStatisticsService;
	private IServiceStatisticsService serviceStatisticsService;
	private IStatisticsService statisticsService;

	/**
	 * This is the only endpoint that binds its filter from a JSON body; the others bind from form
	 * or query parameters.
	 */
	@PostMapping("/handleData")
	public void handleData(HttpServletRequest request, HttpServletResponse response,
						   @RequestBody InfoDTO infoDTO) throws IOException{
		// On a missing DTO or batch id the method only logs and returns, so nothing is written and
		// no file is sent.
		if (infoDTO==null || infoDTO.getBatchId()==null){
			log.error("导出异常，参数为空");
			return;
		}
		//表头
		List<List<String>> headList = handleService.getExportListHeader(infoDTO);
		//数据
		List<List<Object>> list = handleService.getExportListData(infoDTO);
		// The timestamp has no spaces or slashes, so the file name stays valid and successive
		// downloads get distinct names.
		String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
		
		// response settings
		response.setCharacterEncoding("UTF-8");//设置字符编码
		// Headers must be set before the output stream is written, because they cannot change once
		// the response is committed.
		response.setHeader("content-Type", "application/vnd.ms-excel");//设置为Excel类型
		String name = "事项办理导出";
		// Only the name and timestamp are percent-encoded, because the Content-Disposition header
		// must be ASCII; ".xlsx" is appended afterwards so the extension stays literal.
		name = URLEncoder.encode(name+date, "UTF-8")+".xlsx";
		response.setHeader("Content-Disposition", "attachment;filename=" + name );
		// The sheet title carries the row count, so 25 rows gives "共【25】条数据".
		EasyExcel.write(response.getOutputStream())
				.registerWriteHandler(new CustomCellWriteHandler())
				.head(headList).sheet("共【"+list.size()+"】条数据").doWrite(list);
	}

	/**
	 * Unlike handleData, this binds InfoDTO from request parameters and queries without checking
	 * the batch id.
	 */
	@PostMapping("/handleDetailData")
	public void handleDetailData(HttpServletRequest request, HttpServletResponse response,
								 InfoDTO infoDTO) throws IOException{
		List<List<String>> headList = handleService.getDetailExportListHeader(infoDTO);
		List<List<Object>> list = handleService.getDetailExportListData(infoDTO);

		String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
		// response settings
		response.setCharacterEncoding("UTF-8");//设置字符编码
		response.setHeader("content-Type", "application/vnd.ms-excel");//设置为Excel类型
		String name = "事项办理明细导出";
		name = URLEncoder.encode(name+date, "UTF-8")+".xlsx";
		response.setHeader("Content-Disposition", "attachment;filename=" + name );
		EasyExcel.write(response.getOutputStream())
				.registerWriteHandler(new CustomCellWriteHandler())
				.head(headList).sheet("共【"+list.size()+"】条数据").doWrite(list);
	}

	/**
	 * This export breaks the statistics down by department and major, and it rejects a missing
	 * batch id the same way handleData does.
	 */
	@PostMapping("/handleReportDeptAndMajor")
	public void handleReportDeptAndMajor(HttpServletRequest request, HttpServletResponse response,
										 InfoDTO infoDTO) throws IOException{
		if (infoDTO==null || infoDTO.getBatchId()==null){
			log.error("导出异常，参数为空");
			return;
		}
		List<List<String>> headList = handleService.getReportHeaderListByDeptAndMajor(infoDTO);
		List<List<Object>> list = handleService.getReportDataListByDeptAndMajor(infoDTO);
		String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");

		// response settings
		response.setCharacterEncoding("UTF-8");//设置字符编码
		response.setHeader("content-Type", "application/vnd.ms-excel");//设置为Excel类型
		String name = "事项办理统计导出";
		name = URLEncoder.encode(name+date, "UTF-8")+".xlsx";
		response.setHeader("Content-Disposition", "attachment;filename=" + name );
		EasyExcel.write(response.getOutputStream())
				.registerWriteHandler(new CustomCellWriteHandler())
				.head(headList).sheet("共【"+list.size()+"】条数据").doWrite(list);
	}

	/**
	 * This is the department-only counterpart of handleReportDeptAndMajor and uses the same
	 * download file name.
	 */
	@PostMapping("/handleReportDept")
	public void handleReportDept(HttpServletRequest request, HttpServletResponse response,
								 InfoDTO infoDTO) throws IOException{
		if (infoDTO==null || infoDTO.getBatchId()==null) {
			log.error("导出异常，参数为空");
			return;
		}
		List<List<String>> headList = handleService.getReportHeaderListByDept(infoDTO);
		List<List<Object>> list = handleService.getReportDataListByDept(infoDTO);
		String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");

		// response settings
		response.setCharacterEncoding("UTF-8");//设置字符编码
		response.setHeader("content-Type", "application/vnd.ms-excel");//设置为Excel类型
		String name = "事项办理统计导出";
		name = URLEncoder.encode(name+date, "UTF-8")+".xlsx";
		response.setHeader("Content-Disposition", "attachment;filename=" + name );
		EasyExcel.write(response.getOutputStream())
				.registerWriteHandler(new CustomCellWriteHandler())
				.head(headList).sheet("共【"+list.size()+"】条数据").doWrite(list);
	}

	/**
	 * The four filters are read as raw strings and passed to the service unchanged; no parsing
	 * happens here.
	 */
	@PostMapping("/arrivalRegistReport")
	public void arrivalRegistReport(HttpServletRequest request, HttpServletResponse response) throws IOException{
		String queryDate = request.getParameter("queryDate");
		String startTime = request.getParameter("startTime");
		String endTime = request.getParameter("endTime");
		String sublitTime = request.getParameter("sublitTime");

		//判断参数是否为空
		if (StrUtil.hasBlank(queryDate, startTime, endTime, sublitTime)){
			log.error("导出异常，参数为空");
			return;
		}

		//表头
		List<List<String>> headList = arrivalRegistService.getExportTableHeader();
		//数据
		List<List<Object>> list = arrivalRegistService.getExportTableData(queryDate, startTime, endTime, sublitTime);
		String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");

		// response settings
		response.setCharacterEncoding("UTF-8");//设置字符编码
		response.setHeader("content-Type", "application/vnd.ms-excel");//设置为Excel类型
		String name = "抵站信息统计导出";
		name = URLEncoder.encode(name+date, "UTF-8")+".xlsx";
		response.setHeader("Content-Disposition", "attachment;filename=" + name );
		EasyExcel.write(response.getOutputStream())
				.registerWriteHandler(new CustomCellWriteHandler())
				.head(headList).sheet("共【"+list.size()+"】条数据").doWrite(list);
	}

	/**
	 * flag true asks for the detailed layout, with one column per pay item.
	 */
	@PostMapping("/payDetailData")
	public void payDetailData(HttpServletRequest request, HttpServletResponse response, StatisticsQueryVO query) throws IOException{
		payData(response, query, true);
	}

	/**
	 * flag false gives the summary layout, with only the total amount columns.
	 */
	@PostMapping("/payDetailDataSum")
	public void payDetailDataSum(HttpServletRequest request, HttpServletResponse response, StatisticsQueryVO query) throws IOException{
		payData(response, query, false);
	}

	/**
	 * The same flag is passed to the service query and decides whether per-item columns are added,
	 * so both layouts share one column list.
	 */
	private void payData(HttpServletResponse response, StatisticsQueryVO query, boolean flag) throws IOException{
		// Pay items come from the "payItem" data set with an empty parameter map; each entry's
		// ITEM_NAME becomes a column title.
		List<Map<String, Object>> itemList = DataSetUtils.getData("payItem", new HashMap<>());
		log.info("缴费项目:{}", JsonUtil.toJson(itemList));

		// The null second argument is passed through to the service unchanged.
		List<InfoAndPayVO> resultList = payStatisticsService.getPayDetailList(query, null, flag);

		// Dictionary maps are fetched once per request and captured by the lambdas below, which
		// turn stored codes into display text for each row.
		Map<String, String> sexKeyValueMap = DictCache.getKeyValueMap("sex");
		Map<String, String> nationKeyValueMap = DictCache.getKeyValueMap("nation");
		Map<String, String> politicsCodeKeyValueMap = DictCache.getKeyValueMap("politics_code");
		Map<String, String> trainingLevelKeyValueMap = DictCache.getKeyValueMap("training_level");
		Map<String, String> studentTypeKeyValueMap = DictCache.getKeyValueMap("student_type");
		Map<String, String> healthConditionKeyValueMap = DictCache.getKeyValueMap("health_condition");

		// Insertion order is column order, so each add below fixes a column's position.
		List<Pair<String, Function<InfoAndPayVO, Object>>> mapperList = new ArrayList<>();

		mapperList.add(Pair.of("姓名", InfoStatisticsVO::getStudentName));
		mapperList.add(Pair.of("学号", InfoStatisticsVO::getStudentNo));
		mapperList.add(Pair.of("考生号", InfoStatisticsVO::getCandidateNo));
		mapperList.add(Pair.of("性别", vo->sexKeyValueMap.get(vo.getSex())));
		mapperList.add(Pair.of("应缴金额（元）", InfoAndPayVO::getAmountPayable));
		mapperList.add(Pair.of("已缴金额（元）", InfoAndPayVO::getAmountPaid));
		mapperList.add(Pair.of("欠缴金额（元）", InfoAndPayVO::getAmountArrearage));

		// Item columns sit between the arrears column and the class column, and they appear only
		// in the detailed layout when at least one item exists.
		if (flag && CollUtil.isNotEmpty(itemList)){
			itemList.forEach(m->{
				// A missing ITEM_NAME yields an empty title and a column that matches only stats
				// whose ITEM_NAME is also empty.
				String itemName = MapUtils.getString(m, "ITEM_NAME", "");
				// For each row, the first statistics entry whose ITEM_NAME equals this column's
				// name supplies PAY_STATUS; with no match the cell is "". For example, with items
				// A and B and a row holding stats only for B, column A shows "" and column B shows
				// B's status. Duplicate item names give duplicate columns that both show the first
				// match.
				mapperList.add(Pair.of(itemName, vo-> FunctionUtil.safeStream(vo.getItemStatistics())
						.filter(map -> itemName.equals(MapUtils.getString(map, "ITEM_NAME")))
						.findFirst()
						.map(map -> MapUtils.getString(map, "PAY_STATUS"))
						.orElse("")));
			});
		}

		// These trailing columns are the same in both layouts.
		mapperList.add(Pair.of("班级", InfoStatisticsVO::getClassName));
		mapperList.add(Pair.of("专业", InfoStatisticsVO::getMajorName));
		mapperList.add(Pair.of("学院", InfoStatisticsVO::getDeptName));
		mapperList.add(Pair.of("批次", InfoStatisticsVO::getBatchName));
		mapperList.add(Pair.of("证件号", InfoStatisticsVO::getIdCard));
		mapperList.add(Pair.of("联系方式", InfoStatisticsVO::getPersonalTel));
		mapperList.add(Pair.of("民族", vo->nationKeyValueMap.get(vo.getNation())));
		mapperList.add(Pair.of("生源地", InfoStatisticsVO::getOriginPlaceName));
		mapperList.add(Pair.of("政治面貌", vo->politicsCodeKeyValueMap.get(vo.getPoliticsCode())));
		mapperList.add(Pair.of("培养层次", vo->trainingLevelKeyValueMap.get(vo.getTrainingLevel())));
		mapperList.add(Pair.of("学生类别", vo->studentTypeKeyValueMap.get(vo.getStudentType())));
		mapperList.add(Pair.of("健康状况", vo->healthConditionKeyValueMap.get(vo.getHealthStatus())));
		mapperList.add(Pair.of("年龄", InfoStatisticsVO::getAge));

		// Rows, title and sheet name go to ExcelExportUtils, which applies each extractor in
		// mapperList to every row.
		ExcelExportUtils.exportExcel("缴费明细导出", resultList, mapperList, "共【"+resultList.size()+"】条数据", response);
	}

	/**
	 * This export has a fixed layout with a single item-name column instead of one column per
	 * item, and it decodes only the sex dictionary.
	 */
	@PostMapping("/payDetail")
	public void payDetail(HttpServletRequest request, HttpServletResponse response, StatisticsQueryVO query) throws IOException{
		List<InfoAndPayVO> result = payStatisticsService.exportPayDetail(query);

		Map<String, String> sexKeyValueMap = DictCache.getKeyValueMap("sex");

		List<Pair<String, Function<InfoAndPayVO, Object>>> mapperList = new ArrayList<>();

		mapperList.add(Pair.of("姓名", InfoStatisticsVO::getStudentName));
		mapperList.add(Pair.of("学号", InfoStatisticsVO::getStudentNo));
		mapperList.add(Pair.of("考生号", InfoStatisticsVO::getCandidateNo));
		mapperList.add(Pair.of("性别", vo->sexKeyValueMap.get(vo.getSex())));
		mapperList.add(Pair.of("缴费项目", InfoAndPayVO::getItemName));
		mapperList.add(Pair.of("应缴金额（元）", InfoAndPayVO::getAmountPayable));
		mapperList.add(Pair.of("已缴金额（元）", InfoAndPayVO::getAmountPaid));
		mapperList.add(Pair.of("欠缴金额（元）", InfoAndPayVO::getAmountArrearage));
		mapperList.add(Pair.of("班级", InfoStatisticsVO::getClassName));
		mapperList.add(Pair.of("专业", InfoStatisticsVO::getMajorName));
		mapperList.add(Pair.of("学院", InfoStatisticsVO::getDeptName));
		mapperList.add(Pair.of("批次", InfoStatisticsVO::getBatchName));

		ExcelExportUtils.exportExcel("缴费明细导出", result, mapperList, "共【"+result.size()+"】条数据", response);
	}

	@PostMapping("/serviceDetailData")
	public void serviceDetailData(HttpServletRequest request, HttpServletResponse response,
								  StatisticsQueryVO query) throws IOException{
		// The item list is fetched once and passed to both the header and the data calls, so the
		// per-item columns line up.
		List<Map<String, String>> itemList = serviceStatisticsService.getItemList();
		List<List<String>> headList = serviceStatisticsService.getExportListHeader(itemList);
		List<List<Object>> list = serviceStatisticsService.getExportListData(query, itemList);
		String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");

		// response settings
		response.setCharacterEncoding("UTF-8");//设置字符编码
		response.setHeader("content-Type", "application/vnd.ms-excel");//设置为Excel类型
		String name = "新生服务统计明细导出";
		name = URLEncoder.encode(name + date, "UTF-8")+".xlsx";
		response.setHeader("Content-Disposition", "attachment;filename=" + name );
		EasyExcel.write(response.getOutputStream())
				.registerWriteHandler(new CustomCellWriteHandler())
				.head(headList).sheet("共【"+list.size()+"】条数据").doWrite(list);
	}

	/**
	 * This endpoint is marked deprecated but still builds its export with the same header, data
	 * and response steps as the others.
	 */
	@Deprecated
	@PostMapping("/registrationDetailData")
	public void registrationDetailData(HttpServletRequest request, HttpServletResponse response,
								  NewsStatisticsQueryVO query) throws IOException{
		List<List<String>> headList = statisticsService.getExportListHeader();
		List<List<Object>> list = statisticsService.getExportListData(query);
		String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");

		// response settings
		response.setCharacterEncoding("UTF-8");//设置字符编码
		response.setHeader("content-Type", "application/vnd.ms-excel");//设置为Excel类型
		String name = "报到率统计明细导出";
		name = URLEncoder.encode(name + date, "UTF-8")+".xlsx";
		response.setHeader("Content-Disposition", "attachment;filename=" + name );
		EasyExcel.write(response.getOutputStream())
				.registerWriteHandler(new CustomCellWriteHandler())
				.head(headList).sheet("共【"+list.size()+"】条数据").doWrite(list);
	}

}
