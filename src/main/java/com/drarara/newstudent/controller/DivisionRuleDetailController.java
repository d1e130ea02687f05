package com.drarara.newstudent.controller;

import io.swagger.annotations.Api;

import org.springblade.core.boot.ctrl.BladeController;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 控制器
 */

@RestController
@RequestMapping("/divisionRuleDetail")
@Api(value = "分配规则明细", tags = "分配规则明细接口")
public class DivisionRuleDetailController extends BladeController {


}
