package com.drarara.newstudent.constant;

/**
 * 各种缓存常量
 */
public interface CacheConstant {
	/** 新生模块所有缓存key前缀*/
	public static final String NEWSTUDENT_ALL_CACHE = "newstudent";
	/** 事项信息缓存*/
	public static final String MATTER_CACHE = "matter:";
	/** 事项启用状态缓存*/
	public static final String MATTER_STATUS_CACHE = "matter:status:";
	/** 新生批次缓存*/
	public static final String BATCH_CACHE = "batch:";
	/** 新生批次年份缓存*/
	public static final String BATCH_YEAR_CACHE = "batch:year:";
	/** 批次事项缓存*/
	public static final String BATCH_MATTER_CACHE = "batch:matter:";
	/** 到站登记缓存*/
	public static final String ARRIVAL_REGISTER = "arrivalregist:";
	/** 站点列表*/
	public static final String STATION_LIST = "station:list:";
	/** 服装登记缓存*/
	public static final String  CLOTH_REGISTER = "cloth:register:";
	/** 尺寸列表缓存*/
	public static final String CLOTH_SIZE_LIST = "cloth:size:list:";
	/** 根据身份证号获取学生ID缓存*/
	public static final String DORM_STUDENT_ID_BY_ID_CARD = "dorm:student:id:by:id:card:";
	/** 缓存key分隔符*/
	public static final String KEY_SEPARATOR = "::";
	/** 信息登记缓存*/
	public static final String INFO_REGISTER = "info:register:";
	/** 基本信息缓存*/
	public static final String INFO_CACHE = "info:";
	/** 列表缓存*/
	public static final String LIST_CACHE = "list:";
	/** 可用状态缓存*/
	public static final String USABLE_CACHE = "usable:";
	/** 启用状态缓存*/
	public static final String  ENABLE_CACHE = "enable:";
	/** 单条缓存*/
	public static final String ONE_BY_ID = "one:id:";
	/**表单列表缓存*/
	public static final String FORM_LIST = "form:List:";
	/** 所有信息的缓存*/
	public static final String ALL_CACHE = "all";
	/** 表单缓存*/
	public static final String FORM = "form";

}
