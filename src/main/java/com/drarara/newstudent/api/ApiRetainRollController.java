/*
 * Serves the app endpoints for retained enrollment records, and AES-encrypts every response. The
 * statistics endpoint reads the current school year from the base cache and passes it to the
 * service. The "my" endpoints and submit take the student id only from the login token. submit
 * keeps at most one record per student by reusing the id of any existing record before
 * saveOrUpdate.
 */
package com.drarara.newstudent.api;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.newstudent.entity.RetainRoll;
import com.drarara.newstudent.service.IRetainRollService;
import com.drarara.newstudent.vo.InfoVO;
import com.drarara.newstudent.vo.RetainRollVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;

import org.springblade.core.api.crypto.annotation.decrypt.ApiDecryptAes;
import org.springblade.core.api.crypto.annotation.encrypt.ApiEncryptAes;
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
 * api - 保留入学资格 表 控制器
 *
 */
@ApiEncryptAes
@RestController
@AllArgsConstructor
@RequestMapping("/v1/api/newstudent/retainroll")
@Api(value = "保留学籍表接口", tags = "app 保留学籍表接口")
public class ApiRetainRollController {

	private final IRetainRollService retainRollService;

	/**
	 * 保留学籍原因统计
	 */
	@GetMapping("retainRollSituation")
	@ApiOperation(value = "保留学籍原因统计")
	public R<Map<String, Integer>> retainRollSituation(){
		// The school year comes from the cache, so the statistics follow the configured current
		// year, not a request parameter.
		String schoolYear = BaseCache.getCurrentSchoolYearFromNewStudent();
		return R.data(retainRollService.retainRollSituation(schoolYear));
	}

	/**
	 * 查看我的保留学籍信息
	 */
	@GetMapping("getMyRetainRoll")
	@ApiOperation(value = "查看我的保留学籍信息")
	public R<RetainRoll> getMyRetainRoll(){
		return R.data(retainRollService.queryByStudentId(AuthUtil.getUserId()));
	}

	/**
	 * api-查看某个学生保留学籍详惜信息
	 */
	@GetMapping("getDetailsByStudentId")
	@ApiOperation(value = "根据学生 id 获取详细信息")
	@ApiEncryptAes
	public R<RetainRoll> getDetailByStudentId(@ApiDecryptAes Long studentId){
		// Returns data null when the student has no record. No scope check is made in this
		// controller.
		RetainRoll retainRoll = retainRollService.queryByStudentId(studentId);
		return R.data(retainRoll);
	}

	@GetMapping("getRecord")
	@ApiOperation(value = "查找保留学籍相关信息")
	public R<IPage<RetainRollVO>> RetainRollVOPage(Query query, RetainRollVO retainRoll) {
		// Condition.getPage builds the page from the query parameters, and retainRoll carries the
		// filters.
		IPage<RetainRollVO> pages = retainRollService.queryRetainRollVOPage(Condition.getPage(query), retainRoll);
		return R.data(pages);
	}

	/**
	 * 保存或修改我的保留学籍信息
	 */
	@PostMapping("submitMyRetainRoll")
	@ApiOperation(value = "保存或修改我的保留学籍信息")
	public R<String> submit(@RequestBody RetainRoll retainRoll) {
		// Overwrites any student id in the body with the token's user id. It is stored as a
		// String, while the lookup below takes the Long.
		retainRoll.setStudentId(AuthUtil.getUserId().toString());
		RetainRoll existing = retainRollService.queryByStudentId(AuthUtil.getUserId());
		// Reusing the existing id makes saveOrUpdate update the student's one record. A null id
		// inserts a new one. Any id sent in the body is always replaced.
		retainRoll.setId(existing == null ? null : existing.getId());
		return R.status(retainRollService.saveOrUpdate(retainRoll));
	}

	/*保留入学资格：新生信息列表查询功能*/
	@GetMapping("/queryKey")
	@ApiOperation(value = "新生信息列表（过滤已提交保留入学资格的学生）", notes = "快捷查询")
	@ApiEncryptAes
	public R getNewStudentInfoByQueryKey(String queryKey, String isCurrent) {
		// The filtering out of students who already submitted is done in the service.
		List<InfoVO> listByCondition = retainRollService.getNewStudentInfoByQueryKey(queryKey, isCurrent);
		return R.data(listByCondition);
	}
}
