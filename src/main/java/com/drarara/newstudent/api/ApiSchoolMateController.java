/*
 * Serves the app endpoints for the travel-together setting, and AES-encrypts every response. Every
 * action is keyed on the current user id taken from the login token, never on an id from the
 * request. saveSchoolmate looks up the caller's existing row and reuses its id, so each student
 * keeps a single row.
 */
package com.drarara.newstudent.api;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.entity.Schoolmate;
import com.drarara.newstudent.service.ISchoolmateService;
import com.drarara.newstudent.vo.SchoolmateVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.api.crypto.annotation.crypto.ApiCrypto;
import org.springblade.core.api.crypto.annotation.encrypt.ApiEncryptAes;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 结伴同行设置
 *
 */
@ApiEncryptAes
@RestController
@AllArgsConstructor
@RequestMapping("/v1/api/newstudent/schoolmate")
@Api(value = "app 结伴同行接口", tags = "app 结伴同行接口")
public class ApiSchoolMateController {


	private static final Logger log = LoggerFactory.getLogger(ApiSchoolMateController.class);

	/**
	 * Non-final, but still set through the all-args constructor that Lombok generates.
	 */
	private ISchoolmateService iSchoolmateService;

	/**
	 *结伴同行设置
	 */
	@ApiCrypto
	@GetMapping("/changeSchoolmateState")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "开启结伴同行", notes = "")
	public R changeSchoolmateState(String state) {

		// The state string is passed through unchanged. The service builds the whole response.
		return iSchoolmateService.changeSchoolmateState(state, AuthUtil.getUserId());
	}

	/**
	 * 查询结伴同行
	 */
	@GetMapping("/querySchoolmate")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "查询结伴同行", notes = "")
	public R querySetupState() {

		// Returns only the caller's own setting.
		return iSchoolmateService.querySchoolmate(AuthUtil.getUserId());
	}

	/**
	 * 保存结伴同行
	 */
	@ApiLog("结伴同行设置保存")
	@PostMapping("/saveSchoolmate")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "保存结伴同行", notes = "")
	public R saveSchoolmate(@Valid @RequestBody Schoolmate schoolmate) {
		// MyBatis-Plus getOne throws when more than one row matches, so this relies on at most one
		// row per student.
		Schoolmate sl = iSchoolmateService.getOne(Wrappers.<Schoolmate>query().lambda()
			.eq(Schoolmate::getStudentId, AuthUtil.getUserId())
		);
		// Copies the existing id so the save updates that row. Otherwise the id is cleared so a
		// new row is inserted, and any id sent by the client is never used.
		if (sl != null && sl.getId() != null) {
			schoolmate.setId(sl.getId());
		} else {
			schoolmate.setId(null);
		}
		// The student id always comes from the token, replacing any value in the body.
		schoolmate.setStudentId(AuthUtil.getUserId());
		return R.status(iSchoolmateService.saveOrUpdate(schoolmate));
	}

	/**
	 * 结伴同行列表
	 */
	@GetMapping("/querySchoolmateList")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "结伴同行列表", notes = "")
	public R<IPage<SchoolmateVO>> querySchoolmateList(Query query) {

		// Pages the list for the current user, using paging from the query parameters.
		IPage<SchoolmateVO> pages = iSchoolmateService.querySchoolmateList
			(Condition.getPage(query),AuthUtil.getUserId());
		return R.data(pages);
	}
}
