/*
 * Holds the string prefixes that cache keys for new-student data are built from. Most end in a
 * colon so that an id or other part can be appended straight after them, and some nest under
 * others: "batch:year:" and "batch:matter:" both start with "batch:". KEY_SEPARATOR "::" joins
 * several parts inside one key. The interface has no methods and no state, only constants that
 * callers concatenate into keys.
 */
package com.drarara.newstudent.constant;

/**
 * @ClassName : CacheConstant
 * @Description : 缓存常量
 */

public interface CacheConstant {

    /**
     * newstudent所有缓存前缀
     */
    String NEWSTUDENT_ALL_CACHE = "newstudent";

    /**
     * 新生报道事项缓存前缀
     */
    String MATTER_CACHE = "matter:";
    /**
     * 新生报道事项VoRspWrapper缓存前缀
     */
    String MATTERVO_CACHE = "mattervo:";

    /**
     * Any key built from this prefix also starts with the text of MATTER_CACHE ("matter:"). A
     * lookup or eviction that matches on "matter:" alone would therefore also reach these status
     * keys.
     */
    String MATTER_STATUS_CACHE = "matter:status:";

    /**
     * 新生批次缓存前缀
     */
    String BATCH_CACHE = "batch:";
    /**
     * 学年缓存前缀
     */
    String SCHOOL_YEAR = "schoolyear:";
    /**
     * 新生工作批次学年缓存前缀
     */
    String BATCH_YEAR_CACHE = "batch:year:";

    /**
     * 新生工作批次事项缓存前缀
     */
    String BATCH_MATTER_CACHE = "batch:matter:";

    /**
     * 新生到校登记
     */
    String ARRIVAL_REGISTER = "arrivalregist:";
    /**
     * 迎新网点列表缓存前缀
     */
    String STATION_LIST = "station:list:";

    /**
     * 服装登记缓存前缀
     */
    String CLOTH_REGISTER = "cloth:register:";
    /**
     * 服装尺码列表获取缓存前缀
     */
    String CLOTH_SIZE_LIST = "cloth:size:list:";

    /**
     * 根据身份证号获取住宿学生ID缓存前缀
     */
    String DORM_STUDENT_ID_BY_ID_CARD = "dorm:student:id:by:id:card:";

    /***
     * 分隔字符，相当于逗号，以免直接使用作为key时报错
     */
    String KEY_SEPARATOR = "::";

    /**
     * 自定义表单填报缓存前缀
     */
    String INFO_REGISTER = "info:register:";

    /**
     * 自定义服务信息缓存前缀
     */
    String INFO_CACHE = "info:";
    /**
     * 自定义服务 --List缓存前缀
     */
    String LIST_CACHE = "list:";
    /**
     * 自定义服务 -- 可用缓存前缀
     */
    String USABLE_CACHE = "usable:";
    /**
     * 自定义服务 -- 启用缓存前缀
     */
    String ENABLE_CACHE = "enable:";
    /**
     * 软服公共服务表单一条实例缓存前缀
     */
    String ONE_BY_ID = "one:id:";
    /**
     * 软服公共服务表单信息缓存前缀
     */
    String FORM_LIST = "form:List:";
    /**
     * 软服公共服务key缓存前缀
     */
    String KEY_CACHE = "key:";
    /**
     * 软服公共服务缓存排除所有前缀
     */
    String ALL_CACHE = "all";
    /**
     * 软服公共服务form缓存前缀
     */
    String FORM = "form";

    /**
     * 新生自定义事项自动生成key
     */
    String MATTER_QRCODE_KEY = "newstudentqrcode::key:";

    /**
     * 自定义表单缓存前缀
     */
    String SERVICE_FORM = "service:form:";
    /**
     * 自定义表单配置缓存前缀
     */
    String SERVICE_FORM_CONFIG = "service:form:config:";
	
    /**
     * 自定义表单填报字段缓存前缀
     */
    String SERVICE_FORM_FIELD = "service:form:field:";

}
