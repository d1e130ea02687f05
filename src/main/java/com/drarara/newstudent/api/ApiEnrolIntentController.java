/*
 * Handles new students' enrolment intentions for the app: a paged listing, a lookup for the
 * logged-in user, and two save paths built on the service's saveOrUpdate. submitMyIntent ties the
 * record to the caller by overwriting studentId with the current user's id. submitIntent instead
 * takes the student id from the request body and requires it. Both save paths reject a blank
 * intention before writing.
 */
package com.drarara.newstudent.api;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.EnrolIntent;
import com.drarara.newstudent.service.IEnrolIntentService;
import com.drarara.newstudent.vo.EnrolIntentVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.AllArgsConstructor;
import org.springblade.core.api.crypto.annotation.encrypt.ApiEncryptAes;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@ApiEncryptAes
@RestController
@RequestMapping("/v1/api/newStudent/enrolIntent")
@Api(tags = "api-新生入学意向接口")
@AllArgsConstructor
public class ApiEnrolIntentController {

	private final IEnrolIntentService enrolIntentService;

	/**
	 * 移动端自定义分页
	 */
	@GetMapping("/page")
	@ApiOperation(value = "移动端分页", notes = "传入enrolIntent")
	public R<IPage<EnrolIntentVO>> page(EnrolIntentVO enrolIntent, Query query) {
		IPage<EnrolIntentVO> pages = enrolIntentService.selectEnrolIntentPage(Condition.getPage(query), enrolIntent);
		return R.data(pages);
	}

	/**
	 * 获取我的入学意向
	 */
	@GetMapping("getMyIntent")
	@ApiOperation(value = "获取我的入学意向")
	@Deprecated
	public R<EnrolIntent> getMyIntent() {
		BladeUser currentUser = SecureUtil.getUser();
		// The current user's id is passed directly as the key to getById.
		return R.data(enrolIntentService.getById(currentUser.getUserId()));
	}

	/**
	 * 移动端修改入学意向
	 */
	@PostMapping("submitMyIntent")
	@ApiOperation(value = "修改我的入学意向")
	public R<Boolean> submitMyIntent(@RequestBody EnrolIntent enrolIntent) {
		// notBlank rejects null, empty and whitespace-only text, so nothing is written without an
		// intention.
		Assert.notBlank(enrolIntent.getEnrolIntent(),"入学意向不能为空");
		BladeUser currentUser = SecureUtil.getUser();
		// Any studentId sent in the body is replaced, so this endpoint saves only under the
		// caller's own id.
		enrolIntent.setStudentId(currentUser.getUserId());
		// saveOrUpdate inserts or updates depending on the entity's id, and the boolean result is
		// returned as the data payload.
		return R.data(enrolIntentService.saveOrUpdate(enrolIntent));
	}

	/**
	 * 提交入学意向接口
	 */
	@PostMapping("submitIntent")
	@ApiOperation(value = "修改入学意向")
	public R<Boolean> submitIntent(@RequestBody EnrolIntent enrolIntent) {
		Assert.notBlank(enrolIntent.getEnrolIntent(),"入学意向不能为空");
		Assert.notNull(enrolIntent.getStudentId(),"学生 id 不能为空");
		// Unlike submitMyIntent, the boolean here becomes the response's success status through
		// R.status rather than its data.
		return R.status(enrolIntentService.saveOrUpdate(enrolIntent));
	}


}
