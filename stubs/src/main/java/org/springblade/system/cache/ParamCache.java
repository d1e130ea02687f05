/*
 * Stand-in for blade-system's org.springblade.system.cache.ParamCache: the value of a system
 * parameter (table blade_param), read through ISysClient and cached in Redis cache "blade:param".
 */
package org.springblade.system.cache;

import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.tool.utils.SpringUtil;
import org.springblade.system.feign.ISysClient;

public class ParamCache {

	public static final String PARAM_CACHE = "blade:param";

	private static final String PARAM_VALUE = "param:value:";

	private static ISysClient getSysClient() {
		return SpringUtil.getBean(ISysClient.class);
	}

	/**
	 * 获取参数配置
	 *
	 * @param paramKey 参数值
	 * @return String
	 */
	public static String getValue(String paramKey) {
		return CacheUtil.get(PARAM_CACHE, PARAM_VALUE, paramKey, () -> getSysClient().getParamValue(paramKey).getData());
	}

}
