package com.drarara.newstudent.constant;

/**
 * 缴费相关常量
 */
public interface NewstudentPayConstant {

	/** 缴费方式参数名*/
	public static final String PAY_TYPE = "payType";
	/** 缴费方式:全缴*/
	public static final String PAY_TYPE_ALL = "1";
	/** 缴费方式:部分缴费*/
	public static final String PAY_TYPE_PART = "2";
	/** 缴费方式取值参数名*/
	public static final String PAY_TYPE_VALUE = "payTypeValue";
	/** 缴费方式:按缴费项目缴费*/
	public static final String PAY_TYPE_ITME = "3";
	/** 仅判断是否已缴款缴费的项目*/
	public static final String PAY_JUDGE_ITEM = "payJudgeItem";
	/** 缴费项*/
	public static final String PAY_ITEM = "payItem";
	/** 缴费清单*/
	public static final String PAY_DETAIL = "payDetail";
	/** 缴费唯一标识*/
	public static final String PAY_IDENTIFIER = "payIdentifier";
	/** 缴费学年*/
	public static final String PAY_SCHOOL_YEAR = "schoolYear";
	/** 缴费项编号*/
	public static final String PAY_ITEM_CODE = "itemCode";

}
