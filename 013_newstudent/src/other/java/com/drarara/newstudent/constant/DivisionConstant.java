/*
 * Holds the string keys and codes used to divide new students into classes. Most groups pair a
 * data dictionary type name, such as RULE_TYPE_DICT, with the item codes stored under that type.
 * The later groups are map keys for student attributes and sequence-length settings. Interface
 * fields are implicitly public static final, so callers compare these strings with stored
 * dictionary values. The one static method asks BaseCache for the current school year on every
 * call.
 */
package com.drarara.newstudent.constant;

import com.drarara.basedata.cache.BaseCache;

/**
 * 分班数据字典项常量
 */
public interface DivisionConstant {

    /** 规则类型 */
    String RULE_TYPE_DICT = "division_rule_type";
    /**
     * RT_CLASS_CODE and CT_CLASS_CODE both hold "class_code", so a value on its own does not show
     * which dictionary it came from.
     */
    String RT_CLASS_CODE = "class_code";
    String RT_CLASS_NAME = "class_name";
    String RT_STUDENT_NO = "student_no";

    /** 成分类型 */
    String COMPONENT_TYPE_DICT = "division_component_type";
    String CT_YEAR = "year";
    String CT_CONSTANT = "constant";
    String CT_NUM_ORDER = "num_order";
    String CT_DEPT_NAME = "dept_name";
    String CT_DEPT_CODE = "dept_code";
    String CT_MAJOR_NAME = "major_name";
    String CT_MAJOR_CODE = "major_code";
    String CT_MAJOR_NAME_SIMP = "major_name_simp";
    String CT_CLASS_CODE = "class_code";
    String CT_STUDENT_TYPE = "student_type";
    String CT_TRAINING_LEVEL = "training_level";
    String CT_CLASS_PREFIX = "class";

    /** 序号范围 */
    String SERIAL_RANGE = "division_serial_range";
    /**
     * The four range codes run from "01" to "04", from school level down to class level, and are
     * compared as strings.
     */
    String SR_SCHOOL = "01";
    String SR_DEPT = "02";
    String SR_MAJOR = "03";
    String SR_CLASS = "04";

    /** 取值方法 */
    String VALUE_METHOD = "division_value_method";
    String VM_ALL = "01";
    String VM_DEFINED = "02";

    /** 补位方式 */
    String FILL_TYPE = "division_fill_type";
    String FT_LEFT = "01";
    String FT_RIGHT = "02";

    /** 教学班班级代码标识 */
    String CLASS_TEACH_CLASS = "0";

    /** 班级启用标识 */
    String CLASS_ENABLE_YES = "1";

    /** 分班生成学生范围字典 */
    String DC_NEW = "01";
    /**
     * DC_NEW and DC_ALL are the item codes for the scope of students a generation run covers.
     */
    String DC_ALL = "02";

    /** 学生信息字典项 */
    /** 院系 */
    String DM_DEPT = "dept";
    /** 专业 */
    String DM_MAJOR = "major";
    /** 年份 */
    String DM_YEAR = "year";
    /** 入学年份串序号长度 */
    String DM_LENGTH = "numOrderLength";
    /** 班级*/
    String DM_CLASS = "class";

    /**
     * Key for training level, alongside the dept, major, year and class keys above.
     */
    String DM_TRAINING_LEVEL = "trainingLevel";
    /** 班级连续序号长度 */
    String NOL_CLASS = "classNumOrderLength";

    /** 学号连续序号长度 */
    String NOL_STUDENT_NO = "stuNoNumOrderLength";

    /** 数据来源 */
    String DS_GENERATE = "06";

    /**
    * 获取当前学年
    */
    static String getNowSchoolYear(){
        // The result is not kept here, so each call returns whatever BaseCache holds at that
        // moment.
        return BaseCache.getCurrentSchoolYearFromNewStudent();
    }

}
