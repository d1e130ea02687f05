/*
 * Status codes for number selection, parameter type names, and fixed request identifier values.
 */
package com.drarara.newstudent.constant;

public interface PhoneSelectConstant {

	/**
	 * 该号码已被选中（包含当前用户）
	 */
	String SELECTED_STATUS = "1";

	/**
	 * 可选号码
	 */
	String NO_SELECTED_STATUS = "2";

	/**
	 * 当前用户已锁定靓号（待支付）
	 */
	String LOCKED_STATUS = "3";

	/**
	 * 当前用户已支付
	 */
	String PAIDING_STATUS = "4";

	/**
	 * 运营商参数类型
	 */
	String PARAM_TYPE_OPERATOR = "operator";

	/**
	 * 其它参数类型
	 */
	String PARAM_TYPE_OTHER = "other";

	/**
	 * Fixed identifiers sent with requests.
	 */
	String PARTNER_ID = "PARTNER_ID_PLACEHOLDER";

	String SERVER_CODE = "datalook_common_detail";

	String SCHOOL_CODE = "SCHOOL_CODE_PLACEHOLDER";

	String GATE_WAY = "APP";


}
