/*
 * Stand-in for blade-system's mapper of Dict (table blade_dict), used by the stand-in clients in
 * org.springblade.system.feign.
 */
package org.springblade.system.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.springblade.system.entity.Dict;

public interface DictMapper extends BaseMapper<Dict> {

}
