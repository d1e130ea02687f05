/*
 * Stand-in for drarara-basedata's entity Major (专业；PARENT_ID 不为空的行是该专业下的专业方向): a row of the stand-in table BASE_MAJOR.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.TenantBasicEntity;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("BASE_MAJOR")
public class Major extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 院系id
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	private Long deptId;
	/**
	 * 专业编码
	 */
	private String majorCode;
	/**
	 * 专业名称
	 */
	private String majorName;
	/**
	 * 专业简称
	 */
	private String majorShort;
	/**
	 * 培养层次
	 */
	private String majorLevel;
	/**
	 * 所属专业id（专业方向）
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	private Long parentId;

}
