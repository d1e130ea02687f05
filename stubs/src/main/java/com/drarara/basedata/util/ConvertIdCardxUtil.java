/*
 * Stand-in for drarara-basedata's ConvertIdCardxUtil: writes the check letter x of an ID card
 * number as X.
 */
package com.drarara.basedata.util;

public class ConvertIdCardxUtil {

	/**
	 * 身份证号中的小写 x 转为大写 X
	 */
	public static String upperCaseX(String idCard) {
		return idCard == null ? null : idCard.replace('x', 'X');
	}

}
