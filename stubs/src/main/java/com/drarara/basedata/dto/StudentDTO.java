/*
 * Stand-in for drarara-basedata's StudentDTO: a student of BASE_STUDENT together with the rows of
 * BASE_STUDENT_ENROL, BASE_STUDENT_CONNECTION, BASE_STUDENT_SUBINFO and BASE_STUDENT_FAMILY that
 * share its id, as the student client reads and writes them in one piece.
 */
package com.drarara.basedata.dto;

import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentFamily;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

@Data
@EqualsAndHashCode(callSuper = true)
public class StudentDTO extends Student {

	private static final long serialVersionUID = 1L;

	/**
	 * 保存方式
	 */
	private String saveType;
	/**
	 * 院系id数组（院系,专业）
	 */
	private String[] deptIdArray;
	private String[] originPlaceArray;
	private String[] nativePlaceArray;
	private String[] householdPlaceArray;
	private String[] familyAddressArray;
	private String[] residentialAddressArray;

	/**
	 * 名称（只读）
	 */
	private String deptName;
	private String majorName;
	private String className;
	private String sexValue;
	private String nationValue;

	/**
	 * 录取信息 BASE_STUDENT_ENROL
	 */
	private String candidateType;
	private String noticeNo;
	private String subjectCategory;
	private String preSchool;
	private String enrollQuarter;
	private String entrancewayType;
	private Double chineseScore;
	private Double mathScores;
	private Double foreignLanguagesScore;
	private Double synthesizeScore;
	private Double countScore;
	private String enrollmentYear;
	private String enrollmentMonth;

	/**
	 * 联系方式 BASE_STUDENT_CONNECTION
	 */
	private String familyAddress;
	private String familyDetailAddress;
	private String residentialAddress;
	private String residentialDetailAddress;
	private String familyTel;
	private String personalTel;
	private String postalCode;
	private String emergencyPerson;
	private String emergencyTel;
	private String email;
	private String wechat;
	private String qq;

	/**
	 * 附加信息 BASE_STUDENT_SUBINFO
	 */
	private Double height;
	private Double weight;
	private String isOnlyChild;
	private String healthStatus;
	private String religion;
	private String bloodType;
	private String allergyHistory;
	private String isCommercial;
	private String isSocial;
	private String medicalHistory;
	private String speciality;

	/**
	 * 照片 BASE_STUDENT_PHOTO
	 */
	private String examsPhoto;

	/**
	 * 家庭成员 BASE_STUDENT_FAMILY
	 */
	private List<StudentFamily> studentFamily;

}
