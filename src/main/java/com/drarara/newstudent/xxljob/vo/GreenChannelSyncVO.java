package com.drarara.newstudent.xxljob.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 绿色通道同步视图对象
 */
@Data
@ApiModel(value = "GreenChannelSyncVO对象", description = "绿色通道同步视图对象")
public class GreenChannelSyncVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 主键
	 */
	@ApiModelProperty(value = "主键")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long id;
	/**
	 * 业务数据ID
	 */
	@ApiModelProperty(value = "业务数据ID")
	private String recordId;
	/**
	 * 学生ID
	 */
	@ApiModelProperty(value = "学生ID")
	private String studentId;
	/**
	 * 学生姓名
	 */
	@ApiModelProperty(value = "学生姓名")
	private String studentName;
	/**
	 * 身份证号
	 */
	@ApiModelProperty(value = "身份证号")
	private String idCard;
	/**
	 * 通道类型
	 */
	@ApiModelProperty(value = "通道类型")
	private String channelType;
	/**
	 * 申请金额
	 */
	@ApiModelProperty(value = "申请金额")
	private String applyMoney;
	/**
	 * 同步状态
	 */
	@ApiModelProperty(value = "同步状态")
	private String syncFlag;

}
