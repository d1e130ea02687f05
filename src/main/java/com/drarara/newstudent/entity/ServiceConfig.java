/*
 * Maps one row of the NEWSTUDENT_SERVICE_CONFIG table to a MyBatis-Plus entity that is also sent
 * and received as JSON by the API. Each field is bound to its column by TableField, and Lombok
 * generates the accessors, with equality also covering the base class fields. Two condition
 * columns use the IGNORED update strategy so they can be cleared, while the other fields are
 * skipped on update when null. Both time fields share one pattern for request binding and JSON.
 */
package com.drarara.newstudent.entity;

import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * (ServiceConfig)实体类
 */
@TableName("NEWSTUDENT_SERVICE_CONFIG")
@ApiModel(value = "ServiceConfig对象", description = "迎新服务管理")
@Data
@EqualsAndHashCode(callSuper = true)
public class ServiceConfig extends BasicEntity {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "服务编码")
    @TableField(value = "SERVICE_CODE")
    private String serviceCode;

    @ApiModelProperty(value = "服务名称")
    @TableField(value = "SERVICE_NAME")
    private String serviceName;

    /**
     * With the IGNORED strategy, MyBatis-Plus writes this column on update even when it is null,
     * so a condition can be cleared. Null fields with the default strategy are skipped on update.
     */
    @ApiModelProperty(value = "前置条件")
    @TableField(value = "BEFORE_CONDITION", updateStrategy = FieldStrategy.IGNORED)
    private String beforeCondition;

    /**
     * This flag is a String, not a boolean, and this class does not limit which values it may
     * hold.
     */
    @ApiModelProperty(value = "是否开启")
    @TableField(value = "IS_ENABLE")
    private String isEnable;

    @ApiModelProperty(value = "图标")
    @TableField(value = "SERVICE_ICON")
    private String serviceIcon;

    /**
     * Being an Integer, the sort may be null; with the default strategy a null here leaves the
     * stored order unchanged on update.
     */
    @ApiModelProperty(value = "序号")
    @TableField(value = "SERVICE_SORT")
    private Integer serviceSort;

    @ApiModelProperty(value = "服务端地址")
    @TableField(value = "WEB_URL")
    private String webUrl;

    @ApiModelProperty(value = "移动端地址")
    @TableField(value = "APP_URL")
    private String appUrl;

    @ApiModelProperty(value = "服务提示")
    @TableField(value = "SERVICE_REMARK")
    private String serviceRemark;

    /**
     * The base class here is BasicEntity, so the tenant column is mapped on this class itself.
     */
    @ApiModelProperty(value = "租户ID")
    @TableField(value = "TENANT_ID")
    private String tenantId;

    /**
     * Several levels share this one string column; the API description says an empty value means
     * all, and this class enforces no separator or format.
     */
    @ApiModelProperty(value = "培养层次，多选，为空就是全部")
    @TableField(value = "TRAINING_LEVEL")
    private String trainingLevel;

    @ApiModelProperty(value = "服务类型")
    @TableField(value = "SERVICE_TYPE")
    private String serviceType;

    @ApiModelProperty(value = "服务内容（自定义文本/表单配置）")
    @TableField(value = "SERVICE_CONTENT")
    private String serviceContent;

    /**
     * Same as the before-condition field: a null value is written on update, so the check can be
     * removed.
     */
    @ApiModelProperty(value = "检查当前服务是否完成（与前置条件保持一致）")
    @TableField(value = "CHECK_FINISH_CODE", updateStrategy = FieldStrategy.IGNORED)
    private String checkFinishCode;

    @ApiModelProperty(value = "是否允许重复提交")
    @TableField(value = "CAN_REPEAT_SUBMIT")
    private String canRepeatSubmit;

    /**
     * Like training level, this multi-select column is treated as covering every intent when
     * empty.
     */
    @ApiModelProperty(value = "招生意向，多选，为空就是全部")
    @TableField(value = "ENROL_INTENT")
    private String enrolIntent;

    @ApiModelProperty(value = "校区，多选，为空就是全部")
    @TableField(value = "CAMPUS")
    private String campus;

    @ApiModelProperty(value = "是否必办")
    @TableField(value = "IS_MUST")
    private String isMust;

    @ApiModelProperty(value = "是否参与移动端上一步下一步跳转")
    @TableField(value = "IS_JUMP")
    private String isJump;

    /**
     * DateTimeFormat parses form or query input, and JsonFormat reads and writes JSON, both with
     * the same pattern, so either way the value looks like 2024-09-01 08:00:00.
     */
    @ApiModelProperty(value = "服务开始时间")
    @TableField(value = "START_TIME")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date startTime;

    /**
     * Nothing in this class checks that the end time falls after the start time.
     */
    @ApiModelProperty(value = "服务结束时间")
    @TableField(value = "END_TIME")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date endTime;
}
