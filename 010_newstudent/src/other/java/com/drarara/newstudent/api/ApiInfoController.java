/*
 * Serves new-student profile lookups backed by IInfoService. Details can be fetched by a request
 * id or by the logged-in user's id. A keyword search is available. The "sias" endpoints return
 * personal details and student ids, either for the caller or for a student id passed by a teacher.
 * Those endpoints return the service's R unchanged, while the others wrap service results with
 * R.data. clearCache removes one Redis entry keyed by the current user's id.
 */
package com.drarara.newstudent.api;

import cn.hutool.core.util.StrUtil;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.dto.InfoDTO;
import com.drarara.newstudent.service.IInfoService;
import com.drarara.newstudent.vo.InfoVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.system.util.RedisCacheUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 新生信息表接口
 *
 */
@RestController
@RequestMapping("/v1/api/newstudent/info")
@Api(value = "新生信息APP接口", tags = "app 新生信息接口")
public class ApiInfoController {
	private static final Logger log = LoggerFactory.getLogger(ApiInfoController.class);
	/**
	 * Assigned only in the constructor.
	 */
	private IInfoService infoService;



	/**
	 * 新生信息详情
	 * @param  id
	 * @return R
	 */
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "新生信息详情", notes = "根据主键查询")
	public R<InfoVO> getDetail(@RequestParam String id) {
		// A blank id fails early; a non-numeric id makes Long.valueOf throw NumberFormatException.
		if(StrUtil.isBlank(id)){
			return R.fail("id不能为空");
		}
		return R.data(infoService.getOneDetail(Long.valueOf(id)));
	}

	/**
	 * 新生信息详情
	 * @return R
	 */
	@GetMapping("/getMyDetail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "新生信息详情", notes = "根据主键查询")
	public R<InfoVO> getMyDetail() {
		// A null user id gives a failure response instead of a lookup.
		Long userId = SecureUtil.getUserId();
		if(userId==null){
			return R.fail("未获取到个人信息");
		}
		// Passes the logged-in user id to the same lookup that getDetail feeds with a request id.
		return R.data(infoService.getOneDetail(userId));
	}


	@GetMapping("/queryKey")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "新生信息列表", notes = "快捷查询")
	public R getNewStudentInfoByQueryKey(@RequestParam String queryKey) {
		// A blank key returns success with null data rather than a failure.
		if(StrUtil.isBlank(queryKey)){
			return R.data(null);
		}
		// Only queryKey is set on a fresh DTO, so every other filter stays at its default.
		InfoDTO info = new InfoDTO();
		info.setQueryKey(queryKey);
		List<InfoVO> listByCondition = infoService.getListByQuery(info);
		return R.data(listByCondition);
	}


	/**
	 * 查询个人信息
	 * @return R
	 */
	@GetMapping("/siasDetail")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "个人信息查看-示范学院", notes = "个人信息查看-示范学院")
	public R siasDetail(){
		return infoService.siasDetail(SecureUtil.getUserId());
	}
	/**
	 * 教师查询新生信息
	 **/
	@GetMapping("/siasTeaGetStuDetail")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "个人信息查看-示范学院", notes = "教师查询学生个人信息-示范学院")
	public R siasTeaGetStuDetail(@RequestParam String studentId){
		// The id arrives as a string; a non-numeric or missing value throws from Long.valueOf
		// before the service is reached.
		return infoService.siasDetail(Long.valueOf(studentId));
	}


	/**
	 * 查询宿管学生Id
	 * @return R
	 */
	@GetMapping("/siasGetStudentId")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "查询宿管学生Id-示范学院", notes = "查询宿管学生Id-示范学院")
	public R siasGetStudentId(){
		return infoService.siasGetStudentId(SecureUtil.getUserId());
	}

	/**
	 * 教师查询新生Id
	 **/
	@GetMapping("/siasTeaGetStudentId")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "查询宿管学生Id-示范学院", notes = "查询宿管学生Id-示范学院")
	public R siasTeaGetStudentId(Long studentId){
		// The id is bound from the request without a check and may be null when the parameter is
		// absent.
		return infoService.siasGetStudentId(studentId);
	}


	@ApiLog("删除缓存")
	@PostMapping("/clearCache")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除缓存", notes = "传入ids")
	public R clearCache() {
		Long currentId = SecureUtil.getUserId();
		log.info("清除新生信息缓存,currentId={}",currentId);
		// Built by plain concatenation, e.g. user 42 gives "newstudentinfo:::one:id:42".
		String redisKey = "newstudent".concat("info:").concat("::").concat("one:id:").concat(currentId+"");
		RedisCacheUtils.clearOne(redisKey);
		// The response is success regardless of whether a key existed.
		return R.status(Boolean.TRUE);
	}

	public ApiInfoController(IInfoService infoService) {
		this.infoService = infoService;
	}



}
