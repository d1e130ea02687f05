/*
 * Manages green channel form version configurations under /v2/greenchannel/form: fetching one,
 * paging, submitting, switching the enabled state and deleting. The class-level PreAuth annotation
 * puts every endpoint behind the same permission expression. Each handler forwards to the single
 * form service, and only removal adds logic of its own: it deletes ids one at a time and reports
 * how many succeeded and how many failed.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.entity.GreenChannelForm;
import com.drarara.newstudent.service.IGreenChannelFormService;
import com.drarara.newstudent.vo.GreenChannelFormVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 迎新绿色通道—表单版本配置 控制器
 */
@PreAuth("permissionAllV2()")
@RestController
@RequestMapping("/v2/greenchannel/form")
@Api(value = "绿色通道表单版本配置", tags = "绿色通道表单版本配置接口v2")
public class GreenChannelFormController extends BladeController {

    /**
     * Assigned once by the constructor and shared by all handlers.
     */
    private final IGreenChannelFormService greenChannelFormService;

    /**
    * 绿色通道表单版本配置 详情
    */
    @ApiLog(value = "详情 绿色通道表单版本配置")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入greenChannelForm")
    public R<GreenChannelForm> detail(GreenChannelForm greenChannelForm) {
        // Condition.getQueryWrapper builds the query from the fields bound to greenChannelForm
        // from request parameters. MyBatis-Plus getOne throws when more than one row matches, so
        // those fields should identify a single form.
        GreenChannelForm detail = greenChannelFormService.getOne(Condition.getQueryWrapper(greenChannelForm));
        return R.data(detail);
    }

    /**
    * 绿色通道表单版本配置 分页
    */
    @ApiLog(value = "自定义分页 绿色通道表单版本配置")
    @GetMapping("/page")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入greenChannelForm")
    public R<IPage<GreenChannelFormVO>> page(GreenChannelFormVO greenChannelForm, Query query) {
        // This is a GET handler, so both the filter and the paging values come from query
        // parameters rather than a body.
        IPage<GreenChannelFormVO> pages = greenChannelFormService.selectGreenChannelFormPage(Condition.getPage(query), greenChannelForm);
        return R.data(pages);
    }

    /**
    * 绿色通道表单版本配置 新增或修改
    */
    @ApiLog(value = "新增或修改 绿色通道表单版本配置")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增或修改", notes = "传入greenChannelForm")
    public R submit(@Valid @RequestBody GreenChannelForm greenChannelForm) {
    	// submitForm builds its own R, which is returned as is.
    	return greenChannelFormService.submitForm(greenChannelForm);
    }

    /**
     * 绿色通道表单版本配置 修改新增状态
     */
    @ApiLog(value = "更改启用状态")
    @PostMapping("/changeStatus")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "更改启用状态", notes = "传入greenChannelForm")
    public R changeStatus(@Valid @RequestBody GreenChannelForm greenChannelForm) {
        // changeStatus yields a boolean that R.status maps to a success or failure result.
        return R.status( greenChannelFormService.changeStatus(greenChannelForm) );
    }


    /**
    * 绿色通道表单版本配置 删除
    */
    @ApiLog(value = "删除 绿色通道表单版本配置")
    @PostMapping("/remove")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // These counters record the outcome of each id for the summary message.
        int cntSuccess = 0; int cntFail = 0;
        List<Long> idList = Func.toLongList(ids);
        for (Long id : idList) {
            // Each id is deleted separately, so one refused deletion does not stop the rest; a
            // false result counts as a failure.
            boolean res = greenChannelFormService.deleteById(id);
            if (res) {
                cntSuccess++;
            } else {
                cntFail++;
            }
        }

        // This is always a success result whatever the counts. For example, ids "1,2,3" with id 2
        // refused give 删除2条，失败1条, followed by the fixed note that forms with submitted student
        // data cannot be deleted.
        return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})",
                cntSuccess, cntFail, "已有学生提交数据的表单，不可删除"));
    }

    /**
     * Constructor injection keeps the service field final.
     */
    public GreenChannelFormController(final IGreenChannelFormService greenChannelFormService) {
        this.greenChannelFormService = greenChannelFormService;
    }

}
