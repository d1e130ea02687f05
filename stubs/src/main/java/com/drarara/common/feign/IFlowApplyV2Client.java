/*
 * Stand-in for drarara-common's Feign client com.drarara.common.feign.IFlowApplyV2Client of the
 * workflow service, which is not rebuilt here: a plain interface with one bean, FlowApplyV2Client,
 * that works on the stand-in table blade_flow_apply of the same database.
 */
package com.drarara.common.feign;

import org.springblade.core.tool.api.R;

public interface IFlowApplyV2Client {

	/**
	 * 删除业务记录的审批记录
	 *
	 * @param tableId 业务记录id
	 * @return 是否成功
	 */
	R<Boolean> removeApplyByTableId(Long tableId);

}
