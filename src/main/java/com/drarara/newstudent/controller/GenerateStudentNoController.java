/*
 * REST endpoints for generating student numbers and previewing them. Every handler fills a blank
 * grade with the current school year from DivisionConstant before passing the request object to
 * IGenerateStudentNoService. The two generate endpoints also require a divide type, and the count
 * endpoint requires a training level. Page queries turn the Query paging parameters into a page
 * object through Condition.getPage.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.constant.DivisionConstant;
import com.drarara.newstudent.service.IGenerateStudentNoService;
import com.drarara.newstudent.vo.GenerateStudentNoVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description: 分班分学号-生成学号接口
 */

@PreAuth("permissionAllV2()")
@RestController
@RequestMapping("generateStudentNo")
@Api(tags = "分班分学号-生成学号接口")
public class GenerateStudentNoController extends BladeController {

    /**
     * Service that performs every query and generation step; this controller only prepares the
     * request object and wraps the result.
     */
    @Autowired
    private IGenerateStudentNoService genStuNoService;


    /**
     * Success message for the generate endpoints, filled with the number of students processed.
     */
    private static final String MESSAGE = "为 %d 位学生生成学号";

    @GetMapping("page")
    @ApiOperation("生成学号页面信息接口")
    public R<IPage<GenerateStudentNoVO>> page(Query query, GenerateStudentNoVO studentNoVO) {
        // A blank grade means null, empty or whitespace; replacing it means callers may omit the
        // grade to work on the current school year.
        if(StrUtil.isBlank(studentNoVO.getGrade())){
            studentNoVO.setGrade(DivisionConstant.getNowSchoolYear());
        }
        // Condition.getPage turns the paging parameters into the page object the service fills.
        IPage<GenerateStudentNoVO> resultPage = this.genStuNoService.queryPage(Condition.getPage(query), studentNoVO);
        return R.data(resultPage);
    }


    /**
     * Repeats the class-level permission check for this endpoint.
     */
    @PreAuth("permissionAllV2()")
    @GetMapping("studentNoPage")
    @ApiOperation("生成学号菜单-学号信息页面接口")
    public R<IPage<GenerateStudentNoVO>> studentNoPage(Query query, GenerateStudentNoVO studentNoVO) {
        if(StrUtil.isBlank(studentNoVO.getGrade())){
            studentNoVO.setGrade(DivisionConstant.getNowSchoolYear());
        }
        IPage<GenerateStudentNoVO> resultPage = this.genStuNoService.queryStudentNoPage(Condition.getPage(query), studentNoVO);
        return R.data(resultPage);
    }

    @PostMapping("generate")
    @ApiOperation("生成学号")
    public R<Integer> generate(@RequestBody GenerateStudentNoVO genStuNoVo) {
        if(StrUtil.isBlank(genStuNoVo.getGrade())){
            genStuNoVo.setGrade(DivisionConstant.getNowSchoolYear());
        }
        // Hutool Assert fails with the given message before the service runs when the divide type
        // is missing.
        Assert.notEmpty(genStuNoVo.getDivideType(), "分配方式不能为空");
        Integer result = this.genStuNoService.generateStudentNo(genStuNoVo);
        // For example, a result of 12 gives the message "为 12 位学生生成学号" alongside the data 12.
        return R.data(result, String.format(MESSAGE, result));
    }


    /**
     * 批量生成学号
     */
    @PostMapping("generateStudentNoBatch")
    @ApiOperation("批量生成学号")
    public R<Integer> generateStudentNoBatch(@RequestBody GenerateStudentNoVO genStuNoVo){
        if(StrUtil.isBlank(genStuNoVo.getGrade())){
            genStuNoVo.setGrade(DivisionConstant.getNowSchoolYear());
        }
        Assert.notEmpty(genStuNoVo.getDivideType(), "分配方式不能为空");
        // Batch variant: it applies the same grade default and divide-type check, but calls the
        // service's batch generation method.
        Integer result = this.genStuNoService.generateStudentNoBatch(genStuNoVo);
        return R.data(result, String.format(MESSAGE, result));
    }


    /**
     * 获取生成学号人数.
     *
     * @param genStuNoVO 条件VO对象
     * @return R<Integer>
     */
    @GetMapping("countStuNum")
    @ApiOperation("获取生成学号人数")
    public R<Integer> countStuNum(GenerateStudentNoVO genStuNoVO) {
        if(StrUtil.isBlank(genStuNoVO.getGrade())){
            genStuNoVO.setGrade(DivisionConstant.getNowSchoolYear());
        }
        // The training-level check runs after the grade default, so only the training level can
        // cause a rejection here.
        Assert.notEmpty(genStuNoVO.getTrainingLevel(), "培养层次不能为空");
        return R.data(this.genStuNoService.getStudentNum(genStuNoVO));
    }

}
