/*
 * Stand-in for the workflow service's implementation of IFlowApplyV2Client: removes (logically) the
 * approvals of a business record from the stand-in table blade_flow_apply.
 */
package com.drarara.common.feign;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.common.entity.FlowApply;
import com.drarara.common.mapper.FlowApplyMapper;
import lombok.AllArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class FlowApplyV2Client implements IFlowApplyV2Client {

	private final FlowApplyMapper flowApplyMapper;

	@Override
	public R<Boolean> removeApplyByTableId(Long tableId) {
		if (tableId == null) {
			return R.data(true);
		}
		flowApplyMapper.delete(Wrappers.<FlowApply>lambdaQuery().eq(FlowApply::getTableId, tableId));
		return R.data(true);
	}

}
