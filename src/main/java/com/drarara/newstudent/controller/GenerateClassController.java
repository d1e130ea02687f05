/*
 * Exposes class-generation endpoints for the class and student-number assignment screens, and
 * wraps each result in R. The page and generate endpoints hand their arguments straight to
 * IGenerateClassService. The generate endpoints then compare the requested class count with the
 * total the service returns to decide how to report. The number-order-length endpoints read a
 * system parameter through SysCache and save one through ISysClient. Saving clears the blade:param
 * Redis entries afterwards.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.excel.utils.RedisCacheUtils;
import com.drarara.newstudent.constant.DivisionConstant;
import com.drarara.newstudent.service.IGenerateClassService;
import com.drarara.newstudent.vo.GenerateClassVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Param;
import org.springblade.system.feign.ISysClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 生成班级
 *
 */
@PreAuth("permissionAllV2()")
@RestController
@RequestMapping("generateClass")
@Api(tags = "分班分学号-生成班级接口")
@AllArgsConstructor
public class GenerateClassController extends BladeController {

    /**
     * Does the generation, counting and paging work. The controller only picks defaults and
     * formats messages.
     */
    private final IGenerateClassService generateClassService;

    /**
     * Used only by setNumOrderLength to save the system parameter remotely.
     */
    private final ISysClient sysClient;

    /**
     * The first %d receives the requested class count and the second the total the service
     * reports. For example, classNum 5 and a total of 3 read 本次生成 5 个班级，共 3 个班级.
     */
    private static final String message = "本次生成 %d 个班级，共 %d 个班级";

    /**
     * 生成班级页面信息
     *
     * @param generateClassVO
     */
    @GetMapping("genPage")
    @ApiOperation(value = "生成班级页面信息")
    public R<IPage<GenerateClassVO>> genPage(GenerateClassVO generateClassVO, Query query) {
        // The third argument is false here. The query in infoPage takes no such flag.
        IPage<GenerateClassVO> resultPage = generateClassService
                .queryGenPage(Condition.getPage(query), generateClassVO, false);
        return R.data(resultPage);
    }

    /**
     * 班级页面信息
     *
     * @param generateClassVO
     */
    @GetMapping("infoPage")
    @ApiOperation(value = "班级页面信息")
    public R<IPage<GenerateClassVO>> infoPage(GenerateClassVO generateClassVO, Query query) {
        IPage<GenerateClassVO> resultPage = generateClassService
                .queryInfoPage(Condition.getPage(query), generateClassVO);
        return R.data(resultPage);
    }

    /**
     * 生成班级
     *
     * @param deptId
     * @param majorId
     * @param trainingLevel
     * @param classNum
     */
    @PostMapping("generateClass")
    @ApiOperation(value = "生成班级")
    public R<Boolean> generate(Long deptId, Long majorId, String trainingLevel, Integer classNum) {
        // classNum must be non-null, because the comparison below unboxes it. afterNum must be
        // non-null too.
        Integer afterNum = generateClassService.generateClass(deptId, majorId, trainingLevel, classNum);
        // A total below the requested count still returns a success envelope, but with data false.
        // For example, 5 requested and 3 returned gives data false with the formatted message.
        if (afterNum < classNum) {
            return R.data(false, String.format(message, classNum, afterNum));
        }
        return R.data(true, String.format(message, classNum, afterNum));
    }

    /**
     * 重新生成班级
     *
     * @param deptId
     * @param majorId
     * @param trainingLevel
     * @param classNum
     */
    @PostMapping("generateClassAgain")
    @ApiOperation(value = "重新生成班级")
    public R<Boolean> generateAgain(Long deptId, Long majorId, String trainingLevel, Integer classNum) {
        // The service regenerates the classes. The returned total is compared with the request
        // exactly as in generate.
        Integer afterNum = generateClassService.generateClassAgain(deptId, majorId, trainingLevel, classNum);
        String message = "本次生成 %d 个班级，共 %d 个班级";
        // Unlike generate, a shortfall here is reported as R.fail rather than a success envelope
        // carrying false.
        if (afterNum < classNum) {
            return R.fail(String.format(message, classNum, afterNum));
        }
        return R.data(true, String.format(message, classNum, afterNum));
    }

    /**
     * 批量生成班级
     */
    @PostMapping("generateClassBatch")
    @ApiOperation(value = "批量生成班级")
    public R<Boolean> generateClassBatch(@RequestBody GenerateClassVO genClassVO) {
        // A blank grade is replaced by the current school year from DivisionConstant before the
        // batch run, so the service always receives a grade.
        if (StrUtil.isBlank(genClassVO.getGrade())) {
            genClassVO.setGrade(DivisionConstant.getNowSchoolYear());
        }
        Integer[] result = generateClassService.generateClassBatch(genClassVO);
        String message = "本次生成 %d 个班级，共 %d 个班级";
        // result[0] fills the first %d and result[1] the second. The response carries only this
        // message, with no data.
        return R.success(String.format(message, result[0], result[1]));
    }

    /**
     * 获取流水号长度
     *
     * @param paramKey classNumOrderLength 班级流水号长度 stuNoNumOrderLength 学号流水号长度
     */
    @GetMapping("getNumOrderLength")
    @ApiOperation(value = "获取流水号长度", notes = "paramKey：classNumOrderLength，班级流水号长度；stuNoNumOrderLength，学号流水号长度")
    public R<?> getNumOrderLength(String paramKey) {
        // The key is expected to be classNumOrderLength or stuNoNumOrderLength. The stored
        // parameter is returned as the data.
        return R.data(SysCache.getParamByKey(paramKey));
    }

    /**
     * 设置流水号长度
     *
     * @param param paramKey：classNumOrderLength 班级流水号长度 stuNoNumOrderLength 学号流水号长度 paramKey：修改的值
     */
    @PostMapping("setNumOrderLength")
    @ApiOperation(value = "设置流水号长度", notes = "paramKey：classNumOrderLength，班级流水号长度；stuNoNumOrderLength，学号流水号长度 <br />paramKey：修改的值")
    public R<?> setNumOrderLength(@RequestBody Param param) {
        // The save is sent first. The blade:param cache entries are cleared afterwards, and the
        // remote result is returned unchanged.
        R<?> result = sysClient.saveOrUpdateParam(param);
        RedisCacheUtils.clearAll("blade:param");
        return result;
    }
}
