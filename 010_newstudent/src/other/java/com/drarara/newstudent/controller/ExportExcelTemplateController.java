/*
 * Serves the blank import-template download with the same steps as the error export, except that
 * reqStuNo arrives as a method argument and the call goes to exportTemplate.
 */
package com.drarara.newstudent.controller;

import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.newstudent.excel.template.InfoTemplate;
import com.drarara.newstudent.service.IInfoService;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * excel模板导出
 **/
@Controller
@RequestMapping("/exportTemplate")
@AllArgsConstructor
public class ExportExcelTemplateController {

    private static final Logger log = LoggerFactory.getLogger(ExportExcelTemplateController.class);
	  
    private IInfoService infoService;

    @RequestMapping("/info")
    public void templateStudent(String reqStuNo, HttpServletRequest request, HttpServletResponse response) throws IOException  {
        List<InfoTemplate> helpList = infoService.getExcelImportHelp();

        Boolean requiredStudentNo;
        if("1".equals(reqStuNo)){
            requiredStudentNo=Boolean.TRUE;
        }else{
            requiredStudentNo=Boolean.FALSE;
        }
        // Static call, so its effect is held at class level rather than in the InfoTemplate built
        // on the next statement; it runs first so the export sees it.
        InfoTemplate.changeTemplate(requiredStudentNo);

        ExcelExportUtils.exportTemplate("新生信息导入",new  InfoTemplate() , helpList, request, response);
    }
}
