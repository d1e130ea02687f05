/*
 * Serves four HTTP endpoints that each stream a one-sheet .xlsx download. Three take an InfoDTO
 * bound from the request and get header and row lists from IHandleService; the fourth reads four
 * string parameters and uses IArrivalRegistService. Every method runs in the same order: check
 * input and return early, fetch header lists then row lists, set encoding and content headers,
 * then hand the response stream to EasyExcel with CustomCellWriteHandler registered. The two
 * injected services are the only state the methods share.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.write.builder.ExcelWriterBuilder;
import com.drarara.basedata.excel.handler.CustomCellWriteHandler;
import com.drarara.newstudent.dto.InfoDTO;
import com.drarara.newstudent.service.IArrivalRegistService;
import com.drarara.newstudent.service.IHandleService;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * @program: newstudent
 * @description: Excel复杂下载
 **/
@Controller
@RequestMapping("/exportData")
@AllArgsConstructor
public class ExportExcelDataController {
    private static final Logger log = LoggerFactory.getLogger(ExportExcelDataController.class);

    /**
     * Supplies header and row lists for the three InfoDTO-based exports; set through the
     * Lombok-generated constructor.
     */
    private IHandleService handleService;

    /**
     * Supplies the header and the filtered rows for the arrival-registration export.
     */
    private IArrivalRegistService arrivalRegistService;

    /**
     * 事项办理导出
     */
    @RequestMapping("/handleData")
    public void handleData(HttpServletRequest request, HttpServletResponse response, InfoDTO searchDTO) throws IOException {
        // A missing DTO or batch id ends the request after logging, without setting any header or
        // writing any bytes, so the client gets no file.
        if(searchDTO == null || searchDTO.getBatchId() == null){
            log.error("导出异常，参数为空");
            return;
        }
        // In EasyExcel's list-based header form each inner list is one column, its entries stacked
        // as header rows; each row list from the next line must match these columns by position.
        List<List<String>> headList = handleService.getExportListHeader(searchDTO);
        List<List<Object>> list = handleService.getExportListData(searchDTO);
        // Timestamp appended to the file name; the pattern yields only digits and dashes, which
        // URL encoding leaves unchanged.
        String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
        // 下载EXCEL
        response.setCharacterEncoding("UTF-8");
        // Headers have to be set before EasyExcel writes to the output stream, because header
        // changes are ignored once the response is committed.
        response.setHeader("content-Type", "application/vnd.ms-excel");

        // 下载文件的默认名称
        String name = "事项办理导出";
        // URLEncoder percent-encodes the Chinese characters as UTF-8 bytes so the
        // Content-Disposition value stays ASCII; the .xlsx suffix is added after encoding.
        name = URLEncoder.encode(name + date, "UTF-8") + ".xlsx";
        response.setHeader("Content-Disposition","attachment;filename="+name);
        // The sheet name carries the row count: 25 rows give 共【25】条数据, and an empty list gives
        // 共【0】条数据.
        EasyExcel.write(response.getOutputStream()).registerWriteHandler(new CustomCellWriteHandler())
                .head(headList)
                .sheet("共【" + list.size() + "】条数据")
                .doWrite(list);


    }

    /**
     * Same checks and response setup as handleData; only the service calls that produce headers
     * and rows and the file name differ.
     */
    @RequestMapping("/handleReportDeptAndMajor")
    public void handleReportDeptAndMajor(HttpServletRequest request, HttpServletResponse response, InfoDTO searchDTO) throws IOException {
        if(searchDTO == null || searchDTO.getBatchId() == null){
            log.error("导出异常，参数为空");
            return;
        }
        List<List<String>> headList = handleService.getReportHeaderListByDeptAndMajor(searchDTO);
        List<List<Object>> list = handleService.getReportDataListByDeptAndMajor(searchDTO);
        String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
        // 下载EXCEL
        response.setCharacterEncoding("UTF-8");
        response.setHeader("content-Type", "application/vnd.ms-excel");

        // 下载文件的默认名称
        String name = "事项办理统计导出";
        name = URLEncoder.encode(name + date, "UTF-8") + ".xlsx";
        response.setHeader("Content-Disposition","attachment;filename="+name);
        EasyExcel.write(response.getOutputStream()).registerWriteHandler(new CustomCellWriteHandler())
                .head(headList)
                .sheet("共【" + list.size() + "】条数据")
                .doWrite(list);

    }

    /**
     * Uses the same download file name as handleReportDeptAndMajor, so files from the two
     * endpoints differ only by timestamp.
     */
    @RequestMapping("/handleReportDept")
    public void handleReportDept(HttpServletRequest request, HttpServletResponse response, InfoDTO searchDTO) throws IOException {
        if(searchDTO == null || searchDTO.getBatchId() == null){
            log.error("导出异常，参数为空");
            return;
        }
        List<List<String>> headList = handleService.getReportHeaderListByDept(searchDTO);
        List<List<Object>> list = handleService.getReportDataListByDept(searchDTO);
        String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
        // 下载EXCEL
        response.setCharacterEncoding("UTF-8");
        response.setHeader("content-Type", "application/vnd.ms-excel");

        // 下载文件的默认名称
        String name = "事项办理统计导出";
        name = URLEncoder.encode(name + date, "UTF-8") + ".xlsx";
        response.setHeader("Content-Disposition","attachment;filename="+name);
        EasyExcel.write(response.getOutputStream()).registerWriteHandler(new CustomCellWriteHandler())
                .head(headList)
                .sheet("共【" + list.size() + "】条数据")
                .doWrite(list);
    }

    /**
     * Unlike the other three exports, parameters are read one by one from the request rather than
     * from a bound DTO.
     */
    @RequestMapping("/arrivalRegistReport")
    public void arrivalRegistReport(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String queryDate = request.getParameter("queryDate");
        String startTime = request.getParameter("startTime");
        String endTime   = request.getParameter("endTime");
        String sublitTime   = request.getParameter("sublitTime");
        // hasBlank is true if any of the four values is null, empty or only whitespace, so all
        // four are required.
        if(StrUtil.hasBlank(queryDate,startTime,endTime,sublitTime)){
            log.error("导出异常，参数为空");
            return;
        }
        // The header takes no arguments, so only the rows depend on the four filter values, which
        // are passed on here as raw strings without parsing.
        List<List<String>> headList = arrivalRegistService.getExportTableHeader();
        List<List<Object>> list = arrivalRegistService.getExportTableData(queryDate,startTime,endTime,sublitTime);
        String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
        // 下载EXCEL
        response.setCharacterEncoding("UTF-8");
        response.setHeader("content-Type", "application/vnd.ms-excel");

        // 下载文件的默认名称
        String name = "抵站信息统计导出";
        name = URLEncoder.encode(name + date, "UTF-8") + ".xlsx";
        response.setHeader("Content-Disposition","attachment;filename="+name);
        EasyExcel.write(response.getOutputStream()).registerWriteHandler(new CustomCellWriteHandler())
                .head(headList)
                .sheet("共【" + list.size() + "】条数据")
                .doWrite(list);

    }


}
