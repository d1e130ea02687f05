/*
 * Stand-in for blade-system's mapper of Param (table blade_param), used by the stand-in clients in
 * org.springblade.system.feign.
 */
package org.springblade.system.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.springblade.system.entity.Param;

public interface ParamMapper extends BaseMapper<Param> {

}
