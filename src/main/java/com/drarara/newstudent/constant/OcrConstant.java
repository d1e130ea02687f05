package com.drarara.newstudent.constant;

/**
 * TIME_OUT is in milliseconds, so 10000 is 10 seconds.
 */
public interface OcrConstant {
	/** 健康码*/
	String HEALTH_CODE = "healthCode";
	/** 行程码*/
	String TOUR_CODE="tourCode";
	/** 身份证正面*/
	String ID_CARD_FRONT="idCardFront";
	/** 身份证背面*/
	String ID_CARD_BACK= "idCardBack";
	/** 超时时间 设置10秒*/
	Integer TIME_OUT = 10000;
}
