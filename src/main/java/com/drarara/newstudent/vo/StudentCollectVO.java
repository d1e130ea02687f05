/*
 * Carries one student's information-collection record for display and exchange, reusing every
 * field of StudentCollect and adding flat strings for identity, school placement, contact, health,
 * address and background, plus lists of family members and learning experiences. Many additions
 * come in pairs: a code field such as sex, nation, bloodType, householdType or originPlace next to
 * a matching Name field that holds its display text. The class only stores values, so whatever
 * fills it must set both halves of a pair, because nothing here keeps them in step. The Swagger
 * annotations describe each property in the generated API documentation, and the spare4 and spare5
 * fields hold answers to school-specific survey questions.
 */
package com.drarara.newstudent.vo;

import com.drarara.basedata.entity.StudentFamily;
import com.drarara.newstudent.entity.LearnExperience;
import com.drarara.newstudent.entity.StudentCollect;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * Lombok generates getters, setters, toString, equals and hashCode for the fields below. callSuper
 * = true makes equals and hashCode also compare the inherited StudentCollect state, so two objects
 * with identical extra fields but different entity fields are not equal. This matters if instances
 * are put in sets or used as map keys. Mutating any field, including the familys or
 * learnExperiences lists, changes the hash code, so an object must not be changed while it is
 * stored in a hashed collection. Neither list is initialised here, so both stay null until a
 * setter is called, and callers must check for null before iterating.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StudentCollectVO对象", description = "信息采集")
public class StudentCollectVO extends StudentCollect {
	/**
	 * Java serialization uses this fixed version id to match a stored stream with this class.
	 * Changing the value makes data written with the old id fail to load, so keep it unchanged
	 * unless old serialized copies should be rejected.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询字段
	 */
	@ApiModelProperty(value = "快捷查询字段")
	private String queryKey;

	/**
	 * 学生姓名
	 */
	@ApiModelProperty(value = "学生姓名")
	private String studentName;

	/**
	 * 学生学号
	 */
	@ApiModelProperty(value = "学生学号")
	private String studentNo;
	/**
	 * 高考考生号
	 */
	@ApiModelProperty(value = "高考考生号")
	private String candidateNo;

	/**
	 * 院系名称
	 */
	@ApiModelProperty(value = "院系名称")
	private String deptName;

	/**
	 * 专业名称
	 */
	@ApiModelProperty(value = "专业名称")
	private String majorName;

	/**
	 * 班级名称
	 */
	@ApiModelProperty(value = "班级名称")
	private String className;

	/**
	 * 个人电话
	 */
	@ApiModelProperty(value = "个人电话")
	private String personalTel;

	/**
	 * 紧急联系人
	 */
	@ApiModelProperty(value = "紧急联系人")
	private String emergencyPerson;

	/**
	 * 紧急联系电话
	 */
	@ApiModelProperty(value = "紧急联系电话")
	private String emergencyTel;

	/**
	 * 微信号
	 */
	@ApiModelProperty(value = "微信号")
	private String wechat;

	/**
	 * QQ号
	 */
	@ApiModelProperty(value = "QQ号")
	private String qq;

	/**
	 * 性别
	 */
	@ApiModelProperty(value = "性别")
	private String sex;

	/**
	 * 性别名称
	 */
	@ApiModelProperty(value = "性别名称")
	private String sexName;

	/**
	 * 学生照片
	 */
	@ApiModelProperty(value = "学生照片")
	private String studentPhoto;

	/**
	 * 是否建档立卡户
	 */
	@ApiModelProperty(value = "是否建档立卡户")
	private String isCardHolder;

	/**
	 * 血型
	 */
	@ApiModelProperty(value = "血型")
	private String bloodType;

	/**
	 * 宗教信仰
	 */
	@ApiModelProperty(value = "宗教信仰")
	private String religion;

	/**
	 * 健康状况
	 */
	@ApiModelProperty(value = "健康状况")
	private String healthStatus;

	/**
	 * 是否参加社保
	 */
	@ApiModelProperty(value = "是否参加社保")
	private String isSocial;

	/**
	 * 是否参加商保
	 */
	@ApiModelProperty(value = "是否参加商保")
	private String isCommercial;

	/**
	 * 过敏史
	 */
	@ApiModelProperty(value = "过敏史")
	private String allergyHistory;

	/**
	 * 健康状况名称
	 */
	@ApiModelProperty(value = "健康状况名称")
	private String healthStatusName;

	/**
	 * 宗教信仰名称
	 */
	@ApiModelProperty(value = "宗教信仰名称")
	private String religionName;

	/**
	 * 血型名称
	 */
	@ApiModelProperty(value = "血型名称")
	private String bloodTypeName;

	/**
	 * 家庭成员列表
	 */
	@ApiModelProperty(value = "家庭成员列表")
	private List<StudentFamily> familys;

	/**
	 * 出发地
	 */
	@ApiModelProperty(value = "出发地")
	private String departure;

	/**
	 * 最近健康状况
	 */
	@ApiModelProperty(value = "最近健康状况")
	private String recentHealth;

	/**
	 * 出发地名称
	 */
	@ApiModelProperty(value = "出发地名称")
	private String departureName;

	/**
	 * 最近健康状况名称
	 */
	@ApiModelProperty(value = "最近健康状况名称")
	private String recentHealthName;

	/**
	 * 家庭住址
	 */
	@ApiModelProperty(value = "家庭住址")
	private String familyAddress;

	/**
	 * 家庭详细住址
	 */
	@ApiModelProperty(value = "家庭详细住址")
	private String familyDetailAddress;

	/**
	 * 政治面貌
	 */
	@ApiModelProperty(value = "政治面貌")
	private String politicsCode;

	/**
	 * 家庭住址名称
	 */
	@ApiModelProperty(value = "家庭住址名称")
	private String familyAddressName;

	/**
	 * 政治面貌
	 */
	@ApiModelProperty(value = "政治面貌")
	private String politicsCodeName;

	/**
	 * 邮政编码
	 */
	@ApiModelProperty(value = "邮政编码")
	private String postalCode;

	/**
	 * 邮箱
	 */
	@ApiModelProperty(value = "邮箱")
	private String email;

	/**
	 * 生源地
	 */
	@ApiModelProperty(value = "生源地")
	private String originPlace;

	/**
	 * 生源地名称
	 */
	@ApiModelProperty(value = "生源地名称")
	private String originPlaceName;

	/**
	 * 入学前学校
	 */
	@ApiModelProperty(value = "入学前学校")
	private String preSchool;

	/**
	 * 既往病史
	 */
	@ApiModelProperty(value = "既往病史")
	private String medicalHistory;

	/**
	 * 户口所在地
	 */
	@ApiModelProperty(value = "户口所在地")
	private String householdPlace;

	/**
	 * 民族
	 */
	@ApiModelProperty(value = "民族")
	private String nation;

	/**
	 * 民族名称
	 */
	@ApiModelProperty(value = "民族名称")
	private String nationName;

	/**
	 * 户口性质
	 */
	@ApiModelProperty(value = "户口性质")
	private String householdType;

	/**
	 * 户口性质名称
	 */
	@ApiModelProperty(value = "户口性质名称")
	private String householdTypeName;

	/**
	 * 现居住地址
	 */
	@ApiModelProperty(value = "现居住地址")
	private String residentialAddress;

	/**
	 * 现居住地址名称
	 */
	@ApiModelProperty(value = "现居住地址名称")
	private String residentialAddressName;

	/**
	 * 现居住地详细地址
	 */
	@ApiModelProperty(value = "现居住地详细地址")
	private String residentialDetailAddress;

	/**
	 * 备用4(定制：第一次知道本校是什么时候？)
	 */
	@ApiModelProperty(value = "备用4(示例学院定制：第一次知道示例学院是什么时候？)")
	private String spare4;

	/**
	 * 备用5(定制: 选择本校的理由)
	 */
	@ApiModelProperty(value = "备用5(示例学院定制: 选择示例学院的理由)")
	private String spare5;

	/**
	 * 户口所在地名称
	 */
	@ApiModelProperty(value = "户口所在地名称")
	private String householdPlaceName;

	/**
	 * 学生学习经历列表
	 */
	@ApiModelProperty(value = "学生学习经历列表")
	private List<LearnExperience> learnExperiences;
}
