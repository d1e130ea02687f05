/*
 * Stand-in for blade-system's parameter endpoints (/param/...), which the project's ParamClient
 * calls: reads and writes the stand-in table blade_param, and empties the parameter cache of
 * ParamCache/SysCache after each write.
 */
package org.springblade.system.controller;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import lombok.AllArgsConstructor;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.ParamCache;
import org.springblade.system.entity.Param;
import org.springblade.system.feign.ISysClient;
import org.springblade.system.mapper.ParamMapper;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import java.util.List;

@RestController
@AllArgsConstructor
@RequestMapping("/param")
public class ParamController {

	private final ParamMapper paramMapper;
	private final ISysClient sysClient;

	/**
	 * 详情（按传入的非空字段查询）
	 */
	@GetMapping("/detail")
	public R<Param> detail(Param param) {
		return R.data(paramMapper.selectOne(new QueryWrapper<>(param).last("limit 1")));
	}

	/**
	 * 根据参数类别获取参数（按传入的非空字段查询）
	 */
	@GetMapping("/listByType")
	public R<List<Param>> listByType(Param param) {
		return R.data(paramMapper.selectList(new QueryWrapper<>(param).orderByAsc("id")));
	}

	/**
	 * 按参数键修改参数值
	 */
	@PostMapping("/updateByParamKey")
	public R<Boolean> updateByParamKey(@RequestBody Param param) {
		if (StringUtil.isBlank(param.getParamKey())) {
			return R.fail("参数键不能为空");
		}
		int count = paramMapper.update(null, Wrappers.<Param>lambdaUpdate()
			.set(Param::getParamValue, param.getParamValue())
			.set(param.getParamName() != null, Param::getParamName, param.getParamName())
			.set(param.getRemark() != null, Param::getRemark, param.getRemark())
			.eq(Param::getParamKey, param.getParamKey()));
		CacheUtil.clear(ParamCache.PARAM_CACHE);
		return R.status(count > 0);
	}

	/**
	 * 新增或修改
	 */
	@PostMapping("/submit")
	public R<Boolean> submit(@RequestBody Param param) {
		return sysClient.saveOrUpdateParam(param);
	}

}
