/*
 * Exposes REST endpoints for student-number generation. Three GET queries return a page or a
 * count, and three POSTs trigger generation and return how many students were given numbers. Each
 * method makes one call to IGenerateStudentNoService and wraps the result in R; the POST replies
 * also carry a message built from the returned count.
 */
package com.drarara.newstudent.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.service.IGenerateStudentNoService;
import com.drarara.newstudent.vo.GenerateStudentNoVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("generateStudentNo")
@Api(tags = "分班分学号-生成学号接口")
public class GenerateStudentNoController extends BladeController {
    /**
     * Field injection on a non-final field, so it stays null if the class is built outside Spring.
     */
    @Autowired
    private IGenerateStudentNoService genStuNoService;

    /**
     * Filled by String.format with the count returned by a generation call: 30 gives 为 30 位学生生成学号,
     * and a null count prints null in place of the number.
     */
    private static final String MESSAGE = "为 %d 位学生生成学号";

    @GetMapping("page")
    @ApiOperation("生成学号页面信息接口")
    public R<IPage<GenerateStudentNoVO>> page(Query query, GenerateStudentNoVO studentNoVO) {
        // Condition.getPage turns the paging fields of Query into a MyBatis-Plus page; the VO
        // carries filter values bound from query parameters.
        IPage<GenerateStudentNoVO> resultPage = genStuNoService.queryPage(Condition.getPage(query), studentNoVO);
        return R.data(resultPage);
    }

    @GetMapping("studentNoPage")
    @ApiOperation("生成学号菜单-学号信息页面接口")
    public R<IPage<GenerateStudentNoVO>> studentNoPage(Query query, GenerateStudentNoVO studentNoVO) {
        IPage<GenerateStudentNoVO> resultPage = genStuNoService.queryStudentNoPage(Condition.getPage(query), studentNoVO);
        return R.data(resultPage);
    }

    @GetMapping("studentNum")
    @ApiOperation(value = "获取符合条件的学生人数")
    public R<Integer> studentNum(GenerateStudentNoVO studentNoVO) {
        // Returns a plain count instead of a page, so this endpoint takes no Query.
        Integer result = genStuNoService.queryStudentNum(studentNoVO);
        return R.data(result);
    }

    @PostMapping("generate")
    @ApiOperation("生成学号")
    public R<Integer> generate(@RequestBody GenerateStudentNoVO genStuNoVo ) {
        Integer result = genStuNoService.generateStudentNo(genStuNoVo);
        return R.data(result, String.format(MESSAGE, result));
    }

    @PostMapping("generateStudentNoAgain")
    @ApiOperation("重新生成学号")
    public R<Integer> generateStudentNoAgain(@RequestBody GenerateStudentNoVO genStuNoVo) {
        // Uses the same message template as generate, so the message alone does not show which of
        // the three actions ran.
        Integer result = genStuNoService.generateStudentNoAgain(genStuNoVo);
        return R.data(result, String.format(MESSAGE, result));
    }

    @PostMapping("generateStudentNoBatch")
    @ApiOperation("批量生成学号")
    public R<Integer> generateStudentNoBatch(@RequestBody GenerateStudentNoVO genStuNoVo) {
        // Only the count of affected students is returned, formatted into the shared message.
        Integer result = genStuNoService.generateStudentNoBatch(genStuNoVo);
        return R.data(result, String.format(MESSAGE, result));
    }
}
