/*
 * Serves endpoints for division rules, which generate classes and student numbers.
 * Class-generation and student-number rules are paged separately. Details are fetched by rule id,
 * or as a list by department, major and training level. Class rules are submitted or removed as
 * whole lists. Each handler delegates to the rule service and wraps its result in R.
 */
package com.drarara.newstudent.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.service.IDivisionRuleService;
import com.drarara.newstudent.vo.DivisionRuleVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description: 学生分班学号 -分配规则管理接口
 */
@RestController
@RequestMapping("divisionRule")
@Api(tags = "分班分学号-分配规则管理接口")
public class DivisionRuleController extends BladeController {
    /**
     * Injected through the constructor below and never reassigned.
     */
    private final IDivisionRuleService ruleService;

    public DivisionRuleController(final IDivisionRuleService ruleService) {
        this.ruleService = ruleService;
    }

    /**
     * @description: 班级生成规则管理
     */
    @GetMapping(value = "genClassPage")
    @ApiOperation(value = "班级生成规则分页接口", notes = "传入divisionRule")
    public R<IPage<DivisionRuleVO>> genClassPage(DivisionRuleVO divisionRule, Query query) {
        // Class-generation rules and student-number rules use separate service queries over the
        // same VO filter.
        IPage<DivisionRuleVO> pages = ruleService.queryGenClassPage(Condition.getPage(query), divisionRule);
        return R.data(pages);
    }

    /**
     * @description: 学号生成规则管理
     */
    @GetMapping(value = "genStuNoPage")
    @ApiOperation(value = "学号生成规则分页接口", notes = "传入divisionRule")
    public R<IPage<DivisionRuleVO>> genStuNopPage(DivisionRuleVO divisionRule, Query query) {
        IPage<DivisionRuleVO> pages = ruleService.queryStuNoPage(Condition.getPage(query), divisionRule);
        return R.data(pages);
    }

    /**
     * @description: 详情
     */
    @GetMapping("detail")
    @ApiOperation(value = "详情", notes = "传入 ruleId")
    public R<DivisionRuleVO> detail(Long ruleId) {
        return R.data(ruleService.getDetail(ruleId));
    }

    /**
     * @description: 根据院系id，专业 id，培养层次获取规则列表
     */
    @GetMapping("classRuleDetail")
    @ApiOperation(value = "根据院系id，专业 id，培养层次获取规则列表")
    public R<List<DivisionRuleVO>> classRuleDetail(Long deptId, Long majorId, String trainingLevel) {
        // None of the three parameters is marked required, so any of them may arrive null and the
        // service decides how to treat that.
        List<DivisionRuleVO> resultList = ruleService.getClassRuleDetail(deptId, majorId, trainingLevel);
        return R.data(resultList);
    }

    /**
     * @description: 新增或修改
     */
    @PostMapping("submit")
    @ApiOperation(value = "新增或修改", notes = "传入divisionRuleVO")
    public R<?> submit(@Valid @RequestBody DivisionRuleVO divisionRuleVO) {
        // @Valid checks the body first, and the service's saveOrUpdate then receives the VO itself
        // rather than an entity.
        return R.status(ruleService.saveOrUpdate(divisionRuleVO));
    }


    /**
     * @description: 新增或修改班级规则
     */
    @PostMapping("submitClassRule")
    @ApiOperation(value = "新增或修改班级规则")
    public R<?> submitClassRule(@Valid @RequestBody List<DivisionRuleVO> ruleVOList) {
        // The whole list goes to the service in one call, and R.status reflects a single boolean
        // for all of it.
        return R.status(ruleService.submitClassRule(ruleVOList));
    }

    @ApiLog("删除 分配规则管理")
    @PostMapping("remove")
    @ApiOperation(value = "逻辑删除", notes = "传入ids")
    public R<?> remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // ids is a comma-separated list that is parsed to Longs before the logical delete.
        return R.status(ruleService.deleteLogic(Func.toLongList(ids)));
    }

    @GetMapping("classRuleIsIExist")
    @ApiOperation(value = "判断班级相关的生成规则是否存在")
    public R<Boolean> classRuleIsIExist(DivisionRuleVO ruleVO) {
        // Both existence checks bind the VO from query parameters and return the boolean as data,
        // so a false answer is still a successful response.
        return R.data(ruleService.classRuleIsIExist(ruleVO));
    }

    @GetMapping("haveStuNoRule")
    @ApiOperation(value = "查询是否有对应的生成学号规则")
    public R<Boolean> haveStuNoRule(DivisionRuleVO ruleVO) {
        return R.data(ruleService.haveStuNoRule(ruleVO));
    }

    @PostMapping("removeClassRule")
    @ApiOperation(value = "删除班级相关规则")
    public R<Boolean> removeClassRule(@RequestBody List<DivisionRuleVO> ruleVOList) {
        // Unlike remove, this returns the boolean as data rather than through R.status.
        return R.data(ruleService.removeClassRule(ruleVOList));
    }

}
