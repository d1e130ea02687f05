/*
 * Extends DeptGate with one extra field, queryKey; Lombok-generated equals and hashCode cover the
 * parent's fields plus queryKey.
 */
package com.drarara.newstudent.vo;

import com.drarara.newstudent.entity.DeptGate;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 院系入校门视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "DeptGateVO对象", description = "院系入校门")
public class DeptGateVO extends DeptGate {

	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

}
