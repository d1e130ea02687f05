/*
 * Serves new-student information to the app, and AES-encrypts every response. Most detail
 * endpoints load an InfoVO through the info service. They then check its batch id against
 * IBatchService.getMyScopeBatchIds(). If the batch is outside the caller's scope, they return data
 * null rather than an error, so a missing student and an out-of-scope one look the same to the
 * client. The remaining endpoints pass the current user id or request parameters straight to the
 * service. clearCache evicts the caller's cached record. isNewStudent compares the caller's grade
 * with the cached current school year.
 */
package com.drarara.newstudent.api;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.vo.TeacherVO;
import com.drarara.newstudent.service.IBatchService;
import com.drarara.newstudent.service.IInfoService;
import com.drarara.newstudent.vo.InfoStatusVO;
import com.drarara.newstudent.vo.InfoVO;
import com.drarara.newstudent.vo.RegisterSortVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springblade.core.api.crypto.annotation.crypto.ApiCrypto;
import org.springblade.core.api.crypto.annotation.decrypt.ApiDecryptAes;
import org.springblade.core.api.crypto.annotation.encrypt.ApiEncryptAes;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.system.util.RedisCacheUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 新生信息表 控制器
 *
 */
@ApiEncryptAes
@RestController
@RequestMapping("/v1/api/newstudent/info")
@Api(value = "新生信息APP接口", tags = "app 新生信息接口")
@AllArgsConstructor
@Slf4j
public class ApiInfoController {

	/**
	 * Loads student details and runs the list, page and statistic queries.
	 */
	private final IInfoService infoService;

	/**
	 * Supplies the batch ids the current user may see, which serve as the scope filter for detail
	 * lookups.
	 */
	private final IBatchService batchService;

	/**
	 * 根据id查询新生信息
	 */
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "新生信息详情", notes = "根据主键查询")
	public R<InfoVO> getDetail(@ApiDecryptAes String id){
		// Rejects blank ids before Long.valueOf, which would throw on an empty string. A
		// non-numeric id still throws NumberFormatException.
		if(StrUtil.isBlank(id)){
			return R.fail("id不能为空");
		}
		InfoVO info = infoService.getOneDetail(Long.valueOf(id));
		if(info == null){
			return R.data(null);
		}
		// 仅返回本人或当前人员权限范围内批次的新生
		if(!Objects.equals(AuthUtil.getUserId(), Long.valueOf(id))
			&& !batchService.getMyScopeBatchIds().contains(info.getBatchId())){
			return R.data(null);
		}
		return R.data(info);
	}

	/**
	 * 根据id查询新生信息 业务办理人员用
	 */
	@GetMapping("/getScopeStuDetail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "业务办理人员用 新生信息详情", notes = "根据主键查询")
	public R<InfoVO> getScopeStuDetail(@ApiDecryptAes String id){
		if(StrUtil.isBlank(id)){
			return R.fail("新生id不能为空");
		}
		InfoVO info = infoService.getOneDetail(Long.valueOf(id));
		if(info == null){
			return R.data(null);
		}
		// 只返回当前人员权限范围内批次的新生
		List<Long> batchIds = batchService.getMyScopeBatchIds();
		if(!batchIds.contains(info.getBatchId())){
			return R.data(null);
		}
		return R.data(info);
	}

	/**
	 * 根据key查询新生信息 业务办理人员用
	 */
	@GetMapping("/getScopeStuDetailByKey")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "业务办理人员用 新生信息详情", notes = "根据key查询（主键/学号/考生号/证件号）")
	public R<InfoVO> getScopeStuDetailByKey(@ApiDecryptAes String key){
		if(StrUtil.isBlank(key)){
			return R.fail("key不能为空");
		}
		// The service resolves the key against several identifiers. The scope check below is
		// applied to whichever record it returns.
		InfoVO info = infoService.getStudentByKeys(key);
		if(info == null){
			return R.data(null);
		}
		// 只返回当前人员权限范围内批次的新生
		List<Long> batchIds = batchService.getMyScopeBatchIds();
		if(!batchIds.contains(info.getBatchId())){
			return R.data(null);
		}
		return R.data(info);
	}


	/**
	 * 查询当前用户的新生信息
	 */
	@ApiCrypto
	@GetMapping("/getMyDetail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "新生信息详情", notes = "根据主键查询")
	public R<InfoVO> getMyDetail(){
		// Rejects requests that carry no user id before any lookup.
		Long userId = AuthUtil.getUserId();
		if(userId == null){
			return R.fail("未获取到个人信息");
		}
		// Returns the caller's own record without a batch scope check. A missing record comes back
		// as data null.
		return R.data(infoService.getOneDetail(userId));
	}

	/**
	 * 根据条件查询
	 */
	@GetMapping("/queryKey")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "新生信息列表", notes = "快捷查询")
	public R getNewStudentInfoByQueryKey(String queryKey,String isCurrent){
		// Both parameters are passed through unchanged. No batch scope filter is applied in this
		// controller.
		List<InfoVO> listByCondition = infoService.getNewStudentInfoByQueryKey(queryKey,isCurrent);
		return R.data(listByCondition);
	}

	/**
	 * 根据条件查询 业务办理人员用
	 */
	@GetMapping("/getScopeStuListByQueryKey")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "业务办理人员用 获取权限内新生列表", notes = "快捷查询")
	public R getScopeStuListByQueryKey(String queryKey){
		// Any scope limit on this list is applied inside the service, not here.
		List<InfoVO> listByCondition = infoService.getScopeStuListByQueryKey(queryKey);
		return R.data(listByCondition);
	}


	/**
	 * 个人信息查看
	 */
	@GetMapping("/siasDetail")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "个人信息查看-示例学校", notes = "个人信息查看-示例学校")
	public R siasDetail(){
		return infoService.siasDetail(AuthUtil.getUserId());
	}

	/**
	 * 教师查看学生个人信息
	 */
	@GetMapping("/siasTeaGetStuDetail")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "个人信息查看-示例学校", notes = "教师查询学生个人信息-示例学校")
	public R siasTeaGetStuDetail(@RequestParam String studentId){
		// 只返回当前人员权限范围内批次的新生
		InfoVO info = infoService.getOneDetail(Long.valueOf(studentId));
		// The scope check uses the general detail record. The school-specific detail is then
		// loaded separately for the same id.
		if(info == null || !batchService.getMyScopeBatchIds().contains(info.getBatchId())){
			return R.data(null);
		}
		return infoService.siasDetail(Long.valueOf(studentId));
	}
	/**
	 * 查询宿管学生Id
	 */
	@GetMapping("/siasGetStudentId")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "查询宿管学生Id-示例学校", notes = "查询宿管学生Id-示例学校")
	public R siasGetStudentId(){
		// Keyed on the token's user id, so a caller can only look up their own value here.
		return infoService.siasGetStudentId(AuthUtil.getUserId());
	}
	/**
	 * 教师查询宿管学生Id
	 */
	@GetMapping("/siasTeaGetStudentId")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "查询宿管学生Id-示例学校", notes = "查询宿管学生Id-示例学校")
	public R siasTeaGetStudentId(Long studentId){
		// The student id comes from the request. No scope check is made in this controller.
		return infoService.siasGetStudentId(studentId);
	}

	/**
	 * 删除缓存
	 */
	@ApiLog("删除缓存")
	@PostMapping("/clearCache")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除缓存", notes = "传入ids")
	public R clearCache() {
		Long currentId = AuthUtil.getUserId();
		log.info("清除新生信息缓存,currentId={}", currentId);
		// Builds the cache key by plain concatenation. For example, user 42 gives
		// "newstudentinfo:::one:id:42". A null user id appends the text "null".
		String redisKey = "newstudent".concat("info:").concat("::").concat("one:id:").concat(currentId + "");
		RedisCacheUtils.clearOne(redisKey);
		return R.status(Boolean.TRUE);
	}

	/**
	 * 判断当前用户是否是新生
	 */
	@GetMapping("isNewStudent")
	@ApiOperation("判断当前用户是否是新生,移动端登录用")
	public R<Boolean> isNewStudent() {
		// Reads the student from the base cache. A missing student, or one with no grade, is
		// reported as not new.
		Student student = BaseCache.getBaseStudentById(AuthUtil.getUserId());
		if (Objects.isNull(student) || Objects.isNull(student.getGrade())) {
			return R.data(false);
		}
		// 缓存中获取
		String schoolYear = BaseCache.getCurrentSchoolYearFromNewStudent();
		// Compares the grade's string form with the cached school-year string. Only an exact text
		// match counts as a new student.
		if(Objects.equals(student.getGrade().toString(), schoolYear)){
			return R.data(true);
		} else {
			return R.data(false);
		}
	}

	/**
	 * 获取新生报到情况列表 - 分页
	 */
	@ApiLog("获取新生报到情况列表 - 分页")
	@GetMapping("/getRegisterPage")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "获取新生报到情况列表 - 分页", notes = "")
	public R<IPage<InfoStatusVO>> getRegisterPage(InfoStatusVO register, Query query) {
		// Condition.getPage turns the paging parameters into a page object, and register carries
		// the filter fields.
		IPage<InfoStatusVO> pages = infoService.getRegisterPage(Condition.getPage(query), register);
		return R.data(pages);
	}

	/**
	 * 获取我的报到次序
	 */
	@GetMapping("getMyRegisterSort")
	@ApiOperation("获取我的报到次序")
	public R<RegisterSortVO> getMyRegisterSort() {
		Long userId = AuthUtil.getUserId();
		// The user id is passed through as is. The service decides what an unknown user yields.
		return R.data(infoService.queryRegisterSort(userId));
	}

	/**
	 * 教师首页用获取我的学生个人信息
	 */
	@ApiLog("教师首页用获取我的学生个人信息")
	@GetMapping("/getTeacherInfo")
	@ApiOperation(value = "教师首页用获取我的学生个人信息", notes = "")
	public R<TeacherVO> getTeacherInfo() {
		TeacherVO info = infoService.getTeacherInfo();
		return R.data(info);
	}

	/**
	 * 根据条件查询
	 */
	@GetMapping("/getMatterInfoList")
	@ApiOperation(value = "业务办理人员用 查询事项办理列表", notes = "根据key查询（主键/学号/考生号/证件号）")
	@ApiEncryptAes
	public R<IPage<InfoVO>> getMatterInfoList(Query query, String queryKey, Long classId){
		// Paging, the free-text key and the class id all go to one service query. No scope check
		// is made in this controller.
		IPage<InfoVO> listByCondition = infoService.getMatterInfoList(Condition.getPage(query), queryKey,classId);
		return R.data(listByCondition);
	}



}
