/*
 * Lets the logged-in student read and submit their information-collection form, and check which of
 * three registrations exist. getMyFormInfo reads through the "newstudent" cache with the
 * "info:register:" prefix, keyed by user id, and loads from IStudentCollectService when nothing is
 * cached. register clears a Redis key built from the same name and prefix before saving, so a
 * later read goes back to the service. isCollect counts the current user's rows in the collection,
 * clothing and arrival tables and reports each count as a boolean.
 */
package com.drarara.newstudent.api;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.RedisCacheUtils;
import com.drarara.newstudent.dto.StudentCollectDTO;
import com.drarara.newstudent.entity.ArrivalRegist;
import com.drarara.newstudent.entity.ClothRegist;
import com.drarara.newstudent.entity.StudentCollect;
import com.drarara.newstudent.service.IArrivalRegistService;
import com.drarara.newstudent.service.IClothRegistService;
import com.drarara.newstudent.service.IStudentCollectService;
import com.drarara.newstudent.vo.StudentCollectVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.HashMap;
import java.util.Map;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 查询新生信息采集表的接口
 */
@RestController
@RequestMapping("/v1/api/newstudent/infoCollect")
@Api(value = "新生信息采集", tags = "app 新生信息采集接口")
public class ApiInfoCollectController {
	private static final Logger log = LoggerFactory.getLogger(ApiInfoCollectController.class);
	/**
	 * All three services are set only by the constructor.
	 */
	private IStudentCollectService iStudentCollectService;

	private IArrivalRegistService iArrivalRegistService;

	private IClothRegistService iClothRegistService;

	@ApiLog("获取我填写的采集信息")
	@GetMapping("/getMyFormInfo")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "获取我填写的采集信息")
	public R getMyFormInfo() {
		Long studentId = SecureUtil.getUserId();
		// The supplier runs only when the cache has no value for this student, and its result
		// becomes the cached value; a null from the service is passed on as null data.
		StudentCollectVO r = CacheUtil.get("newstudent", "info:register:", studentId,
			() -> {
				StudentCollectVO studentCollectVO = iStudentCollectService.getFormInfoByStudentId(studentId);
				return studentCollectVO;
			});
		return R.data(r);
	}

	@ApiLog("采集信息提交")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "采集信息提交", notes = "")
	public R register(@Valid @RequestBody StudentCollectDTO studentCollectDTO) {
		// The key joins the cache name, "::", the prefix and the user id, e.g. user 1001 gives
		// "newstudent::info:register:1001". It is cleared before saving, so a stale form is not
		// served after this submission.
		RedisCacheUtils.clearOne("newstudent".concat("::").concat("info:register:").concat(SecureUtil.getUserId()+""));
		// R.status turns the service's boolean into a success or failure response.
		return R.status(iStudentCollectService.saveOrUpdateCollect(studentCollectDTO));
	}

	@ApiLog("信息采集、服装尺码、抵站是否登记")
	@GetMapping("/isCollect")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "信息采集、服装尺码、抵站是否登记", notes = "")
	public R isCollect() {
		Map<String,Object> map = new HashMap<>();
		// Each count filters its table on the student id column equal to the current user id;
		// SecureUtil.getUserId is read separately for each query.
		int collectCount = iStudentCollectService.count(Wrappers.<StudentCollect>lambdaQuery().eq(StudentCollect::getStudentId, SecureUtil.getUserId()));
		int clothCount = iClothRegistService.count(Wrappers.<ClothRegist>lambdaQuery().eq(ClothRegist::getStudentId, SecureUtil.getUserId()));
		int arriveCount = iArrivalRegistService.count(Wrappers.<ArrivalRegist>lambdaQuery().eq(ArrivalRegist::getStudentId, SecureUtil.getUserId()));
		// Any positive count, including duplicates such as 2 rows, reports true; only 0 reports
		// false.
		map.put("collect",collectCount>0);
		map.put("cloth",clothCount>0);
		map.put("arrive",arriveCount>0);
		return R.data(map);
	}


	public ApiInfoCollectController(final IStudentCollectService iStudentCollectService,
									final IArrivalRegistService iArrivalRegistService,
									final IClothRegistService iClothRegistService) {
		this.iStudentCollectService = iStudentCollectService;
		this.iArrivalRegistService = iArrivalRegistService;
		this.iClothRegistService = iClothRegistService;
	}

}
