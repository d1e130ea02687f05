/*
 * Holds one fee line of a payment detail list: the item name and code plus seven Double amounts
 * for payable, paid, arrearage, refund, reduction, holdover and student loan. Callers fill it
 * through setters and read it through getters. The Swagger annotations give each field its label
 * in the generated API docs. equals, canEqual and hashCode use only the name, code, payable, paid
 * and arrearage, so the other four amounts never affect equality, hashing or toString output.
 */
package com.drarara.newstudent.vo;

import io.swagger.annotations.ApiModelProperty;

/**
 * 费用明细列表返回实体
 */
public class PayDetailVO {

	@ApiModelProperty(value = "缴费项目")
	private String paymentProject;


	@ApiModelProperty(value = "缴费编码")
	private String itemCode;

	/**
	 * 要交的钱 应缴
	 */

	@ApiModelProperty(value = "应缴")
	private Double payable;

	/**
	 * 已经交的钱 实缴
	 */

	@ApiModelProperty(value = "实缴")
	private Double paid;

	/**
	 * 欠费
	 */

	@ApiModelProperty(value = "欠费")
	private Double arrearage;

	/**
	 * 退费
	 */

	@ApiModelProperty(value = "退费")
	private Double refund;

	/**
	 * 减免
	 */

	@ApiModelProperty(value = "减免")
	private Double reduction;

	/**
	 * 结转
	 */

	@ApiModelProperty(value = "结转")
	private Double holdover;

	/**
	 * 学生借款
	 */

	@ApiModelProperty(value = "学生借款")
	private Double loanAmount;

	public String getPaymentProject() {
		return this.paymentProject;
	}

	public String getItemCode() {
		return this.itemCode;
	}

	/**
	 * Amounts are boxed Doubles, so null can mean an unset value, distinct from 0.0. Getters
	 * return null as it is, so callers must check for it before unboxing.
	 */
	public Double getPayable() {
		return this.payable;
	}

	public Double getPaid() {
		return this.paid;
	}

	public Double getArrearage() {
		return this.arrearage;
	}

	public void setPaymentProject(final String paymentProject) {
		this.paymentProject = paymentProject;
	}

	public void setItemCode(final String itemCode) {
		this.itemCode = itemCode;
	}

	public void setPayable(final Double payable) {
		this.payable = payable;
	}

	public void setPaid(final Double paid) {
		this.paid = paid;
	}

	public void setArrearage(final Double arrearage) {
		this.arrearage = arrearage;
	}

	/**
	 * Refund and the three amounts after it are plain stored values. Nothing in this class derives
	 * one amount from another; for example, arrearage is not computed from payable minus paid.
	 */
	public Double getRefund() {
		return this.refund;
	}

	public void setRefund(final Double refund) {
		this.refund = refund;
	}

	public Double getReduction() {
		return this.reduction;
	}

	public void setReduction(final Double reduction) {
		this.reduction = reduction;
	}

	public Double getHoldover() {
		return this.holdover;
	}

	public void setHoldover(final Double holdover) {
		this.holdover = holdover;
	}

	public Double getLoanAmount() {
		return this.loanAmount;
	}

	public void setLoanAmount(final Double loanAmount) {
		this.loanAmount = loanAmount;
	}

	/**
	 * Two objects are equal only when all five fields match, and a null field matches only null.
	 * Amounts use Double.equals, so 0.0 and -0.0 differ and NaN equals NaN.
	 */
	@Override
	public boolean equals(final Object o) {
		if (o == this) {
			return true;
		}
		// instanceof is false for null, so equals(null) returns false here with no separate null
		// check.
		if (!(o instanceof PayDetailVO)) {
			return false;
		}
		final PayDetailVO other = (PayDetailVO) o;
		// The reverse canEqual check lets a subclass that overrides canEqual refuse to equal a
		// plain PayDetailVO, so equals stays symmetric.
		if (!other.canEqual(this)) {
			return false;
		}
		// Fields are read through getters rather than directly, so a subclass that overrides a
		// getter changes what is compared.
		final Object this$payable = this.getPayable();
		final Object other$payable = other.getPayable();
		if (this$payable == null ? other$payable != null : !this$payable.equals(other$payable)) {
			return false;
		}
		final Object this$paid = this.getPaid();
		final Object other$paid = other.getPaid();
		if (this$paid == null ? other$paid != null : !this$paid.equals(other$paid)) {
			return false;
		}
		final Object this$arrearage = this.getArrearage();
		final Object other$arrearage = other.getArrearage();
		if (this$arrearage == null ? other$arrearage != null : !this$arrearage.equals(other$arrearage)) {
			return false;
		}
		final Object this$paymentProject = this.getPaymentProject();
		final Object other$paymentProject = other.getPaymentProject();
		if (this$paymentProject == null ? other$paymentProject != null
				: !this$paymentProject.equals(other$paymentProject)) {
			return false;
		}
		final Object this$itemCode = this.getItemCode();
		final Object other$itemCode = other.getItemCode();
		if (this$itemCode == null ? other$itemCode != null : !this$itemCode.equals(other$itemCode)) {
			return false;
		}
		return true;
	}

	/**
	 * Returns true for any PayDetailVO or subclass instance. A subclass that adds fields to equals
	 * would override this to accept only its own type.
	 */
	protected boolean canEqual(final Object other) {
		return other instanceof PayDetailVO;
	}

	/**
	 * Uses the same five fields as equals, so equal objects always get equal hashes. A null field
	 * adds 43. With all fields null the result is 1244954382.
	 */
	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $payable = this.getPayable();
		// Each step multiplies the running result by 59 and then adds the field's hash, so field
		// order matters: swapping the values of payable and paid generally changes the hash.
		result = result * PRIME + ($payable == null ? 43 : $payable.hashCode());
		final Object $paid = this.getPaid();
		result = result * PRIME + ($paid == null ? 43 : $paid.hashCode());
		final Object $arrearage = this.getArrearage();
		result = result * PRIME + ($arrearage == null ? 43 : $arrearage.hashCode());
		final Object $paymentProject = this.getPaymentProject();
		result = result * PRIME + ($paymentProject == null ? 43 : $paymentProject.hashCode());
		final Object $itemCode = this.getItemCode();
		result = result * PRIME + ($itemCode == null ? 43 : $itemCode.hashCode());
		return result;
	}

	@Override
	public String toString() {
		// Prints only the name, code, payable, paid and arrearage. An object that has only refund
		// set prints all five as null.
		return "PayDetailVO(paymentProject=" + this.getPaymentProject() + ", itemCode=" + this.getItemCode()
				+ ", payable=" + this.getPayable() + ", paid=" + this.getPaid() + ", arrearage=" + this.getArrearage()
				+ ")";
	}

}
