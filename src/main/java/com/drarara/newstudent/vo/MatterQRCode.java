/*
 * Describes one QR code for a matter (事项), scoped either to a college or to a building. Both ids
 * are written to JSON as strings through ToStringSerializer, with nulls handled by
 * NumNullJsonSerializer.
 */
package com.drarara.newstudent.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

@ApiModel
@Data
public class MatterQRCode implements Serializable {

	/**
	 * This code decides how dimensionId is read: under the college code it is a college id, under
	 * the building code a building id.
	 */
	@ApiModelProperty(value = "二维码维度,学院码：nsscd;楼栋码：nsscb")
	private String dimensionCode;

	@ApiModelProperty(value = "事项id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long matterId;

	@ApiModelProperty(value = "院系或楼宇id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long dimensionId;
}
