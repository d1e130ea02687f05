/*
 * Serves REST endpoints under "enrolIntent" for listing student enrolment intent records a page at
 * a time and for creating or updating a single record. Both endpoints hand the work to the
 * injected service and wrap its result in the R response envelope, and the class-level PreAuth
 * expression permissionAllV2() applies to every request.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.EnrolIntent;
import com.drarara.newstudent.service.IEnrolIntentService;
import com.drarara.newstudent.vo.EnrolIntentVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 学生入学意向 控制器
 *
 */
@PreAuth("permissionAllV2()")
@RestController
@AllArgsConstructor
@RequestMapping("enrolIntent")
@Api(value = "学生入学意向", tags = "学生入学意向接口")
public class EnrolIntentController extends BladeController {

    /**
     * Set once through the Lombok-generated constructor, which Spring uses for injection.
     */
    private final IEnrolIntentService enrolIntentService;

    /**
     * 分页 学生入学意向
     */
    @GetMapping("/page")
    @ApiOperation(value = "分页", notes = "传入enrolIntent")
    public R<IPage<EnrolIntentVO>> page(EnrolIntentVO enrolIntent, Query query) {
        // Condition.getPage builds the MyBatis-Plus page object from the paging fields in query,
        // and the bound VO is passed along with it unchanged.
        IPage<EnrolIntentVO> pages = enrolIntentService.selectEnrolIntentPage(Condition.getPage(query), enrolIntent);
        return R.data(pages);
    }

    /**
     * 新增或修改  学生入学意向
     */
    @PostMapping("/submit")
    @ApiOperation(value = "新增或修改", notes = "传入enrolIntent")
    public R<Boolean> submit(@Valid @RequestBody EnrolIntent enrolIntent) {
        // These hutool checks run after @Valid bean validation and throw IllegalArgumentException
        // on a blank intent or missing student id, so saveOrUpdate is never reached with either
        // missing.
        Assert.notBlank(enrolIntent.getEnrolIntent(), "入学意向不能为空");
        Assert.notNull(enrolIntent.getStudentId(), "学生 id 不能为空");
        // MyBatis-Plus saveOrUpdate inserts when the primary key is null or matches no row and
        // updates otherwise; R.status turns its boolean into a success or failure envelope.
        return R.status(enrolIntentService.saveOrUpdate(enrolIntent));
    }

}
