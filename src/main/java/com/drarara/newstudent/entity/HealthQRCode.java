/*
 * Maps one row of the NEWSTUDENT_HEALTH_QR_CODE table to a MyBatis-Plus entity, binding each field
 * to its column through TableField; the fever and promise flags are kept as strings, "0" for no
 * and "1" for yes.
 */
package com.drarara.newstudent.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * Equality and hash codes also take in the fields inherited from BasicEntity, so matching own
 * fields alone do not make two records equal.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("NEWSTUDENT_HEALTH_QR_CODE")
@ApiModel(value = "HealthQrCode对象", description = "健康码")
public class HealthQRCode extends BasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 体温是否异常
	 */
	@ApiModelProperty(value = "体温是否异常 0否；1是")
	@TableField("IS_FEVER")
	private String isFever;

	/**
	 * 健康码
	 */
	@ApiModelProperty(value = "健康码")
	@TableField("HEALTH_QR_CODE")
	private String healthQRCode;

	/**
	 * 本人承诺
	 */
	@ApiModelProperty(value = "本人承诺 0否；1是")
	@TableField("IS_PROMISE")
	private String isPromise;


	/**
	 *租户id
	 */
	@ApiModelProperty(value = "租户id")
	@TableField("TENANT_ID")
	private String tenantId;


}
