/*
 * Exposes on-site registration for new students: the caller's own progress, a named student's
 * progress, the matters that student can handle, and recording a handled matter. Student ids in
 * the lookup endpoints arrive AES-decrypted and their responses are AES-encrypted. Every handler
 * hands off to IHandleService and returns the R it builds.
 */
package com.drarara.newstudent.api;

import cn.hutool.core.lang.Assert;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.entity.Handle;
import com.drarara.newstudent.service.IHandleService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import lombok.AllArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.api.crypto.annotation.decrypt.ApiDecryptAes;
import org.springblade.core.api.crypto.annotation.encrypt.ApiEncryptAes;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * app 迎新手续接口 控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("/v1/api/newstudent/procedures")
@Api(value = "app 迎新手续接口", tags = "app 迎新手续接口")
public class ApiProceduresController {
	private static final Logger log = LoggerFactory.getLogger(ApiProceduresController.class);
	/**
	 * Single collaborator, injected by the Lombok all-args constructor.
	 */
	private IHandleService handleService;

	/**
	 * 获取我的现场报到进度
	 * @return {@link R<List<Map>>}
	 */
	@ApiLog("获取我的现场报到进度")
	@GetMapping("/getRegistrationProgress")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取我的现场报到进度", notes = "")
	public R<List<Map>> getRegistrationProgress(){
		// Progress is resolved for the token's user; with no user id the service is never called
		// and a failure is returned.
		Long userId = AuthUtil.getUserId();
		if(userId == null){
			return R.fail("用户信息获取失败");
		}
		// The service builds the R, so its data and messages reach the client unchanged.
		R res = handleService.getRegistrationProgress(userId);
		return res;
	}

	/**
	 * 获取指定学生现场报到进度
	 * @return {@link R<List<Map>>}
	 */
	@ApiLog("获取指定学生现场报到进度")
	@GetMapping("/getRegistrationProgressBystudentId")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "获取指定学生现场报到进度", notes = "")
	@ApiEncryptAes
	public R<List<Map>> getRegistrationProgressBystudentId(@ApiDecryptAes Long studentId){
		// Hutool's Assert throws IllegalArgumentException with this message when the decrypted id
		// is null, before any lookup.
		Assert.notNull(studentId,"学生id不能为空");
		R res = handleService.getRegistrationProgress(studentId);
		return res;
	}

    @ApiLog("获取指定学生可办理事项列表")
    @GetMapping("/getMatterListByStudentId")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "获取指定学生可办理事项列表", notes = "")
    @ApiEncryptAes
    public R getMatterListByStudentId(@ApiDecryptAes Long studentId) {
        // The same null check as the progress lookup, so a missing id never reaches the service.
        Assert.notNull(studentId,"学生id不能为空");
        return handleService.getMatterListByStudentId(studentId);
    }

	@ApiLog("指定学生迎新事项办理")
	@PostMapping("/singleHandleMatter")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "指定学生迎新事项办理", notes = "传入handle")
	public R handleMatter(@Valid @RequestBody Handle handle) {
		// The operation mode is forced to "1" for this endpoint, overriding any value sent in the
		// body.
		handle.setOperationMode("1");
		// The second argument is passed as true; its effect is defined by the service.
		return handleService.handleMatter(handle, true);
	}
}
