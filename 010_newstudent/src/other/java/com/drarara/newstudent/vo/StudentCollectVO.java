/*
 * Extends the information-collection entity with the student's identity, school placement,
 * contact, personal and health details plus family members, so one object can carry a full
 * collected record to views. Several fields come in pairs of a value and its name, such as sex and
 * sexName. Lombok builds accessors, and equals and hashCode take in the inherited entity's fields
 * too.
 */
package com.drarara.newstudent.vo;

import com.drarara.basedata.entity.StudentFamily;
import com.drarara.newstudent.entity.StudentCollect;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 信息采集 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StudentCollectVO对象", description = "信息采集")
public class StudentCollectVO extends StudentCollect {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "学生姓名")
	private String studentName;
	@ApiModelProperty(value = "学生学号")
	private String studentNo;
	@ApiModelProperty(value = "高考考生号")
	private String candidateNo;
	@ApiModelProperty(value = "院系名称")
	private String deptName;
	@ApiModelProperty(value = "专业名称")
	private String majorName;
	@ApiModelProperty(value = "班级名称")
	private String className;
	@ApiModelProperty(value = "个人电话")
	private String personalTel;
	@ApiModelProperty(value = "紧急联系人")
	private String emergencyPerson;
	@ApiModelProperty(value = "紧急联系电话")
	private String emergencyTel;
	@ApiModelProperty(value = "微信号")
	private String wechat;
	@ApiModelProperty(value = "QQ号")
	private String qq;
	@ApiModelProperty(value = "性别")
	private String sex;
	/**
	 * Holds the name matching sex; the class sets neither, so the two stay in step only if the
	 * caller fills both.
	 */
	@ApiModelProperty(value = "性别名称")
	private String sexName;
	@ApiModelProperty(value = "学生照片")
	private String studentPhoto;
	@ApiModelProperty(value = "是否建档立卡户")
	private String isCardHolder;
	@ApiModelProperty(value = "血型")
	private String bloodType;
	@ApiModelProperty(value = "宗教信仰")
	private String religion;
	@ApiModelProperty(value = "健康状况")
	private String healthStatus;
	@ApiModelProperty(value = "是否参加社保")
	private String isSocial;
	@ApiModelProperty(value = "是否参加商保")
	private String isCommercial;
	@ApiModelProperty(value = "过敏史")
	private String allergyHistory;

	/**
	 * These three names pair with healthStatus, religion and bloodType above.
	 */
	@ApiModelProperty(value = "健康状况名称")
	private String healthStatusName;
	@ApiModelProperty(value = "宗教信仰名称")
	private String religionName;
	@ApiModelProperty(value = "血型名称")
	private String bloodTypeName;

	/**
	 * No initial value, so this list is null until set.
	 */
	@ApiModelProperty(value = "家庭成员列表")
	private List<StudentFamily> familys;

	@ApiModelProperty(value = "出发地")
	private String departure;

	@ApiModelProperty(value = "最近健康状况")
	private String recentHealth;

	/**
	 * Paired with departure, as recentHealthName is with recentHealth.
	 */
	@ApiModelProperty(value = "出发地名称")
	private String departureName;

	@ApiModelProperty(value = "最近健康状况名称")
	private String recentHealthName;
}
