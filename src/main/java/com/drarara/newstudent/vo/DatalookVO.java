/*
 * Bundles the parameters for a student-loan redirect: target url, partner id, business content
 * with its signature, and loan amount. The all-lowercase partnerid and bizcontent yield getters
 * that Jackson serializes under exactly those names.
 */
package com.drarara.newstudent.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 助学贷款跳转参数视图对象
 */
@Data
@ApiModel(value = "DatalookVO对象", description = "助学贷款跳转参数视图对象")
public class DatalookVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 请求地址
	 */
	@ApiModelProperty(value = "请求地址")
	private String url;
	/**
	 * 合作方编号
	 */
	@ApiModelProperty(value = "合作方编号")
	private String partnerid;
	/**
	 * 业务内容
	 */
	@ApiModelProperty(value = "业务内容")
	private String bizcontent;
	/**
	 * 签名
	 */
	@ApiModelProperty(value = "签名")
	private String sign;
	/**
	 * 贷款金额
	 */
	@ApiModelProperty(value = "贷款金额")
	private Integer loanAmt;

}
