/*
 * Carries one student's profile, placement (batch, department, major, class) and must-do service
 * results. Lombok's @Data generates the getters, setters, equals, hashCode and toString that
 * Jackson and Swagger read. Four id fields are written to JSON as strings, and every other field
 * serializes with Jackson's defaults.
 */
package com.drarara.newstudent.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.Map;

/**
 * <p>
 * VO类
 * </p>
 *
 */
@Data
@ApiModel(value = "NewServiceMustVO对象", description = "必办服务办理结果")
public class NewServiceMustVO {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	@ApiModelProperty(value = "学生Id")
	private Long studentId;
	@ApiModelProperty(value = "学生姓名")
	private String studentName;
	@ApiModelProperty(value = "学生学号")
	private String studentNo;
	@ApiModelProperty(value = "学生性别")
	private String sex;
	@ApiModelProperty(value = "高考考生号")
	private String candidateNo;
	@ApiModelProperty(value = "批次学年")
	private String batchSchoolYear;
	/**
	 * ToStringSerializer writes the Long as a JSON string, so 1234567890123456789 goes out as
	 * "1234567890123456789". JavaScript numbers hold integers exactly only up to 2^53, so the
	 * string keeps such ids exact. A null id is handled by BaseDataNullJsonSerializer instead.
	 */
	@ApiModelProperty(value = "批次id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long batchId;
	/**
	 * Serialized like batchId.
	 */
	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptId;
	/**
	 * Serialized like batchId.
	 */
	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long majorId;
	/**
	 * Serialized like batchId.
	 */
	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long classId;
	@ApiModelProperty(value = "学院")
	private String deptName;
	@ApiModelProperty(value = "专业")
	private String majorName;
	@ApiModelProperty(value = "班级")
	private String className;
    @ApiModelProperty(value = "培养层次")
    private String trainingLevel;
	@ApiModelProperty(value = "学生类别")
	private String studentType;
	@ApiModelProperty(value = "政治面貌")
	private String politicsCode;
	@ApiModelProperty(value = "民族")
	private String nation;
	@ApiModelProperty(value = "生源地")
	private String originPlace;
	@ApiModelProperty(value = "个人电话")
	private String personalTel;
	@ApiModelProperty(value = "服务办理状态")
	private Map<String, String> serviceStatusMap;
	@ApiModelProperty(value = "服务完成状态  主要是查询用")
	private String serviceCompleteStatus;
	@ApiModelProperty(value = "服务code")
	private String serviceCode;
	@ApiModelProperty(value = "批次")
	private String batchName;
	@ApiModelProperty(value = "家庭地址")
	private String familyAddress;


}
