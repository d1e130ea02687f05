/*
 * Stand-in for blade-system's org.springblade.system.user.cache.UserCache: a user (table
 * blade_user) by id, read through IUserClient and cached in Redis cache "blade:user".
 */
package org.springblade.system.user.cache;

import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.tool.utils.SpringUtil;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.feign.IUserClient;

public class UserCache {

	public static final String USER_CACHE = "blade:user";

	private static final String USER_CACHE_ID = "user:id:";

	private static IUserClient getUserClient() {
		return SpringUtil.getBean(IUserClient.class);
	}

	/**
	 * 获取用户
	 *
	 * @param userId 用户id
	 * @return User
	 */
	public static User getUser(Long userId) {
		return CacheUtil.get(USER_CACHE, USER_CACHE_ID, userId, () -> getUserClient().userInfoById(userId).getData());
	}

}
