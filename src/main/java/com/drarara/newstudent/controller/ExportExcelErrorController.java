/*
 * Streams spreadsheets of rows that failed an import. Four endpoints hand a template object and
 * optional help rows to ExcelExportUtils.exportErrorNew. The green-channel data endpoint builds
 * its table itself from Redis: it checks that the schedule key holds a non-blank value, reads the
 * error list, and flattens it into string rows. It collects the column keys in first-seen order,
 * maps them to form labels, then writes an error sheet and, when help rows exist, a second help
 * sheet.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.drarara.basedata.excel.handler.CustomCellWriteHandler;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.newstudent.excel.template.ApproveTemplate;
import com.drarara.newstudent.excel.template.DirectionTemplate;
import com.drarara.newstudent.excel.template.GreenChannelTemplate;
import com.drarara.newstudent.excel.template.InfoTemplate;
import com.drarara.newstudent.service.IGreenChannelDataService;
import com.drarara.newstudent.service.IGreenChannelFormService;
import com.drarara.newstudent.service.IGreenChannelService;
import com.drarara.newstudent.service.IInfoService;
import com.drarara.newstudent.vo.FormContentDetailVO;

import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.redis.cache.BladeRedis;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 数据导出--存在错误的数据
 */

@Slf4j
@AllArgsConstructor
@Controller
@RequestMapping("/exportError")
public class ExportExcelErrorController{


    /**
     * Lombok's AllArgsConstructor fills these final fields through the constructor.
     */
    private final IInfoService infoService;

    private final IGreenChannelService iGreenChannelService;

    private final BladeRedis redisCache;

    private final IGreenChannelDataService iGreenChannelDataService;

    private final IGreenChannelFormService iGreenChannelFormService;


    @PostMapping("/info")
    @ApiOperation("新生错误数据导出")
    public void errorStudent(HttpServletRequest request, HttpServletResponse response) throws IOException {
        List<InfoTemplate> helpList = infoService.getExcelImportHelp();
        String reqStuNo = request.getParameter("reqStuNo");
        // Only the exact string "1" counts as true; a missing parameter or any other value gives
        // false.
        Boolean requiredStudentNo = "1".equals(reqStuNo) ? true : false;
        // This is called on the class before the new InfoTemplate instance is created and passed
        // to the exporter, so the flag is applied ahead of the export.
        InfoTemplate.changeTemplate(requiredStudentNo);
        ExcelExportUtils.exportErrorNew("新生信息导入",new InfoTemplate(),helpList,request,response);
    }

    @PostMapping("/newstudentDirecion")
    @ApiOperation("最终专业方向误数据导出")
    public void newstudentDirecion(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // Passing null means no help rows are supplied to the exporter.
        ExcelExportUtils.exportErrorNew("最终专业方向导入", new DirectionTemplate(),null,request,response);
    }

    @PostMapping("/approve")
    @ApiOperation("事项导入审批")
    public void approve(HttpServletRequest request, HttpServletResponse response) throws IOException {
        ExcelExportUtils.exportErrorNew("事项审批导入", new ApproveTemplate(),null,request,response);
    }

    @PostMapping("/greenChannel")
    public void errorGreenChannel(HttpServletRequest request, HttpServletResponse response) throws IOException {
        List<GreenChannelTemplate> helpList = iGreenChannelService.getExcelImportHelp();
        ExcelExportUtils.exportErrorNew("绿色通道导入", new GreenChannelTemplate(),helpList,request,response);

    }

    /**
     * 绿色通道错误数据导出
     */
    @RequestMapping("/greenChannelData")
    public void exportErrorExcel(HttpServletResponse response, HttpServletRequest request) throws IOException, SQLException {
        String scheduleKey = request.getParameter("scheduleKey");
        String errorKey = request.getParameter("errorKey");
        //判断key的合法性
        if(StrUtil.hasBlank(scheduleKey)||StrUtil.hasBlank(errorKey)){
            log.error("获取的scheduleKey={}，errorKey={}",scheduleKey,errorKey);
            return;
        }
        //判断redis中有没有此key
        if(!redisCache.exists(scheduleKey)){
            log.error("reidis缓存中无此键scheduleKey={}",scheduleKey);
            return;
        }
        // The schedule key's value is read as a String. A blank value ends the request silently,
        // without a log line.
        String str = (String)redisCache.get(scheduleKey);
        if(StrUtil.hasBlank(str)){
            return;
        }
        if(!redisCache.exists(errorKey)){
            log.error("reidis缓存中无此键errorKey={}",errorKey);
            return;
        }
        //取出错误信息
        List<Object[]> list = redisCache.lRange(errorKey,0,-1);
        //判断错误信息的合法性
        if(list==null||list.size()<=0){
            log.error("reidis缓存中根据此键errorKey={}得到的值为空",errorKey);
            return;
        }
        List<List<String>> excelDatas = new ArrayList<>();
        // The LinkedHashSet keeps keys in first-seen order, and that order becomes the column
        // order. Each map adds its cells in its own iteration order, so cells line up with the
        // columns only when maps share keys and order. For example, {name, idCard} followed by
        // {name, idCard, reason} gives the columns [name, idCard, reason], and the first row has
        // two cells.
        Set<String> set = new LinkedHashSet<>();
        for (Object[] object : list) {
            for (Object obj : object) {
                List objList = (List)obj;
                for (Object o : objList) {
                    Map map = (Map)o;
                    List<String> date = new ArrayList<>(map.size());
                    map.forEach((k,v)->{
                        if(!set.contains(k)){
                            set.add(String.valueOf(k));
                        }
                        // A null value is kept as a null cell rather than skipped, so later cells
                        // in the row stay in their positions.
                        if(v==null){
                            date.add(null);
                        }else{
                            date.add(String.valueOf(v));
                        }
                    });
                    excelDatas.add(date);
                }
            }
        }
        //获取表单名称
        List<FormContentDetailVO> detailList = iGreenChannelFormService.getFormContentDetail();
        // headsMap turns field keys into form labels. Through getOrDefault, a key with no label is
        // shown as the key itself.
        Map<String,String> headsMap = iGreenChannelDataService.getHeadsList(detailList);
        List<List<String>> heards = new ArrayList<>();
        set.forEach(k->{
            // Each column gets a one-cell header list, so the error sheet has a single header row.
            List<String> heard = new ArrayList<>();
            heard.add(headsMap.getOrDefault(k,k));
            heards.add(heard);
        });
        String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
        response.setCharacterEncoding("UTF-8");
        response.setHeader("content-Type", "application/vnd.ms-excel");
        String name="绿色通道错误数据";
        String fileName = URLEncoder.encode(name + date, "UTF-8")+".xlsx";
        response.setHeader("Content-Disposition", "attachment;filename=" + fileName);
        //获取说明信息
        List<List<String>> headList = iGreenChannelFormService.getExportHeadList();
        List<List<Object>> helpList = iGreenChannelFormService.getExportHelpList();
        // The writer is built by hand because two sheets go into one workbook. Calling finish in
        // the finally block closes the workbook and stream even if a write throws.
        ExcelWriter excelWriter = EasyExcel.write(response.getOutputStream()).registerWriteHandler(new CustomCellWriteHandler()).build();
        try {
            //错误数据sheet页
            WriteSheet templateSheet = EasyExcel.writerSheet(0, name).head(heards).build();
            excelWriter.write(excelDatas,templateSheet);
            //错误数据说明sheet页
            if(helpList != null && helpList.size() > 0){
                WriteSheet sheetHelpPage = EasyExcel.writerSheet(1, name+"说明").head(headList).build();
                excelWriter.write(helpList,sheetHelpPage);
            }
        } finally {
            // 千万别忘记finish 会帮忙关闭流
            excelWriter.finish();
        }
    }
}
