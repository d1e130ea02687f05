/*
 * Exposes one POST endpoint for a student's face photo check. The photo URL arrives as a request
 * parameter and is passed unchanged to the self face record service's photoCheck. That service's R
 * result becomes the response body, and any exception the service throws propagates out of the
 * controller.
 */
package com.drarara.newstudent.api;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.service.ISelfFaceRecordService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * aiFaceSelfRegister 控制器
 *
 */
@RestController
@RequestMapping("/v1/api/newstudent/register/self")
@Api(value = "学生自主报到", tags = "学生自主报到接口")
public class AiFaceSelfRegisterController extends BladeController {

	private static final Logger log = LoggerFactory.getLogger(AiFaceSelfRegisterController.class);
	/**
	 * Set once in the constructor; the controller keeps no other state between requests.
	 */
	private final ISelfFaceRecordService selfFaceRecordService;

	@ApiLog("人脸照片校验")
	@PostMapping("/photoCheck")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "人脸照片校验", notes = "人脸照片校验")
	public R photoCheck(@RequestParam(value = "url") String url) throws Exception {
		// The url is not validated here. @RequestParam is required by default, so Spring rejects a
		// request without url before this line runs.
		return selfFaceRecordService.photoCheck(url);
	}

	public AiFaceSelfRegisterController(final ISelfFaceRecordService selfFaceRecordService) {
		this.selfFaceRecordService = selfFaceRecordService;
	}

}
