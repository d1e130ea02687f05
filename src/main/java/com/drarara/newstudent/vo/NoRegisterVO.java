/*
 * Carries one unregistered-student row between the service and API clients. It extends NoRegister
 * with joined display fields such as department, major, class and batch names, an input field
 * queryStr, and an aggregate numberPerson count. Lombok @Data generates the accessors, and
 * @EqualsAndHashCode(callSuper = true) makes equals and hashCode compare the inherited NoRegister
 * fields as well as these. Ids and grade are written through ToStringSerializer, so JSON gets them
 * as strings. A Long id above 2^53 then keeps all its digits in clients that parse numbers as
 * doubles.
 */
package com.drarara.newstudent.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.newstudent.entity.NoRegister;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 未登记学生
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "NoRegisterVO对象", description = "未报到学生")
public class NoRegisterVO extends NoRegister {

	/**
	 * The version id stays fixed at 1L. If it changes, instances serialized before the change can
	 * no longer be deserialized with Java serialization.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 未登记学生学号、姓名查询字段
	 */
	@ApiModelProperty(value = "未登记学生学号、姓名查询字段")
	private String queryStr;

	/**
	 * 是否已登记
	 */
	@ApiModelProperty(value = "是否已登记")
	private Integer isCheck;


	/**
	 * 院系id
	 */
	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using= ToStringSerializer.class)
	private Long deptId;

	/**
	 * 专业id
	 */
	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using= ToStringSerializer.class)
	private Long majorId;

	/**
	 * 班级id
	 */
	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using= ToStringSerializer.class)
	private Long classId;
	
	/**
	 * 所属年级
	 */
	@ApiModelProperty(value = "所属年级")
	@JsonSerialize(using= ToStringSerializer.class)
	private Integer grade;
	
	/**
	 * 照片
	 */
	@ApiModelProperty(value = "照片")
	private String photo;

	/**
	 * 姓名
	 */
	@ApiModelProperty(value = "姓名")
	private String studentName;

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
	 * 性别
	 */
	@ApiModelProperty(value = "性别")
	private String sex;

	/**
	 * 联系电话
	 */
	@ApiModelProperty(value = "联系电话")
	private String personalTel;

	/**
	 * 学生学号
	 */
	@ApiModelProperty(value = "学生学号")
	private String studentNo;

	/**
	 * 考生学生号
	 */
	@ApiModelProperty(value = "考生学生号")
	private String candidateNo;

	/**
	 * 生源地
	 */
	@ApiModelProperty(value = "生源地")
	private String originPlaceProvince;

	/**
	 * 批次id
	 */
	@ApiModelProperty(value = "批次id")
	@JsonSerialize(using= ToStringSerializer.class)
	private Long batchId;

	/**
	 * 是否保留学籍学生
	 */
	@ApiModelProperty(value = "是否保留学籍学生")
	private Integer isRetainRoll;

	/**
	 * 批次名称
	 */
	@ApiModelProperty(value = "批次名称")
	private String batchName;

	/**
	 * 保留学籍学生id
	 */
	@ApiModelProperty(value = "保留学籍学生id")
	@JsonSerialize(using= ToStringSerializer.class)
	private Long retainrollId;

	/**
	 * 入学年份
	 */
	@ApiModelProperty(value = "入学年份")
	private String enrollmentYear;

	/**
	 * 统计人数
	 */
	@ApiModelProperty(value = "统计人数")
	private Long numberPerson;

	/**
	 * 原因类别名称
	 */
	@ApiModelProperty(value = "原因类别名称")
	private String reasonTypeName;

	/**
	 * 辅导员
	 */
	@ApiModelProperty(value = "辅导员")
	private String tutorInfo;

	/**
	 * 住宿信息
	 */
	@ApiModelProperty(value = "住宿信息")
	private String dormInfo;

}
