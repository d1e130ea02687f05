package com.drarara.newstudent.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * <p>
 *  实体类
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("NEWSTUDENT_MAJOR_DIRECTION")
@ApiModel(value = "MajorDirection对象", description = "MajorDirection对象")
public class MajorDirection extends BasicEntity {

	/**
	 * 专业方向ID
	 */
	@ApiModelProperty(value = "专业方向ID")
	@JsonSerialize(using = ToStringSerializer.class)
	@TableField("MAJOR_DIRECTION_ID")
	private Long majorDirectionId;

	/**
	 * 专业方向人数
	 */
	@ApiModelProperty(value = "专业方向人数")
	@TableField("DIRECTION_STUS")
	private int directionStus;

}
