/*
 * Maps a row of the NEWSTUDENT_REPORT_ONLINE table through MyBatis-Plus, with each field bound to
 * an explicitly named column. It adds a reject reason, verify status, tenant id and attachment,
 * all held as strings, to whatever BasicEntity declares. Lombok's equals and hashCode include the
 * superclass fields.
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
 * 新生线上报到 实体类
 */
@Data
@TableName("NEWSTUDENT_REPORT_ONLINE")
@ApiModel(value = "ReportOnline对象", description = "新生线上报到")
@EqualsAndHashCode(callSuper = true)
public class ReportOnline extends BasicEntity {
	/**
	 * Fixing the serial version at 1 keeps serialized copies readable only while the field layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 驳回原因
	 */
	@ApiModelProperty(value = "驳回原因")
	@TableField(value = "REJECT_REASON")
	private String rejectReason;
	/**
	 * 审核状态
	 */
	@ApiModelProperty(value = "审核状态")
	@TableField(value = "VERIFY_STATUS")
	private String verifyStatus;
	/**
	 * 租户id
	 */
	@ApiModelProperty(value = "租户id")
	@TableField(value = "TENANT_ID")
	private String tenantId;
	/**
	 * 附件
	 */
	@ApiModelProperty(value = "附件")
	@TableField(value = "ATTACHMENT")
	private String attachment;

}
