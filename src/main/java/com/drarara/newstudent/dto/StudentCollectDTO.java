/*
 * Carries one student's collected record for transfer and API documentation: it extends
 * StudentCollect and adds contact numbers, health and insurance answers, household and address
 * details, and nested lists of family members and learning experiences. Lombok's @Data generates
 * the accessors, toString, equals and hashCode. With callSuper set to true, equality and hashing
 * also cover the inherited StudentCollect fields, so two instances are equal only when both the
 * added and the inherited values match. Yes/no answers such as isSocial, isCommercial and
 * isCardHolder are held as plain strings, like every other scalar field here. The two list fields
 * may be null when never set.
 */
package com.drarara.newstudent.dto;

import com.drarara.basedata.entity.StudentFamily;
import com.drarara.newstudent.entity.LearnExperience;
import com.drarara.newstudent.entity.StudentCollect;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * @ClassName StudentCollectDTO
 * @Description 学生信息
 **/
@Data
@ApiModel
@EqualsAndHashCode(callSuper = true)
public class StudentCollectDTO extends StudentCollect {
	/**
	 * Pins the serialization version so Java serialization does not derive one from the class
	 * structure. Adding or removing fields therefore leaves the identifier unchanged unless this
	 * value is edited by hand.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 个人电话
	 */
	@ApiModelProperty(value = "个人电话")
	private String personalTel;
	/**
	 * 家庭电话
	 */
	@ApiModelProperty(value = "家庭电话")
	private String familyTel;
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
	 * 血型
	 */
	@ApiModelProperty(value = "血型")
	private String bloodType;
	/**
	 * 照片
	 */
	@ApiModelProperty(value = "照片")
	private String studentPhoto;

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
	 * 是否建档立卡户
	 */
	@ApiModelProperty(value = "是否建档立卡户")
	private String isCardHolder;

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
	 * 家庭成员列表
	 */
	@ApiModelProperty(value = "家庭成员列表")
	private List<StudentFamily> familys;


	/**
	 * 学生学习经历列表
	 */
	@ApiModelProperty(value = "学生学习经历列表")
	private List<LearnExperience> learnExperiences;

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
	 * 户口性质
	 */
	@ApiModelProperty(value = "户口性质")
	private String householdType;

	/**
	 * 现居住地址
	 */
	@ApiModelProperty(value = "现居住地址")
	private String residentialAddress;

	/**
	 * 现居住地详细地址
	 */
	@ApiModelProperty(value = "现居住地详细地址")
	private String residentialDetailAddress;

	/**
	 * 备用4
	 */
	@ApiModelProperty(value = "备用4(示例学院定制：第一次知道示例学院是什么时候？)")
	private String spare4;

	/**
	 * 备用5
	 */
	@ApiModelProperty(value = "备用5(示例学院定制: 选择示例学院的理由)")
	private String spare5;


}
