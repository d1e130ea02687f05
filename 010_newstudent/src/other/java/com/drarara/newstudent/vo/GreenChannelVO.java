/*
 * Carries a GreenChannel record together with student, class and school-year details for display,
 * plus filter inputs: a quick-search key, a batch, and department, major, grade and class
 * selections. Lombok @Data supplies the accessors, and equals and hashCode also compare the
 * inherited GreenChannel fields. Each filter appears both as one string and as a list, and nothing
 * here converts one form into the other.
 */
package com.drarara.newstudent.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.newstudent.entity.GreenChannel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.secure.annotation.SecureClassFlag;
import org.springblade.core.secure.annotation.SecureFieldFlag;

/**
 *  视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "GreenChannelVO对象", description = "GreenChannelVO对象")
@SecureClassFlag
public class GreenChannelVO extends GreenChannel {
	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "快捷查询")
	private String queryKey;
	@ApiModelProperty(value = "学生姓名")
	private String studentName;
	@ApiModelProperty(value = "学生性别")
	private String studentSex;
	@ApiModelProperty(value = "学号")
	private String studentNo;
	@ApiModelProperty(value = "高考考生号")
	private String candidateNo;
	@ApiModelProperty(value = "录取号/通知书号")
	private String noticeNo;
	/**
	 * Marked with SecureFieldFlag, the only field so marked here, alongside the class-level
	 * SecureClassFlag.
	 */
	@ApiModelProperty(value = "身份证号")
	@SecureFieldFlag
	private String idCard;
	@ApiModelProperty(value = "学院")
	private String deptName;
	@ApiModelProperty(value = "专业")
	private String majorName;
	@ApiModelProperty(value = "年级")
	private String grade;
	@ApiModelProperty(value = "班级")
	private String className;
	@ApiModelProperty(value = "申请学年")
	private String schoolYearName;

	/**
	 * Jackson writes this Long as a JSON string, so 1234 becomes "1234" and JavaScript clients
	 * keep every digit past 2^53. A null batchId goes through BaseDataNullJsonSerializer instead.
	 */
	@ApiModelProperty("批次")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long batchId;
	@ApiModelProperty("学院")
	private String deptIds;
	@ApiModelProperty("学院")
	private List<Long> deptList;
	@ApiModelProperty("专业 ")
	private String majorIds;
	@ApiModelProperty("专业")
	private List<Long> majorList;
	@ApiModelProperty("年级")
	private String grades;
	@ApiModelProperty("年级")
	private List<String> gradeList;
	@ApiModelProperty("班级")
	private String classIds;
	@ApiModelProperty("班级")
	private List<Long> classList;
	@ApiModelProperty("是否可以审核")
	private String isApprove;
	@ApiModelProperty("当前步骤审批权限")
	private String roleId;
}
