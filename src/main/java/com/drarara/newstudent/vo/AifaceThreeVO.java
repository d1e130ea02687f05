/*
 * Extends AifaceThree with one extra field, queryKey; Lombok-generated equals and hashCode cover
 * the parent's fields plus queryKey.
 */
package com.drarara.newstudent.vo;

import com.drarara.newstudent.entity.AifaceThree;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 三证合一人脸识别认证记录视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "AifaceThreeVO对象", description = "三证合一人脸识别认证记录")
public class AifaceThreeVO extends AifaceThree {

	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

}
