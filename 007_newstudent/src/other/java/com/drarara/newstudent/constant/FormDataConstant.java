package com.drarara.newstudent.constant;

/**
 * @ClassName : FormDataConstant
 * @Description : 表单同步状态类型
 */

public interface FormDataConstant {
	
	/**
	 * 表单信息同步失败
	 */
	String SYNC_STATUS_FAIL = "0";
	/**
	 * 表单信息同步成功
	 */
	String SYNC_STATUS_SUCCESS = "1";
	/**
	 * 表单信息还原为未同步
	 */
	String SYNC_STATUS_RESTORED = "9";
	
}
