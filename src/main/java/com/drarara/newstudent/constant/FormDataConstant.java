/*
 * Codes for form data sync results, plus the dictionary key and item codes for sync scope.
 */
package com.drarara.newstudent.constant;

public interface FormDataConstant {

	//同步失败
	String SYNC_STATUS_FAIL = "0";
	//同步成功
	String SYNC_STATUS_SUCCESS = "1";
	//还原数据
	String SYNC_STATUS_RESTORED = "9";

	//数据同步数据字典key
	String SYNC_TYPE_KEY = "ns_form_data_sync_type";
	//不限
	String SYNC_TYPE_1 = "1";
	//特定学院
	String SYNC_TYPE_2= "2";
}
