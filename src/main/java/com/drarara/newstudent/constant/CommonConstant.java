package com.drarara.newstudent.constant;

public interface CommonConstant {
	/**
	 * 操作方式
	 * 1 手工
	 */
	String OPERATION_MODE_MANUAL = "1";
	/**
	 * 操作方式
	 * 2 自动
	 */
	String OPERATION_MODE_AUTO = "2";
	/**
	 * 操作方式
	 * 3 人脸识别
	 */
	String OPERATION_MODE_FACE = "3";
	/**
	 * 操作方式
	 * 4 二维码
	 */
	String OPERATION_MODE_CODE = "4";
	/**
	 * 线上提交成功 状态  只记录不做任何操作
	 */
	String OPERATION_MODE_ONLINE = "5";
	/**
	 * 操作方式
	 * 9 撤销
	 */
	String OPERATION_MODE_REVOKE = "9";


	/**
	 * 安排宿舍方式
	 * 1 手工
	 */
	String DORM_ASSIGN_TYPE_MANUAL = "1";
	/**
	 * 安排宿舍方式
	 * 2 自动
	 */
	String DORM_ASSIGN_TYPE_AUTO = "2";

	/**
	 * 新生办理结果
	 */
	String MATTER_NOT_HANDLE = "未办理";
	/**
	 * Result values are literal text, so rewording them stops matching records or checks that hold
	 * the old text.
	 */
	String MATTER_NOT_NEED_HANDLE = "无需办理";

	/**
	 * 新生材料自定义key中的开头
	 */
	String CUSTOM_PREFIX = "custom";
	/**
	 * 新生材料来自数据源的key中的开头
	 */
	String DATA_PREFIX = "data";

	/**
	 * 新生材料内置key中的开头
	 */
	String INNER_PREFIX = "inner";


	/**
	 * 用户材料业务关系二维码类型
	 */
	String MATTER_QRCODE_TYPE_DEPT = "nsscd";

	/**
	 * Differs from MATTER_QRCODE_TYPE_DEPT only in the last letter, so the type must be compared
	 * as a whole string.
	 */
	String MATTER_QRCODE_TYPE_BUILDING = "nsscb";

	/**
	 * AES加密，key固定
	 */
	final static String AES_KEY = "YOUR_32_BYTE_AES_KEY_PLACEHOLDER";


	/**
	 * 业务类型表单
 	 */
	final static String SERVICE_TYPE_FORM = "4";

}
