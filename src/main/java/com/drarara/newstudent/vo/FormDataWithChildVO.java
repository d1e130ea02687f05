/*
 * Extends a FormData row with its child-form rows; because callSuper is false, equals and hashCode
 * compare only childDataList and ignore every inherited FormData field.
 */
package com.drarara.newstudent.vo;

import com.drarara.newstudent.entity.FormData;
import com.drarara.newstudent.entity.FormDataChild;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 迎新采集类 子表单数据列表
 *
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ApiModel(value = "FormDataWithChildVO对象", description = "迎新采集类 子表单数据列表")
public class FormDataWithChildVO extends FormData {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "子表单数据列表")
	private List<FormDataChild> childDataList;
}
