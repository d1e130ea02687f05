/*
 * Stand-in for drarara-common's com.drarara.common.entity.FlowApply (table blade_flow_apply): the
 * approval of one business record (table_id) in a workflow, at its current step.
 */
package com.drarara.common.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.BasicEntity;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("blade_flow_apply")
public class FlowApply extends BasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 流程id
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	private Long flowId;

	/**
	 * 当前步骤id
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	private Long stepId;

	/**
	 * 业务记录id
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	private Long tableId;

	/**
	 * 审批状态
	 */
	private String applyStatus;

}
