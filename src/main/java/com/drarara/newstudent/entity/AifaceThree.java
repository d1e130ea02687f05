/*
 * Maps one face-recognition verification record onto a row of NEWSTUDENT_AIFACE_THREE through
 * MyBatis-Plus: each field is bound to its upper-case column by @TableField, and any columns
 * BasicEntity declares are inherited. Lombok's @Data generates the accessors, and equality also
 * covers the inherited fields. Every value is kept as a String, including the result code and
 * time, except studentId. Jackson writes studentId as a JSON string through ToStringSerializer, so
 * JavaScript clients keep full precision on 64-bit ids. The four DIY columns carry no
 * @ApiModelProperty, so Swagger gives them no description, but they are still serialized and
 * persisted like the rest.
 */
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
 * 三证合一人脸识别认证记录实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("NEWSTUDENT_AIFACE_THREE")
@ApiModel(value = "Aifacethree对象", description = "三证合一人脸识别认证记录")
public class AifaceThree extends BasicEntity {

	/**
	 * Fixed serialization version; changing it makes instances serialized under the old value fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 学生或者老师的唯一标识
	*/
		@ApiModelProperty(value = "学生或者老师的唯一标识")
		@TableField("CANDIDATES")
		private String candidates;
	/**
	* 认证结果，200成功，失败：0、1、2，编码可参考rsult_msg认证详情
	*/
		@ApiModelProperty(value = "认证结果，200成功，失败：0、1、2，编码可参考rsult_msg认证详情")
		@TableField("RESULT_CODE")
		private String resultCode;
	/**
	* 认证详情
	*/
		@ApiModelProperty(value = "认证详情")
		@TableField("RESULT_MSG")
		private String resultMsg;
	/**
	* 现场抓拍的照片，不记录
	*/
		@ApiModelProperty(value = "现场抓拍的照片，不记录")
		@TableField("PHOTO")
		private String photo;
	/**
	* 异步回调地址（必须为可以直接请求到的地址
	*/
		@ApiModelProperty(value = "异步回调地址（必须为可以直接请求到的地址")
		@TableField("NOTIFY_URL")
		private String notifyUrl;
	/**
	* 同步通知地址（同异步回调地址要求）
	*/
		@ApiModelProperty(value = "同步通知地址（同异步回调地址要求）")
		@TableField("RETURN_URL")
		private String returnUrl;
	/**
	* 时间，到时分秒
	*/
		@ApiModelProperty(value = "时间，到时分秒")
		@TableField("TIME")
		private String time;
	/**
	* 学生ID
	*/
		@ApiModelProperty(value = "学生ID")
		@TableField("STUDENT_ID")
		@JsonSerialize(using = ToStringSerializer.class)
		private Long studentId;
	/**
	* 硬件唯一标识
	*/
		@ApiModelProperty(value = "硬件唯一标识")
		@TableField("POS_CODE")
		private String posCode;
	/**
	* 预留字段1
	*/
		@TableField("DIY1")
		private String diy1;
	/**
	* 预留字段2
	*/
		@TableField("DIY2")
		private String diy2;
	/**
	* 预留字段3
	*/
		@TableField("DIY3")
		private String diy3;
	/**
	* 预留字段4
	*/
		@TableField("DIY4")
		private String diy4;
	/**
	* 租户Id
	*/
		@ApiModelProperty(value = "租户Id")
		@TableField("TENANT_ID")
		private String tenantId;

}
