/*
 * Reads and writes one system parameter, stored under the fixed key NEWSTUDENT_CALENDAR, that
 * holds the welcome-term school year, and offers the calendar lookups needed to choose it. Reads
 * go through IAgentClientService; the write goes through ParamClient after a read decides whether
 * to insert or update. The current term comes from BaseCache instead of either client.
 */
package com.drarara.newstudent.controller;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.newstudent.feign.ParamClient;
import com.drarara.newstudent.service.IAgentClientService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springblade.system.entity.Param;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 迎新学年配置 前端控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/schoolCalendarConfig")
@Api(value = "迎新学年配置", tags = "迎新学年配置")
public class SchoolCalendarConfigController extends BladeController {
    /**
     * Used only for the write in submit; every read in this class goes through
     * iAgentClientService.
     */
    private final ParamClient paramClient;
    private final IAgentClientService iAgentClientService;

    /**
     * 获取迎新学年信息
     */
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入param")
    public R<Param> detail() {
        // detail takes no input: a probe Param carrying only the fixed key selects the record, so
        // at most one calendar setting is addressed.
        Param param = new Param();
        param.setParamKey("NEWSTUDENT_CALENDAR");
        Param pa = iAgentClientService.getParamDetail(param);
        return R.data(pa);
    }

    /**
     * 自定义保存
     */
    @ApiLog("新增或修改 迎新学年参数配置")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "新增或修改", notes = "传入map")
    public R<?> submit(@Valid @RequestBody Param param) {
        // Name and key are overwritten whatever the client sent, so a submit can never create or
        // change a parameter under another key.
        param.setParamName("迎新学年");
        param.setParamKey("NEWSTUDENT_CALENDAR");
        // Looks up an existing record using the same fixed key used by detail.
        Param query = new Param();
        query.setParamKey("NEWSTUDENT_CALENDAR");
        Param pa = iAgentClientService.getParamDetail(query);
        // A lookup with no id means no record exists yet, so the param is submitted as sent; with
        // no stored record, any id in the request body is left untouched.
        if (null == pa.getId()) {
            paramClient.submit(param);
        } else {
            // Copying the stored id makes the submit update the existing record instead of adding
            // a second one under the same key.
            param.setId(pa.getId());
            paramClient.submit(param);
        }
        return R.status(true);
    }


    /**
     * 获取年份列表
     */
    @ApiLog("获取年份列表")
    @GetMapping("/getSchoolYearsList")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "获取校历年份列表", notes = "")
    public R getSchoolYearsList() {
        // The school-year list is wrapped without conversion, which is why the method returns a
        // raw R.
        return R.data(iAgentClientService.getSchoolYears());
    }

    /**
     * 获取当前迎新学年学期
     */
    @ApiLog("获取迎新学年学期")
    @GetMapping("/getNowSchoolTerm")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "获取迎新学年学期", notes = "")
    public R getNowSchoolTerm() {
        // Reads the current term from BaseCache with the argument "1", not from the agent service
        // used by the other endpoints.
        SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm("1");
        return R.data(nowSchoolTerm);
    }

}
