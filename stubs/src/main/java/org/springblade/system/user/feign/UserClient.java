/*
 * Stand-in for blade-system's implementation of IUserClient: reads and writes the stand-in table
 * blade_user of this program's database.
 */
package org.springblade.system.user.feign;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import lombok.AllArgsConstructor;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.tool.api.R;
import org.springblade.system.user.cache.UserCache;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.mapper.UserMapper;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import java.util.List;

/**
 * Checks all accounts for clashes with other users before any write, so one duplicate fails the
 * whole batch unchanged; then clears the user cache.
 */
@Component
@AllArgsConstructor
public class UserClient implements IUserClient {

	private final UserMapper userMapper;

	@Override
	public R<User> userInfoById(Long userId) {
		return R.data(userId == null ? null : userMapper.selectById(userId));
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public R<Boolean> updateUserAccountBatch(List<User> userList) {
		for (User user : userList) {
			Long count = userMapper.selectCount(Wrappers.<User>lambdaQuery()
				.eq(User::getAccount, user.getAccount()).ne(User::getId, user.getId()));
			if (count > 0) {
				return R.fail("账号 " + user.getAccount() + " 已存在");
			}
		}
		for (User user : userList) {
			userMapper.update(null, Wrappers.<User>lambdaUpdate()
				.set(User::getAccount, user.getAccount()).eq(User::getId, user.getId()));
		}
		CacheUtil.clear(UserCache.USER_CACHE);
		return R.status(true);
	}

}
