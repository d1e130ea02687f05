/*
 * Stand-in for drarara-basedata's entity StudentConnection (学生联系方式，主键即学生id): a row of the stand-in table BASE_STUDENT_CONNECTION.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.BasicEntity;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("BASE_STUDENT_CONNECTION")
public class StudentConnection extends BasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 家庭地址编码
	 */
	private String familyAddress;
	/**
	 * 家庭详细地址
	 */
	private String familyDetailAddress;
	/**
	 * 现居地址编码
	 */
	private String residentialAddress;
	/**
	 * 现居详细地址
	 */
	private String residentialDetailAddress;
	/**
	 * 家庭电话
	 */
	private String familyTel;
	/**
	 * 本人电话
	 */
	private String personalTel;
	/**
	 * 邮政编码
	 */
	private String postalCode;
	/**
	 * 紧急联系人
	 */
	private String emergencyPerson;
	/**
	 * 紧急联系电话
	 */
	private String emergencyTel;
	/**
	 * 邮箱
	 */
	private String email;
	/**
	 * 微信
	 */
	private String wechat;
	/**
	 * QQ
	 */
	private String qq;

}
