/*
 * Stand-in for blade-resource's mapper of Record (table blade_record), used by the stand-in
 * OssEndpointController.
 */
package org.springblade.resource.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.springblade.resource.entity.Record;

public interface RecordMapper extends BaseMapper<Record> {

}
