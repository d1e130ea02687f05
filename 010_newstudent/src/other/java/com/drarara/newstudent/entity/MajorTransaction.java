package com.drarara.newstudent.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * MajorTransaction实体类
 */
@Data
@TableName("NEWSTUDENT_MAJOR_TRANSACTION")
@ApiModel(value = "GreenChannel对象", description = "GreenChannel对象")
@EqualsAndHashCode(callSuper = true)
public class MajorTransaction extends BasicEntity {
	/**
	* 原录取专业id
	*/
		private Long oldRegisterMajorId;
	/**
	* 新录取专业id
	*/
		private Long newRegisterMajorId;
	/**
	* 学生id
	*/
		private Long studentId;


}
