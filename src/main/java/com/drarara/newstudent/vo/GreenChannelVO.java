/*
 * Carries one green-channel record between the web layer and its callers. It inherits every
 * GreenChannel field and adds student, department and class details for display, filter inputs for
 * list queries, and workflow fields for approval. Lombok's @Data generates the accessors, and
 * because callSuper is true, equality and hashing include the inherited fields. Long ids marked
 * with ToStringSerializer go to JSON as strings, and the type and the ID-card field carry the
 * framework's secure flags.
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

import org.springblade.core.oss.model.BladeFile;
import org.springblade.core.secure.annotation.SecureClassFlag;
import org.springblade.core.secure.annotation.SecureFieldFlag;

/**
 * GreenChannelVO视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "GreenChannelVO对象", description = "GreenChannelVO对象")
@SecureClassFlag
public class GreenChannelVO extends GreenChannel {
	private static final long serialVersionUID = 1L;

	/**
	 * Free-text shortcut filter from the query form; nothing in this class ties it to one column.
	 */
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
	 * The only field in this class marked with SecureFieldFlag, paired with the SecureClassFlag on
	 * the type, so keep the marker if this field is renamed or moved.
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
	@ApiModelProperty(value = "联系电话")
	private String personalTel;
	/**
	 * Written as a JSON string, so 1234567890123456789 goes out as "1234567890123456789" and keeps
	 * every digit in JavaScript clients, whose numbers are exact only up to 2^53; a null value is
	 * handed to BaseDataNullJsonSerializer instead of the default null output.
	 */
	@ApiModelProperty(value = "批次")
	@JsonSerialize(using= ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	private Long batchId;
	/**
	 * Same string and null handling as batchId, for the same precision reason.
	 */
	@ApiModelProperty(value = "学院Id")
	@JsonSerialize(using= ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptId;
	@ApiModelProperty(value = "专业Id")
	@JsonSerialize(using= ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	private Long majorId;
	@ApiModelProperty(value = "班级Id")
	@JsonSerialize(using= ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	private Long classId;
	/**
	 * Each filter has both a String form and a List form; this class does not convert one into the
	 * other.
	 */
	@ApiModelProperty(value = "学院")
	private String deptIds;
	@ApiModelProperty(value = "学院")
	private List<Long> deptList;
	@ApiModelProperty(value = "专业 ")
	private String majorIds;
	@ApiModelProperty(value = "专业")
	private List<Long> majorList;
	@ApiModelProperty(value = "年级")
	private String grades;
	@ApiModelProperty(value = "年级")
	private List<String> gradeList;
	@ApiModelProperty(value = "班级")
	private String classIds;
	@ApiModelProperty(value = "班级")
	private List<Long> classList;
	/**
	 * Held as String rather than boolean, so callers compare text values.
	 */
	@ApiModelProperty(value = "是否可以审核")
	private String isApprove;
	@ApiModelProperty(value = "当前步骤审批权限")
	private String roleId;
	@ApiModelProperty(value = "是否贷款")
	private String isLoan;
	@ApiModelProperty(value = "是否缓缴")
	private String isTuition;
	@ApiModelProperty(value = "附件列表")
	private List<BladeFile> attachmentList;
	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;
	@ApiModelProperty(value = "学生类别")
	private String studentType;
	@ApiModelProperty(value = "当前节点")
	private String stepName;
	@ApiModelProperty(value = "查询流程状态标记 0待审核  1已审核")
	private String flag;
	@ApiModelProperty(value = "查询条件开始时间")
	private String queryStartTime;
	@ApiModelProperty(value = "查询条件结束时间")
	private String queryEndTime;
	/**
	 * Unlike the ids above, nextId and applyId carry no serializer annotation, so they follow the
	 * mapper's default handling for Long.
	 */
	@ApiModelProperty(value = "下一条记录id")
	private Long nextId;
	@ApiModelProperty(value = "流程申请id")
	private Long applyId;
	@ApiModelProperty(value = "申请金额显示")
	private String applyMoneyStr;
	@ApiModelProperty(value = "申请缓缴学费金额显示")
	private String applyTuitionStr;
	@ApiModelProperty(value = "辅导员")
	private String tutorInfo;
	@ApiModelProperty(value = "辅导员姓名")
	private String tutorName;
	@ApiModelProperty(value = "批次名称")
	private String batchName;

}
