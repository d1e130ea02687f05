/*
 * Admin endpoints for class generation. Two page queries show generation state and class info
 * through IGenerateClassService. The generate endpoints pass department, major, training level and
 * a requested count, then compare it with the count the service returns. Batch generation picks
 * one of two service overloads depending on whether a department id is present. Two serial-number
 * length parameters are read from SysCache and written through ISysClient, limited to a fixed
 * whitelist of keys.
 */
package com.drarara.newstudent.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.excel.utils.RedisCacheUtils;
import com.drarara.newstudent.service.IGenerateClassService;
import com.drarara.newstudent.vo.GenerateClassVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Param;
import org.springblade.system.feign.ISysClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("generateClass")
@Api(tags = "分班分学号-生成班级接口")
public class GenerateClassController extends BladeController {
    @Autowired
    private IGenerateClassService generateClassService;

    @Autowired
    private ISysClient sysClient;

    /**
     * The first placeholder gets the requested count and the second gets the count returned by the
     * service.
     */
    private static final String MESSAGE = "本次生成 %d 个班级，共 %d 个班级";

    /**
     * These are the only two parameter keys this controller reads or writes, and any other key
     * gets a failure response.
     */
    private static final Set<String> NUM_ORDER_LENGTH_KEYS = Collections.unmodifiableSet(
            new HashSet<>(Arrays.asList("classNumOrderLength", "stuNoNumOrderLength")));

    @GetMapping("genPage")
    @ApiOperation("生成班级页面信息")
    public R<IPage<GenerateClassVO>> genPage(GenerateClassVO generateClassVO, Query query) {
        IPage<GenerateClassVO> resultPage = generateClassService.queryGenPage(Condition.getPage(query), generateClassVO, false);
        return R.data(resultPage);
    }

    @GetMapping("infoPage")
    @ApiOperation("班级页面信息")
    public R<IPage<GenerateClassVO>> infoPage(GenerateClassVO generateClassVO, Query query) {
        IPage<GenerateClassVO> resultPage = generateClassService.queryInfoPage(Condition.getPage(query), generateClassVO);
        return R.data(resultPage);
    }

    @PostMapping("generateClass")
    @ApiOperation("生成班级")
    public R<Boolean> generate(Long deptId, Long majorId, String trainingLevel, Integer classNum) {
        Integer afterNum = generateClassService.generateClass(deptId, majorId, trainingLevel, classNum);
        // A shortfall still returns a data response, but with false. For example, classNum 5 and
        // afterNum 3 give false with the message filled as 5 and 3.
        if(afterNum < classNum) {
            return R.data(false, String.format(MESSAGE, classNum, afterNum));
        }
        return R.data(true, String .format(MESSAGE, classNum, afterNum));
    }

    @PostMapping("generateClassAgain")
    @ApiOperation("重新生成班级")
    public R<Boolean> generateAgain(Long deptId, Long majorId, String trainingLevel, Integer classNum) {
        Integer afterNum = generateClassService.generateClassAgain(deptId, majorId, trainingLevel, classNum);
        String message = "本次生成 %d 个班级，共 %d 个班级";
        // Unlike generate, a shortfall here is returned as a failed R carrying the same message,
        // not as data false.
        if(afterNum < classNum) {
            return R.fail(String.format(message, classNum, afterNum));
        }
        return R.data(true, String.format(message, classNum, afterNum));
    }

    @PostMapping("generateClassBatch")
    @ApiOperation("批量生成班级")
    public R<Boolean> generateClassBatch(@RequestBody GenerateClassVO genClassVO) {
        // The array is always replaced by the service result, and its elements 0 and 1 fill the
        // message placeholders.
        Integer[] result = new Integer[2];
        // A null department id selects the overload without a department. Otherwise the department
        // id is passed as well.
        if(Objects.isNull(genClassVO.getDeptId())) {
            result = generateClassService.generateClassBatch(genClassVO.getTrainingLevel(), genClassVO.getClassMinSize(), genClassVO.getClassSize());
        } else {
            result = generateClassService.generateClassBatch(genClassVO.getDeptId(), genClassVO.getTrainingLevel(), genClassVO.getClassMinSize(), genClassVO.getClassSize());
        }
        String message = "本次生成 %d 个班级，共 %d 个班级";
        return R.success(String.format(message, result[0], result[1]));
    }

    @GetMapping("getNumOrderLength")
    @ApiOperation(value = "获取流水号长度", notes = "paramKey：classNumOrderLength，班级流水号长度；stuNoNumOrderLength，学号流水号长度")
    public R<?> getNumOrderLength(String paramKey) {
        // HashSet.contains(null) is false, so a missing paramKey is rejected here too.
        if (!NUM_ORDER_LENGTH_KEYS.contains(paramKey)) {
            return R.fail("不支持的参数");
        }
        return R.data(SysCache.getParamByKey(paramKey));
    }

    @PostMapping("setNumOrderLength")
    @ApiOperation(value = "设置流水号长度",
            notes = "paramKey：classNumOrderLength，班级流水号长度；stuNoNumOrderLength，学号流水号长度 <br />paramKey：修改的值")
    public R<?> setNumOrderLength(@RequestBody Param param) {
        // A null body or a key outside the whitelist is rejected before any cache or parameter is
        // touched.
        if (param == null || !NUM_ORDER_LENGTH_KEYS.contains(param.getParamKey())) {
            return R.fail("不支持的参数");
        }
        //先清空缓存，再更新
        RedisCacheUtils.clearAll("blade:param");
        return sysClient.saveOrUpdateParam(param);
    }
}
