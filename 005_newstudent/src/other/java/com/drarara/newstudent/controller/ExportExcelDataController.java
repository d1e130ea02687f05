/*
 * Serves Excel downloads for several statistics and record views. Each endpoint gets a header list
 * and a row list from one of five services, then streams them to the response as an .xlsx
 * attachment through EasyExcel, with CustomCellWriteHandler registered. The file name is a Chinese
 * title plus a second-precision timestamp, URL-encoded, and each sheet name carries the row count.
 * Two payment endpoints share one private helper and differ only in a flag. Where required input
 * is missing, some endpoints log an error and return without writing any file.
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
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.jackson.JsonUtil;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 导出Excel数据
 *
 */
@PreAuth("permissionAllV2()")
@Controller
@RequestMapping("/exportData")
@AllArgsConstructor
@Slf4j
public class ExportExcelDataController {

    /**
     * All five service fields are set through the constructor that Lombok generates, and Spring
     * uses that constructor for injection.
     */
    private IHandleService handleService;

    private IArrivalRegistService arrivalRegistService;

    private IPayStatisticsService payStatisticsService;

    private IServiceStatisticsService serviceStatisticsService;

    private IStatisticsService statisticsService;

    /**
     * This is the only endpoint that reads InfoDTO from a JSON request body; the others bind their
     * query objects from request parameters.
     */
    @PostMapping("/handleData")
    public void handleData(HttpServletRequest request, HttpServletResponse response, @RequestBody InfoDTO infoDTO) throws IOException {
        // On a missing DTO or batch id, the method returns before any header or body is set, so
        // the client gets an empty response with no attachment and only the log records the cause.
        if (infoDTO == null || infoDTO.getBatchId() == null) {
            log.error("导出异常，参数为空");
            return;
        }
        // Both calls get the same DTO, so the header columns and the cells in each row line up in
        // the same order.
        List<List<String>> headList = handleService.getExportListHeader(infoDTO);
        List<List<Object>> list = handleService.getExportListData(infoDTO);
        // The timestamp has second precision, so two exports of the same kind made in different
        // seconds get different file names.
        String date= DateUtil.format(DateUtil.date(),"yyyy-MM-dd-HH-mm-ss");
        // The encoding and headers are set before the output stream is opened, because headers can
        // no longer change once the body starts to be sent.
        response.setCharacterEncoding("UTF-8");
        response.setHeader("content-Type", "application/vnd.ms-excel");
        String name="事项办理导出";
        // URLEncoder turns the Chinese title into percent-escaped ASCII for the header; ".xlsx" is
        // appended after encoding so the dot stays literal.
        name=URLEncoder.encode(name+date,"UTF-8")+".xlsx";
        response.setHeader("Content-Disposition", "attachment;filename="+name);
        // doWrite writes the header row and then every data row in one pass. For 25 rows the sheet
        // is named 共【25】条数据.
        EasyExcel.write(response.getOutputStream()).registerWriteHandler(new CustomCellWriteHandler()).head(headList).sheet("共【"+list.size()+"】条数据").doWrite(list);
    }

    /**
     * Binds InfoDTO from request parameters and passes it straight to the detail header and data
     * queries.
     */
    @PostMapping("/handleDetailData")
    public void handleDetailData(HttpServletRequest request, HttpServletResponse response, InfoDTO infoDTO) throws IOException {
        List<List<String>> headList = handleService.getDetailExportListHeader(infoDTO);
        List<List<Object>> list = handleService.getDetailExportListData(infoDTO);
        String date= DateUtil.format(DateUtil.date(),"yyyy-MM-dd-HH-mm-ss");
        response.setCharacterEncoding("UTF-8");
        response.setHeader("content-Type", "application/vnd.ms-excel");
        String name="事项办理明细导出";
        name=URLEncoder.encode(name+date,"UTF-8")+".xlsx";
        response.setHeader("Content-Disposition", "attachment;filename="+name);
        EasyExcel.write(response.getOutputStream()).registerWriteHandler(new CustomCellWriteHandler()).head(headList).sheet("共【"+list.size()+"】条数据").doWrite(list);
    }

    /**
     * Builds the statistics grouped by both department and major; the batch id check matches
     * handleData.
     */
    @PostMapping("/handleReportDeptAndMajor")
    public void handleReportDeptAndMajor(HttpServletRequest request, HttpServletResponse response, InfoDTO infoDTO) throws IOException {
        if (infoDTO == null || infoDTO.getBatchId() == null) {
            log.error("导出异常，参数为空");
            return;
        }
        List<List<String>> headList = handleService.getReportHeaderListByDeptAndMajor(infoDTO);
        List<List<Object>> list = handleService.getReportDataListByDeptAndMajor(infoDTO);
        String date= DateUtil.format(DateUtil.date(),"yyyy-MM-dd-HH-mm-ss");
        response.setCharacterEncoding("UTF-8");
        response.setHeader("content-Type", "application/vnd.ms-excel");
        String name="事项办理统计导出";
        name=URLEncoder.encode(name+date,"UTF-8")+".xlsx";
        response.setHeader("Content-Disposition", "attachment;filename="+name);
        EasyExcel.write(response.getOutputStream()).registerWriteHandler(new CustomCellWriteHandler()).head(headList).sheet("共【"+list.size()+"】条数据").doWrite(list);
    }

    /**
     * Same flow as the department-and-major report but grouped by department only, and it uses the
     * same file title.
     */
    @PostMapping("/handleReportDept")
    public void handleReportDept(HttpServletRequest request, HttpServletResponse response, InfoDTO infoDTO) throws IOException {
        if (infoDTO == null || infoDTO.getBatchId() == null) {
            log.error("导出异常，参数为空");
            return;
        }
        List<List<String>> headList = handleService.getReportHeaderListByDept(infoDTO);
        List<List<Object>> list = handleService.getReportDataListByDept(infoDTO);
        String date= DateUtil.format(DateUtil.date(),"yyyy-MM-dd-HH-mm-ss");
        response.setCharacterEncoding("UTF-8");
        response.setHeader("content-Type", "application/vnd.ms-excel");
        String name="事项办理统计导出";
        name=URLEncoder.encode(name+date,"UTF-8")+".xlsx";
        response.setHeader("Content-Disposition", "attachment;filename="+name);
        EasyExcel.write(response.getOutputStream()).registerWriteHandler(new CustomCellWriteHandler()).head(headList).sheet("共【"+list.size()+"】条数据").doWrite(list);
    }

    /**
     * Reads its four inputs as raw request parameters instead of binding an object.
     */
    @PostMapping("/arrivalRegistReport")
    public void arrivalRegistReport(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String queryDate = request.getParameter("queryDate");
        String startTime = request.getParameter("startTime");
        String endTime = request.getParameter("endTime");
        String sublitTime = request.getParameter("sublitTime");
        // hasBlank is true when any of the four values is null, empty or only whitespace, so all
        // four must be present before an export is produced.
        if (StrUtil.hasBlank(queryDate, startTime, endTime, sublitTime)) {
            log.error("导出异常，参数为空");
            return;
        }
        // The header takes no arguments, so its columns are fixed; only the rows depend on the
        // time parameters.
        List<List<String>> headList = arrivalRegistService.getExportTableHeader();
        List<List<Object>> list = arrivalRegistService.getExportTableData(queryDate, startTime, endTime, sublitTime);
        String date= DateUtil.format(DateUtil.date(),"yyyy-MM-dd-HH-mm-ss");
        response.setCharacterEncoding("UTF-8");
        response.setHeader("content-Type", "application/vnd.ms-excel");
        String name="抵站信息统计导出";
        name=URLEncoder.encode(name+date,"UTF-8")+".xlsx";
        response.setHeader("Content-Disposition", "attachment;filename="+name);
        EasyExcel.write(response.getOutputStream()).registerWriteHandler(new CustomCellWriteHandler()).head(headList).sheet("共【"+list.size()+"】条数据").doWrite(list);
    }

    /**
     * 缴费明细导出(含缴费项目)
     * @param request 请求对象
     * @param response 响应对象
     * @param query 查询条件
     * @throws IOException
     */
    @PostMapping("/payDetailData")
    public void payDetailData(HttpServletRequest request, HttpServletResponse response, StatisticsQueryVO query) throws IOException {
        // Delegates with showDetail set to true, which the service receives for both the header
        // and the rows.
        payData(response, query,true);
    }

    /**
     * 缴费明细导出(不含缴费项目)
     * @param request 请求对象
     * @param response 响应对象
     * @param query 查询条件
     * @throws IOException
     */
    @PostMapping("/payDetailDataSum")
    public void payDetailDataSum(HttpServletRequest request, HttpServletResponse response, StatisticsQueryVO query) throws IOException {
        // Same export as payDetailData, but with showDetail false passed to the service.
        payData(response, query,false);
    }

    /**
     * Used by both payment detail endpoints. The item list is loaded once and given to both the
     * header and the data call, so the columns stay aligned even if the item set changes between
     * requests.
     */
    private void payData(HttpServletResponse response, StatisticsQueryVO query, boolean showDetail) throws IOException {
        // Loads the "payItem" data set with an empty parameter map, then logs the result as JSON
        // at info level before it is used.
        List<Map<String, Object>> itemList = DataSetUtils.getData("payItem", new HashMap<>());
        log.info("缴费项目:{}", JsonUtil.toJson(itemList));
        // 头
        List<List<String>> headList = payStatisticsService.getExportListHeader(query, itemList, showDetail);
        // 获取数据
        List<List<Object>> list = payStatisticsService.getExportListData(query, itemList, showDetail);
        String date= DateUtil.format(DateUtil.date(),"yyyy-MM-dd-HH-mm-ss");
        response.setCharacterEncoding("UTF-8");
        response.setHeader("content-Type", "application/vnd.ms-excel");
        // This title is the same one payDetail uses, so the two downloads are told apart only by
        // their timestamps.
        String name="缴费明细导出";
        name=URLEncoder.encode(name+date,"UTF-8")+".xlsx";
        response.setHeader("Content-Disposition", "attachment;filename="+name);
        EasyExcel.write(response.getOutputStream())
                .registerWriteHandler(new CustomCellWriteHandler())
                .head(headList).sheet("共【"+list.size()+"】条数据").doWrite(list);
    }

    /**
     * 缴费记录明细导出
     * @param request 请求对象
     * @param response 响应对象
     * @param query 查询条件
     * @throws IOException
     */
    @PostMapping("/payDetail")
    public void payDetail(HttpServletRequest request, HttpServletResponse response, StatisticsQueryVO query) throws IOException {
        // 头
        List<List<String>> headList = payStatisticsService.getExportDetailHeader();
        // 获取数据
        List<List<Object>> list = payStatisticsService.getExportDetailData(query);
        // Here the header takes no query or item list, so its columns are fixed and only the rows
        // depend on the query.
        String date= DateUtil.format(DateUtil.date(),"yyyy-MM-dd-HH-mm-ss");
        response.setCharacterEncoding("UTF-8");
        response.setHeader("content-Type", "application/vnd.ms-excel");
        String name="缴费明细导出";
        name=URLEncoder.encode(name+date,"UTF-8")+".xlsx";
        response.setHeader("Content-Disposition", "attachment;filename="+name);
        EasyExcel.write(response.getOutputStream())
                .registerWriteHandler(new CustomCellWriteHandler())
                .head(headList).sheet("共【"+list.size()+"】条数据").doWrite(list);
    }

    @PostMapping("/serviceDetailData")
    public void serviceDetailData(HttpServletRequest request, HttpServletResponse response, StatisticsQueryVO query) throws IOException {
        // As in payData, the item list is fetched once and passed to both the header and the data
        // call, so the dynamic columns match.
        List<Map<String, String>> itemList = serviceStatisticsService.getItemList();
        // 头
        List<List<String>> headList = serviceStatisticsService.getExportListHeader(query, itemList);
        // 获取数据
        List<List<Object>> list = serviceStatisticsService.getExportListData(query, itemList);
        String date = DateUtil.format(DateUtil.date(),"yyyy-MM-dd-HH-mm-ss");
        response.setCharacterEncoding("UTF-8");
        response.setHeader("content-Type", "application/vnd.ms-excel");
        String name = "新生服务统计明细导出";
        name = URLEncoder.encode(name+date,"UTF-8")+".xlsx";
        response.setHeader("Content-Disposition", "attachment;filename="+name);
        EasyExcel.write(response.getOutputStream())
                .registerWriteHandler(new CustomCellWriteHandler())
                .head(headList).sheet("共【"+list.size()+"】条数据").doWrite(list);
    }

    /**
     * 废弃
     * @param request 请求对象
     * @param response 响应对象
     * @param query 查询条件
     * @throws IOException
     */
    @Deprecated
    @PostMapping("/registrationDetailData")
    public void registrationDetailData(HttpServletRequest request, HttpServletResponse response, NewsStatisticsQueryVO query) throws IOException {
        // The header takes no arguments, and the rows come from the NewsStatisticsQueryVO bound
        // from request parameters.
        List<List<String>> headList = statisticsService.getExportListHeader();
        List<List<Object>> list = statisticsService.getExportListData(query);
        String date = DateUtil.format(DateUtil.date(),"yyyy-MM-dd-HH-mm-ss");
        response.setCharacterEncoding("UTF-8");
        response.setHeader("content-Type", "application/vnd.ms-excel");
        String name = "报到率统计明细导出";
        name = URLEncoder.encode(name+date,"UTF-8")+".xlsx";
        response.setHeader("Content-Disposition", "attachment;filename="+name);
        // Follows the same write sequence as the other exports, with the row count in the sheet
        // name.
        EasyExcel.write(response.getOutputStream())
                .registerWriteHandler(new CustomCellWriteHandler())
                .head(headList).sheet("共【"+list.size()+"】条数据").doWrite(list);
    }
}
