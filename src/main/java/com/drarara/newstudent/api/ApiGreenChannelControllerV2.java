/*
 * Exposes three AES-encrypted endpoints for the mobile app's v2 green channel. One returns the
 * currently open form configuration, one returns the calling student's submitted entries, and one
 * accepts a new submission. The controller keeps no state of its own: each endpoint hands off to
 * one of two injected services. The "my data" lookup takes the student's identity from the
 * authenticated request, not from a request parameter.
 */
package com.drarara.newstudent.api;

import cn.hutool.core.lang.Assert;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.dto.GreenChannelDataDTO;
import com.drarara.newstudent.entity.GreenChannelData;
import com.drarara.newstudent.entity.GreenChannelForm;
import com.drarara.newstudent.service.IGreenChannelDataService;
import com.drarara.newstudent.service.IGreenChannelFormService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.api.crypto.annotation.encrypt.ApiEncryptAes;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description 绿色通道
 */
@ApiEncryptAes
@RestController
@AllArgsConstructor
@RequestMapping("/v2/api/newstudent/greenChannel")
@Api(value = "绿色通道", tags = "app 绿色通道接口v2")
public class ApiGreenChannelControllerV2 extends BladeController {
	/**
	 * Both services are final and injected through the Lombok-generated constructor, so the
	 * controller cannot be built without them.
	 */
	private final IGreenChannelFormService greenChannelFormService;
	private final IGreenChannelDataService greenChannelDataService;


	/**
	 * 获取当前开启的绿色通道表单配置
	 */
	@ApiLog(value = "获取当前开启的绿色通道表单配置")
	@GetMapping("/getForm")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取当前开启的绿色通道表单配置", notes = "")
	public R<GreenChannelForm> getGreenChannelForm(){
		// The service's result is passed to the client as is, with no check on whether a form was
		// found.
		GreenChannelForm formConfig = greenChannelFormService.getGreenChannelForm();
		return R.data(formConfig);
	}

	/**
	 * 获取我提交的表单数据
	 */
	@ApiLog(value = "获取我提交的表单数据")
	@GetMapping("/getMyFormData")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "获取我提交的表单数据", notes = "")
	public R<List<GreenChannelData>> getMyFormData(){
		Long userId = AuthUtil.getUserId();
		// A user id of -1 is rejected here because Hutool's Assert throws IllegalArgumentException
		// with this message, so the service is never queried for that id.
		Assert.isTrue(userId != -1,"用户身份获取失败");

		return R.data(greenChannelDataService.getFormDataByStuId(userId));
	}

	/**
	 * 学生提交表单数据
	 */
	@ApiLog(value = "绿色通道数据提交数据")
	@PostMapping("/saveData")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "绿色通道数据提交数据", notes = "传入greenChannelData")
	public R saveData(@Valid @RequestBody GreenChannelDataDTO greenChannelData) {
		// Unlike the other two endpoints, the response is built by the service, so both the status
		// and the message come from saveData. @Valid runs bean validation on the DTO before this
		// method body executes.
		return greenChannelDataService.saveData(greenChannelData);
	}



}
