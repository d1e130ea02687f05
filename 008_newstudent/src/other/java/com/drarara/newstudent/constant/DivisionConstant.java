/*
 * Dictionary type names and item codes for division rules. Each name ending in _DICT,
 * SERIAL_RANGE, VALUE_METHOD or FILL_TYPE is followed by the codes of that dictionary. The codes
 * are strings, so "01" and "1" differ.
 */
package com.drarara.newstudent.constant;

public interface DivisionConstant {
	String RULE_TYPE_DICT = "division_rule_type";
	/**
	 * Same value as CT_CLASS_CODE, so the bare value cannot tell which dictionary it came from.
	 */
	String RT_CLASS_CODE = "class_code";
	String RT_CLASS_NAME = "class_name";
	String RT_STUDENT_NO = "student_no";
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
	String SERIAL_RANGE = "division_serial_range";
	String SR_SCHOOL = "01";
	String SR_DEPT = "02";
	String SR_MAJOR = "03";
	String SR_CLASS = "04";
	String VALUE_METHOD = "division_value_method";
	String VM_ALL = "01";
	String VM_DEFINED = "02";
	String FILL_TYPE = "division_fill_type";
	String FT_LEFT = "01";
	String FT__RIGHT = "02";
	String CLASS_TEACH_CLASS = "0";
	String CLASS_ENABLE_YES = "1";
	/**
	 * Reuses "01" and "02" like other code groups here; only the surrounding context gives these
	 * values their meaning.
	 */
	String DC_NEW = "01";
	String DC_ALL = "02";
	String DM_DEPT = "dept";
	String DM_MAJOR = "major";
	String DM_YEAR = "year";
	String DM_LENGTH = "numOrderLength";
	String DM_CLASS = "class";
	String DM_TRAINING_LEVEL = "trainingLevel";
	String NOL_CLASS = "classNumOrderLength";
	String NOL_STUDENT_NO = "stuNoNumOrderLength";
	String DS_GENERATE = "06";
}
