/*
 * Serves the student side of matter QR codes, and AES-encrypts every response. scanMatterCode
 * decrypts the scanned hex key into a MatterQRCode and passes it, with the caller's user id, to
 * the handle service for checking. scanHandleMatter passes the raw key and user id straight to the
 * service. Both endpoints reject a request whose user id cannot be resolved before doing any other
 * work.
 */
package com.drarara.newstudent.api;

import cn.hutool.core.lang.Assert;
import cn.hutool.json.JSONUtil;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.service.IHandleService;
import com.drarara.newstudent.vo.MatterQRCode;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.AllArgsConstructor;

import org.springblade.core.api.crypto.annotation.encrypt.ApiEncryptAes;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.AesUtil;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 迎新事项办理
 */
@ApiEncryptAes
@RestController
@AllArgsConstructor
@RequestMapping("/v1/api/handle")
@Api(value = "迎新事项办理", tags = "迎新事项办理")
public class ApiHandleController {

	private final IHandleService handleService;


	@ApiLog(value = "学生扫码办理事项校验")
	@PostMapping("/scanMatterCode")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "学生扫码办理事项校验", notes = "")
	public R scanMatterCode(String key) {
		Long userId = AuthUtil.getUserId();
		Assert.notNull(userId, "用户身份获取失败");
		MatterQRCode matterQRCode;
		try {
			// Decrypts the hex key with a fixed key string, then parses the JSON into the QR
			// payload. Any failure in either step, such as a malformed key, falls into the catch
			// below.
			String decrypt = AesUtil.decryptFormHexToString(key,"QRCODE_AES_KEY_PLACEHOLDER_32CHR");
			matterQRCode = JSONUtil.toBean(decrypt, MatterQRCode.class);
		}catch (Exception e) {
			e.printStackTrace();
			// An unreadable code gives a normal response carrying false and a message instead of
			// an exception.
			return R.data(false,"扫码无效，请扫正确的事项办理二维码！");
		}
		return handleService.scanMatterCode(matterQRCode, userId);
	}

	@ApiLog(value = "学生扫码办理事项")
	@PostMapping("/scanHandleMatter")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "学生扫码办理事项", notes = "")
	public R scanHandleMatter(String key) {
		Long userId = AuthUtil.getUserId();
		Assert.notNull(userId, "用户身份获取失败");
		return handleService.scanHandleMatter(key, userId);
	}

}
