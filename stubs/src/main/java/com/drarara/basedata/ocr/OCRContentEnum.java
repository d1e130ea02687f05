/*
 * Stand-in for drarara-basedata's OCRContentEnum: the kinds of picture the OCR service reads.
 */
package com.drarara.basedata.ocr;

public enum OCRContentEnum {

	/**
	 * 健康码
	 */
	HEALTH_QR_CODE,
	/**
	 * 行程码
	 */
	TRAVEL_CODE,
	/**
	 * 身份证正面
	 */
	ID_CARD_FRONT,
	/**
	 * 身份证反面
	 */
	ID_CARD_BACK

}
