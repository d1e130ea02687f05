/*
 * A single public endpoint returns the training_level dictionary entries for the site to use
 * before login. It reads only the shared dictionary cache and takes no user or request input.
 */
package com.drarara.newstudent.api;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springblade.core.api.crypto.annotation.encrypt.ApiEncryptAes;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.DictCache;
import org.springblade.system.entity.Dict;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * app接口 开放报名已需要对接的数据
 */
@ApiEncryptAes
@RestController
@RequestMapping("/v1/openApi")
@Api(value = "迎新服务开放接口", tags = "迎新服务开放接口")
public class ApiOpenController {


	/**
	 * 获取培养层次列表
	 */
	@ApiLog("获取培养层次列表 - 迎新网站登录前用")
	@GetMapping("/getTrainingLevel")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "获取培养层次列表", notes = "迎新网站登录前用")
	public R getDictList() {
		// Capacity 1 because the map holds exactly one entry.
		Map<String, List<Dict>> map = new HashMap<>(1);
		String code = "training_level";
		// Entries come from DictCache for this code, not from a direct database query.
		List<Dict> listTrainingLevel = DictCache.getList(code);
		// Keyed by the dictionary code, so the client receives an object whose training_level
		// field holds the list.
		map.put(code, listTrainingLevel);
		return R.data(map);
	}

}
