/*
 * Carries one major-transfer log record to the client, extending the MajorTransaction entity with
 * the student's identity, department, major, grade and contact fields, plus a search keyword.
 * Lombok @Data generates accessors, and @EqualsAndHashCode(callSuper = true) makes equality also
 * compare the inherited entity fields. The Long fields deptId and majorId are written to JSON as
 * strings through ToStringSerializer, so large ids keep every digit in clients that parse numbers
 * as doubles. Their nulls go through NumNullJsonSerializer instead.
 */
package com.drarara.newstudent.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.newstudent.entity.MajorTransaction;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 *  视图实体类
 */
@Data
@ApiModel(value = "MajorTransactionVO对象", description = "新生专业异动日志")
@EqualsAndHashCode(callSuper = true)
public class MajorTransactionVO extends MajorTransaction {
	/**
	 * Fixed version id, so serialized instances stay readable after this class is recompiled.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Search keyword sent in with a request next to the inherited transaction fields; nothing in
	 * this class reads it.
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;


	@ApiModelProperty(value = "学号")
	private String studentNo;

	@ApiModelProperty(value = "姓名")
	private String studentName;

	@ApiModelProperty(value = "高考考生号")
	private String candidateNo;

	@ApiModelProperty(value = "是否换专业")
	private String isChange;

	@ApiModelProperty(value = "报到院系名称")
	private String deptName;

	@ApiModelProperty(value = "报到专业名称")
	private String majorName;

	@ApiModelProperty(value = "所属年级")
	private String grade;

	@ApiModelProperty(value = "证件号码")
	private String idCard;

	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;

	@ApiModelProperty(value = "学生类别")
	private String studentType;

	@ApiModelProperty(value = "性别")
	private String sex;

	/**
	 * 个人电话
	 */
	@ApiModelProperty(value = "个人电话")
	private String personalTel;


	/**
	 * 院系id
	 */
	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long deptId;

	/**
	 * 专业id
	 */
	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long majorId;



}
