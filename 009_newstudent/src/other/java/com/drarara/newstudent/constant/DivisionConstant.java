/*
 * Names the dictionary codes and their value codes used to set up rules that divide new students
 * into classes and give them student numbers: rule types, the components a number is built from,
 * serial-number scope, year value method, fill side, data-model keys and stored serial-length
 * keys. The one method reads the current school year from the base cache.
 */
package com.drarara.newstudent.constant;

import com.drarara.basedata.cache.BaseCache;

/**
 * @ClassName DivisionConstant
 * @Description 学号划分常量池
 **/

public interface DivisionConstant {

	/**
	 * 规则类型列表
	 */
	String RULE_TYPE_DICT = "division_rule_type";

	/**
	 * 规则类型常量
	 */
	String RT_CLASS_CODE = "class_code";
	String RT_CLASS_NAME = "class_name";
	String RT_STUDENT_NO = "student_no";

	/**
	 * 组件类型列表
	 */
	String COMPONENT_TYPE_DICT = "division_component_type";

	/**
	 * 组件类型常量
	 */
	String CT_YEAR = "year";
	/**
	 * Component codes name the parts joined to build a number. CT_CLASS_CODE shares its text
	 * "class_code" with RT_CLASS_CODE, so a bare value only tells which it is together with its
	 * dictionary key.
	 */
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

	/**
	 * 流水号范围
	 */
	String SERIAL_RANGE = "division_serial_range";
	/**
	 * The same two-digit codes ("01", "02") recur in later groups, so compare a code only within
	 * the dictionary it was read from.
	 */
	String SR_SCHOOL = "01";
	String SR_DEPT = "02";
	String SR_MAJOR = "03";
	String SR_CLASS = "04";

	/**
	 * 年级常量取值方式
	 */
	String VALUE_METHOD = "division_value_method";
	String VM_ALL = "01";
	String VM_DEFINED = "02";

	/**
	 * 组件转换值填补方式
	 */
	String FILL_TYPE = "division_fill_type";
	String FT_LEFT = "01";
	String FT_RIGHT = "02";

	/**
	 * 默认的班级常量
	 */
	String CLASS_TEACH_CLASS = "0";
	String CLASS_ENABLE_YES = "1";

	String DC_NEW = "01";
	String DC_ALL = "02";

	/**
	 * 数据模型部分常量
	 */
	String DM_DEPT = "dept";
	String DM_MAJOR = "major";
	String DM_YEAR = "year";
	/**
	 * The key text "numOrderLength" does not follow the pattern of the constant name, so search
	 * for this string, not "length".
	 */
	String DM_LENGTH = "numOrderLength";
	String DM_CLASS = "class";
	String DM_TRAINING_LEVEL = "trainingLevel";

	/**
	 * 方案中数据库中部分常量
	 */
	String NOL_CLASS = "classNumOrderLength";
	String NOL_STUDENT_NO = "stuNoNumOrderLength";

	/**
	 * 数据来源方式
	 */
	String DS_GENERATE = "06";


	/**
	 * 获取当前学年度
	 * @return 当前学期所属学年
	 */
	static String getNowSchoolYear() {
		// Nothing is cached here, so each call asks BaseCache again and reflects whatever term it
		// holds as current at that moment.
		return BaseCache.getNowSchoolTerm().getSchoolYear();
	}

}
