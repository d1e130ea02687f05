/*
 * Exposes endpoints under healthQRCode for health QR code records, guarded by the class-level
 * permissionAllV2() rule. detail filters by the bound entity's fields and converts the result
 * through HealthQRCodeWrapper. page calls a custom service query that returns VOs directly. submit
 * and remove write through IHealthQRCodeService.
 */
package com.drarara.newstudent.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.HealthQRCode;
import com.drarara.newstudent.service.IHealthQRCodeService;
import com.drarara.newstudent.vo.HealthQRCodeVO;
import com.drarara.newstudent.wrapper.HealthQRCodeWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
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
 * 健康码 控制器
 */
@PreAuth("permissionAllV2()")
@RestController
@RequestMapping("healthQRCode")
@AllArgsConstructor
@Api(value = "健康码", tags = "健康码接口")
public class HealthQRCodeController extends BladeController {

	/**
	 * Final, so the Lombok-generated constructor injects it.
	 */
	private final IHealthQRCodeService healthQrCodeService;

	/**
	 * 健康码 详情
	 */
	@GetMapping("/detail")
	@ApiOperation(value = "详情", notes = "传入healthQrCode")
	public R<HealthQRCodeVO> detail(HealthQRCode healthQrCode) {
		// Non-null request fields become equality conditions, so sending only an id looks up that
		// record.
		HealthQRCode detail = healthQrCodeService.getOne(Condition.getQueryWrapper(healthQrCode));
		return R.data(HealthQRCodeWrapper.build().entityVO(detail));
	}

	/**
	 * This repeats the class-level permission expression, so this endpoint is checked by the same
	 * rule as the others.
	 */
	@PreAuth("permissionAllV2()")
	@GetMapping("/page")
	@ApiOperation(value = "分页", notes = "传入healthQrCode")
	public R<IPage<HealthQRCodeVO>> page(HealthQRCodeVO healthQrCode, Query query) {
		// The service returns VOs directly, so no wrapper conversion happens here.
		IPage<HealthQRCodeVO> pages = healthQrCodeService.selectHealthQrCodePage(Condition.getPage(query), healthQrCode);
		return R.data(pages);
	}


	@PostMapping("/submit")
	@ApiOperation(value = "新增或修改", notes = "传入healthQrCode")
	public R<?> submit(@Valid @RequestBody HealthQRCode healthQRCode) {
		// This inserts or updates depending on the body's id, and the boolean becomes a success or
		// failure status.
		return R.status(healthQrCodeService.saveOrUpdate(healthQRCode));
	}


	@PostMapping("/remove")
	@ApiOperation(value = "删除", notes = "传入ids")
	public R<?> remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Unlike submit, the boolean from removeByIds is sent back as response data; for example,
		// "5,9" removes records 5 and 9.
		return R.data(healthQrCodeService.removeByIds(Func.toLongList(ids)));
	}

}
