/*
 * Defines the string codes that division and numbering settings are matched against. Most groups
 * pair a dictionary key, such as RULE_TYPE_DICT, with the item codes that belong to that
 * dictionary. The rest are standalone flags, map keys and a step code. Interface fields are
 * implicitly public static final, so every caller sees the same fixed values.
 */
package com.drarara.newstudent.constant;

public interface DivisionConstant {

    /**
     * 规则类型
     */
    String RULE_TYPE_DICT = "division_rule_type";
    /**
     * This is the same text as CT_CLASS_CODE, so a bare "class_code" value does not show which of
     * the two dictionaries it belongs to.
     */
    String RT_CLASS_CODE = "class_code";
    String RT_CLASS_NAME = "class_name";
    String RT_STUDENT_NO = "student_no";


    /**
     * 编号组成类型
     */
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


    /**
     * 流水号取值范围
     */
    String SERIAL_RANGE = "division_serial_range";
    /**
     * The codes 01 to 04 recur in several other groups here, so a code only has meaning together
     * with its dictionary key.
     */
    String SR_SCHOOL = "01";
    String SR_DEPT = "02";
    String SR_MAJOR = "03";
    String SR_CLASS = "04";


    /**
     * 编号可选参数取值方式
     */
    String VALUE_METHOD = "division_value_method";
    String VM_ALL = "01";
    String VM_DEFINED = "02";

    /**
     * 流水号填充方式
     */
    String FILL_TYPE = "division_fill_type";
    /**
     * These values are identical to VM_ALL and VM_DEFINED, so compare them only against values
     * read for FILL_TYPE.
     */
    String FT_LEFT = "01";
    String FT_RIGHT = "02";

    /**
     * 班级是否是教学班
     */
    String CLASS_TEACH_CLASS = "0";

    /**
     * 班级是否启用
     */
    String CLASS_ENABLE_YES = "1";

    /**
     * 落实类型：01-新生，02-所有学生
     */
    String DC_NEW = "01";
    /**
     * This pairs with DC_NEW, which is also "01", so it cannot be told apart from SR_SCHOOL or
     * FT_LEFT without context.
     */
    String DC_ALL = "02";

    /**
     * 班级流水号按照哪种序列生成
     */
    String DM_DEPT = "dept";
    String DM_MAJOR = "major";
    String DM_YEAR = "year";
    String DM_LENGTH = "numOrderLength";
    String DM_CLASS = "class";
    String DM_TRAINING_LEVEL = "trainingLevel";

    /**
     * 班级顺序号位数
     */
    String NOL_CLASS = "classNumOrderLength";
    /**
     * Both keys are camelCase names, like the DM_ entries, not dictionary codes, so they match by
     * exact spelling.
     */
    String NOL_STUDENT_NO = "stuNoNumOrderLength";

    /**
     * 生成学号步骤
     */
    String DS_GENERATE = "06";

}
