/*
 * Maps each row of NEWSTUDENT_MATTER_STATUS to an entity for one status of a matter, tied to it
 * through matterId, with a numeric statusValue and a display label. It extends BasicEntity rather
 * than the tenant variant. Its equals/hashCode skip inherited fields, so two rows with the same
 * own fields compare equal even when their inherited fields differ. statusValue is a primitive
 * int, so an unset value reads as 0, not null.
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
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * <p>
 * 实体类
 * </p>
 */
@Data
@TableName("NEWSTUDENT_MATTER_STATUS")
@EqualsAndHashCode(callSuper = false)
@ApiModel(value = "MatterStatus对象", description = "MatterStatus对象")
public class MatterStatus extends BasicEntity{

    /**
     * Fixed serialization version for Serializable instances of this entity.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 事项ID
     */
    @ApiModelProperty(value = "事项ID")
    @TableField(value = "MATTER_ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Long matterId;
    /**
     * 事项值
     */
    @ApiModelProperty(value = "事项值")
    @TableField(value = "STATUS_VALUE")
    private int statusValue;
    /**
     * 事项名
     */
    @ApiModelProperty(value = "事项名")
    @TableField(value = "STATUS_LABEL")
    private String statusLabel;
    /**
     * 是否默认值
     */
    @ApiModelProperty(value = "是否默认值")
    @TableField(value = "IS_DEFAULT")
    private String isDefault;
    /**
     * 是否启用
     */
    @ApiModelProperty(value = "是否启用")
    @TableField(value = "IS_ENABLE")
    private String isEnable;
    /**
     * 备注
     */
    @ApiModelProperty(value = "备注")
    @TableField(value = "REMARK")
    private String remark;

}
