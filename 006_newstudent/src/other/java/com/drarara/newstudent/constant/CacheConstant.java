/*
 * Cache key fragments for the new-student module, concatenated with ids or with each other to form
 * keys. Segments ending in ":" expect more text after them, while ALL_CACHE and FORM end a key.
 */
package com.drarara.newstudent.constant;

public interface CacheConstant {
	/**
	 * 缓存分组前缀
	 */
	String NEWSTUDENT_ALL_CACHE = "newstudent";

	// cache:key:{id} => cache:before:after:key:{id}
	String MATTER_CACHE = "matter:";

	//业务关联的新生材料展示vo表
	String MATTERVO_CACHE = "mattervo:";

	/**
	 * Shares its leading "matter:" with MATTER_CACHE, so a match on the "matter:" prefix also
	 * covers status keys.
	 */
	String MATTER_STATUS_CACHE = "matter:status:";

	/**
	 * Batch keys share their leading "batch:" with BATCH_YEAR_CACHE and BATCH_MATTER_CACHE, so a
	 * match on that prefix covers all three.
	 */
	String BATCH_CACHE = "batch:";

	String SCHOOL_YEAR = "schoolyear:";

	/**
	 * 一个年份下的所有批次
	 */
	String BATCH_YEAR_CACHE = "batch:year:";

	/**
	 * 一个批次下的所有材料key
	 */
	String BATCH_MATTER_CACHE = "batch:matter:";

	/**
	 * 新生登记记录缓存
	 */
	String ARRIVAL_REGISTER = "arrivalregist:";

	String STATION_LIST = "station:list:";


	String CLOTH_REGISTER = "cloth:register:";

	/**
	 * 尺码缓存key
	 */
	String CLOTH_SIZE_LIST = "cloth:size:list:";

	/**
	 * 通过身份证号获取学生ID的key
	 */
	String DORM_STUDENT_ID_BY_ID_CARD = "dorm:student:id:by:id:card:";

	/**
	 * 缓存key过期分隔符
	 */
	String KEY_SEPARATOR = "::";

	/**
	 * 新生注册信息登记情况缓存key
	 */
	String INFO_REGISTER = "info:register:";

	/**
	 * 新生 报道企业 相关缓存key前缀
	 * 缓存key结构：codePC:before:after:prefix:key:{id}
	 */
	String INFO_CACHE = "info:";
	/**
	 * Generic segments from here to KEY_CACHE end in ":" so they can be chained after a module
	 * prefix such as INFO_CACHE.
	 */
	String LIST_CACHE = "list:";
	String USABLE_CACHE = "usable:";
	String ENABLE_CACHE = "enable:";
	String ONE_BY_ID = "one:id:";
	String FORM_LIST = "form:List:";
	String KEY_CACHE = "key:";
	String ALL_CACHE = "all";
	String FORM = "form";
	/**
	 * Unlike the other constants, this one already contains the KEY_SEPARATOR "::".
	 */
	String MATTER_QRCODE_KEY = "newstudentqrcode::key:";
}
