/*
 * Stand-in for drarara-basedata's entity Teacher (教职工): a row of the stand-in table BASE_TEACHER.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.TenantBasicEntity;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("BASE_TEACHER")
public class Teacher extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 工号
	 */
	private String teacherNo;
	/**
	 * 姓名
	 */
	private String teacherName;
	/**
	 * 联系电话
	 */
	private String phone;

}
