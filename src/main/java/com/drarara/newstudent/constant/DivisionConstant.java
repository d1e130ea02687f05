/*
 * Dictionary codes and values for class division and number generation: rule types, component
 * types, serial range, fill method and fill side. It also holds map keys for student attributes
 * and a helper for the current school year.
 */
package com.drarara.newstudent.constant;

import com.drarara.basedata.cache.BaseCache;

public interface DivisionConstant {

	/**
	 * 组成规则类型
	 */
	String RULE_TYPE_DICT = "division_rule_type";
	/**
	 * 班级号
	 */
	String RT_CLASS_CODE = "class_code";
	/**
	 * 班级名称
	 */
	String RT_CLASS_NAME = "class_name";
	/**
	 * 学号
	 */
	String RT_STUDENT_NO = "student_no";

	/**
	 * 部件类型
	 */
	String COMPONENT_TYPE_DICT = "division_component_type";
	/**
	 * 年份
	 */
	String CT_YEAR = "year";
	/**
	 * 常量
	 */
	String CT_CONSTANT = "constant";
	/**
	 * 序号
	 */
	String CT_NUM_ORDER = "num_order";
	/**
	 * 学院名称
	 */
	String CT_DEPT_NAME = "dept_name";
	/**
	 * 学院代码
	 */
	String CT_DEPT_CODE = "dept_code";
	/**
	 * 专业名称
	 */
	String CT_MAJOR_NAME = "major_name";
	/**
	 * 专业代码
	 */
	String CT_MAJOR_CODE = "major_code";
	/**
	 * 专业简称
	 */
	String CT_MAJOR_NAME_SIMP = "major_name_simp";
	/**
	 * 班级号
	 */
	String CT_CLASS_CODE = "class_code";
	/**
	 * 学生类别
	 */
	String CT_STUDENT_TYPE = "student_type";
	/**
	 * 培养层次
	 */
	String CT_TRAINING_LEVEL = "training_level";
	/**
	 * 班级
	 */
	String CT_CLASS_PREFIX = "class";

	/**
	 * 序号取值范围
	 */
	String SERIAL_RANGE = "division_serial_range";

	/**
	 * Serial-range scope codes are zero-padded two-digit strings, so "1" does not match "01".
	 */
	String SR_SCHOOL = "01";
	String SR_DEPT = "02";
	String SR_MAJOR = "03";
	String SR_CLASS = "04";

	/**
	 * 填充方式
	 */
	String VALUE_METHOD = "division_value_method";
	/**
	 * Fill-method codes under the VALUE_METHOD dictionary.
	 */
	String VM_ALL = "01";
	String VM_DEFINED = "02";

	/**
	 * 序号填充
	 */
	String FILL_TYPE = "division_fill_type";
	/**
	 * Padding side codes under the FILL_TYPE dictionary.
	 */
	String FT_LEFT = "01";
	String FT_RIGHT = "02";


	/**
	 * 是否教学班，0否，1是
	 */
	String CLASS_TEACH_CLASS = "0";
	/**
	 * Class-enabled flag, using "1" for yes as the teaching-class flag does.
	 */
	String CLASS_ENABLE_YES = "1";
	/**
	 * 分班 分班数据类型
	 */
	String DC_NEW = "01";
	/**
	 * Division data-type code alongside DC_NEW.
	 */
	String DC_ALL = "02";
	/**
	 * 分班获取学生属性map key
	 */
	String DM_DEPT = "dept";
	/**
	 * Keys of the student attribute map used in division.
	 */
	String DM_MAJOR = "major";
	String DM_YEAR = "year";
	String DM_LENGTH = "numOrderLength";
	String DM_CLASS = "class";
	String DM_TRAINING_LEVEL = "trainingLevel";

	/**
	 * Separate length keys for class numbers and student numbers, distinct from DM_LENGTH.
	 */
	String NOL_CLASS = "classNumOrderLength";
	String NOL_STUDENT_NO = "stuNoNumOrderLength";

	/*班级填充学生数量*/
	/*指定条件*/
	String DS_GENERATE = "06";

	/**
	 * Reads the current term from BaseCache on every call. If that term is null, the chained
	 * getSchoolYear call throws NullPointerException.
	 */
	static String getNowSchoolYear(){
		return BaseCache.getNowSchoolTerm().getSchoolYear();
	}
}
