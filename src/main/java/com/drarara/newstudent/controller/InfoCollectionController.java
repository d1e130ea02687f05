/*
 * Serves the new-student info collection records under /infocollection, with detail, paging, save,
 * update, submit and remove endpoints plus a lookup of one student's filled-in form data. Each
 * endpoint hands its input straight to a service and wraps the result in R; detail and list
 * convert entities through InfoCollectionWrapper, while page returns the service's VO page
 * unchanged. The class-level PreAuth rule covers every endpoint. getMyFormInfo also checks the
 * caller's scope through infoService before reading a per-student cache entry.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.entity.InfoCollection;
import com.drarara.newstudent.service.IInfoCollectionService;
import com.drarara.newstudent.service.IInfoService;
import com.drarara.newstudent.service.IStudentCollectService;
import com.drarara.newstudent.vo.InfoCollectionVO;
import com.drarara.newstudent.wrapper.InfoCollectionWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.HashMap;
import java.util.Map;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.api.crypto.annotation.crypto.ApiCrypto;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 新生信息采集表 控制器
 */
@RestController
@RequestMapping("/infocollection")
@Api(value = "新生信息采集表", tags = "新生信息采集表接口")
@PreAuth("permissionAllV2()")
@AllArgsConstructor
public class InfoCollectionController extends BladeController {

	/**
	 * The three services are final and set through the Lombok-generated constructor, which Spring
	 * uses for injection.
	 */
	private final IInfoCollectionService infoCollectionService;

    private final IStudentCollectService iStudentCollectService;

    private final IInfoService infoService;

	/**
	 * 详情
	 */
	@ApiLog("详情 新生信息采集表")
	@GetMapping("/detail")
    @ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入infoCollection")
	public R<InfoCollectionVO> detail(InfoCollection infoCollection) {
		// The query wrapper is built from the fields bound from request parameters, so with no
		// parameters there is no filter. With MyBatis-Plus's default getOne, a match on several
		// rows raises an error instead of picking one.
		InfoCollection detail = infoCollectionService.getOne(Condition.getQueryWrapper(infoCollection));
		return R.data(InfoCollectionWrapper.build().entityVO(detail));
	}
    /**
     * 获取我填写的采集信息，结果按学生id缓存
     */
    @ApiCrypto
    @ApiLog("获取我填写的采集信息")
    @GetMapping("/getMyFormInfo")
    @ApiOperation("获取我填写的采集信息")
    public R<Map<String,Object>> getMyFormInfo(Long studentId){
        // Hutool's Assert throws IllegalArgumentException here, before any scope check or cache
        // access.
        Assert.notNull(studentId,"学生id不可为空");
        // 仅返回本人或当前人员权限范围内批次的新生
        if(!infoService.isMeOrMyScopeStudent(studentId)){
            // Out-of-scope students get the same empty map as students with no data, so the
            // response never reveals whether the record exists.
            return R.data(new HashMap<>());
        }
        // The loader runs only on a cache miss, keyed by prefix plus student id in the
        // "newstudent" cache. The scope check above runs on every call, including hits.
        Map<String,Object> r =(Map)CacheUtil.get("newstudent", "info:register:", studentId,()->{
            return iStudentCollectService.getFormInfoByStudentId(studentId);
        });

        // A null or empty cached result becomes an empty map, so the client never receives null
        // data.
        return R.data(CollUtil.isEmpty(r)?new HashMap<>():r);
    }
	/**
	 * 分页 新生信息采集表
	 */
	@ApiLog("分页 新生信息采集表")
	@GetMapping("/list")
    @ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入infoCollection")
	public R<IPage<InfoCollectionVO>> list(InfoCollection infoCollection, Query query) {
		// Condition.getPage turns the Query paging parameters into an MyBatis-Plus page that the
		// service fills.
		IPage<InfoCollection> pages = infoCollectionService.page(Condition.getPage(query), Condition.getQueryWrapper(infoCollection));
		return R.data(InfoCollectionWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 新生信息采集表
	 */
	@ApiLog("自定义分页 新生信息采集表")
	@GetMapping("/page")
    @ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入infoCollection")
	public R<IPage<InfoCollectionVO>> page(InfoCollectionVO infoCollection, Query query) {
		// The service already returns VOs, so no wrapper conversion is applied.
		IPage<InfoCollectionVO> pages = infoCollectionService.selectInfoCollectionPage(Condition.getPage(query), infoCollection);
		return R.data(pages);
	}

	/**
	 * 新增 新生信息采集表
	 */
	@ApiLog("新增 新生信息采集表")
	@PostMapping("/save")
    @ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入infoCollection")
	public R save(@Valid @RequestBody InfoCollection infoCollection) {
		// @Valid rejects a body that fails bean validation before saving. R.status maps the
		// boolean result to success or failure.
		return R.status(infoCollectionService.save(infoCollection));
	}

	/**
	 * 修改 新生信息采集表
	 */
	@ApiLog("修改 新生信息采集表")
	@PostMapping("/update")
    @ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入infoCollection")
	public R update(@Valid @RequestBody InfoCollection infoCollection) {
		// updateById needs the primary key in the body to find the row.
		return R.status(infoCollectionService.updateById(infoCollection));
	}

	/**
	 * 新增或修改 新生信息采集表
	 */
	@ApiLog("新增或修改 新生信息采集表")
	@PostMapping("/submit")
    @ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入infoCollection")
	public R submit(@Valid @RequestBody InfoCollection infoCollection) {
		// With MyBatis-Plus, a null id inserts a row. Otherwise it updates the row with that id,
		// or inserts when no such row exists.
		return R.status(infoCollectionService.saveOrUpdate(infoCollection));
	}

	
	/**
	 * 删除 新生信息采集表
	 */
	@ApiLog("删除 新生信息采集表")
	@PostMapping("/remove")
    @ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Func.toLongList splits the comma-separated ids, for example "3,7" into [3, 7]. The
		// service builds the R response itself.
		return infoCollectionService.deleteByIds(Func.toLongList(ids));
	}



}
