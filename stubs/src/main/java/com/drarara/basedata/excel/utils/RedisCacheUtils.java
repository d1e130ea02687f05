/*
 * Stand-in for drarara-basedata's RedisCacheUtils: the same job as the stand-in
 * org.springblade.system.util.RedisCacheUtils, to which it hands each call.
 */
package com.drarara.basedata.excel.utils;

import org.springblade.core.redis.cache.BladeRedis;

public class RedisCacheUtils {

	public static BladeRedis getBladeRedis() {
		return org.springblade.system.util.RedisCacheUtils.getBladeRedis();
	}

	/**
	 * 删除一个缓存（完整的 redis key）
	 */
	public static void clearOne(String key) {
		org.springblade.system.util.RedisCacheUtils.clearOne(key);
	}

	/**
	 * 删除以 prefix 开头的全部缓存
	 */
	public static void clearAll(String prefix) {
		org.springblade.system.util.RedisCacheUtils.clearAll(prefix);
	}

}
