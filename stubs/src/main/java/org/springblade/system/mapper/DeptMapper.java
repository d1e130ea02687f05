/*
 * Stand-in for blade-system's mapper of Dept (table blade_dept), used by the stand-in clients in
 * org.springblade.system.feign.
 */
package org.springblade.system.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.springblade.system.entity.Dept;

public interface DeptMapper extends BaseMapper<Dept> {

}
