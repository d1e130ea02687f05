/*
 * Stand-in for drarara-common's com.drarara.common.entity.FlowStep (table blade_flow_step): one
 * approval step of a workflow; the project shows its name as the next approver.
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
@TableName("blade_flow_step")
public class FlowStep extends BasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 流程id
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	private Long flowId;

	/**
	 * 步骤名称
	 */
	private String stepName;

	/**
	 * 步骤顺序
	 */
	private Integer stepSort;

}
