/*
 * Maps one row of CUSTOM_UPLOAD_ATTACHMENT, linking a student id to an attachment value held as
 * text; Lombok's equals and hashCode also compare the fields inherited from TenantBasicEntity.
 */
package com.drarara.newstudent.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("CUSTOM_UPLOAD_ATTACHMENT")
@ApiModel(value = "UploadAttachment对象", description = "UploadAttachment对象")
public class UploadAttachment extends TenantBasicEntity{

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "学生ID")
	@TableField(value = "STUDENT_ID")
	private Long studentId;

	/**
	 * Held in one String column; this class places no limit on its format.
	 */
	@ApiModelProperty(value = "附件")
	@TableField(value = "ATTACHMENT")
	private String attachment;
}
