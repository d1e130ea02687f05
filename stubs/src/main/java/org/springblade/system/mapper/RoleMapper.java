/*
 * Stand-in for blade-system's mapper of Role (table blade_role), used by the stand-in clients in
 * org.springblade.system.feign.
 */
package org.springblade.system.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.springblade.system.entity.Role;

public interface RoleMapper extends BaseMapper<Role> {

}
