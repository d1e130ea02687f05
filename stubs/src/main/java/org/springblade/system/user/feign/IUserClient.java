/*
 * Stand-in for blade-system's Feign client org.springblade.system.user.feign.IUserClient.
 * blade-system is not rebuilt here: this is a plain interface with one bean, UserClient, that reads
 * and writes the stand-in table blade_user of the same database.
 */
package org.springblade.system.user.feign;

import org.springblade.core.tool.api.R;
import org.springblade.system.user.entity.User;

import java.util.List;

public interface IUserClient {

	/**
	 * 获取用户信息
	 */
	R<User> userInfoById(Long userId);

	/**
	 * 批量修改用户账号（按用户主键）
	 */
	R<Boolean> updateUserAccountBatch(List<User> userList);

}
