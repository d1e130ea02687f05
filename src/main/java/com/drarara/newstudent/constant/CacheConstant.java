/*
 * Redis key fragments for new-student caching. Full keys are built by joining a namespace with
 * these prefixes. Most prefixes end in a colon so an id or code can be added straight after them.
 */
package com.drarara.newstudent.constant;

public interface CacheConstant {

	/** Redis Key */
	public static final String NEWSTUDENT_ALL_CACHE = "newstudent";

	public static final String MATTER_CACHE = "matter:";
	public static final String MATTERVO_CACHE = "mattervo:";

	/**
	 * MATTER_STATUS_CACHE starts with MATTER_CACHE, so a "matter:*" pattern also matches status
	 * keys.
	 */
	public static final String MATTER_STATUS_CACHE = "matter:status:";

	public static final String BATCH_CACHE = "batch:";

	public static final String SCHOOL_YEAR = "schoolyear:";

	/**
	 * Both batch sub-prefixes start with BATCH_CACHE, so a "batch:*" pattern matches them as well.
	 */
	public static final String BATCH_YEAR_CACHE = "batch:year:";

	public static final String BATCH_MATTER_CACHE = "batch:matter:";

	public static final String ARRIVAL_REGISTER = "arrivalregist:";

	public static final String STATION_LIST = "station:list:";

	public static final String CLOTH_REGISTER = "cloth:register:";

	public static final String CLOTH_SIZE_LIST = "cloth:size:list:";

	public static final String DORM_STUDENT_ID_BY_ID_CARD = "dorm:student:id:by:id:card:";

	public static final String KEY_SEPARATOR = "::";

	public static final String INFO_REGISTER = "info:register:";

	/** 缓存KEY */
	public static final String INFO_CACHE = "info:";
	/**
	 * These generic segments are meant to follow a module prefix, giving for example "list:" after
	 * "batch:".
	 */
	public static final String LIST_CACHE = "list:";
	public static final String USABLE_CACHE = "usable:";
	public static final String ENABLE_CACHE = "enable:";
	public static final String ONE_BY_ID = "one:id:";
	public static final String FORM_LIST = "form:List:";
	public static final String KEY_CACHE = "key:";
	/**
	 * ALL_CACHE and FORM have no trailing colon, so they end a key instead of taking a suffix.
	 */
	public static final String ALL_CACHE = "all";
	public static final String FORM = "form";

	//二维码缓存
	public static final String MATTER_QRCODE_KEY = "newstudentqrcode::key:";

	/** 迎新服务 */
	public static final String NEWSTUDENT_SERVICE = "newstudent:service";
	public static final String SERVICE_DETAIL = "detail:";
	public static final String SERVICE_FORM = "form:";
	public static final String SERVICE_FORM_CONFIG = "form:config:";
	public static final String SERVICE_FORM_FIELD = "form:field:";

	/** 大屏 */
	public static final String SCREEN_QRCODE = "screen:qrcode";
	/**
	 * Carries its own "newstudent:" namespace, unlike the bare prefixes above.
	 */
	public static final String LAST_STUDENT_INFO = "newstudent:screen:stuInfo:";
}
