/*
 * Maps one row of the NEWSTUDENT_GOODS table through MyBatis-Plus, on top of the common columns
 * inherited from BasicEntity, recording a student's goods choice, air-conditioning need and the
 * payment order tied to it. Lombok generates accessors, and equals and hashCode also compare the
 * superclass fields. IS_PAY, ORDER_ID and PAY_TYPE use FieldStrategy.IGNORED, so an entity update
 * writes them even when they are null; a payment can therefore be reset by nulling them. The other
 * columns follow the configured default strategy.
 */
package com.drarara.newstudent.entity;

import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * <p> Description : GoodsSelect实体类 </p>
 */
@EqualsAndHashCode(callSuper = true)
@Data
@TableName("NEWSTUDENT_GOODS")
@ApiModel(value = "GoodsSelect", description = "GoodsSelect")
public class GoodsSelect extends BasicEntity {
    /**
     * 是否选择
     */
    @ApiModelProperty(value = "是否选择")
    @TableField("IS_SELECT")
    private String isSelect;

    /**
     * 是否需要空调
     */
    @ApiModelProperty(value = "是否需要空调")
    @TableField("HAS_AIR_CON")
    private String hasAirCon;

    /**
     * 是否支付
     */
    @ApiModelProperty(value = "是否支付")
    @TableField(value = "IS_PAY",updateStrategy= FieldStrategy.IGNORED)
    private String isPay;
    /**
     * 订单流水
     */
    @ApiModelProperty(value = "订单流水")
    @TableField(value = "ORDER_ID",updateStrategy= FieldStrategy.IGNORED)
    private String orderId;

    /*
    * 支付方式
    * */
    @ApiModelProperty(value = "支付方式")
    @TableField(value = "PAY_TYPE",updateStrategy= FieldStrategy.IGNORED)
    private String payType;

    /**
     * 支付平台订单号
     */
    @ApiModelProperty(value = "支付平台订单号")
    @TableField("ORDER_NO")
    private String orderNo;

    /**金额*/
    @ApiModelProperty(value = "支付金额")
    @TableField("TXAMT")
    private Double txamt;

    /**
     * 支付时间（yyyyMMddHHmmss）
     */
    @ApiModelProperty(value = "支付时间（yyyyMMdd HHmmss ）")
    @TableField("PAY_TIME")
    private Date payTime;

    /**
     * 下单时间（yyyyMMddHHmmss）
     */
    @ApiModelProperty(value = "下单时间（yyyyMMdd HHmmss ）")
    @TableField("ORDER_TIME")
    private Date orderTime;

    /**
     * RETURNMSG keeps the payment result notification content as a plain String. It has no update
     * strategy override, so updating with a null value here follows the default strategy, unlike
     * IS_PAY or ORDER_ID.
     */
    @ApiModelProperty(value = "支付结果通知内容")
    @TableField("RETURNMSG")
    private String returnmsg;

    /**
     * 备注
     */
    @ApiModelProperty(value = "备注")
    @TableField("REMARK")
    private String remark;


    /**
     * 发起端平台
     */
    @ApiModelProperty(value = "发起端")
    @TableField("GATE_WAY")
    private String gateway;

}
