/*
 * Stand-in for SpringBlade's org.springblade.core.redis.lock.RedisLockClient, which the 3.7.1 jars
 * on Maven Central lack: a reentrant lock kept in Redis (SET NX with a holder token), taken around
 * a piece of work. Times are in seconds; a lease of 0 or less holds the lock for at most
 * DEFAULT_LEASE seconds (it is released as soon as the work ends).
 */
package org.springblade.core.redis.lock;

import lombok.RequiredArgsConstructor;
import org.springblade.core.tool.utils.StringUtil;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.data.redis.core.script.DefaultRedisScript;
import org.springframework.stereotype.Component;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

@Component
@RequiredArgsConstructor
public class RedisLockClient {

	private static final long DEFAULT_LEASE = 30L;

	private static final DefaultRedisScript<Long> UNLOCK_SCRIPT = new DefaultRedisScript<>(
		"if redis.call('get', KEYS[1]) == ARGV[1] then return redis.call('del', KEYS[1]) else return 0 end", Long.class);

	/**
	 * 当前线程持有的锁：锁名 -> 持有令牌与重入次数
	 */
	private static final ThreadLocal<Map<String, Object[]>> HELD = ThreadLocal.withInitial(HashMap::new);

	private final StringRedisTemplate redisTemplate;

	/**
	 * 可重入锁：等待至多 waitTime 秒取得锁后执行 supplier，执行完释放锁
	 *
	 * @param lockName  锁名
	 * @param waitTime  等待锁的秒数
	 * @param leaseTime 锁的自动释放秒数
	 * @param supplier  加锁后执行的操作
	 * @return supplier 的结果
	 */
	public <T> T lockReentrant(String lockName, long waitTime, long leaseTime, Supplier<T> supplier) {
		Map<String, Object[]> held = HELD.get();
		Object[] mine = held.get(lockName);
		if (mine != null) {
			mine[1] = (Integer) mine[1] + 1;
		} else {
			String token = StringUtil.randomUUID();
			long lease = leaseTime > 0 ? leaseTime : DEFAULT_LEASE;
			long deadline = System.currentTimeMillis() + waitTime * 1000L;
			while (!Boolean.TRUE.equals(redisTemplate.opsForValue().setIfAbsent(lockName, token, Duration.ofSeconds(lease)))) {
				if (System.currentTimeMillis() >= deadline) {
					throw new IllegalStateException("获取锁失败，请稍后重试：" + lockName);
				}
				try {
					Thread.sleep(50L);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					throw new IllegalStateException("获取锁被中断：" + lockName, e);
				}
			}
			mine = new Object[]{token, 1};
			held.put(lockName, mine);
		}
		try {
			return supplier.get();
		} finally {
			int count = (Integer) mine[1] - 1;
			mine[1] = count;
			if (count == 0) {
				held.remove(lockName);
				redisTemplate.execute(UNLOCK_SCRIPT, Collections.singletonList(lockName), (String) mine[0]);
			}
		}
	}

}
