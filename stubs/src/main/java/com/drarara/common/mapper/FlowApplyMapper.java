/*
 * Stand-in for drarara-common's mapper of FlowApply (table blade_flow_apply), used by the stand-in
 * client com.drarara.common.feign.FlowApplyV2Client.
 */
package com.drarara.common.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.common.entity.FlowApply;

public interface FlowApplyMapper extends BaseMapper<FlowApply> {

}
