/*
 * Serves one GET endpoint, /registe/count, which binds request parameters into a RegisteCountDTO,
 * asks the count service for a list of RegisteCountVO rows and returns them inside R.data.
 */
package com.drarara.newstudent.controller;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.dto.RegisteCountDTO;
import com.drarara.newstudent.service.ICountService;
import com.drarara.newstudent.vo.RegisteCountVO;

import io.swagger.annotations.Api;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 *  报到统计
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/registe")
@Api( value = "报到学生统计", tags = "报到学生统计接口")
public class RegisteCountController extends BladeController {
    private final ICountService iCountService;
    @ApiLog("报到学生统计情况")
    @GetMapping("/count")
    @ApiOperationSupport(order = 1)
    public R<?> count(RegisteCountDTO registeCountDTO){
        // An empty list from the service still yields a successful response whose data is that
        // empty list.
        List<RegisteCountVO> stringList = iCountService.queryRegisteCount(registeCountDTO);
        return  R.data(stringList);

    }
}
