/*
 * Handles the new-student information collection flow: reading back the caller's collected form,
 * submitting it, checking which of three registrations exist, and checking a field-group
 * configuration. The form is cached per student in the "newstudent" cache under "info:register:"
 * plus the student id. getMyFormInfo fills that cache entry on a miss, and register clears the
 * same entry around its writes so the next read reloads from the service. Every endpoint scopes
 * its data by the id from AuthUtil, and the class-level permissionAllV2() check applies to all of
 * them.
 */
package com.drarara.newstudent.api;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.toolkit.Assert;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.excel.utils.RedisCacheUtils;
import com.drarara.basedata.vo.AuthFieldVO;
import com.drarara.newstudent.entity.ArrivalRegist;
import com.drarara.newstudent.entity.ClothRegist;
import com.drarara.newstudent.entity.ServiceRegist;
import com.drarara.newstudent.entity.StudentCollect;
import com.drarara.newstudent.service.IArrivalRegistService;
import com.drarara.newstudent.service.IClothRegistService;
import com.drarara.newstudent.service.IServiceRegistService;
import com.drarara.newstudent.service.IStudentCollectService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.api.crypto.annotation.crypto.ApiCrypto;
import org.springblade.core.api.crypto.annotation.encrypt.ApiEncryptAes;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@ApiEncryptAes
@PreAuth("permissionAllV2()")
@RestController
@AllArgsConstructor
@RequestMapping("/v1/api/newstudent/infoCollect")
@Api(value = "新生信息采集", tags = "app 新生信息采集接口")
public class ApiInfoCollectController {

	private static final Logger log = LoggerFactory.getLogger(ApiInfoCollectController.class);
	private final IStudentCollectService iStudentCollectService;
	private final IArrivalRegistService iArrivalRegistService;
	private final IClothRegistService iClothRegistService;
	private final IServiceRegistService iServiceRegistService;


	@ApiCrypto
	@ApiLog(value = "获取我填写的采集信息")
	@GetMapping("/getMyFormInfo")
	@ApiOperation("获取我填写的采集信息")
	public R<Map<String, Object>> getMyFormInfo() {
		Long studentId = AuthUtil.getUserId();
		// On a cache miss, the supplier loads the form from the service and the result is stored
		// under the student's key. Later calls return the cached map until register clears it.
		Map<String, Object> r=(Map)CacheUtil.get("newstudent", "info:register:",studentId,()-> iStudentCollectService.getFormInfoByStudentId(studentId));
		// CollUtil.isEmpty treats null and empty alike, so the client receives an empty map
		// instead of null.
		return R.data(CollUtil.isEmpty(r)?new HashMap<>():r);
	}

	@ApiCrypto
	@ApiLog("采集信息提交")
	@PostMapping("/submit")
	@ApiOperation(value = "采集信息提交")
	public R<?> register(@RequestBody Map<String,Object> studentCollectMap) {
		// The key is assembled as cache name, "::", key prefix and student id, giving for example
		// newstudent::info:register:42 for student 42.
		String redisKey = "newstudent"
				.concat("::")
				.concat("info:register:")
				.concat(AuthUtil.getUserId()+"");
		// The entry is cleared both before and after the writes. A read arriving mid-submit could
		// refill the cache with the old form, and the second clear drops that stale entry.
		RedisCacheUtils.clearOne(redisKey);

		ServiceRegist serviceRegist =new ServiceRegist();
		serviceRegist.setServiceCode("collectInfo");
		serviceRegist.setStudentId(AuthUtil.getUserId());
		// Upserts one "collectInfo" service record per student. Because the wrapper matches on
		// service code and student id, a repeat submit updates the existing row rather than adding
		// another.
		iServiceRegistService.saveOrUpdate(serviceRegist, Wrappers.<ServiceRegist>lambdaQuery()
				.eq(ServiceRegist::getServiceCode,serviceRegist.getServiceCode())
				.eq(ServiceRegist::getStudentId,serviceRegist.getStudentId())
		);
		boolean saved = iStudentCollectService.saveOrUpdateCollect(studentCollectMap);
		RedisCacheUtils.clearOne(redisKey);
		// Only the collect save decides the returned status; the result of the service-record
		// upsert is not checked.
		return R.status(saved);
	}

	@ApiLog(value = "信息采集、服装尺码、抵站是否登记")
	@GetMapping("/isCollect")
	@ApiOperation(value = "信息采集、服装尺码、抵站是否登记")
	public R<?> isCollect() {
		Map<String, Object> map = new HashMap<>();
		// Each flag is true when at least one matching row exists for the caller, so duplicate
		// rows still read as registered.
		long collectCount = iStudentCollectService.count(Wrappers.lambdaQuery(StudentCollect.class).eq(StudentCollect::getStudentId, AuthUtil.getUserId()));
		long clothCount = iClothRegistService.count(Wrappers.lambdaQuery(ClothRegist.class).eq(ClothRegist::getStudentId, AuthUtil.getUserId()));
		long arriveCount = iArrivalRegistService.count(Wrappers.lambdaQuery(ArrivalRegist.class).eq(ArrivalRegist::getStudentId, AuthUtil.getUserId()));
		map.put("collect", collectCount > 0);
		map.put("cloth", clothCount > 0);
		map.put("arrive", arriveCount > 0);
		return R.data(map);
	}


	@ApiLog(value = "采集信息配置")
	@GetMapping("/collectConfig")
	@ApiOperation(value = "采集信息配置")
	public R<?> collectConfig(AuthFieldVO authField) {
		// MyBatis-Plus Assert throws on a null group id before the service runs. The response
		// carries only the service's boolean result as a status.
		Assert.notNull(authField.getGroupId(),"模块ID获取失败");
		return R.status(iStudentCollectService.collectConfig(authField));
	}

}
