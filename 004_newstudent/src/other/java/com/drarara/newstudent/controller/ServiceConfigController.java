/*
 * Exposes REST endpoints under /serviceConfig for managing welcome-service configurations: paged
 * and single lookups, create, update, upsert, logical delete, reading and writing form configs,
 * and several read-only views of enabled services and their status. Each handler binds request
 * parameters or a JSON body, does at most a null or blank check, and hands off to the injected
 * service, which owns persistence and business rules. Some handlers wrap the service's boolean or
 * data result in R themselves, while others return the R that the service has already built.
 */
package com.drarara.newstudent.controller;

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

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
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
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/serviceConfig")
@Api(value = "迎新服务管理", tags = "迎新服务管理接口")
public class ServiceConfigController extends BladeController {

	/**
	 * Injected through the Lombok-generated constructor, and the only collaborator every handler
	 * uses.
	 */
	private final IServiceConfigService serviceConfigService;

	/**
	 * 自定义分页
	 *
	 */
	@ApiLog("自定义分页 迎新服务管理")
	@GetMapping("page")
    @ApiOperation(value = "分页", notes = "传入serviceConfig")
	public R<IPage<ServiceConfigVO>> page(ServiceConfigVO serviceConfig, Query query) {
		// Condition.getPage turns the paging fields of query into a MyBatis-Plus page; filtering
		// by the fields of serviceConfig is left to the service's custom query.
		IPage<ServiceConfigVO> pages = serviceConfigService.selectServiceConfigPage(Condition.getPage(query), serviceConfig);
		return R.data(pages);
	}



	/**
	 * 详情
	 *
	 */
	@ApiLog("详情 迎新服务管理")
	@GetMapping("detail")
    @ApiOperation(value = "详情", notes = "传入serviceConfig")
	public R<ServiceConfigVO> detail(ServiceConfig serviceConfig) {
		// The query wrapper is built from whatever fields were bound onto serviceConfig, and
		// getOne expects that match to be unique; the entity is then converted to a VO by the
		// wrapper.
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
		return R.status(serviceConfigService.save(serviceConfig));
	}

	/**
	 * 修改 迎新服务管理
	 */
	@ApiLog("修改 迎新服务管理")
	@PostMapping("update")
    @ApiOperation(value = "修改", notes = "传入serviceConfig")
	public R<?> update(@Valid @RequestBody ServiceConfig serviceConfig) {
		// updateById keys on the id inside the body; its boolean outcome becomes the response
		// status, so a false result reaches the caller as a failed status rather than an
		// exception.
		return R.status(serviceConfigService.updateById(serviceConfig));
	}

	/**
	 * 新增或修改 迎新服务管理
	 */
	@ApiLog("新增或修改 迎新服务管理")
	@PostMapping("submit")
    @ApiOperation(value = "新增或修改", notes = "传入serviceConfig")
	public R<?> submit(@Valid @RequestBody ServiceConfig serviceConfig) {
		//未传租户ID时使用当前用户的租户ID
		if (StrUtil.isBlank(serviceConfig.getTenantId())) {
			// Blank also covers an empty or whitespace-only tenantId, so only a non-blank value
			// sent in the body is kept as is.
			BladeUser user = SecureUtil.getUser();
			serviceConfig.setTenantId(user.getTenantId());
		}
		// saveOrUpdate inserts when no row with the body's id exists and updates that row
		// otherwise.
		return R.status(serviceConfigService.saveOrUpdate(serviceConfig));
	}


	/**
	 * 获取指定服务表单配置
	 */
	@ApiLog("获取指定服务表单配置")
	@GetMapping("getFormConfigById")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "获取指定服务表单配置", notes = "传服务id")
	public R<String> getFormConfigById(Long serviceId) {
		// Hutool's Assert throws IllegalArgumentException with this message when the serviceId
		// parameter is missing, before the service is reached.
		Assert.notNull(serviceId, "服务id不可为空");
		return R.data(serviceConfigService.getFormConfigById(serviceId));
	}

	/**
	 * 保存采集类服务表单配置
	 */
	@ApiLog("保存采集类服务表单配置")
	@PostMapping("saveFormConfig")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "保存采集类服务表单配置", notes = "传[id,serviceContent]")
	public R<?> saveFormConfig(@Valid @RequestBody ServiceConfig serviceConfig) {
		// Only the id is checked here; the service builds the whole response, including any
		// rejection of the form content.
		Assert.notNull(serviceConfig.getId(), "服务id不可为空");
		return serviceConfigService.saveFormConfig(serviceConfig);
	}

	/**
	 * 删除 迎新服务管理
	 */
	@ApiLog("删除 迎新服务管理")
	@PostMapping("remove")
    @ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R<?> remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a delimited string of keys parsed into Longs; deleteLogic marks those rows as
		// deleted instead of removing them.
		return R.status(serviceConfigService.deleteLogic(Func.toLongList(ids)));
	}


	/**
	 * 获取所有已启用的服务配置信息
	 */
	@GetMapping("listEnable")
    @ApiOperation(value = "获取所有已启用的服务配置信息")
	public R<List<ServiceConfigVO>> listEnable() {
		return R.data(serviceConfigService.listVOEnable());
	}

	/**
	 * 获取服务的完成状态
	 */
	@GetMapping("finishStatus")
    @ApiOperation(value = "获取服务的完成状态")
	public R<List<ServiceConfigVO>> finishStatus() {
		return R.data(serviceConfigService.queryServiceStatus());
	}


	/**
	* 判断前置条件是否成立
	*/
	@GetMapping("estimateBeforeCondition")
	@ApiOperation(value = "判断前置条件是否成立",notes = "传入前置条件 key")
	public R<Boolean> estimateBeforeCondition(String beforeCondition){
		// The key is passed through unchecked, so a null or empty key is left to the service,
		// which also builds the response.
		return serviceConfigService.estimateBeforeCondition(beforeCondition);
	}
	/**
	 * 获取已启用采集类服务列表
	 */
	@ApiLog("获取已启用采集类服务列表")
	@GetMapping("getFormServiceList")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "获取已启用采集类服务列表", notes = "")
	public R<List<ServiceConfig>> getFormServiceList() {
		return serviceConfigService.getFormServiceList();
	}
}
