package com.drarara.newstudent.constant;

/**
 * 绿色通道常量
 */
public interface GreenChannelConstant {

	/** 审批状态：已准入*/
	public static final String APPROVAL_STATUE_YES = "1";

	/** 审批状态：待审批*/
	public static final String APPROVAL_STATUE_APPLY = "2";

	/** 审批状态：未准入*/
	public static final String APPROVAL_STATUE_NO = "0";

	/** 审批状态：录入*/
	public static final String APPROVAL_STATUE_INSERT = "11";

	/** 审批状态：导入*/
	public static final String APPROVAL_STATUE_IMPORT = "12";

	/** 审批状态：退回*/
	public static final String APPROVAL_STATUE_BACK = "99";

}
