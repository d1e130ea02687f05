/*
 * Manages phone-number selection settings kept per school year in one table that holds two kinds
 * of rows. Rows with paramType "operator" describe one carrier each, with paramName equal to the
 * operator. Rows with paramType "other" hold the selection instructions. Both submit endpoints
 * turn a request without an id into an update when a matching row already exists, by copying that
 * row's id before saveOrUpdate. When an id is given, both refuse a request that would change an
 * existing row's school year, and submit also refuses a change of operator. Reads delegate
 * straight to the service.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.entity.PhoneParamSet;
import com.drarara.newstudent.service.IPhoneParamSetService;
import com.drarara.newstudent.vo.PhoneParamSetVO;
import com.drarara.newstudent.wrapper.PhoneParamSetWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 手机选号参数设置表 控制器
 *
 */
@RestController
@RequestMapping("/phoneparamset")
@Api(value = "手机选号参数设置表", tags = "手机选号参数设置表接口")
public class PhoneParamSetController extends BladeController {

	/**
	 * Set once by the constructor and shared by all handlers.
	 */
	private final IPhoneParamSetService phoneParamSetService;

	/**
	 * 详情
	 */
	@ApiLog("详情 手机选号参数设置表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入phoneParamSet")
	public R<PhoneParamSetVO> detail(PhoneParamSet phoneParamSet) {
		// getOne throws if the non-null fields of phoneParamSet match several rows.
		PhoneParamSet detail = phoneParamSetService.getOne(Condition.getQueryWrapper(phoneParamSet));
		return R.data(PhoneParamSetWrapper.build().entityVO(detail));
	}

	/**
	 * 自定义分页 手机选号运营商参数设置表
	 */
	@ApiLog("自定义分页 手机选号运营商参数设置表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入phoneParamSet")
	public R<IPage<PhoneParamSetVO>> page(PhoneParamSetVO phoneParamSet, Query query) {
		IPage<PhoneParamSetVO> pages = phoneParamSetService.selectPhoneParamSetPage(Condition.getPage(query), phoneParamSet);
		return R.data(pages);
	}

	/**
	 * 按学年获取手机选号须知
	 */
	@ApiLog("手机选号须知")
	@GetMapping("/getInstructionBySchoolYear")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "手机选号须知", notes = "传入学年")
	public R getInstrctionBySchoolYear(@RequestParam("schoolYear") String schoolYear) {
		// schoolYear is a required request parameter, so Spring rejects a request that lacks it
		// before this method runs.
		return R.data(phoneParamSetService.getInstructionBySchoolYear(schoolYear));
	}


	/**
	 * 新增或修改 手机选号运营商参数设置
	 */
	@ApiLog("新增或修改 手机选号运营商参数设置")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增或修改", notes = "传入phoneParamSet")
	public R submit(@Valid @RequestBody PhoneParamSetVO phoneParamSet) {
		// School year and operator form the row's lookup key, so both are checked before any
		// query.
		if (StrUtil.isBlank(phoneParamSet.getSchoolYear())) {
			return R.fail("学年不可为空");
		}
		if (StrUtil.isBlank(phoneParamSet.getOperator())) {
			return R.fail("运营商不可为空");
		}
		// paramName mirrors the operator, which lets the lookup and the change check below compare
		// paramName with operator.
		phoneParamSet.setParamName(phoneParamSet.getOperator());
		if(phoneParamSet.getId()==null){
			// getOne throws if several rows share this operator and school year.
			PhoneParamSet entity = phoneParamSetService.getOne(
				Wrappers.<PhoneParamSet>lambdaQuery().eq(PhoneParamSet::getParamName, phoneParamSet.getOperator())
					.eq(PhoneParamSet::getSchoolYear, phoneParamSet.getSchoolYear()));
			if(entity!=null){
				// This reuses the existing row's id. For example, with operator X and school year
				// Y already stored as row 5, saveOrUpdate then updates row 5 instead of inserting
				// a second row.
				phoneParamSet.setId(entity.getId());
			}
			// paramType and the isEnable default are applied only on this path, so a request with
			// an id keeps whatever values it carries.
			phoneParamSet.setParamType("operator");
			if (StrUtil.isBlank(phoneParamSet.getIsEnable())) {
				phoneParamSet.setIsEnable("0");
			}
		}else{
			PhoneParamSet entity = phoneParamSetService.getById(phoneParamSet.getId());
			// The request is refused when the stored row's school year or paramName differs. If
			// the id matches no row, the check is skipped and saveOrUpdate goes ahead.
			if(entity!=null && (!entity.getSchoolYear().equals(phoneParamSet.getSchoolYear()) || !entity.getParamName().equals(phoneParamSet.getOperator()))){
				return R.fail("学年和运营商不可更改");
			}
		}
		return R.status(phoneParamSetService.saveOrUpdate(phoneParamSet));
	}

	/**
	 * 新增或修改 手机选号须知设置
	 */
	@ApiLog("新增或修改 手机选号须知设置")
	@PostMapping("/submitInsturction")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "新增或修改", notes = "传入phoneParamSet,学年[schoolYear],参数值[paramValue]必传")
	public R submitInsturction(@Valid @RequestBody PhoneParamSetVO phoneParamSet) {
		// Any "other" row for the school year counts as a match, whatever its paramName.
		if (phoneParamSet.getId() == null) {
			List<PhoneParamSet> list = phoneParamSetService.list(Wrappers.<PhoneParamSet>lambdaQuery()
				.eq(PhoneParamSet::getParamType, "other")
				.eq(PhoneParamSet::getSchoolYear, phoneParamSet.getSchoolYear()));
			if (list.size() > 0) {
				// When several rows match, the first in list order is updated.
				phoneParamSet.setId(list.get(0).getId());
			}
			phoneParamSet.setParamType("other");
		}else{
			PhoneParamSet entity = phoneParamSetService.getById(phoneParamSet.getId());
			// Only a change of school year is refused, while paramType and paramValue may change
			// freely.
			if(entity!=null && !entity.getSchoolYear().equals(phoneParamSet.getSchoolYear())){
				return R.fail("学年不可修改");
			}
		}
		return R.status(phoneParamSetService.saveOrUpdate(phoneParamSet));
	}

	/**
	 * Constructor injection supplies the service.
	 */
	public PhoneParamSetController(final IPhoneParamSetService phoneParamSetService) {
		this.phoneParamSetService = phoneParamSetService;
	}

}
