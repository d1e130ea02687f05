/*
 * Manages records of students whose enrolment is kept on hold (保留学籍) under retainroll: paged
 * search, create-or-update, delete by ids and fetch by id. Every endpoint delegates to the
 * retain-roll service. The page view returns RetainRollVO, while submit and detail work directly
 * on the RetainRoll entity.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.RetainRoll;
import com.drarara.newstudent.service.IRetainRollService;
import com.drarara.newstudent.vo.RetainRollVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 保留学籍控制器
 *
 */

@RestController
@AllArgsConstructor
@RequestMapping("retainroll")
@Api(value = "保留学籍", tags = "保留学籍接口")
@PreAuth("permissionAllV2()")
public class RetainRollController {

    private final IRetainRollService retainRollService;


    /**
     * 分页查询
     * @param query
     * @param retainRoll
     * @return
     */
    @GetMapping("page")
    @PreAuth("permissionAllV2()")
    @ApiOperation("分页查询保留学籍信息")
    public R<IPage<RetainRollVO>> retainRollVOPage(Query query, RetainRollVO retainRoll){
        IPage<RetainRollVO> pages = retainRollService.queryRetainRollVOPage(Condition.getPage(query), retainRoll);
        return R.data(pages);
    }

    /**
     * 保存或修改
     * @param retainRoll
     * @return
     */
    @PostMapping("submit")
    @ApiOperation("保存或修改")
    public R<String> submit(@RequestBody RetainRoll retainRoll){
        // Only studentId is checked, and a missing one throws IllegalArgumentException.
        // saveOrUpdate inserts when the entity has no id; otherwise it updates the row with that
        // id, or inserts if no such row exists. R.status turns the boolean result into a success
        // or failure response.
        Assert.notNull(retainRoll.getStudentId(),"学生id 不能为空");
        return R.status(retainRollService.saveOrUpdate(retainRoll));
    }

    /**
     * 删除保留学籍信息
     * @param ids
     * @return
     */
    @PostMapping("remove")
    @ApiOperation("根据 id 删除")
    public R<String> delete(@ApiParam(value = "id 集合", required = true) @RequestParam("ids") List<Long> ids){
        // ids arrive as a request parameter, e.g. ids=4,9 or the repeated form ids=4&ids=9, both
        // bound to [4, 9]. R.status reports failure when removeByIds returns false.
        return R.status(retainRollService.removeByIds(ids));
    }

    /**
     * 根据 id 查找保留学籍信息
     * @param id
     * @return
     */
    @GetMapping("detail")
    @ApiOperation("根据 id 查找保留学籍信息")
    public R<RetainRoll> getById(Long id){
        RetainRoll retainRoll = retainRollService.getById(id);
        return R.data(retainRoll);
    }

}
