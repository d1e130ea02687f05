/*
 * Offers create, read, update, delete and paging for the phone-number selection notice
 * confirmation records. The detail and list handlers build a MyBatis-Plus query wrapper from the
 * bound entity with Condition.getQueryWrapper, call the generic service methods, and convert the
 * results through PhoneInstructionWrapper. The page handler instead calls a custom service query
 * that already returns view objects. Save, update and submit report only a boolean through
 * R.status, while remove returns the R built by the service.
 */
package com.drarara.newstudent.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.entity.PhoneInstruction;
import com.drarara.newstudent.service.IPhoneInstructionService;
import com.drarara.newstudent.vo.PhoneInstructionVO;
import com.drarara.newstudent.wrapper.PhoneInstructionWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 手机选号须知确认表 控制器
 */
@RestController
@RequestMapping("/phoneinstruction")
@Api(value = "手机选号须知确认表", tags = "手机选号须知确认表接口")
@AllArgsConstructor
public class PhoneInstructionController extends BladeController {

	/**
	 * Set by the Lombok constructor; it provides both the generic CRUD methods and the custom page
	 * and delete operations.
	 */
	private final IPhoneInstructionService phoneInstructionService;

	/**
	* 详情 手机选号须知确认表
	*/
	@ApiLog("详情 手机选号须知确认表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入phoneInstruction")
	public R<PhoneInstructionVO> detail(PhoneInstruction phoneInstruction) {
		// The wrapper is built from the bound entity's fields. MyBatis-Plus getOne expects at most
		// one matching row, so the request should identify a single record.
		PhoneInstruction detail = phoneInstructionService.getOne(Condition.getQueryWrapper(phoneInstruction));
		// The entity is converted to a PhoneInstructionVO before it is returned.
		return R.data(PhoneInstructionWrapper.build().entityVO(detail));
	}

	/**
	* 分页 手机选号须知确认表
	*/
	@ApiLog("分页 手机选号须知确认表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入phoneInstruction")
	public R<IPage<PhoneInstructionVO>> list(PhoneInstruction phoneInstruction, Query query) {
		// This is generic paging: the entity-based wrapper filters the rows, and Query supplies
		// the page number and size.
		IPage<PhoneInstruction> pages = phoneInstructionService.page(Condition.getPage(query), Condition.getQueryWrapper(phoneInstruction));
		// pageVO turns the page of entities into a page of view objects.
		return R.data(PhoneInstructionWrapper.build().pageVO(pages));
	}

	
	/**
	* 自定义分页 手机选号须知确认表
	*/
	@ApiLog("自定义分页 手机选号须知确认表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入phoneInstruction")
	public R<IPage<PhoneInstructionVO>> page(PhoneInstructionVO phoneInstruction, Query query) {
		// Unlike /list, the custom service query yields view objects directly, so no wrapper
		// conversion follows.
		IPage<PhoneInstructionVO> pages = phoneInstructionService.selectPhoneInstructionPage(Condition.getPage(query), phoneInstruction);
		return R.data(pages);
	}

	/**
	* 新增 手机选号须知确认表
	*/
	@ApiLog("新增 手机选号须知确认表")
	@PostMapping("/save")
    @ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入phoneInstruction")
	public R save(@Valid @RequestBody PhoneInstruction phoneInstruction) {
		// save always inserts a new row, while /update goes by primary key and /submit chooses
		// between insert and update.
		return R.status(phoneInstructionService.save(phoneInstruction));
	}

	/**
	* 修改 手机选号须知确认表
	*/
	@ApiLog("修改 手机选号须知确认表")
	@PostMapping("/update")
    @ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入phoneInstruction")
	public R update(@Valid @RequestBody PhoneInstruction phoneInstruction) {
		// updateById locates the row by the primary key carried in the body.
		return R.status(phoneInstructionService.updateById(phoneInstruction));
	}

	/**
	* 新增或修改 手机选号须知确认表
	*/
	@ApiLog("新增或修改 手机选号须知确认表")
	@PostMapping("/submit")
    @ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入phoneInstruction")
	public R submit(@Valid @RequestBody PhoneInstruction phoneInstruction) {
		return R.status(phoneInstructionService.saveOrUpdate(phoneInstruction));
	}

	/**
	* 删除 手机选号须知确认表
	*/
	@ApiLog("删除 手机选号须知确认表")
	@PostMapping("/remove")
    @ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is one comma-separated string; for example, "3,7" becomes [3, 7] through
		// Func.toLongList, and the service's R is returned as is.
		return phoneInstructionService.deleteByIds(Func.toLongList(ids));
	}

	
}
