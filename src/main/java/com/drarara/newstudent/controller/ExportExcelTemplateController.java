/*
 * Produces downloadable Excel import templates under /exportTemplate. Four endpoints get optional
 * help rows from a service and pass them, with an instance of the matching template class, to
 * ExcelExportUtils.exportTemplate. The v2 green-channel endpoint builds its workbook directly: the
 * form service supplies dynamic headers and help rows, which are written as an empty template
 * sheet plus an optional explanation sheet with the same headers.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Assert;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.drarara.basedata.excel.handler.CustomCellWriteHandler;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.newstudent.excel.template.ApproveTemplate;
import com.drarara.newstudent.excel.template.DirectionTemplate;
import com.drarara.newstudent.excel.template.GreenChannelTemplate;
import com.drarara.newstudent.excel.template.InfoTemplate;
import com.drarara.newstudent.service.IGreenChannelFormService;
import com.drarara.newstudent.service.IGreenChannelService;
import com.drarara.newstudent.service.IHandleService;
import com.drarara.newstudent.service.IInfoService;

import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;

@Slf4j
@Controller
@RequestMapping("/exportTemplate")
@AllArgsConstructor
public class ExportExcelTemplateController {
    private final IInfoService infoService;
    private final IHandleService handleService;
    private final IGreenChannelService greenChannelService;
    private final IGreenChannelFormService greenChannelFormService;

    /**
     * 导出 新生信息导入模板
     */
    @PostMapping("/info")
    @ApiOperation("新生导入模板")
    public void templateStudent(String reqStuNo, HttpServletRequest request, HttpServletResponse response) throws IOException {
        List<InfoTemplate> helpList = this.infoService.getExcelImportHelp();
        // Only the exact string "1" makes the student number required; null, "0" or any other
        // value gives false.
        Boolean requiredStudentNo = "1".equals(reqStuNo) ? Boolean.TRUE : Boolean.FALSE;
        // The static changeTemplate call is made before the InfoTemplate instance is created and
        // exported on the next line.
        InfoTemplate.changeTemplate(requiredStudentNo);
        ExcelExportUtils.exportTemplate("新生信息导入", new InfoTemplate(), helpList, request, response);
    }

    /**
     * 导出 最终专业方向导入模板
     */
    @PostMapping("/newstudentDirecion")
    @ApiOperation("最终专业方向导入")
    public void templateDirecion(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // null is passed as the help list, so this template is exported without help rows.
        ExcelExportUtils.exportTemplate("最终专业方向导入", new DirectionTemplate(), null, request, response);
    }

    /**
     * 事项导入审批
     */
    @PostMapping("/approve")
    @ApiOperation("事项导入审批")
    public void approve(Long matterId, HttpServletRequest request, HttpServletResponse response) throws IOException {
        // Hutool Assert throws IllegalArgumentException when matterId was not sent, because the
        // help rows are looked up per matter.
        Assert.notNull(matterId, "事项id 不能为空");
        List<ApproveTemplate> helpList = this.handleService.getExcelImportHelp(matterId);
        ExcelExportUtils.exportTemplate("事项审批导入", new ApproveTemplate(), helpList, request, response);
    }

    /**
     * 导出绿色通道模板
     */
    @PostMapping("/greenChannel")
    @ApiOperation("绿色通道导入")
    public void templateGreenChannel(HttpServletRequest request, HttpServletResponse response) throws IOException {
        List<GreenChannelTemplate> helpList = this.greenChannelService.getExcelImportHelp();
        ExcelExportUtils.exportTemplate("绿色通道导入", new GreenChannelTemplate(), helpList, request, response);
    }

    @RequestMapping("/v2/greenChannel/template")
    public void exportTemplateExcel(HttpServletResponse response) throws IOException {
        String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
        response.setCharacterEncoding("UTF-8");
        response.setHeader("content-Type", "application/vnd.ms-excel");

        String name = "绿色通道导入模板";
        // The timestamp is made of digits and hyphens and the name is percent-encoded as UTF-8, so
        // the Content-Disposition value is plain ASCII.
        String fileName = URLEncoder.encode(name + date, "UTF-8") + ".xlsx";
        // 方式一：filename为中文可能会出现中文乱码情况，一般会采用URLEncoder.encode方法生成字符串
        response.setHeader("Content-Disposition", "attachment;filename=" + fileName);

        List<List<String>> headList = greenChannelFormService.getExportHeadList();
        List<List<Object>> helpList = greenChannelFormService.getExportHelpList();

        // One ExcelWriter is built so that both sheets go into the same workbook; the finally
        // block calls finish even if a write throws, which flushes and closes the output.
        ExcelWriter excelWriter = EasyExcel.write(response.getOutputStream()).registerWriteHandler(new CustomCellWriteHandler()).build();
        try {
            //注意：这里传入的name为 sheet 的名称
            WriteSheet templateSheet = EasyExcel.writerSheet(0, name).head(headList).build();
            // An empty data list writes only the header row, leaving sheet 0 as a blank template
            // to fill in.
            excelWriter.write(new ArrayList<>(), templateSheet);
            // The help sheet is added only when the service returns at least one row. It reuses
            // headList, so each help value lies under the column it describes.
            if (helpList != null && helpList.size() > 0) {
                WriteSheet sheetHelpPage = EasyExcel.writerSheet(1, name + "说明").head(headList).build();
                excelWriter.write(helpList, sheetHelpPage);
            }
        } finally {
            excelWriter.finish();
        }
    }
}
