/*
 * Stand-in for SpringBlade's org.springblade.core.cache.utils.CacheUtil, which the 3.7.1 jars on
 * Maven Central lack: static access to Spring's CacheManager (the Redis cache manager of
 * blade-core-tool). An entry of cache "name" under keyPrefix + key is Redis key
 * "name::keyPrefix+key". A null or empty value is not stored, so it is loaded again on the next
 * call.
 */
package org.springblade.core.cache.utils;

import org.springblade.core.tool.utils.ObjectUtil;
import org.springblade.core.tool.utils.SpringUtil;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;

import java.util.concurrent.Callable;

public class CacheUtil {

	private static CacheManager getCacheManager() {
		return SpringUtil.getBean(CacheManager.class);
	}

	/**
	 * 获取缓存对象
	 */
	public static Cache getCache(String cacheName) {
		return getCacheManager().getCache(cacheName);
	}

	/**
	 * 获取缓存
	 */
	public static Object get(String cacheName, String keyPrefix, Object key) {
		if (key == null) {
			return null;
		}
		Cache.ValueWrapper wrapper = getCache(cacheName).get(keyPrefix + key);
		return wrapper == null ? null : wrapper.get();
	}

	/**
	 * 获取缓存，没有时调用 valueLoader 加载并存入缓存
	 */
	@SuppressWarnings("unchecked")
	public static <T> T get(String cacheName, String keyPrefix, Object key, Callable<T> valueLoader) {
		if (key == null) {
			return null;
		}
		Cache cache = getCache(cacheName);
		String cacheKey = keyPrefix + key;
		Cache.ValueWrapper wrapper = cache.get(cacheKey);
		if (wrapper != null && wrapper.get() != null) {
			return (T) wrapper.get();
		}
		T value;
		try {
			value = valueLoader.call();
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		if (ObjectUtil.isNotEmpty(value)) {
			cache.put(cacheKey, value);
		}
		return value;
	}

	/**
	 * 设置缓存
	 */
	public static void put(String cacheName, String keyPrefix, Object key, Object value) {
		getCache(cacheName).put(keyPrefix + key, value);
	}

	/**
	 * 删除缓存
	 */
	public static void evict(String cacheName, String keyPrefix, Object key) {
		getCache(cacheName).evict(keyPrefix + key);
	}

	/**
	 * 清空缓存
	 */
	public static void clear(String cacheName) {
		getCache(cacheName).clear();
	}

}
