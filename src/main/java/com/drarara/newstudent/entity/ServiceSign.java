/*
 * Maps NEWSTUDENT_SERVICE_SIGN rows, which tie a service and a student to a stored signature.
 * Lombok generates the accessors, and its equals and hashCode also include the fields inherited
 * from BasicEntity. The constraints only take effect where bean validation is invoked.
 */
package com.drarara.newstudent.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * ServiceSign对象
 */
@TableName("NEWSTUDENT_SERVICE_SIGN")
@ApiModel(value = "ServiceSign对象", description = "新生服务签名信息")
@Data
@EqualsAndHashCode(callSuper = true)
public class ServiceSign extends BasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * A missing service id fails validation with the message given here.
	 */
	@NotNull(message = "服务标识不可为空")
	@ApiModelProperty(value = "服务id")
	@TableField(value = "SERVICE_ID")
    private Long serviceId;

	/**
	 * There is no constraint here, so a validated request may leave the student id null.
	 */
	@ApiModelProperty(value = "学生id")
	@TableField(value = "STUDENT_ID")
    private Long studentId;

	/**
	 * NotBlank rejects null, empty and whitespace-only strings.
	 */
	@NotBlank(message = "签名不可为空")
	@ApiModelProperty(value = "签名")
	@TableField(value = "SIGNATURE_PHOTO")
    private String signaturePhoto;

}
