/*
 * Stand-in for blade-system's mapper of DictBiz (table blade_dict_biz), used by the stand-in clients in
 * org.springblade.system.feign.
 */
package org.springblade.system.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.springblade.system.entity.DictBiz;

public interface DictBizMapper extends BaseMapper<DictBiz> {

}
