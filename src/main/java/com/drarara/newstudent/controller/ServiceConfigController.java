/*
 * Exposes the welcome-service configuration as REST endpoints under /serviceConfig, each guarded
 * by the class-level permissionAllV2() check. Each endpoint hands its request to the single
 * injected IServiceConfigService and wraps the outcome in R. Some endpoints pass the service's own
 * R through unchanged. Only submit adjusts the incoming entity before saving: it fills in the
 * tenant and widens the start and end times to whole days. servicesSteps builds the mobile
 * previous/next flow on top of listEnable, queryServiceStatus and estimateBeforeCondition.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.entity.ServiceConfig;
import com.drarara.newstudent.service.IServiceConfigService;
import com.drarara.newstudent.vo.ServiceConfigVO;
import com.drarara.newstudent.wrapper.ServiceConfigWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.stream.Collectors;

import javax.validation.Valid;

import jodd.util.StringUtil;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 迎新服务管理 控制器
 */
@PreAuth("permissionAllV2()")
@RestController
@RequestMapping("/serviceConfig")
@Api(value = "迎新服务管理", tags = "迎新服务管理接口")
public class ServiceConfigController extends BladeController {

    /**
     * Set once through the constructor, which Spring uses to inject the service; every endpoint in
     * the class delegates to it.
     */
    private final IServiceConfigService serviceConfigService;

    /**
     * 自定义分页 迎新服务管理
     */
    @Deprecated
    @ApiLog("自定义分页 迎新服务管理")
    @GetMapping("page")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "分页", notes = "传入serviceConfig")
    public R<IPage<ServiceConfigVO>> page(ServiceConfigVO serviceConfig, Query query) {
        // Condition.getPage turns the paging parameters in query into the page object that the
        // service fills with matching rows.
        IPage<ServiceConfigVO> pages = serviceConfigService.selectServiceConfigPage(Condition.getPage(query), serviceConfig);
        return R.data(pages);
    }

    /**
     * 详情
     *
     */
    @ApiLog("详情 迎新服务管理")
    @GetMapping("detail")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "详情", notes = "传入serviceConfig")
    public R<ServiceConfigVO> detail(ServiceConfig serviceConfig) {
        // Fields set on the request entity become the query conditions, and getOne returns the
        // single matching row.
        ServiceConfig detail = serviceConfigService.getOne(Condition.getQueryWrapper(serviceConfig));
        return R.data(ServiceConfigWrapper.build().entityVO(detail));
    }

	/**
	 * 新增 迎新服务管理
	 */
	@ApiLog("新增 迎新服务管理")
	@PostMapping("save")
    @ApiOperation(value = "新增", notes = "传入serviceConfig")
	public R<?> save(@Valid @RequestBody ServiceConfig serviceConfig) {
		// Saves the body as received, with no tenant filling or day rounding, unlike submit.
		return R.status(serviceConfigService.save(serviceConfig));
	}

    /**
     * 修改
     *
     */
    @ApiLog("修改 迎新服务管理")
    @PostMapping("update")
    @ApiOperation(value = "修改", notes = "传入serviceConfig")
    public R<?> update(@Valid @RequestBody ServiceConfig serviceConfig) {
        // Goes through the service's own updateService rather than the generic update.
        return R.status(serviceConfigService.updateService(serviceConfig));
    }

    /**
     * 新增或修改
     *
     */
    @ApiLog("新增或修改 迎新服务管理")
    @PostMapping("submit")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "新增或修改", notes = "传入serviceConfig")
    public R<?> submit(@Valid @RequestBody ServiceConfig serviceConfig) {
        //填充租户信息
        if (StrUtil.isBlank(serviceConfig.getTenantId())) {
            // A blank tenant id is replaced with the caller's tenant from the auth context; a
            // tenant id the client supplies is kept.
            serviceConfig.setTenantId(AuthUtil.getTenantId());
        }
        //填充服务开始结束时间（整日）
        if(serviceConfig.getStartTime() != null){
            // Rounds the start down to 00:00:00.000 of its day, so a start time of 15:30 covers
            // that whole day.
            serviceConfig.setStartTime(DateUtil.beginOfDay(serviceConfig.getStartTime()));
        }
        if(serviceConfig.getEndTime() != null){
            // Rounds the end up to 23:59:59.999 of its day, so the last day counts in full.
            serviceConfig.setEndTime(DateUtil.endOfDay(serviceConfig.getEndTime()));
        }
        // saveOrUpdate inserts when the id is absent and updates otherwise, with the normalized
        // times.
        return R.status(serviceConfigService.saveOrUpdate(serviceConfig));
    }

    /**
     * 获取指定服务表单配置
     *
     */
    @ApiLog("获取指定服务表单配置")
    @GetMapping("getFormConfigById")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "获取指定服务表单配置", notes = "传服务id")
    public R<String> getFormConfigById(Long serviceId) {
        // hutool's Assert.notNull throws IllegalArgumentException with this message when serviceId
        // is missing.
        Assert.notNull(serviceId,"服务id不可为空");
        return R.data(serviceConfigService.getFormConfigById(serviceId));
    }

    /**
     * 保存采集类服务表单配置
     *
     */
    @ApiLog("保存采集类服务表单配置")
    @PostMapping("saveFormConfig")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "保存采集类服务表单配置", notes = "传[id,serviceContent]")
    public R<?> saveFormConfig(@Valid @RequestBody ServiceConfig serviceConfig) {
        // The id is required because the form content is saved against an existing service; the
        // service's R is returned unchanged.
        Assert.notNull(serviceConfig.getId(),"服务id不可为空");
        return serviceConfigService.saveFormConfig(serviceConfig);
    }

    /**
     * 删除
     *
     */
    @ApiLog("删除 迎新服务管理")
    @PostMapping("remove")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "逻辑删除", notes = "传入ids")
    public R<?> remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // Func.toLongList splits the comma-separated ids, so "1,2,3" becomes [1, 2, 3], and all of
        // them are logically deleted together.
        return R.status(serviceConfigService.deleteLogic(Func.toLongList(ids)));
    }

    /**
     * 获取所有已启用的服务配置信息
     */
    @ApiLog("获取所有已启用的服务配置信息")
    @GetMapping("listEnable")
    @ApiOperationSupport(order = 7)
    @ApiOperation("获取所有已启用的服务配置信息")
    public R<List<ServiceConfigVO>> listEnable(){
        return R.data(serviceConfigService.listEnable());
    }

    /**
     * 获取学生已启用的服务配置信息
     */
    @ApiLog("获取学生已启用的服务配置信息")
    @GetMapping("listEnableByStuId")
    @ApiOperationSupport(order = 7)
    @ApiOperation("获取学生所有已启用的服务配置信息")
    public R<List<ServiceConfigVO>> listEnableByStuId(@ApiParam(value = "学生id", required = true) @RequestParam String studentId){
        // studentId arrives as text and is parsed with Long.parseLong, which throws
        // NumberFormatException on non-numeric input.
        return R.data(serviceConfigService.listEnableByStuId(Long.parseLong(studentId)));
    }

    /**
     * 教师获取所有已启用的服务配置信息
     */
    @ApiLog("教师获取所有已启用的服务配置信息")
    @GetMapping("teaListEnable")
    @ApiOperationSupport(order = 7)
    @ApiOperation("获取所有已启用的服务配置信息")
    public R<List<ServiceConfigVO>> teaListEnable(){
        return R.data(serviceConfigService.teaListEnable());
    }

    /**
     * 获取服务的完成状态
     */
    @ApiLog("获取服务的完成状态")
    @GetMapping("finishStatus")
    @ApiOperationSupport(order = 8)
    @ApiOperation("获取服务的完成状态")
    public R<List<ServiceConfigVO>> finishStatus(){
        // Returns the enabled services with each one's completion state; servicesSteps reads the
        // same data through isFinish.
        return R.data(serviceConfigService.queryServiceStatus());
    }

    /**
     * 判断前置条件是否成立
     */
    @ApiLog("判断前置条件是否成立")
    @GetMapping("estimateBeforeCondition")
    @ApiOperationSupport(order = 9)
    @ApiOperation(value = "判断前置条件是否成立", notes = "传入前置条件 key")
    public R<Boolean> estimateBeforeCondition(String beforeCondition){
        // The service's R is returned directly, so its success flag and message reach the client
        // as the service built them.
        return serviceConfigService.estimateBeforeCondition(beforeCondition);
    }

    /**
     * Moves one step through the enabled services that have isJump "1", in listEnable order. flag
     * "1" moves forward; any other value moves back. With filtered ids [10, 20, 30] and serviceId
     * "20", flag "1" returns 30 and flag "0" returns 10, provided the target has no
     * before-condition or its condition holds. The result is R holding either a ServiceConfigVO or
     * the failing R<Boolean>.
     */
    @ApiLog("移动端上一步下一步判断")
    @GetMapping("servicesSteps")
    @ApiOperationSupport(order = 9)
    @ApiOperation(value = "移动端服务上一步下一步", notes = "传入 当前服务id")
    public R servicesSteps(String serviceId,String flag) {
        // Only null is rejected here; an id with no match in the filtered list falls through and
        // returns null data.
        Assert.notNull(serviceId,"服务id不可为空");
        Assert.notNull(flag,"上一步下一步标识不可为空");
        List<ServiceConfigVO> serviceConfigVOList = serviceConfigService.listEnable();
        // Services whose isJump is not "1" are dropped, so they are skipped when stepping in
        // either direction.
        if(serviceConfigVOList.size()>0) serviceConfigVOList= serviceConfigVOList.stream().filter(service-> "1".equals(service.getIsJump())).collect(Collectors.toList());
        ServiceConfigVO serviceConfigVO = null;
        for (int i = 0; i < serviceConfigVOList.size(); i++) {
            // Ids are compared as strings because serviceId is passed in as text.
            String currentId = serviceConfigVOList.get(i).getId().toString();
            if (serviceId.equals(currentId)) {
                if ("1".equals(flag)) {
                    //校验当前服务是否完成了办理
                    String checkFinishCode = serviceConfigVOList.get(i).getCheckFinishCode();
                    String isMust = serviceConfigVOList.get(i).getIsMust();
                    // The completion check runs only when the service has a checkFinishCode and is
                    // marked mandatory (isMust "1"). Stepping backward never checks completion.
                    if(StringUtil.isNotEmpty(checkFinishCode) && "1".equals(isMust)){
                        List<ServiceConfigVO> checkFinishStatusList = serviceConfigService.queryServiceStatus();
                        // Picks the current service out of the completion-status list by id to
                        // read its isFinish flag.
                        List<ServiceConfigVO> serviceConfigVO1List = checkFinishStatusList.stream().filter(a -> currentId.equals(a.getId().toString())).collect(Collectors.toList());
                        String isFinished = serviceConfigVO1List.get(0).getIsFinish();
                        if(!"1".equals(isFinished)){
                            // A mandatory service that is not finished blocks moving forward, even
                            // when it is the last one.
                            return R.fail("请先完成当前服务的办理，再进行下一项");
                        }
                    }
                    // At the last service there is no next step, so the loop ends with
                    // serviceConfigVO still null and null data is returned.
                    if (i + 1 >= serviceConfigVOList.size()) break;
                    serviceConfigVO = serviceConfigVOList.get(i + 1);
                    String beforeCondition = serviceConfigVO.getBeforeCondition();
                    if (StringUtil.isNotEmpty(beforeCondition)) {
                        R<Boolean> booleanR = serviceConfigService.estimateBeforeCondition(beforeCondition);
                        // When the next service's before-condition holds, that service is
                        // returned; otherwise the condition's own R is returned so its message
                        // reaches the client.
                        if (booleanR.getData()) {
                            return R.data(serviceConfigVO);
                        } else {
                            return booleanR;
                        }
                    }
                } else {
                    // At the first service there is no previous step, so null data is returned.
                    if (i == 0) break;
                    serviceConfigVO = serviceConfigVOList.get(i - 1);
                    String beforeCondition = serviceConfigVO.getBeforeCondition();
                    if (StringUtil.isNotEmpty(beforeCondition)) {
                        R<Boolean> booleanR = serviceConfigService.estimateBeforeCondition(beforeCondition);
                        if (booleanR.getData()) {
                            return R.data(serviceConfigVO);
                        } else {
                            return booleanR;
                        }
                    }
                }
            }
        }
        // Reached when the target has no before-condition: serviceConfigVO then still holds the
        // neighbour found above, because no later id matches serviceId.
        return R.data(serviceConfigVO);
    }

    /**
     * 获取已启用服务列表
     *
     */
    @ApiLog("获取已启用服务列表")
    @GetMapping("getEnableServiceList")
    @ApiOperationSupport(order = 10)
    @ApiOperation("获取已启用服务列表")
    public R<List<ServiceConfig>> getEnableServiceList() {
        // null applies no type filter, so all enabled services are returned.
        return serviceConfigService.getServiceList(null);
    }

    /**
     * 获取已启用采集类服务列表
     *
     */
    @ApiLog("获取已启用采集类服务列表")
    @GetMapping("getFormServiceList")
    @ApiOperationSupport(order = 11)
    @ApiOperation("获取已启用采集类服务列表")
    public R<List<ServiceConfig>> getFormServiceList() {
        // Passes "4" where getEnableServiceList passes null; the endpoint describes the result as
        // the enabled collection-type services.
        return serviceConfigService.getServiceList("4");
    }

    /**
     * Single constructor, so Spring injects the service through it and the field can stay final.
     */
    public ServiceConfigController(final IServiceConfigService serviceConfigService) {
        this.serviceConfigService = serviceConfigService;
    }

}
