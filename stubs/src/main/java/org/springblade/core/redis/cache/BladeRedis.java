/*
 * Stand-in for SpringBlade's org.springblade.core.redis.cache.BladeRedis, which the 3.7.1 jars on
 * Maven Central lack: the Redis operations the project calls, on the RedisTemplate<String, Object>
 * of blade-core-tool (values stored with JDK serialization).
 */
package org.springblade.core.redis.cache;

import lombok.AllArgsConstructor;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

@Component
@AllArgsConstructor
public class BladeRedis {

	private final RedisTemplate<String, Object> redisTemplate;

	/**
	 * 存放 key value 对到 redis，并设置过期时间
	 */
	public void setEx(String key, Object value, Duration timeout) {
		redisTemplate.opsForValue().set(key, value, timeout);
	}

	/**
	 * 存放 key value 对到 redis，并设置过期时间（秒）
	 */
	public void setEx(String key, Object value, Long seconds) {
		redisTemplate.opsForValue().set(key, value, seconds, TimeUnit.SECONDS);
	}

	/**
	 * 返回 key 所关联的 value 值
	 */
	@SuppressWarnings("unchecked")
	public <T> T get(String key) {
		return (T) redisTemplate.opsForValue().get(key);
	}

	/**
	 * 删除给定的 key
	 */
	public Boolean del(String key) {
		return redisTemplate.delete(key);
	}

	/**
	 * 检查给定 key 是否存在
	 */
	public Boolean exists(String key) {
		return redisTemplate.hasKey(key);
	}

	/**
	 * 为给定 key 设置生存时间（秒）
	 */
	public Boolean expire(String key, long seconds) {
		return redisTemplate.expire(key, seconds, TimeUnit.SECONDS);
	}

	/**
	 * 将一次推入的值（Object[]）作为一个元素插入到列表 key 的表尾
	 */
	public Long rPush(String key, Object... values) {
		return redisTemplate.opsForList().rightPush(key, values);
	}

	/**
	 * 返回列表 key 中指定区间内的元素
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> lRange(String key, long start, long end) {
		return (List<T>) redisTemplate.opsForList().range(key, start, end);
	}

}
