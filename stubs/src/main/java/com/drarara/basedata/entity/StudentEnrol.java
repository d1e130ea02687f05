/*
 * Stand-in for drarara-basedata's entity StudentEnrol (学生录取信息，主键即学生id): a row of the stand-in table BASE_STUDENT_ENROL.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.BasicEntity;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("BASE_STUDENT_ENROL")
public class StudentEnrol extends BasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 考生号
	 */
	private String candidateNo;
	/**
	 * 考生类别
	 */
	private String candidateType;
	/**
	 * 录取通知书号
	 */
	private String noticeNo;
	/**
	 * 科类
	 */
	private String subjectCategory;
	/**
	 * 入学前学校
	 */
	private String preSchool;
	/**
	 * 招生季度
	 */
	private String enrollQuarter;
	/**
	 * 入学方式
	 */
	private String entrancewayType;
	/**
	 * 语文成绩
	 */
	private Double chineseScore;
	/**
	 * 数学成绩
	 */
	private Double mathScores;
	/**
	 * 外语成绩
	 */
	private Double foreignLanguagesScore;
	/**
	 * 综合成绩
	 */
	private Double synthesizeScore;
	/**
	 * 总成绩
	 */
	private Double countScore;
	/**
	 * 入学年份
	 */
	private String enrollmentYear;
	/**
	 * 入学年月
	 */
	private String enrollmentMonth;

}
