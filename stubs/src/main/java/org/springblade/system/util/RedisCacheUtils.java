/*
 * Stand-in for blade-system's org.springblade.system.util.RedisCacheUtils: removes cached entries
 * from Redis by full key or by key prefix, and hands out the BladeRedis bean.
 */
package org.springblade.system.util;

import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.tool.utils.SpringUtil;
import org.springframework.data.redis.core.Cursor;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.ScanOptions;

import java.util.ArrayList;
import java.util.List;

public class RedisCacheUtils {

	@SuppressWarnings("unchecked")
	private static RedisTemplate<String, Object> getRedisTemplate() {
		return SpringUtil.getBean("redisTemplate", RedisTemplate.class);
	}

	/**
	 * 获取 BladeRedis
	 */
	public static BladeRedis getBladeRedis() {
		return SpringUtil.getBean(BladeRedis.class);
	}

	/**
	 * 删除一个缓存（完整的 redis key，如 newstudent::info:one:id:1）
	 */
	public static void clearOne(String key) {
		getRedisTemplate().delete(key);
	}

	/**
	 * 删除以 prefix 开头的全部缓存（如 blade:param）
	 */
	public static void clearAll(String prefix) {
		RedisTemplate<String, Object> redisTemplate = getRedisTemplate();
		List<String> keys = new ArrayList<>();
		ScanOptions options = ScanOptions.scanOptions().match(prefix + "*").count(1000).build();
		try (Cursor<String> cursor = redisTemplate.scan(options)) {
			cursor.forEachRemaining(keys::add);
		}
		if (!keys.isEmpty()) {
			redisTemplate.delete(keys);
		}
	}

}
