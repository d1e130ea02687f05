/*
 * Stand-in for drarara-basedata's AuthFieldVO: a field of an information-collection module
 * (group), a row of the stand-in table BASE_AUTH_FIELD.
 */
package com.drarara.basedata.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import lombok.Data;

import java.io.Serializable;

@Data
public class AuthFieldVO implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonSerialize(using = ToStringSerializer.class)
	private Long id;
	/**
	 * 模块id
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	private Long groupId;
	/**
	 * 字段编码（属性名）
	 */
	private String fieldCode;
	/**
	 * 字段名称
	 */
	private String fieldName;

}
