/*
 * Stand-in for drarara-basedata's entity Areas (校区): a row of the stand-in table BASE_AREAS.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.TenantBasicEntity;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("BASE_AREAS")
public class Areas extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 校区名称
	 */
	private String areaName;

}
