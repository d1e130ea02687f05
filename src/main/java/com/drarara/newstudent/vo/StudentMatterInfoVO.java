package com.drarara.newstudent.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 学生事项办理信息视图对象
 */
@Data
@ApiModel(value = "StudentMatterInfoVO对象", description = "学生事项办理信息视图对象")
public class StudentMatterInfoVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 学生ID
	 */
	@ApiModelProperty(value = "学生ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long studentId;
	/**
	 * 事项ID
	 */
	@ApiModelProperty(value = "事项ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long matterId;
	/**
	 * 办理状态名称
	 */
	@ApiModelProperty(value = "办理状态名称")
	private String statusLabel;

}
