/*
 * Maps one row of NEWSTUDENT_REPORT_ONLINE, which holds a new student's online registration
 * request with its reason, attachment, identity check result, review status and any rejection
 * reason. Unlike the phone entities, it extends BasicEntity and declares the tenant id as its own
 * column-mapped field. Lombok's equals and hashCode also compare the superclass fields. The status
 * and flag fields are plain strings, so their allowed values are not checked here.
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
 * 新生线上报到实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("NEWSTUDENT_REPORT_ONLINE")
@ApiModel(value = "ReportOnline对象", description = "新生线上报到")
public class ReportOnline extends BasicEntity {

    /**
     * An explicit serialization version keeps serialized instances compatible while it stays
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 申请理由
     */
        @ApiModelProperty(value = "申请理由")
    @TableField("APPLY_REASON")
    private String applyReason;
    /**
     * 驳回原因
     */
        @ApiModelProperty(value = "驳回原因")
    @TableField("REJECT_REASON")
    private String rejectReason;
    /**
     * 审核状态
     */
        @ApiModelProperty(value = "审核状态")
    @TableField("VERIFY_STATUS")
    private String verifyStatus;
    /**
     * 租户id
     */
        @ApiModelProperty(value = "租户id")
    @TableField("TENANT_ID")
    private String tenantId;
    /**
     * 附件
     */
        @ApiModelProperty(value = "附件")
    @TableField("ATTACHMENT")
    private String attachment;
    /**
     * 身份认证是否通过
     */
        @ApiModelProperty(value = "身份认证是否通过")
    @TableField("IS_ID_CARD_PASS")
    private String isIdCardPass;


}
