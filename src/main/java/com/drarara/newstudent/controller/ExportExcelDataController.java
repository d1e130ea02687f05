/*
 * Streams Excel downloads of report data that the services compute. Each endpoint follows the same
 * order: optionally reject missing parameters, ask a service for the header and then the rows, set
 * UTF-8 and an Excel content type, attach a filename built from a title and a timestamp, and
 * finally write one sheet through EasyExcel with CustomCellWriteHandler. The class is a plain
 * @Controller, and its void methods write straight to the response. The two pay endpoints share
 * payData and differ only in the detail flag.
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
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 导出Controller
 *
 */
@Slf4j
@PreAuth("permissionAllV2()")
@Controller
@RequestMapping("/exportData")
@AllArgsConstructor
public class ExportExcelDataController {


    /**
     * This service and the four below are filled in through the Lombok all-args constructor rather
     * than by field injection.
     */
    private IHandleService handleService;

    private IArrivalRegistService arrivalRegistService;

    private IPayStatisticsService payStatisticsService;

    private IServiceStatisticsService serviceStatisticsService;

    private IStatisticsService statisticsService;

    /**
     * 事项办理数据导出
     *
     * @param response Response
     */
    @PostMapping("/handleData")
    public void handleData(HttpServletRequest request, HttpServletResponse response, InfoDTO infoDTO) throws IOException {
        // A null DTO or batch id only logs and returns, so the client receives an empty body and
        // no error status instead of a file.
        if (infoDTO == null || infoDTO.getBatchId() == null) {
            log.error("导出异常，参数为空");
            return;
        }
        // The header and the rows come from two separate service calls on the same DTO, so each
        // row's cells must line up with the header's columns.
        List<List<String>> headList = handleService.getExportListHeader(infoDTO);
        List<List<Object>> list = handleService.getExportListData(infoDTO);
        // The timestamp pattern goes down to the second, so two exports of the same report within
        // one second share a filename.
        String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
        // Headers have to be set before getOutputStream is first written to, because once the
        // response is committed, later header changes are ignored.
        response.setCharacterEncoding("UTF-8");
        response.setHeader("content-Type", "application/vnd.ms-excel");
        String name = "事项办理导出";
        // URLEncoder applies form encoding, so each Chinese character becomes its UTF-8 bytes as
        // %XX escapes. The ".xlsx" suffix is appended after encoding so that its dot stays
        // literal.
        name = URLEncoder.encode(name + date, "UTF-8") + ".xlsx";
        response.setHeader("Content-Disposition", "attachment;filename=" + name);
        // EasyExcel reads each inner header list as one column, with its entries stacked as header
        // rows. The sheet name carries the row count, so 25 rows give 共【25】条数据. doWrite writes
        // everything and finishes the workbook in one call.
        EasyExcel.write(response.getOutputStream()).head(headList).registerWriteHandler(new CustomCellWriteHandler()).sheet("共【" + list.size() + "】条数据").doWrite(list);
    }

    /**
     * 事项办理明细数据导出
     *
     * @param response Response
     */
    @PostMapping("/handleDetailData")
    public void handleDetailData(HttpServletRequest request, HttpServletResponse response, InfoDTO infoDTO) throws IOException {
        // This endpoint uses the detail-specific header and data methods and calls them directly,
        // without the batch-id check the other handle exports perform.
        List<List<String>> headList = handleService.getDetailExportListHeader(infoDTO);
        List<List<Object>> list = handleService.getDetailExportListData(infoDTO);
        String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
        response.setCharacterEncoding("UTF-8");
        response.setHeader("content-Type", "application/vnd.ms-excel");
        String name = "事项办理明细导出";
        name = URLEncoder.encode(name + date, "UTF-8") + ".xlsx";
        response.setHeader("Content-Disposition", "attachment;filename=" + name);
        EasyExcel.write(response.getOutputStream()).head(headList).registerWriteHandler(new CustomCellWriteHandler()).sheet("共【" + list.size() + "】条数据").doWrite(list);
    }

    /**
     * 事项办理数据统计导出 按专业 学院
     *
     * @param response Response
     */
    @PostMapping("/handleReportDeptAndMajor")
    public void handleReportDeptAndMajor(HttpServletRequest request, HttpServletResponse response, InfoDTO infoDTO) throws IOException {
        if (infoDTO == null || infoDTO.getBatchId() == null) {
            log.error("导出异常，参数为空");
            return;
        }
        // This is the same flow as handleData, except that the rows are grouped by department and
        // major through the service's report methods.
        List<List<String>> headList = handleService.getReportHeaderListByDeptAndMajor(infoDTO);
        List<List<Object>> list = handleService.getReportDataListByDeptAndMajor(infoDTO);
        String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
        response.setCharacterEncoding("UTF-8");
        response.setHeader("content-Type", "application/vnd.ms-excel");
        String name = "事项办理统计导出";
        name = URLEncoder.encode(name + date, "UTF-8") + ".xlsx";
        response.setHeader("Content-Disposition", "attachment;filename=" + name);
        EasyExcel.write(response.getOutputStream()).head(headList).registerWriteHandler(new CustomCellWriteHandler()).sheet("共【" + list.size() + "】条数据").doWrite(list);
    }

    /**
     * 事项办理数据统计导出 按学院
     *
     * @param response Response
     */
    @PostMapping("/handleReportDept")
    public void handleReportDept(HttpServletRequest request, HttpServletResponse response, InfoDTO infoDTO) throws IOException {
        if (infoDTO == null || infoDTO.getBatchId() == null) {
            log.error("导出异常，参数为空");
            return;
        }
        // The rows are grouped only by department, but the file title is the same as for the
        // department-and-major export.
        List<List<String>> headList = handleService.getReportHeaderListByDept(infoDTO);
        List<List<Object>> list = handleService.getReportDataListByDept(infoDTO);
        String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
        response.setCharacterEncoding("UTF-8");
        response.setHeader("content-Type", "application/vnd.ms-excel");
        String name = "事项办理统计导出";
        name = URLEncoder.encode(name + date, "UTF-8") + ".xlsx";
        response.setHeader("Content-Disposition", "attachment;filename=" + name);
        EasyExcel.write(response.getOutputStream()).head(headList).registerWriteHandler(new CustomCellWriteHandler()).sheet("共【" + list.size() + "】条数据").doWrite(list);
    }

    /**
     * 抵站信息统计导出
     *
     * @param response Response
     */
    @PostMapping("/arrivalRegistReport")
    public void arrivalRegistReport(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // These four values are read as raw request parameters rather than bound to an object, and
        // sublitTime is passed on under that name.
        String queryDate = request.getParameter("queryDate");
        String startTime = request.getParameter("startTime");
        String endTime = request.getParameter("endTime");
        String sublitTime = request.getParameter("sublitTime");
        // hutool hasBlank is true when any argument is null, empty or whitespace only, so all four
        // values are required before anything is queried.
        if (StrUtil.hasBlank(queryDate, startTime, endTime, sublitTime)) {
            log.error("导出异常，参数为空");
            return;
        }
        // The header takes no arguments and has fixed columns; only the rows depend on the four
        // parameters.
        List<List<String>> headList = arrivalRegistService.getExportTableHeader();
        List<List<Object>> list = arrivalRegistService.getExportTableData(queryDate, startTime, endTime, sublitTime);
        String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
        response.setCharacterEncoding("UTF-8");
        response.setHeader("content-Type", "application/vnd.ms-excel");
        String name = "抵站信息统计导出";
        name = URLEncoder.encode(name + date, "UTF-8") + ".xlsx";
        response.setHeader("Content-Disposition", "attachment;filename=" + name);
        EasyExcel.write(response.getOutputStream()).head(headList).registerWriteHandler(new CustomCellWriteHandler()).sheet("共【" + list.size() + "】条数据").doWrite(list);
    }

    @PostMapping("/payDetailData")
    public void payDetailData(HttpServletRequest request, HttpServletResponse response, StatisticsQueryVO query) throws IOException {
        // Passing true selects the detailed layout in payData.
        payData(response, query, true);
    }

    @PostMapping("/payDetailDataSum")
    public void payDetailDataSum(HttpServletRequest request, HttpServletResponse response, StatisticsQueryVO query) throws IOException {
        // Passing false selects the summed layout; the query object and output path are the same
        // as for payDetailData.
        payData(response, query, false);
    }

    private void payData(HttpServletResponse response, StatisticsQueryVO query, boolean isDetail) throws IOException {
        // 查询缴费项目
        List<Map<String, Object>> itemList = DataSetUtils.getData("payItem", new HashMap<>());
        // The same pay item list feeds both the header and the rows, so the per-item columns and
        // the per-item cells come from a single fetch and stay in the same order.
        List<List<String>> headList = payStatisticsService.getExportListHeader(query, itemList, isDetail);
        List<List<Object>> list = payStatisticsService.getExportListData(query, itemList, isDetail);
        String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
        response.setCharacterEncoding("UTF-8");
        response.setHeader("content-Type", "application/vnd.ms-excel");
        // Both pay layouts use this one title, so the downloaded filenames differ only by
        // timestamp.
        String name = "缴费明细导出";
        name = URLEncoder.encode(name + date, "UTF-8") + ".xlsx";
        response.setHeader("Content-Disposition", "attachment;filename=" + name);
        EasyExcel.write(response.getOutputStream()).head(headList).registerWriteHandler(new CustomCellWriteHandler()).sheet("共【" + list.size() + "】条数据").doWrite(list);
    }

    @PostMapping("/payDetail")
    public void payDetail(HttpServletRequest request, HttpServletResponse response, StatisticsQueryVO query) throws IOException {
        // Unlike payData, this export has a fixed header and fetches no pay items.
        List<List<String>> headList = payStatisticsService.getExportDetailHeader();
        List<List<Object>> list = payStatisticsService.getExportDetailData(query);
        String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
        response.setCharacterEncoding("UTF-8");
        response.setHeader("content-Type", "application/vnd.ms-excel");
        String name = "缴费明细导出";
        name = URLEncoder.encode(name + date, "UTF-8") + ".xlsx";
        response.setHeader("Content-Disposition", "attachment;filename=" + name);
        EasyExcel.write(response.getOutputStream()).head(headList).registerWriteHandler(new CustomCellWriteHandler()).sheet("共【" + list.size() + "】条数据").doWrite(list);
    }


    /**
     * 服务信息统计导出
     */
    @PostMapping("/serviceDetailData")
    public void serviceDetailData(HttpServletRequest request, HttpServletResponse response, StatisticsQueryVO query) throws IOException {
        // The item list is fetched once and shared by the header and data calls, which keeps the
        // dynamic columns consistent between them.
        List<Map<String, String>> itemList = serviceStatisticsService.getItemList();
        List<List<String>> headList = serviceStatisticsService.getExportListHeader(itemList);
        List<List<Object>> list = serviceStatisticsService.getExportListData(query, itemList);
        String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
        response.setCharacterEncoding("UTF-8");
        response.setHeader("content-Type", "application/vnd.ms-excel");
        String name = "新生服务统计明细导出";
        name = URLEncoder.encode(name + date, "UTF-8") + ".xlsx";
        response.setHeader("Content-Disposition", "attachment;filename=" + name);
        EasyExcel.write(response.getOutputStream()).head(headList).registerWriteHandler(new CustomCellWriteHandler()).sheet("共【" + list.size() + "】条数据").doWrite(list);
    }

    /**
     * 报到率统计
     */
    @Deprecated
    @PostMapping("/registrationDetailData")
    public void registrationDetailData(HttpServletRequest request, HttpServletResponse response, NewsStatisticsQueryVO query) throws IOException {
        // This endpoint is still mapped despite @Deprecated. Its header is fixed, and only the
        // rows depend on the query.
        List<List<String>> headList = statisticsService.getExportListHeader();
        List<List<Object>> list = statisticsService.getExportListData(query);
        String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
        response.setCharacterEncoding("UTF-8");
        response.setHeader("content-Type", "application/vnd.ms-excel");
        String name = "报到率统计明细导出";
        name = URLEncoder.encode(name + date, "UTF-8") + ".xlsx";
        response.setHeader("Content-Disposition", "attachment;filename=" + name);
        EasyExcel.write(response.getOutputStream()).head(headList).registerWriteHandler(new CustomCellWriteHandler()).sheet("共【" + list.size() + "】条数据").doWrite(list);
    }


}
