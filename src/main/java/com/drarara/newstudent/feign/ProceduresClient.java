/*
 * Exposes a student's registration progress as an internal endpoint, delegating to IHandleService.
 */
package com.drarara.newstudent.feign;

import com.drarara.newstudent.fegin.IProceduresClient;
import com.drarara.newstudent.service.IHandleService;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * @Description: 新生办理手续客户端
 */
@AllArgsConstructor
@ApiIgnore
@RestController
public class ProceduresClient implements IProceduresClient {
	private IHandleService handleService;


	@GetMapping("/clientregistration_progress_list")
	public R<List<Map>> getRegistrationProgress(Long studentId) {
		// A null id gets a failure R and never reaches the service.
		if(studentId ==null){
			return R.fail("用户信息获取失败");
		}

		// The service's raw R is returned as R<List<Map>> without a check, so the payload type is
		// whatever the service puts in it.
		R res  = handleService.getRegistrationProgress(studentId);
		return res;
	}
}
