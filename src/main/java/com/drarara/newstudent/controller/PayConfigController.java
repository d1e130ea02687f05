/*
 * Serves the welcome-fee payment parameter settings over REST through the remote ParamClient. The
 * detail endpoint fetches parameters of type "2" and appends a PAY_DOCK_TYPE entry whose value
 * comes from ParamCache. The submit endpoint turns a key-to-value map into Param objects and
 * updates each one by its key.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.collection.CollUtil;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.feign.ParamClient;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.ParamCache;
import org.springblade.system.entity.Param;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 迎新缴费参数配置 控制器层
 */
@RestController
@RequestMapping("/payConfig")
@Api(value = "迎新缴费参数配置", tags = "迎新缴费参数配置")
@AllArgsConstructor
public class PayConfigController extends BladeController {

    private final ParamClient paramClient;

    /**
     * 详情
     */
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入param")
    public R<List<Param>> detail() {
        // Only paramType is set, so the query object filters listByType to type "2" parameters.
        Param param = new Param();
        param.setParamType("2");
        R<List<Param>> listR = paramClient.listByType(param);
        // This entry carries only a key and a value taken from the local cache, and it is added to
        // the end of the remote result list.
        Param payDock = new Param();
        payDock.setParamKey("PAY_DOCK_TYPE");
        payDock.setParamValue(ParamCache.getValue("PAY_DOCK_TYPE"));
        listR.getData().add(payDock);
        return R.data(listR.getData());
    }

    /**
     * 新增或修改
     * @param map key:参数key
     *            value:参数值
     */
    @ApiLog("新增或修改 迎新缴费参数配置")
    @PostMapping("submit")
    @ApiOperation(value = "新增或修改", notes = "传入map")
    public R<?> submit(@Valid @RequestBody Map<String, String> map) {
        // A null or empty map returns success without making any remote calls.
        if (CollUtil.isEmpty(map)){
            return R.status(true);
        }
        List<Param> paramList = new ArrayList<>();
        // Each map entry becomes a Param holding only a key and a value; for example, {"A":"1"}
        // yields one Param with key A and value 1.
        map.keySet().forEach(key -> {
            Param param = new Param();
            param.setParamKey(key);
            param.setParamValue(map.get(key));
            paramList.add(param);
        });
        // Each Param gets its own remote update by key, in the map's iteration order.
        paramList.forEach(paramClient::updateByParamKey);

        return R.status(true);
    }

}
