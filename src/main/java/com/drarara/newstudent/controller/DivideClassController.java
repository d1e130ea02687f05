/*
 * Exposes HTTP endpoints for dividing new students into classes: automatic and batch division, a
 * manual mode that adds, removes and moves single students, and an Excel workflow for importing
 * student numbers. Each handler binds its request, delegates to the divide-class or generate-class
 * service, and wraps the result in R. Paged queries turn the Query paging parameters into a page
 * through Condition.getPage before the service fills it. The Excel import clears the divide:class
 * cache and then hands a read listener the current user, the divide-class service and the major
 * client. The template and error exports load the same help list.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.feign.IMajorClient;
import com.drarara.newstudent.excel.listener.DivideClassTemplateReadListener;
import com.drarara.newstudent.excel.template.DivideClassTemplate;
import com.drarara.newstudent.service.IDivideClassService;
import com.drarara.newstudent.service.IGenerateClassService;
import com.drarara.newstudent.vo.DivideClassVO;
import com.drarara.newstudent.vo.GenerateClassVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * @description: 学生分班管理
 */
@RestController
@RequestMapping("divideClass")
@Api(tags = "分班分学号-学生分班管理")
public class DivideClassController {

    @Autowired
    private IGenerateClassService generateClassService;

    @Autowired
    private IDivideClassService divideClassService;

    /**
     * Passed only to the import listener; no handler here calls it directly.
     */
    @Autowired
    private IMajorClient majorClient;

    /**
     * Message for the two division endpoints, where %d takes the count the service returns, so a
     * count of 12 gives 共分配 12 位学生.
     */
    private static final String RESULT_MESSAGE = "共分配 %d 位学生";

    /**
     * 分班管理-学生分班页面
     */
    @GetMapping("divideClassPage")
    @ApiOperation("分班管理-学生分班页面")
    public R<IPage<GenerateClassVO>> divideClassPage(GenerateClassVO generateClassVO, Query query) {
        // Filters come from query parameters bound into the VO, not from a request body, and the
        // third argument is fixed to true for this page.
        IPage<GenerateClassVO> resultPage = generateClassService.queryGenPage(Condition.getPage(query), generateClassVO, true);
        return R.data(resultPage);
    }

    /**
     * 手动分班-分班页面
     */
    @GetMapping("manualGenPage")
    @ApiOperation("手动分班-分班页面")
    public R<IPage<DivideClassVO>> manualGenPage(DivideClassVO divideClassVO, Query query) {
        IPage<DivideClassVO> resultPage = divideClassService
                .queryManualGenPage(Condition.getPage(query), divideClassVO);
        return R.data(resultPage);
    }

    /**
     * 分班管理-学生分班
     */
    @PostMapping("division")
    @ApiOperation("分班管理-学生分班")
    public R<?> division(@RequestBody DivideClassVO divideClassVO) {
        // 校验入参非空
        Assert.notNull(divideClassVO.getDeptId());
        // Department, major and rule type must all be present, because hutool Assert throws
        // IllegalArgumentException on a null, so the service is never reached with one of them
        // missing.
        Assert.notNull(divideClassVO.getMajorId());
        Assert.notNull(divideClassVO.getRuleTye());
        Integer result = divideClassService.divisionClass(divideClassVO);
        // The count is returned both as the data and, through RESULT_MESSAGE, as the message.
        return R.data(result, String.format(RESULT_MESSAGE, result));
    }

    /**
     * 分班管理-学生批量分班
     */
    @PostMapping("divisionBatch")
    @ApiOperation("分班管理-学生批量分班")
    public R<?> divisionBatch(DivideClassVO divideClassVO) {
        // Without @RequestBody the VO binds from query or form parameters, and unlike division no
        // field is asserted before the service call.
        Integer result = divideClassService.divisionClassBatch(divideClassVO);
        return R.data(result, String.format(RESULT_MESSAGE, result));
    }

    /**
     * 手动分班-根据班级id获取培养层次代码
     */
    @GetMapping("getTrainingLevel")
    @ApiOperation("手动分班-根据班级id获取培养层次代码")
    public R<Map<String, String>> getTrainingLevel(Long classId) {
        return R.data(divideClassService.queryTrainingLevel(classId));
    }

    /**
     * 手动分班-获取学生页面（用于选择框）
     */
    @GetMapping("getStudentPage")
    @ApiOperation(value = "手动分班-获取学生页面（用于选择框）", notes = "专业、班级、培养层次、flag 不能为空；" +
            "flag = 0是待选学生 flag = 1是班级中学生")
    public R<IPage<DivideClassVO>> getStudentPage(Query query, DivideClassVO divideClassVO) {
        return R.data(divideClassService.queryStudentPage(Condition.getPage(query), divideClassVO));
    }

    /**
     * 手动分班-移除学生
     */
    @PostMapping("remove")
    @ApiOperation(value = "手动分班-移除学生", notes = "studentIdList（学生id数组）、flag 字段标记是否删除学号信息")
    public R<?> removeStudent(@RequestBody DivideClassVO divideClassVO) {
        // R.status turns the service's boolean into a success or failure response that carries no
        // data.
        return R.status(divideClassService.removeStudent(divideClassVO));
    }

    /**
     * 手动分班-添加学生
     */
    @PostMapping("add")
    @ApiOperation(value = "手动分班-添加学生", notes = "classId（班级id）、studentIdList（学生id数组）、flag 字段标记是否生成学号信息")
    public R<?> addStudent(@RequestBody DivideClassVO divideClassVO) {
        return R.status(divideClassService.addStudent(divideClassVO));
    }

    /**
     * 手动分班-调班
     */
    @PostMapping("changeClass")
    @ApiOperation(value = "手动分班-调班", notes = "classId、id（学生id）")
    public R<?> changeClass(@RequestBody DivideClassVO divideClassVO) {
        return R.status(divideClassService.changeClass(divideClassVO));
    }

    /**
     * 手动分班-根据学生id获取可调的班级列表
     */
    @GetMapping("getSelectedClassMap")
    @ApiOperation("手动分班-根据学生id获取可调的班级列表")
    public R<?> getSelectedClassMap(Long studentId) {
        // The result type is left open, and the service's map is returned as it comes.
        return R.data(divideClassService.querySelectedClassMap(studentId));
    }

    /**
     * 手动分班-导入学号模板
     */
    @RequestMapping("export/template")
    @ApiOperation("手动分班-导入学号模板")
    public void templateStudent(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // Both export endpoints load the same help rows; only the util call differs, a blank
        // template here versus error-data export below.
        List<DivideClassTemplate> helpList = divideClassService.getExcelImportHelp();
        ExcelExportUtils.exportTemplate("学号导入", new DivideClassTemplate(), helpList, request, response);
    }

    /**
     * 手动分班-导入学号错误数据导出
     */
    @RequestMapping("export/error")
    @ApiOperation("手动分班-导入学号错误数据导出")
    public void exportError(HttpServletRequest request, HttpServletResponse response) throws IOException {
        List<DivideClassTemplate> helpList = divideClassService.getExcelImportHelp();
        ExcelExportUtils.exportErrorNew("导入学号错误数据", new DivideClassTemplate(), helpList, request, response);
    }

    /**
     * 手动分班-导入学号执行导入接口
     */
    @PostMapping("import/excel")
    @ApiOperation("手动分班-导入学号执行导入接口")
    public R<?> importExcel(@RequestParam("file") MultipartFile file) {
        // 清空分班缓存
        CacheUtil.clear("divide:class");
        // The current user is read on the request thread and given to the listener, together with
        // the service and major client it works with.
        BladeUser user = SecureUtil.getUser();
        DivideClassTemplateReadListener readListener = new DivideClassTemplateReadListener(user, divideClassService, majorClient);
        // The blank template instance tells the import util which row type to read, while the
        // listener handles each row.
        return ExcelImportUtils.importExcel(file, readListener, new DivideClassTemplate());
    }
}
