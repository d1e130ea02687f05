/*
 * Carries one form id together with the list of data entries for that form. formId is written to
 * JSON as a string by ToStringSerializer, which keeps large Long values exact for JavaScript
 * clients. Nulls are written by NumNullJsonSerializer.
 */
package com.drarara.newstudent.dto;

import com.drarara.newstudent.vo.FormDataWithChildVO;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.List;
import lombok.Data;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 迎新服务表单数据DTO
 */
@Data
@ApiModel(value = "FormDataDTO对象", description = "迎新服务表单数据DTO")
public class FormDataDTO implements Serializable {

	/**
	 * This is the fixed version id for Java serialization of this DTO.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 表单ID
	 */
	@ApiModelProperty(value = "表单ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long formId;
	/**
	 * 表单数据列表
	 */
	@ApiModelProperty(value = "表单数据列表")
	private List<FormDataWithChildVO> dataList;

}
