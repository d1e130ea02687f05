/*
 * String codes for each new-student registration service, such as clothing size and arrival
 * station registration.
 */
package com.drarara.newstudent.constant;

public interface ServiceRegistConstant {

	//服装尺码登记
	String CLOTHREGIST = "clothingSize";
	//到站信息登记
	String ARRIVEREGIST  = "arriveStation";
	//宿舍用品选购
	String GOODSSELECT  = "apartmentShopping";
	//缴费绿色通道
	String GREENCHANNEL  = "greenChannelNew";
	//学生信息采集
	String COLLECTINFO = "collectInfo";
}
