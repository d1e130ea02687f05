/*
 * Serves sub-form data of collected forms under /formdata/child, with a paged query and an Excel
 * export. Both endpoints require formId together with formField, which picks the sub-form inside
 * that form. The export takes the sub-form's field definitions from the config service and passes
 * the same list to both the header and the row builders, then streams one xlsx sheet to the
 * response.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Assert;

import com.alibaba.excel.EasyExcel;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.handler.CustomCellWriteHandler;
import com.drarara.newstudent.service.IFormDataChildService;
import com.drarara.newstudent.service.IServiceConfigService;
import com.drarara.newstudent.vo.FieldVO;
import com.drarara.newstudent.vo.FormDataChildVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/formdata/child")
@AllArgsConstructor
@Api(value = "迎新采集类子表单数据", tags = "迎新采集类子表单数据接口")
@Slf4j
public class FormDataChildController extends BladeController {

    private final IFormDataChildService formDataChildService;
    private final IServiceConfigService serviceConfigService;

    /**
     * 自定义分页 迎新采集类子表单数据
     */
    @ApiLog("自定义分页 迎新采集类子表单数据")
    @GetMapping("/page")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入formDataChild")
    public R<IPage<FormDataChildVO>> page(FormDataChildVO formDataChild, Query query) {
        Assert.notNull(formDataChild.getFormId(), "表单id不可为空");
        // formField must be present as well as formId, because a form can hold more than one
        // sub-form and the service needs to know which one to page.
        Assert.notNull(formDataChild.getFormField(), "子表单标识不可为空");
        // Condition.getPage turns Query into the MyBatis-Plus page that the service fills and
        // returns.
        IPage<FormDataChildVO> pages = formDataChildService.getFormDataChildPage(Condition.getPage(query), formDataChild);
        return R.data(pages);
    }

    /**
     * 采集类服务子表单数据导出
     */
    @ApiLog("采集类服务子表单数据导出")
    @PostMapping("/exportFormDataChild")
    @ApiOperationSupport(order = 52)
    @ApiOperation(value = "采集类服务子表单数据导出", notes = "")
    public void formDataChild(HttpServletRequest request,
                              HttpServletResponse response,
                              @RequestBody FormDataChildVO query) throws IOException {

        Assert.notNull(query.getFormId(), "表单id不可为空");
        Assert.notNull(query.getFormField(), "子表单标识不可为空");

        //获取表单字段
        List<FieldVO> fieldList = serviceConfigService.getChildFieldsByFormId(query.getFormId(), query.getFormField());
        // Logs the full field list at info level on every export request.
        log.info(fieldList.toString());
        //获取列
        List<List<String>> headList = formDataChildService.getExportListHeader(query,fieldList);
        //填充数据
        List<List<Object>> list = formDataChildService.getExportListData(query, fieldList);

        String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
        response.setCharacterEncoding("UTF-8");
        response.setHeader("content-Type", "application/vnd.ms-excel");

        String name = "子表单数据导出";
        // The Chinese name and the timestamp are percent-encoded as UTF-8 before ".xlsx" is
        // appended, keeping the header value ASCII.
        name = URLEncoder.encode(name + date, "UTF-8") + ".xlsx";
        // 方式一：filename为中文可能会出现中文乱码情况，一般会采用URLEncoder.encode方法生成字符串
        response.setHeader("Content-Disposition", "attachment;filename=" + name);
        // All rows go into one sheet whose name carries the row count; for 8 rows it is "共【8】条数据".
        // doWrite finishes the workbook on the response stream.
        EasyExcel.write(response.getOutputStream()).registerWriteHandler(new CustomCellWriteHandler()).head(headList).sheet("共【" + list.size() + "】条数据").doWrite(list);
    }

}
