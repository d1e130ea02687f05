/*
 * Stand-in for blade-system's mapper of User (table blade_user), used by the stand-in client
 * org.springblade.system.user.feign.UserClient.
 */
package org.springblade.system.user.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.springblade.system.user.entity.User;

public interface UserMapper extends BaseMapper<User> {

}
