/*
 * Maps one row of the NEWSTUDENT_MATTER_STATUS table: a status option belonging to a matter, made
 * of a numeric value and a label, plus default and enable flags stored as strings and a remark.
 * Beyond the plain accessors, the class defines value equality, hashing and a text form by hand,
 * and all three cover every field, including the primary key. Both Long keys are written to JSON
 * as strings, so 64-bit ids keep full precision in JavaScript clients, which parse numbers as
 * doubles.
 */
package com.drarara.newstudent.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * MatterStatus对象
 *
 */
@TableName("NEWSTUDENT_MATTER_STATUS")
@ApiModel(value = "MatterStatus对象", description = "MatterStatus对象")
public class MatterStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * MyBatis-Plus assigns this key on insert when it is null (ASSIGN_ID). Null values are written
	 * through NumNullJsonSerializer instead of the string serializer.
	 */
	@ApiModelProperty("主键id")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@TableId(value = "id", type = IdType.ASSIGN_ID)
	private Long id;
    /**
     * 事项ID
     */
	@ApiModelProperty("事项ID")
	@TableField("MATTER_ID")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long matterId;
    /**
     * 事项值
     */
	@ApiModelProperty("事项值")
	@TableField("STATUS_VALUE")
	private int statusValue;
    /**
     * 事项名
     */
	@ApiModelProperty("事项名")
	@TableField("STATUS_LABEL")
	private String statusLabel;
    /**
     * 是否默认值
     */
	@ApiModelProperty("是否默认值")
	@TableField("IS_DEFAULT")
	private String isDefault;
    /**
     * 是否启用
     */
	@ApiModelProperty("是否启用")
	@TableField("IS_ENABLE")
	private String isEnable;
    /**
     * 备注
     */
	@ApiModelProperty("备注")
	@TableField("REMARK")
	private String remark;

	public Long getId() {
		return this.id;
	}

	public Long getMatterId() {
		return this.matterId;
	}

	/**
	 * The field is a primitive int, so a status value that was never set reads as 0 rather than
	 * null, and 0 cannot be told apart from a real value of 0.
	 */
	public int getStatusValue() {
		return this.statusValue;
	}

	public String getStatusLabel() {
		return this.statusLabel;
	}

	public String getIsDefault() {
		return this.isDefault;
	}

	public String getIsEnable() {
		return this.isEnable;
	}

	public String getRemark() {
		return this.remark;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public void setMatterId(final Long matterId) {
		this.matterId = matterId;
	}

	public void setStatusValue(final int statusValue) {
		this.statusValue = statusValue;
	}

	public void setStatusLabel(final String statusLabel) {
		this.statusLabel = statusLabel;
	}

	public void setIsDefault(final String isDefault) {
		this.isDefault = isDefault;
	}

	public void setIsEnable(final String isEnable) {
		this.isEnable = isEnable;
	}

	public void setRemark(final String remark) {
		this.remark = remark;
	}

	/**
	 * The numeric value is compared directly. Each object field then goes through a null-safe
	 * check, where two nulls match and a null never matches a non-null. Because id is included,
	 * two rows with identical content but different keys are not equal.
	 */
	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof MatterStatus)) return false;
		final MatterStatus other = (MatterStatus) o;
		// Asking the other object whether it accepts this one keeps equality symmetric if a
		// subclass overrides canEqual to reject plain MatterStatus instances.
		if (!other.canEqual((Object) this)) return false;
		if (this.getStatusValue() != other.getStatusValue()) return false;
		final Object this$id = this.getId();
		final Object other$id = other.getId();
		if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
		final Object this$matterId = this.getMatterId();
		final Object other$matterId = other.getMatterId();
		if (this$matterId == null ? other$matterId != null : !this$matterId.equals(other$matterId)) return false;
		final Object this$statusLabel = this.getStatusLabel();
		final Object other$statusLabel = other.getStatusLabel();
		if (this$statusLabel == null ? other$statusLabel != null : !this$statusLabel.equals(other$statusLabel))
			return false;
		final Object this$isDefault = this.getIsDefault();
		final Object other$isDefault = other.getIsDefault();
		if (this$isDefault == null ? other$isDefault != null : !this$isDefault.equals(other$isDefault)) return false;
		final Object this$isEnable = this.getIsEnable();
		final Object other$isEnable = other.getIsEnable();
		if (this$isEnable == null ? other$isEnable != null : !this$isEnable.equals(other$isEnable)) return false;
		final Object this$remark = this.getRemark();
		final Object other$remark = other.getRemark();
		if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark)) return false;
		return true;
	}

	/**
	 * Subclasses that add fields to equality should override this to accept only their own type,
	 * or equals stops being symmetric.
	 */
	protected boolean canEqual(final Object other) {
		return other instanceof MatterStatus;
	}

	/**
	 * Starts at 1 and, for each field in the same order as equals, multiplies by 59 and adds the
	 * field's hash, using 43 for null. Example: statusValue 2 gives 1*59+2=61, and a null id gives
	 * 61*59+43=3642. Overflow simply wraps.
	 */
	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		result = result * PRIME + this.getStatusValue();
		final Object $id = this.getId();
		result = result * PRIME + ($id == null ? 43 : $id.hashCode());
		final Object $matterId = this.getMatterId();
		result = result * PRIME + ($matterId == null ? 43 : $matterId.hashCode());
		final Object $statusLabel = this.getStatusLabel();
		result = result * PRIME + ($statusLabel == null ? 43 : $statusLabel.hashCode());
		final Object $isDefault = this.getIsDefault();
		result = result * PRIME + ($isDefault == null ? 43 : $isDefault.hashCode());
		final Object $isEnable = this.getIsEnable();
		result = result * PRIME + ($isEnable == null ? 43 : $isEnable.hashCode());
		final Object $remark = this.getRemark();
		result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
		return result;
	}

	/**
	 * Every field is printed, remark included, and nulls appear as the text null.
	 */
	public String toString() {
		return "MatterStatus(id=" + this.getId() + ", matterId=" + this.getMatterId() + ", statusValue=" + this.getStatusValue() + ", statusLabel=" + this.getStatusLabel() + ", isDefault=" + this.getIsDefault() + ", isEnable=" + this.getIsEnable() + ", remark=" + this.getRemark() + ")";
	}
}
